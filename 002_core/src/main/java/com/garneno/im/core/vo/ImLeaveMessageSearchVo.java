/*
 * Holds leave-message search filters on top of the fields inherited from
 * BusinessDataBaseInfoEntity. Lombok generates the accessors, except the two date setters written
 * here, which call DateUtil.assertIsDateStr before storing the string.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.util.DateUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

@Data
@ToString
@EqualsAndHashCode(callSuper=true)
public class ImLeaveMessageSearchVo extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -5726312981385711649L;

    /**
     * 有无分配客服
     */
    private Boolean haveAssign;

    /**
     * 状态： 0处理中；1已处理
     */
    private Short state;

    /**
     * 创建开始时间
     */
    private String createTimeStart;

    /**
     * 创建结束时间
     */
    private String createTimeEnd;

    /**
     * 是否含有留言信息：0无留言；1有留言
     */
    private Integer haveMessage;

    /**
     * 所属客户名称
     */
    private String customName;

    /**
     * 系统ID
     */
    private Integer appId;

    /**
     * 设置创建开始时间，先校验日期格式
     * @param createTimeStart 创建开始时间
     */
    public void setCreateTimeStart(String createTimeStart){
        // The check runs before the assignment, so if it throws, the field keeps its previous
        // value.
        DateUtil.assertIsDateStr(createTimeStart);

        this.createTimeStart = createTimeStart;
    }


    /**
     * 设置创建结束时间，先校验日期格式
     * @param createTimeEnd 创建结束时间
     */
    public void setCreateTimeEnd(String createTimeEnd){

        // Checked on its own, like the start time, so an end earlier than the start is not
        // rejected here.
        DateUtil.assertIsDateStr(createTimeEnd);

        this.createTimeEnd = createTimeEnd;
    }
}
