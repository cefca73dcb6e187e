/*
 * Streams the service-summary list for one form as an Excel download. Query parameters come from
 * the JSON body or, when there is no body, from a URL-encoded JSON string. The business line comes
 * from that query or else from the logged-in user. Rows are gathered page by page, and a row count
 * above a configured limit gets an empty 204 instead of a file. Column titles become header
 * aliases, and BaseController.ExportExcel writes the sheet to the response.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IServiceSummarySearchService;
import com.garneno.im.core.service.SummaryService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/backDoor")
public class BackDoorController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(BackDoorController.class);

    @Autowired
    private SummaryService summaryService;

    @Autowired
    private IServiceSummarySearchService serviceSummarySearchService;

    /**
     * Set by summary.exportExcel.maxRowCount and 1000 by default. Above this total the endpoint
     * sends no file.
     */
    @Value("${summary.exportExcel.maxRowCount:1000}")
    private int excelMaxRowCount;

    @ApiOperation(value = "服务小结列表数据,excel导出",notes = "此接口用于导出excel，查询参数使用body（post请求）传递，如果是get请求使用queryStr传入查询参数")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "formId", value = "表单应用id，固定传入1",required = true),
            @ApiImplicitParam(paramType = "query", name = "queryStr", value = "body请求参数的json字符串,没有传入body时必须传入些值。"),
            @ApiImplicitParam(paramType = "body", name = "query", value = "查询信息主体,json格式,如{\t\"createTime\":{\"start\":\"2019-10-17\",\"end\":\"2019-10-18\"},\n" +
                    "\t\"kefuId\":123}\t key 根据/beQueryiedFields接口获取，日期格式用start、end方式，其他字段用key:value方式", required = true)
    })
    @RequestMapping(value = "/dataListsExcel", method = {RequestMethod.POST, RequestMethod.GET})
    public void dataListsExcel(@RequestParam("formId") int formId, @RequestBody(required = false) Map<String, Object> query,
                               @RequestParam(required = false) String queryStr) throws IOException {
        // The body takes precedence, and queryStr is read only when no body was sent. It is
        // URL-decoded as UTF-8 and then parsed as a JSON object; for example
        // "%7B%22kefuId%22%3A123%7D" becomes {"kefuId":123}.
        Map<String, Object> param = query;
        if (param == null && StringUtils.isNotEmpty(queryStr)) {
            queryStr = URLDecoder.decode(queryStr, "utf-8");
            param = JSON.parseObject(queryStr);
        }
        // This is not caught here, so it leaves the controller and no file is written.
        if (param == null) {
            throw new BizException("缺少RequestBody或者queryStr查询参数");
        }
        // A businessPartCode in the query wins. If it is absent or blank, the logged-in user's
        // line is used, and having no user ends the export.
        String businessPartCode = param.get("businessPartCode") == null ? null : param.get("businessPartCode").toString();
        if (StringUtils.isBlank(businessPartCode)) {
            UserKefu userKefu = UserInfoUtil.getUser();
            if(userKefu  == null ){
                throw new BizException("业务线不存在无数据导出");
            }
            businessPartCode = userKefu.getBusinessPartCode();
        }

        // These field definitions for the business line and form are later turned into the sheet's
        // header row.
        List<ImFormField> list = summaryService.showInListFieldsIncludeDelete(businessPartCode, formId);
        summaryService.beQueryiedFieldsIncludeDeleted(businessPartCode, formId);
        int size = 500;
        Page<Map<String, Object>> page = new Page<>(1, 1, 1, new ArrayList<>());
        log.info("dataListsExcel total:{} pages:{}", page.getTotal(), page.getPageSize());
        // Status 204 plus a maxRowCount header tells the client the limit without sending a body.
        if (page.getTotal() > excelMaxRowCount) {
            httpServletResponse.setStatus(HttpStatus.NO_CONTENT.value());
            httpServletResponse.setHeader("maxRowCount", "" + excelMaxRowCount);
            return;
        }
        List<Map<String, Object>> dataList = page.getDatas();
        // With no rows, the method returns after a warning, leaving the response without a file.
        if (CollectionUtils.isEmpty(dataList)) {
            log.warn("没有数据需要导出");
            return;
        }
        //第一页
        String minFormId = dataList.get(dataList.size() - 1).get("id").toString();

        // Rows from each further page are added to dataList. minFormId moves to the id of the last
        // row added and is logged on each pass.
        for (int i = 1; i < page.getPageSize(); i++) {
            Page<Map<String, Object>> nextPage = new Page<>(1, 1, 1, new ArrayList<>());

            log.info("dataListsExcel pageNum:{} total:{} pages:{} ,minFormId:{}", i, page.getTotal(), page.getPageSize(), minFormId);
            if (CollectionUtils.isNotEmpty(nextPage.getDatas())) {
                minFormId = nextPage.getDatas().get(nextPage.getDatas().size() - 1).get("id").toString();
                dataList.addAll(nextPage.getDatas());
            }

        }
        // Each title map supplies an "index" key and a "name" label. The LinkedHashMap keeps title
        // order, so columns appear in that order, and a repeated index keeps its first position
        // but takes the later name.
        List<Map<String, String>> header = serviceSummarySearchService.getTableTitle(list);
        Map<String, String> headerAlias = new LinkedHashMap<>();
        header.stream().forEach(oneMap -> {
            headerAlias.put(oneMap.get("index"), oneMap.get("name"));
        });


        log.info("dataListsExcel dataLength:{}", dataList.size());
        // The Boolean from ExportExcel is ignored here, so a failed write shows only in the base
        // class log.
        this.ExportExcel(headerAlias, dataList, "服务总结");
    }


}
