package com.garneno.im.core.dialog.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dialog.model.dto.ImDialogTagDTO;
import com.garneno.im.core.dialog.model.po.ImDialogTagPO;

import java.util.List;

/**
 * <p>
 * 会话标签表 服务类
 * </p>
 *
 */
public interface ImDialogTagService extends IService<ImDialogTagPO> {


    /**
     *  保存会话标签
     * @param imDialogTagDTO
     * @return
     */
    Boolean saveDialogTag(ImDialogTagDTO imDialogTagDTO);

    /**
     * 根据会话id、标签查询
     * @param dialogIdList 会话id
     * @param messageTagType 标签类型
     * @return com.garneno.im.core.dialog.model.po.ImDialogTagPO
     */
    List<ImDialogTagPO> queryImDialogTagPOS(List<Long> dialogIdList, Integer messageTagType);
}
