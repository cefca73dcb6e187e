/*
 * Maps an im_app row: an application with its app id, key, name, company and status, beside its
 * own surrogate id. getInstance builds an unsaved entity that holds only the key and the business
 * part code. The code is set through a setter inherited from BusinessDataBaseInfoEntity.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("im_app")
@ApiModel(value = "应用", description = "应用")
public class ImApp extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("应用key")
    private String appKey;

    @ApiModelProperty("应用名称")
    private String appName;

    @ApiModelProperty("公司id")
    private Integer corpId;

    @ApiModelProperty("应用状态")
    private Integer appStatus;


    /**
     * An app known only by its key and business part; nothing is read from or written to the table.
     */
    public static ImApp getInstance(String appKey, String businessPartCode) {
        ImApp imApp = new ImApp();
        imApp.setAppKey(appKey);
        imApp.setBusinessPartCode(businessPartCode);
        return imApp;
    }

}
