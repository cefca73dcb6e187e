package com.garneno.im.core.vo.weixin;

import lombok.Data;

/**
 * 图文消息中的一篇文章
 */
@Data
public class ArticleVo {
    // 标题
    private String title;
    // 描述
    private String description;
    // 图片链接
    private String picurl;
    // 点击后跳转的链接
    private String url;
}
