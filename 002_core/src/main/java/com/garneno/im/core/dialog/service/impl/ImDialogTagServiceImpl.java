/*
 * Stores and reads dialog tags through MyBatis-Plus and treats rows whose delete flag is NOT_DEL
 * as live. saveDialogTag first asks checkDialogTagExist for a live tag with the same dialog and
 * type. Only when none is found does it insert one, stamped with the logged-in user and a single
 * timestamp. queryImDialogTagPOS returns the live tags of one type for a list of dialogs.
 */
package com.garneno.im.core.dialog.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dialog.dao.ImDialogTagMapper;
import com.garneno.im.core.dialog.model.dto.ImDialogTagDTO;
import com.garneno.im.core.dialog.model.po.ImDialogTagPO;
import com.garneno.im.core.dialog.service.ImDialogTagService;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 会话标签表 服务实现类
 * </p>
 *
 */
@Service
public class ImDialogTagServiceImpl extends ServiceImpl<ImDialogTagMapper, ImDialogTagPO> implements ImDialogTagService {

    private static final Logger log = LoggerFactory.getLogger(ImDialogTagServiceImpl.class);

    @Override
    public Boolean saveDialogTag(ImDialogTagDTO imDialogTagDTO) {
        log.info("保存会话标签 入参 imDialogTagDTO:{}", imDialogTagDTO);
        // The DTO is dereferenced before the try block, so a null DTO throws instead of returning
        // false.
        Long dialogId = imDialogTagDTO.getDialogId();
        try {
            // An undeleted tag of the same type on the dialog counts as existing. In that case
            // nothing is inserted and the call still reports success.
            if (checkDialogTagExist(dialogId, imDialogTagDTO.getMessageTagType())) {
                log.info("会话标签已存在 dialogId:{}", dialogId);
                return true;
            }
            // The user id and name come from the current login session and fill both the create
            // and update audit columns.
            Long loginUserId = SaTokenUtil.getLoginUserId();
            String loginUserName = SaTokenUtil.getLoginUserName();
            // One Date is shared by createTime and updateTime, so both hold the same instant.
            Date date = new Date();

            // 保存会话标签
            ImDialogTagPO model = new ImDialogTagPO();
            model.setDialogId(dialogId);
            model.setMessageTagType(imDialogTagDTO.getMessageTagType());
            model.setIsDelete(DeletedEnum.NOT_DEL.getType());
            model.setCreateUser(loginUserId);
            model.setCreateUserName(loginUserName);
            model.setUpdateUserName(loginUserName);
            model.setUpdateUser(loginUserId);
            model.setCreateTime(date);
            model.setUpdateTime(date);

            return save(model);
        } catch (Exception e) {
            // Any exception, including one from the existence check or the login lookup, is logged
            // and reported as false instead of propagating.
            log.info("保存会话标签异常 dialogId:{}", dialogId, e);
            return false;
        }
    }

    /**
     * Matches on dialog, type and live flag. LIMIT 1 makes getOne, which fails when a query
     * returns several rows, receive at most one even if duplicate live tags exist.
     */
    private boolean checkDialogTagExist(Long dialogId, Integer messageTagType) {
        LambdaQueryWrapper<ImDialogTagPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(ImDialogTagPO::getDialogId, dialogId)
                .eq(ImDialogTagPO::getIsDelete, DeletedEnum.NOT_DEL.getType())
                .eq(ImDialogTagPO::getMessageTagType, messageTagType)
                .last("LIMIT 1");

        return getOne(queryWrapper) != null;
    }

    /**
     * 根据会话id、标签查询
     *
     * @param dialogIdList   会话id
     * @param messageTagType 标签类型
     * @return com.garneno.im.core.dialog.model.po.ImDialogTagPO
     */
    @Override
    public List<ImDialogTagPO> queryImDialogTagPOS(List<Long> dialogIdList, Integer messageTagType) {
        log.info("查询会话标签-不带分页 入参 dialogIdList:{}，messageTagType:{}", dialogIdList, messageTagType);
        // A null or empty id list, or a null type, returns an empty list without running a query,
        // so an IN clause with no values is never built.
        if (CollectionUtils.isEmpty(dialogIdList) || Objects.isNull(messageTagType)) {
            return Collections.emptyList();
        }
        LambdaQueryWrapper<ImDialogTagPO> queryWrapper = Wrappers.lambdaQuery();
        // Only undeleted rows of the given messageTagType are matched.
        queryWrapper.in(ImDialogTagPO::getDialogId, dialogIdList)
                .eq(ImDialogTagPO::getIsDelete, DeletedEnum.NOT_DEL.getType())
                .eq(ImDialogTagPO::getMessageTagType, messageTagType);

        // No pagination is applied, and the result may be empty.
        return list(queryWrapper);
    }
}
