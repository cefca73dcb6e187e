/*
 * Wraps a list of ArticleVo items, null until set.
 */
package com.garneno.im.core.vo.weixin;

import java.util.List;

import lombok.Data;

@Data
public class NewsVo {
    // 图文消息列表
    private List<ArticleVo> articles;
}
