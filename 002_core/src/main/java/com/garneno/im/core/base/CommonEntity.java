/*
 * Generic MyBatis-Plus base entity that adds an auto-increment id, a logical-delete flag and audit
 * fields to the business-part code. Creator fields are filled on insert, modifyTime on update, and
 * modifier fields on both insert and update. createTime has no fill rule. The hand-written equals
 * and hashCode replace the ones Lombok would generate and base identity on id alone.
 */
package com.garneno.im.core.base;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class CommonEntity<TidType> extends BusinessDataBaseInfoEntity implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    @TableId(type = IdType.AUTO)
    public TidType id;

    /**
     * 逻辑删除
     */
    private Integer deleted;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;
    /**
     * 创建人id
     */
    @TableField(value = "creator_id", fill = FieldFill.INSERT)
    private Long creatorId;
    /**
     * 创建人名称
     */
    @TableField(value = "creator_name", fill = FieldFill.INSERT)
    private String creatorName;
    /**
     * 修改时间
     */
    @TableField(value = "modify_time", fill = FieldFill.UPDATE)
    private LocalDateTime modifyTime;
    /**
     * 修改人id
     */
    @TableField(value = "modify_id", fill = FieldFill.INSERT_UPDATE)
    private Long modifyId;
    /**
     * 修改人名称
     */
    @TableField(value = "modify_name", fill = FieldFill.INSERT_UPDATE)
    private String modifyName;

    @Override
    public int hashCode() {
        // Every entity with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An entity with a null id equals only its own reference. The getClass check means that a
        // subclass instance never equals a parent-class instance, even when the ids match.
        if (id == null || o == null || getClass() != o.getClass()) {
            return false;
        }
        CommonEntity entity = (CommonEntity) o;
        // Two entities of the same class are equal exactly when their ids are equal, whatever
        // their other fields hold.
        return id.equals(entity.id);
    }


}
