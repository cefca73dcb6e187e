/*
 * Provides the MyBatis-Plus service for WireSchemeOrganizationPO rows, backed by
 * WireSchemeOrganizationMapper. Every operation comes from the inherited ServiceImpl, and the
 * class defines no methods of its own.
 */
package com.garneno.im.core.dialog.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dialog.dao.WireSchemeOrganizationMapper;
import com.garneno.im.core.dialog.model.po.WireSchemeOrganizationPO;
import com.garneno.im.core.dialog.service.WireSchemeOrganizationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description 接线方案与组织架构中间表	服务实现类
 */
@Service
public class WireSchemeOrganizationServiceImpl extends ServiceImpl<WireSchemeOrganizationMapper, WireSchemeOrganizationPO> implements WireSchemeOrganizationService {

    private static final Logger log = LoggerFactory.getLogger(WireSchemeOrganizationServiceImpl.class);


}
