/*
 * Holds the company base information that customer service sees for a store: contact details,
 * responsible company, business category, salesman, ERP customer number, invoice settings, CA
 * audit state, address, and the latest invoice-change and qualification-change audits. Several
 * coded fields have a display-name twin (stampsType/stampsTypeStr,
 * isAcceptElectronic/isAcceptElectronicStr, dzsyState/dzsyStateStr). Nothing here keeps each pair
 * in step, so the caller that sets one must set the other. Unlike
 * UserStoreCompanyBaseInfoForCombineVO, storeId and companyId have no ToStringSerializer, so
 * Jackson writes them as JSON numbers.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 用户服务客服查询企业基本信息返回实体
 */
@Data
@ApiModel(value = "客服查询企业基本信息返回", description = "客服查询企业基本信息返回")
public class UserStoreCompanyBaseInfoVO implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable across rebuilds only while the field set
	 * stays compatible and this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 当前建采storeId
	 */
	@ApiModelProperty(value = "当前建采storeId")
    private Long storeId;
	
	/**
	 * Uses UserStoreBaseInfoVO, the same element type as the combine VO, so this list can be
	 * copied between the two classes without converting its elements.
	 */
	@ApiModelProperty(value = "入参companyId对应的所有建采店铺信息列表")
    private List<UserStoreBaseInfoVO> storeInfoList;
	
	/**
	 * 企业Id
	 */
	@ApiModelProperty(value = "企业Id")
	private Long companyId;
    
	/**
	 * 企业名称
	 */
	@ApiModelProperty(value = "企业名称")
	private String companyName;
    
	/**
	 * 联系人名称
	 */
	@ApiModelProperty(value = "联系人名称")
	private String companyMan;
    
	/**
	 * 联系人电话
	 */
	@ApiModelProperty(value = "联系人电话")
	private String companyManMobile;

    /**
     * 责任公司
     */
	@ApiModelProperty(value = "责任公司")
    private String storeName;
    
    /**
     * 客户业务类别
     */
	@ApiModelProperty(value = "客户业务类别")
    private String subCompanyTypeName;
    
    /**
     * 责任业务员
     */
	@ApiModelProperty(value = "责任业务员")
    private String businessMan;
    
    /**
     * ERP客户编号
     */
	@ApiModelProperty(value = "ERP客户编号")
    private String danwBh;
    
    /**
     * 税票类型 （税票类型:1-纸专、2-普票、4-电普、7-电专）
     */
	@ApiModelProperty(value = "税票类型 （税票类型:1-纸专、2-普票、4-电普、7-电专）")
    private String stampsType;
    
    /**
     * 税票类型名称
     */
	@ApiModelProperty(value = "税票类型名称")
    private String stampsTypeStr;
    
    /**
     * 是否接受电子发票(0：接受，1：不接受)
     */
	@ApiModelProperty(value = "是否接受电子发票(0：接受，1：不接受)")
    private Integer isAcceptElectronic;
    
    /**
     * 是否接受电子发票名称
     */
	@ApiModelProperty(value = "是否接受电子发票名称")
    private String isAcceptElectronicStr;
    
    /**
     * 开户日期
     */
	@ApiModelProperty(value = "开户日期，建采创建时间")
    private Date createTime;
    
    /**
     *  CA状态(0=待审核，1=审核成功,2=审核失败)
     */
	@ApiModelProperty(value = " CA状态(0=待审核，1=审核成功,2=审核失败)")
    private Integer dzsyState;
    
    /**
     *  CA状态名称
     */
	@ApiModelProperty(value = " CA状态名称")
    private String dzsyStateStr;
    
    /**
     * 客户所在地
     */
	@ApiModelProperty(value = "客户所在地")
    private String companyAddress;
    
    /**
	 * 最近一次发票变更审核记录
	 */
	@ApiModelProperty("最近一次发票变更审核记录")
	private InvoiceChangeCsVO invoiceChangeCsVO;
	
	/**
	 * 最近一次资质变更审核记录
	 */
	@ApiModelProperty("最近一次资质变更审核记录")
	private QualificationChangeCsVO qualificationChangeCsVO;
}
