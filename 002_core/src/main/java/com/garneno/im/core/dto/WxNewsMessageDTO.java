/*
 * Serializable holder for a list of article DTOs; Lombok @Data supplies accessors, equality and
 * toString.
 */
package com.garneno.im.core.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class WxNewsMessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文章列表
     */
    private List<WxArticlesMessageDTO> articles;
}
