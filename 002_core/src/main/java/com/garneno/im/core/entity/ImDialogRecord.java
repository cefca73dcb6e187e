/*
 * Maps an im_dialog_record row holding only a dialog id and its creation Date beside the generated
 * id.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_dialog_record")
@ApiModel(value = "会话记录", description = "会话记录")
public class ImDialogRecord extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * A boxed Long, the type used for dialogId across these entities; nothing here makes it unique
     * per row.
     */
    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
