package com.garneno.im.core.dto;

import lombok.Data;

/**
 * 知识草稿箱查询条件
 */
@Data
public class ImKnowledgeDraftBoxDto {

    /** 标题（模糊查询） */
    private String title;
}
