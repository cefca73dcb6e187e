/*
 * One article of a news-type official account customer message, with lowercase field names such as
 * picurl.
 */
package com.garneno.im.core.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 公众号客服图文消息中的一篇文章
 */
@Data
public class WxArticlesMessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 标题 */
    private String title;

    /** 描述 */
    private String description;

    /** 点击后跳转的链接 */
    private String url;

    /** 图片链接 */
    private String picurl;
}
