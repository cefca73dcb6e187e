/*
 * Describes an agent: fields stored in user_kefu through MyBatis-Plus, plus many marked exist =
 * false that are never read from or written to the table and must be filled by the code that loads
 * the agent. toUserKefu builds an agent from a manage-side department user and reads the
 * configured reception limit through SaTokenUtil. getStuffNumAndName formats the agent's number
 * and name. setId and setBusinessPartCode come from BaseEntity or its parents.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.type.UserStatus;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 客服 (the agent). id is the agent id, that is the user-department relation id of the manage
 * side; oaid is the login user id.
 */
@Data
@TableName("user_kefu")
@ApiModel(value = "客服", description = "客服")
public class UserKefu extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户名")
    private String username;

    @ApiModelProperty("密码")
    private String password;

    @ApiModelProperty("欢迎语")
    private String welcome;

    /**
     * Limit of dialogs the agent handles at once. toUserKefu fills it from configuration, else
     * ManageConstant.DEFAULT_DIALOG_NUM.
     */
    @ApiModelProperty("最大接待会话数")
    private Integer maxdialog;

    @ApiModelProperty("工号")
    private String code;

    @ApiModelProperty("昵称")
    private String nickname;

    @ApiModelProperty("角色")
    private Integer role;

    @ApiModelProperty("公司id")
    private Integer corpid;

    @ApiModelProperty("组id")
    private Integer groupid;

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("头像")
    private String avatar;

    @ApiModelProperty("企业微信二维码")
    private String wechatImg;

    @ApiModelProperty("出生日期")
    private String birthday;

    @ApiModelProperty("星座")
    private String constellation;

    @ApiModelProperty("上级客服id")
    private Integer superior;

    /**
     * Account state, stored in the table; status further down is the online state and is not
     * stored.
     */
    @ApiModelProperty("账号状态")
    private Integer state;

    @ApiModelProperty("姓名拼音")
    private String pinyin;

    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * appIds is not stored in user_kefu, so it is null after a plain select until code sets it.
     */
    @ApiModelProperty("可接待的应用id")
    @TableField(exist = false)
    private List<Integer> appIds;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("登录用户id")
    private String oaid;

    @ApiModelProperty("上级客服名称")
    @TableField(exist = false)
    private String superiorName;

    /**
     * groups, boss, online and currentdialog are computed or joined data and are never persisted.
     */
    @ApiModelProperty("所在客服组")
    @TableField(exist = false)
    private List<KefuGroup> groups;

    @ApiModelProperty("上级客服")
    @TableField(exist = false)
    private UserKefu boss;

    @ApiModelProperty("是否在线")
    @TableField(exist = false)
    private Integer online;

    @ApiModelProperty("当前会话数")
    @TableField(exist = false)
    private Integer currentdialog;

    @ApiModelProperty("角色名称")
    @TableField(exist = false)
    private String roleName;

    /**
     * The group id is stored in the table, unlike kefuGroupName, which must be filled after
     * loading.
     */
    @ApiModelProperty("客服组id")
    private Integer imkefugropuid;

    @ApiModelProperty("客服组名称")
    @TableField(exist = false)
    private String kefuGroupName;

    @ApiModelProperty("拉黑权限")
    private Integer blacklistauth;

    /**
     * Online status is not stored; toUserKefu starts it as logged out.
     */
    @ApiModelProperty("在线状态")
    @TableField(exist = false)
    private Integer status;

    /**
     * A millisecond-style Long held only in memory, never written to the table.
     */
    @ApiModelProperty("最后请求时间")
    @TableField(exist = false)
    private Long lastRequestTime;

    @ApiModelProperty("客服聊天页面id")
    @TableField(exist = false)
    private String kefuDialogPageId;

    /**
     * 工号与姓名, as shown for the author of knowledge entries.
     */
    public String getStuffNumAndName() {
        // Example: code "A01" and name "Ann" give "A01 Ann". A null code gives "Ann" with no
        // leading space, a null name gives "A01 " with a trailing space, and both null give an
        // empty string.
        return (code == null ? "" : code + " ") + (name == null ? "" : name);
    }

    /**
     * Builds the agent of a department user. Without a user only the business part is set, so
     * the id stays null. The status starts as logged out until the caller reads the live one,
     * and the reception limit is the one configured for the agent, else the default.
     */
    public static UserKefu toUserKefu(SystemUsersVO user, String businessPartCode) {
        UserKefu kefu = new UserKefu();
        // Set before the null check, so even the empty agent returned for a null user carries the
        // business part.
        kefu.setBusinessPartCode(businessPartCode);
        if (user == null) {
            return kefu;
        }
        // The department-relation id is narrowed with intValue, so values outside the int range do
        // not keep their value.
        kefu.setId(user.getUserDeptId() == null ? null : user.getUserDeptId().intValue());
        // The numeric login user id becomes the string oaid, or null when absent.
        String userId = user.getUserId() == null ? null : String.valueOf(user.getUserId());
        kefu.setOaid(userId);
        kefu.setCode(user.getZiyCode());
        kefu.setUsername(user.getUserName());
        // username and name both take the user name.
        kefu.setName(user.getUserName());
        // Falls back only when the nick name is null; an empty nick name is kept as is.
        kefu.setNickname(user.getNickName() == null ? user.getUserName() : user.getNickName());
        kefu.setAvatar(user.getAvatar());
        kefu.setRoleName(user.getRoleName());
        kefu.setState(UserState.NORMAL.getType());
        // Always starts as logged out; the live online state must be set by the caller.
        kefu.setStatus(UserStatus.Logout.getStatus());
        // The limit lookup is keyed by the agent id as a string, so it is skipped entirely when
        // the id is null.
        String kefuId = kefu.getId() == null ? null : String.valueOf(kefu.getId());
        Map<String, Integer> maxDialogMap = kefuId == null ? null
                : SaTokenUtil.queryMaxDailogByKefuIds(businessPartCode, Collections.singletonList(kefuId));
        // A null map or a missing key both leave maxDialog null.
        Integer maxDialog = maxDialogMap == null ? null : maxDialogMap.get(kefuId);
        // Example: for id 12 and a map {"12": 8} the limit is 8; with no entry for "12" it is
        // DEFAULT_DIALOG_NUM.
        kefu.setMaxdialog(maxDialog == null ? ManageConstant.DEFAULT_DIALOG_NUM : maxDialog);
        return kefu;
    }
}
