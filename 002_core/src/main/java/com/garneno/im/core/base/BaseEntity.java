/*
 * Base class for entities with an auto-increment Integer id (MyBatis-Plus) plus the inherited
 * business-data fields; Lombok generates the accessors.
 */
package com.garneno.im.core.base;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;

/**
 * 带自增主键与应用组织的实体基类
 */
@Data
public class BaseEntity extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    public Integer id;
}
