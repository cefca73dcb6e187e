package com.garneno.im.core.dialog.model.dto;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class DialogQueryDTO {
    private String uid;
    /**
     * 所属医馆编码
     */
    private String businessPartCode;

    /**
     * 查询会话类型
     */
    private List<Integer> dialogTypeList;

    /**
     * 会话结束场景 参考 {@link DialogEndSceneConstants}
     * null 代表全部会话
     */
    private Integer dialogEndScene;

    /**
     * 排除消息会话 的 游客模式
     * 会话类型 为MESSAGE  需要排除的 游客模式
     */
    private List<Integer> excludeTouristModeListIfMessage;

    /**
     * 会话类型
     */
    private Integer dialogType;

}
