/*
 * Carries an export request that names one download template code plus a list of template codes,
 * as a plain mutable bean. Equality, hashing and toString are built from those two fields through
 * their getters.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * <p>
 * 工单详情映射导出转换类
 * </p>
 *
 */
@ApiModel(value = "工单详情映射导出转换类", description = "工单详情映射导出转换类")
public class WorkorderDetailRelationExportDTO {

    @ApiModelProperty("下载模板code")
    private String excelTemplateCode;

    /**
     * The setter keeps the caller's list reference, so changes made to that list afterwards are
     * visible here and alter equals and hashCode.
     */
    @ApiModelProperty("模板code集合")
    private List<String> templateCodeList;

    public String getExcelTemplateCode() {
        return this.excelTemplateCode;
    }

    public List<String> getTemplateCodeList() {
        return this.templateCodeList;
    }

    public void setExcelTemplateCode(String excelTemplateCode) {
        this.excelTemplateCode = excelTemplateCode;
    }

    public void setTemplateCodeList(List<String> templateCodeList) {
        this.templateCodeList = templateCodeList;
    }

    /**
     * Two objects are equal when the template code strings match and the lists hold equal elements
     * in the same order; null matches only null, and an empty list is not equal to a null one.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkorderDetailRelationExportDTO)) return false;
        final WorkorderDetailRelationExportDTO other = (WorkorderDetailRelationExportDTO) o;
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$excelTemplateCode = this.getExcelTemplateCode();
        final java.lang.Object other$excelTemplateCode = other.getExcelTemplateCode();
        if (this$excelTemplateCode == null ? other$excelTemplateCode != null : !this$excelTemplateCode.equals(other$excelTemplateCode))
            return false;
        final java.lang.Object this$templateCodeList = this.getTemplateCodeList();
        final java.lang.Object other$templateCodeList = other.getTemplateCodeList();
        if (this$templateCodeList == null ? other$templateCodeList != null : !this$templateCodeList.equals(other$templateCodeList))
            return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof WorkorderDetailRelationExportDTO;
    }

    @java.lang.Override
    public int hashCode() {
        // With excelTemplateCode null and an empty list, the result is 1*59+43 = 102, then
        // 102*59+1 = 6019, because an empty list hashes to 1.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $excelTemplateCode = this.getExcelTemplateCode();
        result = result * PRIME + ($excelTemplateCode == null ? 43 : $excelTemplateCode.hashCode());
        final java.lang.Object $templateCodeList = this.getTemplateCodeList();
        result = result * PRIME + ($templateCodeList == null ? 43 : $templateCodeList.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "WorkorderDetailRelationExportDTO(excelTemplateCode=" + this.getExcelTemplateCode() + ", templateCodeList=" + this.getTemplateCodeList() + ")";
    }
}
