/*
 * Stores knowledge drafts in a database table through MyBatis-Plus, with soft deletion through a
 * del column and create and modify times kept as epoch milliseconds. The paged list filters by
 * title and shows the newest first. Saving either updates an existing live draft column by column,
 * or inserts a new one and refuses a second live draft for the same knowledge article. Reading one
 * draft turns its comma-separated classification ids into a list of numbers, and the same lookup
 * serves as the existence check before an update.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.error.KnowledgeCodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.ImKnowledgeDraftBoxMapper;
import com.garneno.im.core.dto.ImKnowledgeDraftBoxDto;
import com.garneno.im.core.entity.ImKnowledgeDraftBox;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.service.ImKnowledgeDraftBoxService;
import com.garneno.im.core.vo.ImKnowledgeDraftBoxVo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @Description: 知识草稿箱
 **/
@Service
public class ImKnowledgeDraftBoxServiceImpl
        extends ServiceImpl<ImKnowledgeDraftBoxMapper, ImKnowledgeDraftBox>
        implements ImKnowledgeDraftBoxService {

    /**
     * 分页功能
     *
     * @param page 分页条件
     * @return IPage<ImKnowledgeDraftBox>
     */
    @Override
    public IPage<ImKnowledgeDraftBox> listKnowledgeManagementDraftBox(ImKnowledgeDraftBoxDto imKnowledgeDraftBoxDto, Page page) {
        /*第一步：查询草稿箱数据*/
        QueryWrapper<ImKnowledgeDraftBox> queryWrapper = new QueryWrapper<>();
        // The title filter is a substring match and is skipped for a null or empty title.
        if (StringUtils.isNotEmpty(imKnowledgeDraftBoxDto.getTitle())) {
            queryWrapper.like("title", imKnowledgeDraftBoxDto.getTitle());
        }
        queryWrapper.like("del", DeletedEnum.NOT_DEL.getType());
        queryWrapper.orderByDesc("create_time");
        IPage<ImKnowledgeDraftBox> imKnowledgeDraftBoxIPage = this.page(page, queryWrapper);
        // 当前页无数据时回退到上一页
        while (imKnowledgeDraftBoxIPage.getRecords().size() <= 0 && page.getCurrent() > 1) {
            page.setCurrent(page.getCurrent() - 1);
            imKnowledgeDraftBoxIPage = this.page(page, queryWrapper);
        }
        return imKnowledgeDraftBoxIPage;
    }

    /**
     * 新增或修改草稿
     *
     * @param imKnowledgeDraftBox 草稿内容
     */
    @Override
    public Integer saveKnowledgeManagementDraftBox(ImKnowledgeDraftBox imKnowledgeDraftBox, UserKefu userKefu) {
        // An id above zero means update; a null, zero or negative id takes the insert branch.
        if (imKnowledgeDraftBox.getId() != null && imKnowledgeDraftBox.getId() > 0) {
            /* 第一步：查询草稿是否存在，不存在则抛出异常 */
            getKnowledgeManagementDraftBoxById(imKnowledgeDraftBox.getId());
            /* 第二步：修改草稿箱 */
            UpdateWrapper<ImKnowledgeDraftBox> updateWrapper = new UpdateWrapper<>();
            updateWrapper.eq("id", imKnowledgeDraftBox.getId());
            updateWrapper.set("title", imKnowledgeDraftBox.getTitle());
            // knowledge_management_id is only overwritten with a positive value, so an existing
            // link is kept when the caller sends none; every other listed column is set even when
            // the incoming value is null.
            if (!Objects.isNull(imKnowledgeDraftBox.getKnowledgeManagementId()) && imKnowledgeDraftBox.getKnowledgeManagementId() > 0) {
                updateWrapper.set("knowledge_management_id", imKnowledgeDraftBox.getKnowledgeManagementId());
            }
            updateWrapper.set("classification_id", imKnowledgeDraftBox.getClassificationId());
            updateWrapper.set("content", imKnowledgeDraftBox.getContent());
            updateWrapper.set("attachment", imKnowledgeDraftBox.getAttachment());
            updateWrapper.set("synonyms", imKnowledgeDraftBox.getSynonyms());
            // The modifier name and time come from the editing user and the current time.
            updateWrapper.set("modify_name", userKefu.getStuffNumAndName());
            updateWrapper.set("modify_time", new Date().getTime());
            Boolean result = this.update(updateWrapper);
            return result ? 1 : 0;
        } else {
            /* 新增草稿 */
            if (imKnowledgeDraftBox.getKnowledgeManagementId() != null) {
                QueryWrapper queryWrapper = new QueryWrapper();
                queryWrapper.eq("knowledge_management_id", imKnowledgeDraftBox.getKnowledgeManagementId());
                queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
                List<ImKnowledgeDraftBox> imKnowledgeDraftBoxList = baseMapper.selectList(queryWrapper);
                if (CollectionUtils.isNotEmpty(imKnowledgeDraftBoxList)) {
                    throw new BizException(KnowledgeCodeMsg.EXISTING_ERR.getCode(),
                            imKnowledgeDraftBoxList.get(0).getCreatorName());
                }
            }
            // One timestamp feeds both create and modify times, so a new draft shows the two as
            // equal.
            Long time = new Date().getTime();
            imKnowledgeDraftBox.setModifyTime(time);
            imKnowledgeDraftBox.setModifyName(userKefu.getStuffNumAndName());
            imKnowledgeDraftBox.setCreateTime(time);
            imKnowledgeDraftBox.setCreatorName(userKefu.getStuffNumAndName());
            Boolean result = this.saveOrUpdate(imKnowledgeDraftBox);
            return result ? 1 : 0;
        }
    }

    /**
     * 查询单个草稿
     *
     * @param id 草稿ID
     * @return ImKnowledgeDraftBoxVo
     */
    @Override
    public ImKnowledgeDraftBoxVo getKnowledgeManagementDraftBoxById(Long id) {
        // A missing draft and a soft-deleted draft raise the same business error.
        ImKnowledgeDraftBox imKnowledgeDraftBox = getImKnowledgeDraftBoxById(id);
        if (Objects.isNull(imKnowledgeDraftBox)) {
            throw new BizException("该草稿已作废");
        }
        ImKnowledgeDraftBoxVo imKnowledgeDraftBoxVo = new ImKnowledgeDraftBoxVo();
        BeanUtils.copyProperties(imKnowledgeDraftBox, imKnowledgeDraftBoxVo);
        if (StringUtils.isNotEmpty(imKnowledgeDraftBox.getClassificationId())) {
            // E.g. "12,5" becomes [12, 5]; a piece that is not a number makes Long.valueOf throw
            // NumberFormatException. When the column is empty, this list is not set here.
            String[] classificationIds = imKnowledgeDraftBox.getClassificationId().split(",");
            List<Long> ids = Arrays.stream(classificationIds).map(classificationId -> Long.valueOf(classificationId)).collect(Collectors.toList());
            imKnowledgeDraftBoxVo.setClassificationId(ids);
        }
        return imKnowledgeDraftBoxVo;
    }

    /**
     * 删除草稿，逻辑删除
     *
     * @param id 草稿ID
     * @return
     */
    @Override
    public Integer deleteKnowledgeManagementDraftBoxById(Long id, UserKefu userKefu) {
        // Soft delete: only del and the modifier fields change, and the row is matched by id
        // alone, without checking that it is still live.
        UpdateWrapper<ImKnowledgeDraftBox> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", id);
        updateWrapper.set("del", DeletedEnum.DEL.getType());
        updateWrapper.set("modify_time", new Date().getTime());
        updateWrapper.set("modify_name", userKefu.getStuffNumAndName());
        Boolean result = this.update(updateWrapper);
        return result ? 1 : 0;
    }

    private ImKnowledgeDraftBox getImKnowledgeDraftBoxById(Long id) {
        // Only live rows match, so a soft-deleted draft reads as null.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("id", id);
        queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
        return baseMapper.selectOne(queryWrapper);
    }

}
