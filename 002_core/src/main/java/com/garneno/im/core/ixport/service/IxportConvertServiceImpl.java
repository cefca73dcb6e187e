/*
 * Implements the converter interface by hand with plain setter copies, registered as a Spring
 * component. Each single-object method starts from a new target and fills it only when the source
 * is non-null, so a null input gives an empty object and never null. The list overload builds on
 * the single-template mapping. Callers such as the template service use these results directly and
 * set any fields left blank here themselves.
 */
package com.garneno.im.core.ixport.service;

import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.model.po.TaskPo;
import com.garneno.im.core.ixport.model.request.ExcelTemplateRequest;
import com.garneno.im.core.ixport.model.vo.ExcelTemplateVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description: 实体类转换服务
 */
@Component
public class IxportConvertServiceImpl implements IxportConvertService {

    /**
     * Copies only the user-editable template fields; the id, audit fields and delete flag are
     * never set here, so the caller must fill them before persisting.
     */
    @Override
    public ExcelTemplatePo convertExcelTemplateRequestToExcelTemplatePo(ExcelTemplateRequest request) {
        ExcelTemplatePo excelTemplatePo = new ExcelTemplatePo();
        if (request != null) {
            excelTemplatePo.setTemplateName(request.getTemplateName());
            excelTemplatePo.setNote(request.getNote());
            excelTemplatePo.setTemplateType(request.getTemplateType());
            excelTemplatePo.setRowLimit(request.getRowLimit());
            excelTemplatePo.setMetadata(request.getMetadata());
            excelTemplatePo.setExcelTemplateUrl(request.getExcelTemplateUrl());
            excelTemplatePo.setFileName(request.getFileName());
            excelTemplatePo.setTemplateCode(request.getTemplateCode());
        }
        return excelTemplatePo;
    }

    @Override
    public ExcelTemplateVo convertExcelTemplatePoToExcelTemplateVo(ExcelTemplatePo excelTemplatePo) {
        // Returns an empty view rather than null, which keeps callers free of null checks.
        ExcelTemplateVo excelTemplateVo = new ExcelTemplateVo();
        if (excelTemplatePo != null) {
            // The stored key ixportExcelTemplateId is exposed as templateId, matching the @Mapping
            // on the interface.
            excelTemplateVo.setTemplateId(excelTemplatePo.getIxportExcelTemplateId());
            excelTemplateVo.setTemplateName(excelTemplatePo.getTemplateName());
            excelTemplateVo.setNote(excelTemplatePo.getNote());
            excelTemplateVo.setExcelTemplateUrl(excelTemplatePo.getExcelTemplateUrl());
            excelTemplateVo.setRowLimit(excelTemplatePo.getRowLimit());
            excelTemplateVo.setTemplateType(excelTemplatePo.getTemplateType());
            excelTemplateVo.setFileName(excelTemplatePo.getFileName());
            excelTemplateVo.setMetadata(excelTemplatePo.getMetadata());
            excelTemplateVo.setTemplateCode(excelTemplatePo.getTemplateCode());
            // Only the updater's name is carried to the view; the creator and the timestamps are
            // not.
            excelTemplateVo.setUpdateUserName(excelTemplatePo.getUpdateUserName());
        }
        return excelTemplateVo;
    }

    @Override
    public List<ExcelTemplateVo> convertExcelTemplatePoToExcelTemplateVo(List<ExcelTemplatePo> list) {
        // A null list becomes an empty list, so a paged query with no rows still gives PageInfo
        // something to wrap.
        if(list == null){
            return new ArrayList<>();
        }
        // Pre-sized to the source size; a null element in the list becomes an empty view rather
        // than being dropped, so output and input keep the same length and order.
        List<ExcelTemplateVo> list1 = new ArrayList<>(list.size());
        for(ExcelTemplatePo excelTemplatePo : list){
            list1.add(convertExcelTemplatePoToExcelTemplateVo(excelTemplatePo));
        }
        return list1;
    }

    @Override
    public TaskDto convertTaskPoToTaskDto(TaskPo taskPo) {
        // Returns an empty TaskDto for a null TaskPo, matching the RETURN_DEFAULT rule on the
        // interface.
        TaskDto taskDto = new TaskDto();
        if (taskPo != null) {
            taskDto.setTaskId(taskPo.getIxportTaskId());
            // The stored bytes go into excelBytesOriginal while excelBytes on the DTO stays unset,
            // as the interface mapping declares.
            taskDto.setExcelBytesOriginal(taskPo.getExcelBytes());
            taskDto.setTaskName(taskPo.getTaskName());
            taskDto.setCallbackUrl(taskPo.getCallbackUrl());
            taskDto.setCallbackRequestBody(taskPo.getCallbackRequestBody());
            taskDto.setExcelUrl(taskPo.getExcelUrl());
            taskDto.setEnabled(taskPo.isEnabled());
            taskDto.setTaskStatus(taskPo.getTaskStatus());
            taskDto.setTaskStatusMsg(taskPo.getTaskStatusMsg());
            taskDto.setUserName(taskPo.getUserName());
            taskDto.setUpdateTime(taskPo.getUpdateTime());
            taskDto.setFailedCount(taskPo.getFailedCount());
            taskDto.setCreateUser(taskPo.getCreateUser());
        }
        return taskDto;
    }
}
