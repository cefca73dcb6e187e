package com.garneno.im.core.ixport.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.model.request.ExcelTemplateRequest;
import com.garneno.im.core.ixport.model.request.QueryTemplateRequest;
import com.garneno.im.core.ixport.model.vo.ExcelTemplateVo;

import java.util.List;

/**
 * Template operations. Names and codes must be unique among templates that are not deleted. An
 * update keeps the stored code and type, whatever the request holds.
 */
public interface ExcelTemplateService extends IService<ExcelTemplatePo> {
    /**
     * 添加模板
     * @param request
     * @return
     */
    Long addTemplate(ExcelTemplateRequest request);
    /**
     * 根据模板名称获取模板列表
     * @param templateName
     * @return
     */
    List<ExcelTemplatePo> selectByName(String templateName);
    /**
     * 根据模板code获取模板列表
     * @param templateCode
     * @return
     */
    List<ExcelTemplatePo> selectByTemplateCode(String templateCode);

    /**
     * 根据id获取模板详情
     * @param templateId
     * @return
     */
    ExcelTemplateVo selectById(Long templateId);

    /**
     * 根据条件分页获取模板列表
     * @param request
     * @return
     */
    PageInfo<ExcelTemplateVo> selectByQuery(QueryTemplateRequest request);

    /**
     * 修改模板
     * @param request 模板请求
     */
    Integer updateTemplate(ExcelTemplateRequest request);
}
