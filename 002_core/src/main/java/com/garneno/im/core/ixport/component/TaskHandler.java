/*
 * Runs export tasks from start to finish. For each TaskDto it checks the parameters and loads the
 * Excel template. It then asks the task's callback URL for the row total and pages the data into a
 * local Excel file through ExportDataIterator and ExcelHandler. Finally it uploads that file
 * through S3Handler and records the URL and size on the task. Exceptions do not leave
 * handleExportTask: the ifTrue/ifException helpers mark the TaskDto failed and throw
 * SkipException, which the loop catches so the next task still runs. Results are kept only on the
 * TaskDto objects, which report summarises afterwards.
 */
package com.garneno.im.core.ixport.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.IOUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.exception.SkipException;
import com.garneno.im.core.ixport.enums.TaskStatusEnum;
import com.garneno.im.core.ixport.enums.TaskStatusMsgEnum;
import com.garneno.im.core.ixport.enums.TaskTypeEnum;
import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.properties.IxportConfigurationProperties;
import com.garneno.im.core.ixport.service.ExcelTemplateService;
import com.garneno.im.core.ixport.service.impl.TaskProgressUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.common.collect.Tuple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TaskHandler {
    private static final Logger log = LoggerFactory.getLogger(TaskHandler.class);


    @Resource
    private ExcelTemplateService excelTemplateService;
    @Resource
    private IxportConfigurationProperties ixportConfigurationProperties;
    @Resource
    private HttpHandler httpHandler;
    @Resource
    private ExcelHandler excelHandler;
    @Resource
    private TaskProgressUpdater taskProgressUpdater;
    @Resource
    private DataProcessor dataProcessor;
    @Resource
    private S3Handler fileHandler;

    /**
     * 处理导出任务
     */
    public void handleExportTask(List<TaskDto> taskDOList){
        // Each task is handled on its own. A SkipException means a helper has already set FAILED
        // and the message. Any other exception is marked here with the generic task-exception
        // message.
        for (TaskDto taskDO : taskDOList) {
            try {
                //校验任务参数
                ifTrueThrowSkipException(
                        isTaskParamIllegal(taskDO,TaskTypeEnum.EXPORT.getCode()),
                        "导出任务参数校验失败");

                //查询模板
                ExcelTemplatePo excelTemplatePo = ifExceptionThrowSkipException(
                        ()->excelTemplateService.getById(taskDO.getOriginalTemplateId()),
                        taskDO,
                        TaskStatusMsgEnum.MSG_TEMPLATE_NOT_EXISTS.getMsg(),
                        taskDO.getTemplateCode());
                // getById can return null without throwing, so a missing template needs this
                // separate check after the lookup.
                ifTrueThrowSkipException(excelTemplatePo==null,taskDO,TaskStatusMsgEnum.MSG_TEMPLATE_NOT_EXISTS.getMsg());

                //处理导出任务
                handleSingleSheetExportTask(taskDO,excelTemplatePo);
            } catch (SkipException skipEx) {
                log.error("处理导出任务过程异常,{}",skipEx);
            } catch (Exception ex) {
                markTaskFailedWithMsg(taskDO, TaskStatusMsgEnum.MSG_TASK_EXCEPTION.getMsg());
                log.error("未知异常,{}",ex);
            }
        }
    }

    /**
     * 处理单sheet页面导出
     * @param taskDO
     * @param excelTemplateDO
     * @throws Exception
     */
    public void handleSingleSheetExportTask(TaskDto taskDO, ExcelTemplatePo excelTemplateDO) throws Exception{
        //解析模板源数据
        String templateMetadataJsonStr = excelTemplateDO.getMetadata();
        //获取数据回调地址
        String originalCallBackUrl = taskDO.getCallbackUrl();//原始地址
        // A blank callback URL fails the task before any HTTP call is made.
        ifTrueThrowSkipException(StringUtils.isBlank(originalCallBackUrl),taskDO,TaskStatusMsgEnum.MSG_CALL_DATA_COUNT_URL_EMPTY.getMsg());
        //获取数据回调参数
        String getDataBody = taskDO.getCallbackRequestBody();
        // The count request reuses the caller's body but forces pageNum=1 and pageSize=1. The
        // response then only has to carry one row plus the paging total. The unchanged body is
        // kept for the iterator.
        String getDataBodyNoSize = appendPageParam(getDataBody,1,1);
        //回调地址转电信地址
         String callBackUrl = convert2InetAddress(originalCallBackUrl);
        //获取数据总量
        String rowCountDataJsonStr = ifExceptionThrowSkipException(() -> httpHandler.getDataWithPost(callBackUrl, getDataBodyNoSize,taskDO.getKftoken()),
                                                                    taskDO,
                                                                    TaskStatusMsgEnum.MSG_CALL_DATA_COUNT_URL_ERROR.getMsg(),
                                                                    callBackUrl);
        ResponseResult getDataCountResponse = ifExceptionThrowSkipException(() -> JSONObject.parseObject(rowCountDataJsonStr,ResponseResult.class),
                                                                    taskDO,
                                                                    TaskStatusMsgEnum.MSG_EXPORT_COUNT_FORMAT_JSON_ERROR.getMsg(),
                                                                    rowCountDataJsonStr);
        // A null response or a code other than CODE_SUCCESS fails the task. The template metadata
        // is parsed only after this count call succeeds.
        ifTrueThrowSkipException(getDataCountResponse==null||getDataCountResponse.getCode()!=ResponseResult.CODE_SUCCESS, taskDO, TaskStatusMsgEnum.MSG_CALL_DATA_COUNT_URL_FAILED.getMsg());


        //获取数据总量成功才可走后续流程
        // 解析模板源数据
        JSONObject templateMetadataJsonObj = ifExceptionThrowSkipException(
                () -> JSONObject.parseObject(templateMetadataJsonStr,Feature.OrderedField),
                taskDO,
                TaskStatusMsgEnum.MSG_PARSE_TEMPLATE_JSON_ERROR.getMsg(),
                templateMetadataJsonStr);
        // The metadata was parsed with Feature.OrderedField, so its keys keep their template
        // order, and that order becomes the column order. An empty object would give no columns,
        // so it fails the task.
        ifTrueThrowSkipException(templateMetadataJsonObj==null||templateMetadataJsonObj.size()==0,taskDO,TaskStatusMsgEnum.MSG_TEMPLATE_CONTEN_EMPTY.getMsg());

        //总数
        JSONObject jsonObject = (JSONObject)getDataCountResponse.getData();
        // The data is used twice: it is cast to JSONObject to test for keys, and it is serialised
        // again so it can be bound to a paging class.
        String jsonStr = JSON.toJSONString(getDataCountResponse.getData());


        int rowCount = 0;
        Page page = null;
        PageInfo pageInfo = null;
        // A "records" key selects the MyBatis-Plus Page shape; otherwise the data is bound as a
        // PageHelper PageInfo. Only total is used in either case. toIntExact throws
        // ArithmeticException for totals beyond int range, and the loop's generic catch marks that
        // as a task exception.
        if(jsonObject.containsKey("records")){
            page = JSON.parseObject(jsonStr, Page.class);
            rowCount = Math.toIntExact(page.getTotal());
        }else{
             pageInfo = JSON.parseObject(jsonStr, PageInfo.class);
             rowCount = Math.toIntExact(pageInfo.getTotal());
        }

        // The limits are checked in order: at least one row, then the global limit, then the
        // template's own limit. After these checks the page count is a ceiling division. With a
        // page size of 1000, 2500 rows gives 2+1=3 pages and 2000 rows gives exactly 2.
        ifTrueThrowSkipException(rowCount<=0, taskDO, TaskStatusMsgEnum.MSG_DATA_COUNT_LT_ZERO.getMsg());
        ifTrueThrowSkipException(rowCount>ixportConfigurationProperties.getGlobalExportRowsLimit(), taskDO, TaskStatusMsgEnum.MSG_DATA_COUNT_GT_GLOBAL_LIMIT.getMsg());
        ifTrueThrowSkipException(rowCount>excelTemplateDO.getRowLimit(), taskDO, TaskStatusMsgEnum.MSG_DATA_COUNT_GT_LIMIT.getMsg());

        //excel内页数
        int totalPage = rowCount/ixportConfigurationProperties.getDataFetchPageSize()+(rowCount%ixportConfigurationProperties.getDataFetchPageSize()==0?0:1);
        //生成临时excel
        String excelFileName = excelHandler.generateExcelFileName(excelTemplateDO.getTemplateName());
        // The temporary path is relative, so the file is created in the process working directory.
        // The creating user's prefix keeps files of different users apart when they share a
        // generated name.
        String localTmpFilePath = taskDO.getCreateUser()+"@"+excelFileName;
        //生成excel文件所需要参数
        Tuple<String[],String[]> titlesAndFields = parseTitleAndFieldByMetadata(templateMetadataJsonObj);
        // Both variables are declared outside the try so the finally block can close the stream
        // and delete the file whether the export succeeds or fails.
        File localFile = null;
        FileInputStream localExcelFis = null;
        try {
            localFile = new File(localTmpFilePath);
            List<ExportDataIterator> exportDataIterators = new ArrayList<ExportDataIterator>();
            // A single iterator fills one sheet named "0". It gets the page count, the page size,
            // the body without forced paging, the rewritten callback URL, the titles and fields,
            // and the progress updater with the task id. It is then passed in a list to
            // ExcelHandler.excelDataToFile.
            ExportDataIterator exportDataIterator = new ExportDataIterator(totalPage);
            exportDataIterator.setHttpHandler(httpHandler);
            exportDataIterator.setDataFetchSize(ixportConfigurationProperties.getDataFetchPageSize());
            exportDataIterator.setGetDataBody(getDataBody);
            exportDataIterator.setCallBackUrl(callBackUrl);
            exportDataIterator.setFields(titlesAndFields.v2());
            exportDataIterator.setTitles(titlesAndFields.v1());
            exportDataIterator.setDataProcessor(dataProcessor);
            exportDataIterator.setSheetName("0");
            exportDataIterator.setTaskProgressUpdater(taskProgressUpdater);
            exportDataIterator.setTaskId(taskDO.getTaskId());
            exportDataIterator.setKftoken(taskDO.getKftoken());
            exportDataIterators.add(exportDataIterator);
            //生成excel
            ifExceptionThrowSkipException(() -> { ExcelHandler.excelDataToFile(localTmpFilePath,exportDataIterators);return null;},
                    taskDO,
                    TaskStatusMsgEnum.MSG_GENERATE_EXCEL_ERROR.getMsg(),
                    null,
                    ()->{ });

            //临时文件流
            localExcelFis = new FileInputStream(localFile);
            //获取excel文件
            FileInputStream localExcelFisFinal = localExcelFis;
            // The stream is opened only after excelDataToFile has returned, so it reads the
            // finished file. localExcelFisFinal exists because the lambda can only capture an
            // effectively final variable. The empty callbacks add no cleanup beyond the finally
            // block.
            String uploadedFileUrl = ifExceptionThrowSkipException(
                    () -> fileHandler.uploadFile(excelFileName,localExcelFisFinal),
                    taskDO,
                    TaskStatusMsgEnum.MSG_UPLOAD_EXCEL_ERROR.getMsg(),
                    null,
                    ()->{ });
            // The size is read from the local file here, before the finally block deletes it.
            long fsize = localFile.length();
            // A blank URL counts as an upload failure even when uploadFile did not throw.
            ifTrueThrowSkipException(StringUtils.isBlank(uploadedFileUrl), taskDO, TaskStatusMsgEnum.MSG_UPLOAD_EXCEL_ERROR.getMsg());
            //标记任务成功
            markTaskExportSuccess(taskDO,uploadedFileUrl,fsize);
        } finally {
            // This runs on success and on every exception alike, so the temporary file is removed
            // in each case. The stream is closed before the deletion.
            IOUtils.close(localExcelFis);
            if(localFile.exists()){
                log.info("路径:{}",localFile.getAbsolutePath());
                localFile.delete();//删除本地文件
            }
        }
    }

    /**
     * 标记任务状态为成功
     * @param taskDO
     * @param excelUrl
     * @param bytes
     */
    private void markTaskExportSuccess(TaskDto taskDO, String excelUrl, long bytes) {
        // Success sets the status, message, size and URL but leaves failedCount as it was.
        taskDO.setTaskStatus(TaskStatusEnum.SUCCESS.getCode());
        taskDO.setTaskStatusMsg(TaskStatusMsgEnum.MSG_SUCCESS.getMsg());
        taskDO.setExcelBytesOriginal(bytes);
        taskDO.setExcelUrl(excelUrl);
    }

    /**
     * 组成标题和字段
     * @param metadataJson
     * @return
     */
    private Tuple<String[],String[]> parseTitleAndFieldByMetadata(JSONObject metadataJson){
        // Titles are the template keys and fields are their values, kept in key order. For
        // example, {"Name":"name","Age":"age"} yields titles [Name, Age] and fields [name, age].
        // v1 holds the titles and v2 the fields.
        String[] titles = new String[metadataJson.keySet().size()];
        String[] fields = new String[metadataJson.keySet().size()];
        int i=0;
        for(String title : metadataJson.keySet()){
            titles[i] = title;
            fields[i] = metadataJson.getString(title);
            i++;
        }
        return new Tuple<>(titles,fields);
    }

    /**
     * 回调地址由公网转电信
     * @param originalAddress
     * @return
     */
    public String convert2InetAddress(String originalAddress){
        // The URL is rewritten only when it and both configured addresses are non-blank and it
        // contains the public address. replaceFirst reads the public address as a regular
        // expression, while the indexOf test is literal. Only the first occurrence changes: with
        // public "A" and internal "B", "A/data/A" becomes "B/data/A".
        if(StringUtils.isNotBlank(originalAddress)
            && StringUtils.isNotBlank(ixportConfigurationProperties.getPublicAddress())
            && StringUtils.isNotBlank(ixportConfigurationProperties.getInetAddress())
                && originalAddress.indexOf(ixportConfigurationProperties.getPublicAddress())!=-1){
            originalAddress = originalAddress.replaceFirst(ixportConfigurationProperties.getPublicAddress(),ixportConfigurationProperties.getInetAddress());
        }
        return originalAddress;
    }

    /**
     * 设置分页参数
     * @param requestBody
     * @param pageNum
     * @param pageSize
     * @return
     */
    public String appendPageParam(String requestBody,int pageNum,int pageSize){
        // A null body is returned as null. Otherwise pageNum and pageSize overwrite any values the
        // caller sent, and the object is serialised again.
        if(requestBody!=null){
            Map<String,Object> jsonEntity = JSONObject.parseObject(requestBody);
            jsonEntity.put("pageNum",pageNum);
            jsonEntity.put("pageSize",pageSize);
            return JSONObject.toJSONString(jsonEntity);
        }
        return requestBody;
    }

    /**
     * 若表达式为真，抛出跳过异常
     * @param exp
     * @param msg
     * @throws SkipException
     */
    public void ifTrueThrowSkipException(boolean exp,String msg) throws SkipException {
        // This form only throws. Callers such as the validation step mark the task themselves
        // before calling it.
        if(exp){
            throw new SkipException(msg);
        }
    }

    /**
     * 若表达式为真，抛出跳过异常
     * @param exp
     * @param msg
     * @throws SkipException
     */
    public void ifTrueThrowSkipException(boolean exp, TaskDto taskDO,String msg) throws SkipException {
        // The task is marked before delegating, so by the time the SkipException reaches the loop
        // the TaskDto already holds FAILED and the message.
        if(exp){
            markTaskFailedWithMsg(taskDO, msg);
        }
        ifTrueThrowSkipException(exp, msg);
    }

    /**
     * 若发生异常，抛出跳过异常
     * @param callable
     * @param taskDO
     * @param failedMsg
     * @param <V>
     * @return
     * @throws SkipException
     */
    public <V> V ifExceptionThrowSkipException(Callable<V> callable, TaskDto taskDO, String failedMsg,Object param) throws SkipException {
        // Behaves like the five-argument form with no exception callback.
        return ifExceptionThrowSkipException(callable,taskDO,failedMsg,param,null);
    }

    /**
     * 若发生异常，抛出跳过异常
     * @param callable
     * @param taskDO
     * @param reason
     * @param <V>
     * @return
     * @throws SkipException
     */
    public <V> V ifExceptionThrowSkipException(Callable<V> callable, TaskDto taskDO, String reason,Object param,Runnable exceptionCallback) throws SkipException {
        try {
            return callable.call();
        } catch (Exception ex) {
            log.error("公共异常:{}",ex);
            // The reason is chosen in this order. A SkipException, direct or as the cause,
            // supplies its own message. A TimeoutException gets text naming the configured
            // timeout. Otherwise the given reason is used, else the exception message, else the
            // cause's message, and the result is cut to 200 characters. A 250-character reason
            // keeps its first 200.
            reason = reason!=null?reason:ex.getMessage();
            if(ex instanceof SkipException || (ex.getCause()!=null&&ex.getCause() instanceof SkipException)){ //若本身即为跳过异常，则直接使用其异常信息
                reason = ex.getMessage();
            }else{
                if(ex instanceof TimeoutException){
                    reason = "接口调用超时，超时时间:"+ixportConfigurationProperties.getHttpTransferTimeout();
                }else{
                    if(reason==null&&ex.getCause()!=null){
                        reason = ex.getCause().getMessage();
                    }
                    if(reason!=null&&reason.length()>200){
                        reason = reason.substring(0,200);
                    }
                }
            }
            // The thrown message carries the param as JSON next to the reason for the log. A null
            // param is replaced by an empty string before serialising.
            param = param==null?"":param;
            // Marking runs on every failure path here, even when the callable itself threw a
            // SkipException. The optional callback runs after marking and before the throw.
            markTaskFailedWithMsg(taskDO,reason);
            if(exceptionCallback!=null){
                exceptionCallback.run();
            }
            throw new SkipException(String.format("param:%s,ex:%s", JSONObject.toJSONString(param),reason));
        }
    }

    /**
     * 校验任务参数是否正确
     * @param taskDO
     * @return
     */
    private boolean isTaskParamIllegal(TaskDto taskDO,int type){
        // The lookup runs before the blank checks, so it is queried even with a blank template
        // code. Only the first template returned is compared with the expected type. On failure
        // the method marks the task itself and returns true.
        List<ExcelTemplatePo> templatePos = excelTemplateService.selectByTemplateCode(taskDO.getTemplateCode());
        //校验失败
        if(CollectionUtils.isEmpty(templatePos)
                ||StringUtils.isBlank(taskDO.getCallbackUrl())
                ||StringUtils.isBlank(taskDO.getTemplateCode())
                ||templatePos.get(0).getTemplateType()!=type){
            markTaskFailedWithMsg(taskDO,TaskStatusMsgEnum.MSG_PARAM_MISSING.getMsg());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 标记任务为失败并且附带原因
     * @param taskDO
     * @param reason
     */
    private void markTaskFailedWithMsg(TaskDto taskDO,String reason){
        // A null task is ignored. Each call adds one to failedCount and sets FAILED, and the
        // message is replaced by the latest reason.
        if(taskDO==null){
            return;
        }
        taskDO.setFailedCount(taskDO.getFailedCount()+1);
        taskDO.setTaskStatus(TaskStatusEnum.FAILED.getCode());
        taskDO.setTaskStatusMsg(reason);
    }

    public void report(List<TaskDto> taskDOList,int numOfPersist,long wasteMillseconds){
        // Tasks in any other status are counted in neither number. numOfPersist and the elapsed
        // milliseconds come from the caller and are only printed.
        int numOfSeccuess = taskDOList.stream().filter(i -> i.getTaskStatus() == TaskStatusEnum.SUCCESS.getCode()).collect(Collectors.toList()).size();
        int numOfFailed = taskDOList.stream().filter(i -> i.getTaskStatus() == TaskStatusEnum.FAILED.getCode()).collect(Collectors.toList()).size();
        StringBuilder sb = new StringBuilder();
        sb.append("\n------------------------------------------task report---------------------------------------- ");
        sb.append("\n数据库更新条数:").append(numOfPersist);
        sb.append("\n").append("处理成功条数/失败条数:").append(numOfSeccuess).append("/").append(numOfFailed);
        // One line per task, showing the success message or the failure reason left on it.
        for (TaskDto task : taskDOList) {
            sb.append("\n").append(task.getTaskStatusMsg());
        }
        sb.append("\nwaste:").append(wasteMillseconds).append(" millseconds.");
        sb.append("\n----------------------------------------------------------------------------------------------");
        log.info("{}", sb.toString());
    }

}
