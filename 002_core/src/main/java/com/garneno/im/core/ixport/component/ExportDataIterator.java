/*
 * Pulls export rows page by page from a remote query endpoint over HTTP POST, one page per next()
 * call. Each call sets the page number, page size and any pending echo info in the request body.
 * It parses the reply as a ResponseResult and reads rows from either a records-style or a
 * list-style paged payload. It then stamps running sequence numbers through DataProcessor and
 * reports progress to TaskProgressUpdater. The collaborators and request settings must be set
 * through the Lombok setters before iterating.
 */
package com.garneno.im.core.ixport.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.exception.SkipException;
import com.garneno.im.core.ixport.enums.TaskStatusMsgEnum;
import com.garneno.im.core.ixport.service.impl.TaskProgressUpdater;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@Data
public class ExportDataIterator implements Iterator<List<Map>> {

    private static final Logger log = LoggerFactory.getLogger(ExportDataIterator.class);

    private static final String PARAM_TOTAL = "total";

    private static final String PARAM_ECHO_INFO = "echoInfo";
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 当前序号
     */
    private int seqNo = 1;
    /**
     * http请求处理器
     */
    private HttpHandler httpHandler;
    /**
     * 数据查询接口消息体
     */
    private String getDataBody;
    /**
     * 单次查询数据量
     */
    private int dataFetchSize;
    /**
     * 访问的中心
     */
    private String center;
    /**
     * 数据查询接口
     */
    private String callBackUrl;
    /**
     * 数据处理器
     */
    private DataProcessor dataProcessor;
    /**
     * 数据列字段名
     */
    private String[] fields;
    /**
     * 标题
     */
    private String[] titles;
    /**
     * sheet名
     */
    private String sheetName;
    /**
     * 任务进度更新器
     */
    private TaskProgressUpdater taskProgressUpdater;
    /**
     * 任务ID
     */
    private long taskId;

    /**
     * 回显给数据查询接口
     */
    private Object echoInfo;

    private String kftoken;

    /**
     * 迭代器
     *
     * @param totalPage 总页数
     */
    public ExportDataIterator(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public boolean hasNext() {
        // totalPage is fixed at construction, but next() ends iteration early by setting
        // currentPage to totalPage.
        return currentPage < totalPage;
    }

    @Override
    public List<Map> next() {
        // Pages are 1-based: the first call requests page 1.
        currentPage++;

        String dataJsonStr = null;
        String getDataBodyVariableSize = appendPageParam(getDataBody, echoInfo, currentPage, dataFetchSize);

        ResponseResult data;
        try {
            dataJsonStr = httpHandler.getDataWithPost(callBackUrl, getDataBodyVariableSize,kftoken);
        } catch (Exception e) {
            log.error("迭代下一页记录时异常:{}", e);
            // The HTTP failure is logged and raised as a SkipException carrying a task status
            // message, not the original exception.
            throw new SkipException(TaskStatusMsgEnum.MSG_CALL_DATA_URL_ERROR.getMsg());
        }

        try {
            data = JSONObject.parseObject(dataJsonStr, ResponseResult.class);
        } catch (Exception e) {
            throw new SkipException(TaskStatusMsgEnum.MSG_EXPORT_FORMAT_JSON_ERROR.getMsg());
        }
        // A null result or any code other than CODE_SUCCESS aborts this page.
        if (data == null || data.getCode() != ResponseResult.CODE_SUCCESS) {
            log.error("错误响应消息:{}", dataJsonStr);
            throw new SkipException(TaskStatusMsgEnum.MSG_CALL_DATA_COUNT_URL_FAILED.getMsg());
        }

        List list = Lists.newArrayList();
        JSONObject jsonObject = (JSONObject) data.getData();
        // A null data payload ends iteration, and this call returns an empty list.
        if (jsonObject == null) {
            currentPage = totalPage;
        } else {
            String jsonStr = JSON.toJSONString(jsonObject);


            // A records key marks a MyBatis-Plus Page payload; otherwise the payload is read as a
            // PageHelper PageInfo.
            if (jsonObject.containsKey("records")) {

                Page page = JSON.parseObject(jsonStr, Page.class);
                list = page.getRecords();
                // 如果当前页码下数据为空，则分页数-当前页，暂停迭代
            }else{

                PageInfo pageInfo = JSON.parseObject(jsonStr, PageInfo.class);
                list = pageInfo.getList();
                // 如果当前页码下数据为空，则分页数-当前页，暂停迭代
            }
            if (CollectionUtils.isEmpty(list)) {
                currentPage = totalPage;
            }
            // 添加序列号
            dataProcessor.fillSeqNo(Arrays.asList(fields), seqNo, list);
            // seqNo carries across pages: if page 1 returned 50 rows, page 2 starts numbering at
            // 51.
            seqNo = seqNo + list.size();
        }
        // Progress is reported even for an empty page, when currentPage already equals totalPage.
        taskProgressUpdater.updateTaskProgress(taskId, currentPage, totalPage);
        return list;
    }

    /**
     * Returns str unchanged when it is null; otherwise it re-serializes the body with the paging
     * fields overwritten.
     */
    public String appendPageParam(String str, Object echoInfo, int pageIndex, int pageSize){
        if (str != null){
            Map<String,Object> jsonEntity = JSONObject.parseObject(str);

            // 这里需要注意 第一页parmas中可能也会有entity下的分页信息(如:pageNum,startFrom)，但是每次在请求时会修改该值，为当前页码，所以这里可以不管
            jsonEntity.put("pageNum",pageIndex);
            jsonEntity.put("pageSize",pageSize);

            // 回响信息可能存在，参与下一页查询
            if (this.echoInfo != null){
                jsonEntity.put(PARAM_ECHO_INFO, this.echoInfo);
                // Cleared after use, so only the next request carries it until setEchoInfo
                // supplies a new value.
                this.echoInfo = null;
            }


            return JSONObject.toJSONString(jsonEntity);
        }
        return str;
    }
}
