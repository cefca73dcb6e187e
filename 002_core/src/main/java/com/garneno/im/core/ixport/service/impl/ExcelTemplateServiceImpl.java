/*
 * Creates, edits and queries Excel templates stored through ExcelTemplateMapper. Adding and
 * editing share one flow: checkParam validates the request, the name (and, on add, the code) is
 * checked for duplicates among live rows, and an optional template file URL is parsed by
 * TemplateParser into a metadata string written back onto the request. The request is then turned
 * into a row stamped with the logged-in user from SaTokenUtil and the current time. Edits keep the
 * stored code and type. Lists are paged with PageHelper and converted to views through
 * IxportConvertService.
 */
package com.garneno.im.core.ixport.service.impl;

import com.alibaba.nacos.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.ixport.component.TemplateParser;
import com.garneno.im.core.ixport.dao.ExcelTemplateMapper;
import com.garneno.im.core.ixport.enums.TemplateTypeEnum;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.model.request.ExcelTemplateRequest;
import com.garneno.im.core.ixport.model.request.QueryTemplateRequest;
import com.garneno.im.core.ixport.model.vo.ExcelTemplateVo;
import com.garneno.im.core.ixport.service.ExcelTemplateService;
import com.garneno.im.core.ixport.service.IxportConvertService;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class ExcelTemplateServiceImpl extends ServiceImpl<ExcelTemplateMapper, ExcelTemplatePo> implements ExcelTemplateService {
    @Resource
    private ExcelTemplateMapper excelTemplateMapper;
    @Resource
    private TemplateParser templateParser;
    @Resource
    private IxportConvertService ixportConvertService;

    @Override
    public Long addTemplate(ExcelTemplateRequest request) {
        log.info("添加模板 请求入参 request:{}", request);
        // FALSE marks this as an add, so checkParam also requires a letters-only template code of
        // at most 30 characters.
        checkParam(request, Boolean.FALSE);
        List<ExcelTemplatePo> excelTemplateDOS = selectByName(request.getTemplateName());
        // selectByName matches only rows whose isDelete is 0, so a deleted template's name can be
        // reused.
        if (!CollectionUtils.isEmpty(excelTemplateDOS)) {
            throw new BusinessException("模板名称重复");
        }
        excelTemplateDOS = selectByTemplateCode(request.getTemplateCode());
        if (!CollectionUtils.isEmpty(excelTemplateDOS)) {
            throw new BusinessException("模板编码重复");
        }
        //解析excel模板获取元数据
        try {
            // A blank URL leaves the request's metadata as the caller sent it.
            String excelTemplateUrl = request.getExcelTemplateUrl();
            // 未提供模板文件地址时跳过解析
            if (StringUtils.isNotBlank(excelTemplateUrl)) {
                Map<String, List<List<String>>> templateMetadataList = templateParser.parse(excelTemplateUrl);
                boolean templateFomatCorrect = templateParser.isTemplateFomatCorrect(templateMetadataList);
                if (!templateFomatCorrect) {
                    throw new BusinessException("模板文件格式错误：两行，且列数一致");
                }
                String metadata = templateParser.templateToMetadata(templateMetadataList);

                request.setMetadata(metadata);
            }
        } catch (BusinessException ex) {
            // Business errors such as the format check are rethrown unchanged so their message
            // reaches the caller; any other failure while fetching or parsing the file is logged
            // and reported as a generic parse error.
            throw ex;
        } catch (Exception ex) {
            log.error("excel文件解析异常{}", ex);
            throw new BusinessException("模板文件解析错误");
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date now = new Date();
        // The converter sets no id, so it is cleared explicitly and the insert assigns a new one.
        ExcelTemplatePo excelTemplatePo = ixportConvertService.convertExcelTemplateRequestToExcelTemplatePo(request);
        excelTemplatePo.setIxportExcelTemplateId(null);
        excelTemplatePo.setCreateUser(loginUserId);
        excelTemplatePo.setUpdateUser(loginUserId);
        excelTemplatePo.setCreateUserName(loginUserName);
        excelTemplatePo.setUpdateUserName(loginUserName);
        excelTemplatePo.setUpdateTime(now);
        excelTemplatePo.setCreateTime(now);
        // 0 marks the row as live, which is the value the name lookup and the paged query filter
        // on.
        excelTemplatePo.setIsDelete(0);

        // After a successful insert the entity carries the generated key, which is returned; if no
        // row was inserted the method returns null.
        if (excelTemplateMapper.insert(excelTemplatePo) > 0) {
            return excelTemplatePo.getIxportExcelTemplateId();
        }

        return null;
    }

    @Override
    public List<ExcelTemplatePo> selectByName(String templateName) {
        LambdaQueryWrapper<ExcelTemplatePo> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(ExcelTemplatePo::getTemplateName, templateName)
                .eq(ExcelTemplatePo::getIsDelete, 0);
        return excelTemplateMapper.selectList(queryWrapper);
    }

    @Override
    public List<ExcelTemplatePo> selectByTemplateCode(String templateCode) {
        return excelTemplateMapper.selectByTemplateCode(templateCode);
    }

    @Override
    public ExcelTemplateVo selectById(Long templateId) {
        // A null or non-positive id fails with the same "template not found" error as an id with
        // no row.
        if (templateId != null && templateId > 0L) {
            ExcelTemplatePo excelTemplatePo = excelTemplateMapper.selectById(templateId);
            if (excelTemplatePo == null) {
                throw new BusinessException("模板不存在");
            }
            return ixportConvertService.convertExcelTemplatePoToExcelTemplateVo(excelTemplatePo);
        }
        throw new BusinessException("模板不存在");
    }

    @Override
    public PageInfo<ExcelTemplateVo> selectByQuery(QueryTemplateRequest request) {
        log.info("根据条件查询模板,request:{}", request);
        String templateName = request.getTemplateName();
        Integer templateType = request.getTemplateType();
        LambdaQueryWrapper<ExcelTemplatePo> queryWrapper = Wrappers.lambdaQuery();
        // Only live rows are listed; the name filter is a LIKE match and the type filter an exact
        // match, each added only when given.
        queryWrapper.eq(ExcelTemplatePo::getIsDelete, 0);

        if (StringUtils.isNotBlank(templateName)) {
            queryWrapper.like(ExcelTemplatePo::getTemplateName, templateName);
        }
        if (templateType != null) {
            queryWrapper.eq(ExcelTemplatePo::getTemplateType, templateType);
        }
        // Highest id first, so the newest templates lead the list.
        queryWrapper.orderByDesc(ExcelTemplatePo::getIxportExcelTemplateId);

        // 分页
        Page page = PageHelper.startPage(request.getPageNum(), request.getPageSize());
        // PageHelper.startPage applies to the next query only, so this list call must come
        // straight after it; for example, pageNum 2 and pageSize 10 returns rows 11 to 20.
        List<ExcelTemplatePo> templatePoList = this.list(queryWrapper);
        // The total comes from the Page because the converted list handed to PageInfo is a plain
        // list and would report only the size of the current page.
        long total = page.getTotal();

        PageInfo<ExcelTemplateVo> pageInfo = new PageInfo<ExcelTemplateVo>(ixportConvertService.convertExcelTemplatePoToExcelTemplateVo(templatePoList));
        pageInfo.setTotal(total);

        return pageInfo;
    }

    @Override
    public Integer updateTemplate(ExcelTemplateRequest request) {
        log.info("修改模板,request:{}", request);
        // TRUE requires a templateId and skips the template-code check, because the code is taken
        // from the stored row below.
        checkParam(request, Boolean.TRUE);
        Long templateId = request.getTemplateId();
        String templateName = request.getTemplateName();
        List<ExcelTemplatePo> excelTemplateDOS = selectByName(templateName);
        if (CollectionUtils.isNotEmpty(excelTemplateDOS)) {
            // The template's own row is filtered out, so saving template 5 under its current name
            // passes, while a name used by any other live row is rejected.
            List<ExcelTemplatePo> filterExcelTemplateDOS = excelTemplateDOS.stream().filter(i -> !Objects.equals(i.getIxportExcelTemplateId(), templateId)).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(filterExcelTemplateDOS)) {
                throw new BusinessException("模板名称重复");
            }
        }
        ExcelTemplatePo oldPo = excelTemplateMapper.selectById(templateId);
        if (oldPo == null) {
            throw new BusinessException("模板不存在");
        }
        //解析excel模板获取元数据
        try {
            // 修改不允许修改模板编码和类型
            request.setTemplateCode(oldPo.getTemplateCode());
            // The stored type replaces the request's value, so the type validated in checkParam
            // does not reach the row.
            request.setTemplateType(oldPo.getTemplateType());
            String excelTemplateUrl = request.getExcelTemplateUrl();
            // 未提供模板文件地址时跳过解析
            if (StringUtils.isNotBlank(excelTemplateUrl)) {
                Map<String, List<List<String>>> templateMetadataList = templateParser.parse(excelTemplateUrl);
                boolean templateFomatCorrect = templateParser.isTemplateFomatCorrect(templateMetadataList);
                if (!templateFomatCorrect) {
                    throw new BusinessException("模板文件格式错误：两行，且列数一致");
                }
                String metadata = templateParser.templateToMetadata(templateMetadataList);

                request.setMetadata(metadata);
            }

        } catch (BusinessException ex) {
            throw ex;
        } catch (Exception ex) {
            log.error("excel文件解析异常{}", ex);
            throw new BusinessException("模板文件解析错误");
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date now = new Date();

        // Built directly rather than through the converter so that it carries only the id, the
        // editable fields and the update audit fields; creator, create time and isDelete are not
        // set on this object.
        ExcelTemplatePo excelTemplatePo = new ExcelTemplatePo();
        excelTemplatePo.setTemplateType(request.getTemplateType());
        excelTemplatePo.setIxportExcelTemplateId(templateId);
        excelTemplatePo.setTemplateName(templateName);
        excelTemplatePo.setTemplateCode(request.getTemplateCode());
        excelTemplatePo.setNote(request.getNote());
        excelTemplatePo.setRowLimit(request.getRowLimit());
        excelTemplatePo.setMetadata(request.getMetadata());
        excelTemplatePo.setExcelTemplateUrl(request.getExcelTemplateUrl());
        excelTemplatePo.setFileName(request.getFileName());
        excelTemplatePo.setUpdateUser(loginUserId);
        excelTemplatePo.setUpdateUserName(loginUserName);
        excelTemplatePo.setUpdateTime(now);
        // Returns the number of rows the mapper reports as updated.
        return excelTemplateMapper.updateById(excelTemplatePo);

    }

    /**
     * 校验模板请求参数
     * @param request
     * @param isUpdate 是否是修改模板请求
     */
    private void checkParam(ExcelTemplateRequest request, Boolean isUpdate) {
        // isUpdate is unboxed here, so it must never be passed as null.
        if (isUpdate && request.getTemplateId() == null) {
            throw new BusinessException("模板ID不能为空");
        }
        // The type must equal the code of one of the TemplateTypeEnum constants.
        if (!Arrays.stream(TemplateTypeEnum.values()).map(TemplateTypeEnum::getCode).collect(Collectors.toList()).contains(request.getTemplateType())) {
            throw new BusinessException("模板类型错误");
        }
        // Row-limit validity is decided by the request itself; the message states the accepted
        // range of 1 to 10000.
        if (request.isRowLimitIllegl()) {
            throw new BusinessException("行数限制:请输入1-10000的整数数字");
        }
        // Applied on add only: the code must be non-blank, at most 30 characters and ASCII letters
        // only, so "ExportUsers" passes while "user_1" fails.
        if (!isUpdate && (StringUtils.isBlank(request.getTemplateCode()) || request.getTemplateCode().length() > 30 || !isLetterStr(request.getTemplateCode()))) {
            throw new BusinessException("请输入模板编码:字母,且不能超过30个字符");
        }
    }


    /**
     * Blank input returns false; otherwise every character must be in A-Z or a-z, so "abc" gives
     * true and "ab1" or any non-ASCII letter gives false.
     */
    public static boolean isLetterStr(String str){
        if (StringUtils.isBlank(str)) {
            return false;
        }
        for(int i=0;i<str.length();i++){
            char c = str.charAt(i);
            if(!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))){
                return false;
            }
        }
        return true;
    }
}
