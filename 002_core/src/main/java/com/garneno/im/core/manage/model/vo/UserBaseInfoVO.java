/*
 * Holds a customer's basic member details for serialization and API output, with Swagger
 * annotations that describe each field and Jackson settings that fix the open date's text form.
 * Its getters and setters only read and write fields, with no checks, so any field may be null.
 */
package com.garneno.im.core.manage.model.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 〈基础用户信息Vo〉
 */
public class UserBaseInfoVO implements Serializable{

	/**
	 * Keeping this value fixed lets serialized instances remain readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -1104080398182605553L;

	@ApiModelProperty(value = "会员基础信息ID")
	private String userBasicId;

	@ApiModelProperty(value = "客户ERP编码")
	private Long companyId;

	@ApiModelProperty(value = "客户名称")
	private String companyName;

	@ApiModelProperty(value = "联系人姓名")
	private String companyMan;

	@ApiModelProperty(value = "联系人电话")
	private String companyManMobile;

	@ApiModelProperty(value = "客户业务类型")
	private String companyTypeName;

	@ApiModelProperty(value = "CA认证状态")
	private Integer dzsyState;

	/**
	 * A Boolean rather than boolean, so null stays distinct from false; the getIsExpired accessor
	 * makes the JSON property name isExpired.
	 */
	@ApiModelProperty(value = "是否有证照到期")
	private Boolean isExpired;

	/**
	 * Written as text in GMT+8 whatever the server zone, so an instant at midnight UTC renders
	 * with the time 08:00:00.
	 */
	@ApiModelProperty(value = "开户日期")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date createTime;

	@ApiModelProperty(value = "首营记录")
	private List<StoreCompanyRelationVO> storeNameList;

	public String getUserBasicId() {
		return userBasicId;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyMan() {
		return companyMan;
	}

	public String getCompanyManMobile() {
		return companyManMobile;
	}

	public String getCompanyTypeName() {
		return companyTypeName;
	}

	public Integer getDzsyState() {
		return dzsyState;
	}

	public Boolean getIsExpired() {
		return isExpired;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object.
	 */
	public List<StoreCompanyRelationVO> getStoreNameList() {
		return storeNameList;
	}

	public void setUserBasicId(String userBasicId) {
		this.userBasicId = userBasicId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCompanyMan(String companyMan) {
		this.companyMan = companyMan;
	}

	public void setCompanyManMobile(String companyManMobile) {
		this.companyManMobile = companyManMobile;
	}

	public void setCompanyTypeName(String companyTypeName) {
		this.companyTypeName = companyTypeName;
	}

	public void setDzsyState(Integer dzsyState) {
		this.dzsyState = dzsyState;
	}

	public void setIsExpired(Boolean isExpired) {
		this.isExpired = isExpired;
	}

	/**
	 * Jackson merges annotations across a property's accessors, so incoming text is parsed with
	 * the same pattern and zone.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setStoreNameList(List<StoreCompanyRelationVO> storeNameList) {
		this.storeNameList = storeNameList;
	}

}
