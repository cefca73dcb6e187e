package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImAppChannelRelMapper;
import com.garneno.im.core.entity.ImAppChannelRel;
import com.garneno.im.core.service.IImAppChannelRelService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ImAppChannelRelServiceImpl extends ServiceImpl<ImAppChannelRelMapper, ImAppChannelRel> implements IImAppChannelRelService {

}
