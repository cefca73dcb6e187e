/*
 * Describes an exclusive customer-service agent's card on top of the inherited business base
 * fields; with callSuper true, equals and hashCode also compare those inherited fields.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName ImCaExclusiveKefuVO
 * @Description 专属客服名片
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("专属客服名片")
public class ImCaExclusiveKefuVO  extends BusinessDataBaseInfoEntity {
    @ApiModelProperty("客服id")
    private Long kefuId;
    @ApiModelProperty("客服昵称")
    private String kefuName;
    /**
     * Held as a Byte wrapper, so an unset flag stays null rather than 0.
     */
    @ApiModelProperty("是否添加企业微信 0-否 1-是")
    private Byte isAddWechat;
    @ApiModelProperty("客服头像")
    private String kefuHeadImg;
    @ApiModelProperty("企业微信二维码")
    private String weChatQRCode;

}
