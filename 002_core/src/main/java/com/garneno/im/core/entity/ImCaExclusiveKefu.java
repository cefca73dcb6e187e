/*
 * Lombok @Data generates accessors, equals, hashCode and toString for this plain record, which
 * pairs a customer with a kefu and holds audit names and times, a wechat flag and a business part
 * code. With callSuper false, equality compares only the fields declared here.
 */
package com.garneno.im.core.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客服独有模块
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ImCaExclusiveKefu implements Serializable {

    /**
     * Set explicitly, so the runtime does not derive a UID from the class structure.
     */
    private static final long serialVersionUID = 1L;

      private Long id;

    /**
     * 客户ID
     */
    private Long customerId;

    /**
     * 客服ID
     */
    private Long kefuId;

    /**
     * 客服姓名
     */
    private String kefuName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人姓名
     */
    private String createName;

    /**
     * 修改时间
     */
    private Date modifyTime;

    /**
     * 修改人姓名
     */
    private String modifyName;

    /**
     * 是否添加微信
     */
    private Byte isAddWechat;

    /**
     * 业务组件编码
     */
    private String businessPartCode;


}
