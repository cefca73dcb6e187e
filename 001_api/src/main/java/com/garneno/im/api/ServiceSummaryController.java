/*
 * Exposes HTTP endpoints for a dynamic service-summary form: reading field definitions, saving the
 * template setup, saving or updating a filled-in summary tied to a dialog, reading it back with
 * display labels, listing and exporting summaries, and reading their logs. Most handlers scope
 * service calls by the business part code of the user returned by UserInfoUtil.getUser(). Payloads
 * arrive as loose maps, and fastjson re-serializes each entry and parses it into entity classes
 * before SummaryService stores them. The write handlers catch every exception, log it and return a
 * generic server error.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.ImFormData;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.entity.ImServiceSummaryLog;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.ImSummaryFormFieldTypeEnum;
import com.garneno.im.core.service.IServiceSummarySearchService;
import com.garneno.im.core.service.SummaryService;
import com.garneno.im.core.service.imform.ImFormFieldService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.util.CollectionUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "服务总结api接口", tags = { "服务总结api接口" })
@RestController
@RequestMapping("/serviceSummary")
public class ServiceSummaryController extends BaseController {
    private static final Logger logger = LoggerFactory.getLogger(ServiceSummaryController.class);
    @Autowired
    private SummaryService     summaryService;
    @Autowired
    private IImKefuGroupService kefuGroupService;
    @Autowired
    private IServiceSummarySearchService serviceSummarySearchService;
    // Upper bound on the row total an Excel export may carry; it falls back to 1000 when the
    // property is absent, and dataListsExcel compares the page total against it.
    @Value("${summary.exportExcel.maxRowCount:1000}")
    private int excelMaxRowCount;

    @Autowired
    private ImFormFieldService imFormFieldService;

    /**
     * 根据表单id查询字段列表
     * @param fromId
     * @return Object
     */
    @ApiOperation(value = "根据表单id获取字段列表", response = ImFormField.class)
    @ApiAuth
    @ApiImplicitParam(name = "fromId", value = "表单id", required = true, dataType = "int")
    @GetMapping("/selectFieldByFromId")
    @ResponseBody
    public Object selectFieldByFromId(@RequestParam(value = "fromId", required = true) int fromId) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // The form id is passed together with the caller's business part code, so only that
        // business line's fields are looked up.
        List<ImFormField> list = imFormFieldService.selectFieldByFromId(userKefu.getBusinessPartCode(), fromId);
        // The field list is serialized and parsed back into a fastjson array, so the response
        // carries fastjson's rendering of each field.
        return ResponseResult.success(JSON.parseArray(JSON.toJSONString(list)));
    }

    @ApiOperation(value = "模板配置保存与更新", response = ResponseResult.class)
    @ApiImplicitParam(name = "map", value = "模板数据集", required = true, dataType = "Map")
    @PostMapping("/imFormFileSaveOrUpdate")
    @ResponseBody
    public Object imFormFileSaveOrUpdate(@RequestBody Map<String, Object> map, HttpServletRequest request) {
        try {
            // The "param" entry may be any JSON-able value; it is written out as text and parsed
            // back as a list of ImFormField, so a malformed entry throws and ends in the generic
            // error below.
            String objectJson = JSONArray.toJSONString(map.get("param"));
            List<ImFormField> list = JSONArray.parseArray(objectJson, ImFormField.class);
            UserKefu userKefu = UserInfoUtil.getUser();
            String opername = userKefu.getName();
            // The user's numeric id is narrowed to int for the service call, and the user's name
            // is passed along as the operator name.
            summaryService.imFormFieldSaveOrUpdate(userKefu.getBusinessPartCode(), list, userKefu.getId().intValue(), opername);
            return ResponseResult.success();
        } catch (Exception e) {
            logger.error("模板配置保存与更新接口异常，", e);
            return ResponseResult.error(CodeMsg.SERVCER_ERR);
        }
    }

    /**
     * 保存表单填写信息
     * 
     * @param map
     * @return
     */
    @ApiOperation(value = "保存表单数据，返回结果ResponseResult", response = ImFormData.class)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "map", value = "表单数据集", required = true, dataType = "Map"),
            @ApiImplicitParam(name = "ImFormData", value = "表单信息，此为数据集内数据，参考Model 表单数据实体类",
                    required = true,
                    dataType = "Object"),
            @ApiImplicitParam(name = "ImFormDataExtend", value = "表单扩展信息，此为数据集内数据，参考Model 表单扩展数据实体类",
                    required = true,
                    dataType = "Object") })
    @PostMapping("/saveFormDate")
    @ResponseBody
    public Object saveFormDate(@RequestBody Map<String, Object> map, HttpServletRequest request) {
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // A missing user is answered with a message instead of letting later calls fail on
            // null.
            if (userKefu == null) {
                return ResponseResult.error("未获取到客服信息，请您从新添加客服");
            }
            ImFormData imFormData = JSONObject.parseObject(JSONArray.toJSONString(map.get("imFormData")),
                    ImFormData.class);
            // The business part code always comes from the logged-in user, replacing any value the
            // client put in imFormData.
            imFormData.setBusinessPartCode(userKefu.getBusinessPartCode());
            String objectJson = JSONArray.toJSONString(map.get("imFormDataExtend"));
            logger.info("保存表单数据saveFormDate:{}", objectJson);
            List<ImFormDataExtend> list = JSONArray.parseArray(objectJson, ImFormDataExtend.class);
            // A null or empty "imFormDataExtend" entry parses to an empty or null list, and either
            // is rejected as a missing parameter.
            if (CollectionUtils.isEmpty(list)) {
                return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR.getMsg());
            }
            //校验字段值与模板
            ResponseResult responseResult = checkHandlerFormData(list);
            if (responseResult.getCode() == ResponseResult.CODE_ERROR) {
                return responseResult;
            }

            // The dialog id is the lookup key for the existing summary, so it must be present
            // before the save-or-update choice.
            if (imFormData.getDialogId() == null) {
                return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR);
            }
            // At most one summary is kept per dialog in this flow: when one already exists its id
            // is reused and the fields are updated, otherwise a new record is created.
            ImFormData data = summaryService.findFormDataByDialogId(userKefu.getBusinessPartCode(), imFormData.getDialogId());
            String chair = "";
            if (userKefu.getImkefugropuid() > 0) {
            }
            if (data == null) {
                summaryService.saveFormData(imFormData, list, userKefu,
                        chair);
            } else {
                summaryService.updateFormData(userKefu.getBusinessPartCode(), data.getId(), list, userKefu, chair);
            }
            return ResponseResult.success();
        } catch (Exception e) {
            // This also catches the IllegalStateException that checkHandlerFormData raises when
            // two submitted entries share a field key.
            logger.error("保存表单数据异常，", e);
            return ResponseResult.error(CodeMsg.SERVCER_ERR);
        }
    }

    /**
     * 校验表单字段值是否与模板一致及长度是否超限
     * @param list
     * @return com.garneno.im.core.common.ResponseResult
     */
    private ResponseResult checkHandlerFormData(List<ImFormDataExtend> list) {
        // Loads the template definitions for exactly the submitted keys and indexes the submission
        // by key; Collectors.toMap without a merge function throws on a duplicate key.
        List<Long> fieldKeyList = list.stream().map(imFormDataExtend -> imFormDataExtend.getFieldKey()).collect(Collectors.toList());
        List<ImFormField> imFormFieldList = summaryService.findFormFieldsByKeys(UserInfoUtil.getUser().getBusinessPartCode(), fieldKeyList);
        Map<Long, ImFormDataExtend> map = list.stream().collect(Collectors.toMap(ImFormDataExtend::getFieldKey,
                imFormDataExtend -> imFormDataExtend));
        StringBuilder sb = new StringBuilder();
        // Messages are appended into one string separated by "；"; any non-empty text at the end
        // makes the whole submission fail.
        if (CollectionUtils.isNotEmpty(imFormFieldList)) {
            for (ImFormField imFormField : imFormFieldList) {
                ImFormDataExtend imFormDataExtend = map.get(imFormField.getFieldKey());
                if (imFormDataExtend != null) {
                    // Multi-select, cascade and province-and-city values are JSON arrays, so their
                    // limit counts elements rather than characters.
                    List<Integer> fieldTypeList = Lists.newArrayList(ImSummaryFormFieldTypeEnum.MULTIPLE.getType(),
                            ImSummaryFormFieldTypeEnum.CASCADE.getType(),
                            ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType());
                    if (fieldTypeList.contains(imFormField.getFieldType())) {
                        // The value is serialized and parsed as an ArrayList; for example
                        // ["a","b"] has size 2 and passes, while an array of 1001 items adds the
                        // 1000 limit message and skips to the next field.
                        if ((null != imFormDataExtend.getValue()
                                && StringUtils.isNotEmpty(String.valueOf(imFormDataExtend.getValue())) &&
                                (JSON.parseObject(JSON.toJSONString(imFormDataExtend.getValue()), ArrayList.class).size() > 1000))) {
                            sb.append(imFormField.getFieldLable()).append(
                                    "的值不许超过1000字").append("；");
                            continue;
                        }
                    } else if (null != imFormDataExtend.getValue() &&
                            String.valueOf(imFormDataExtend.getValue()).trim().length() > 255) {
                        sb.append(imFormField.getFieldLable()).append(
                                "的值不许超过255字").append("；");
                    }
                } else {
                    // A template field with no submitted entry adds this message once per such
                    // field.
                    sb.append("模板不一致");
                }
            }
        } else {
            // When no template field matches any submitted key, the whole request fails with this
            // single message.
            sb.append("请您添加模板");
        }
        if (StringUtils.isNotEmpty(sb.toString())) {
            return ResponseResult.error(sb.toString());
        }
        return ResponseResult.success();
    }

    /**
     * 更新表单数据
     * 
     * @param map
     * @return
     */
    @ApiOperation(value = "更新表单数据，返回结果ResponseResult", response = ImFormDataExtend.class)
    @ApiImplicitParam(name = "map", value = "表单数据集", required = true, dataType = "Map")
    @PostMapping("/updateFormDate")
    @PreventRepeatCommit
    @ResponseBody
    public Object updateFormDate(@RequestBody Map<String, Object> map, HttpServletRequest request) {
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            if (userKefu == null) {
                return ResponseResult.error("未获取到客服信息，请您从新添加客服");
            }
            // Unlike saveFormDate, this path does not run checkHandlerFormData, so lengths are not
            // checked before the update.
            String objectJson = JSONArray.toJSONString(map.get("imFormDataExtend"));
            List<ImFormDataExtend> list = JSONArray.parseArray(objectJson, ImFormDataExtend.class);
            if (CollectionUtils.isEmpty(list)) {
                return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR.getMsg());
            }
            String chair = "";
            if (userKefu.getImkefugropuid() > 0) {
            }
            // "dataId" is read with toString, so a missing entry throws and is turned into the
            // generic server error below; a non-numeric one fails in Long.valueOf the same way.
            summaryService.updateFormData(userKefu.getBusinessPartCode(), Long.valueOf(map.get("dataId").toString()),
                    list, userKefu, chair);
            return ResponseResult.success();
        } catch (Exception e) {
            logger.error("表单数据更新异常", e);
            return ResponseResult.error(CodeMsg.SERVCER_ERR);
        }
    }

    /**
     * 查询表单数据
     * 
     * @param dataId
     * @return
     */
    @ApiOperation(value = "服务小结id，获取详情", response = ResponseResult.class)
    @ApiImplicitParam(name = "dataId", value = "服务小结id", required = true, dataType = "int")
    @GetMapping("/selectFormDataByDataId")
    @ResponseBody
    public Object selectFormDataByDataId(@RequestParam(value = "dataId", required = true) int dataId) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // The numeric id and the caller's business part code go straight to the service, and its
        // map is returned unchanged.
        Map<String, Object> map = summaryService.selectFormDataByDataId(userKefu.getBusinessPartCode(), dataId);
        return ResponseResult.success(map);
    }

    /**
     * 获取可查询列
     * 
     * @param formId
     * @return
     */
    @ApiOperation(value = "服务小结可查询参数列表", notes = "获取服务小结相数据列表页的动态查询参数")
    @ApiImplicitParam(paramType = "query", name = "fromId", value = "表单应用id，固定传入1", required = true)
    @RequestMapping(value = "/beQueryiedFields", method = RequestMethod.GET)
    @ResponseBody
    public ResponseResult<List<ImFormField>> beQueryiedFields(@RequestParam(value = "formId", required = true) int formId) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // Returns the fields the list page may filter on; their keys are the ones the dataLists
        // query body uses.
        List<ImFormField> list = summaryService.beQueryiedFields(userKefu.getBusinessPartCode(), formId);
        return ResponseResult.success(list);
    }

    @ApiOperation(value = "服务小结详细信息", notes = "传入小结id获取小结详细信息,imFormData为主表信息，imFormDataExtend为动态字段信息imFormDataExtend[*].labelValue为展示值")
    @ApiImplicitParam(paramType = "query", name = "dataId", value = "小结id", required = true)
    @RequestMapping(value = "/detail", method = RequestMethod.GET)
    @ResponseBody
    public Object dataLists(@RequestParam(value = "dataId", defaultValue = "0") Long dataId,
                            @RequestParam(value = "dialogId", defaultValue = "0" ) long dialogId) throws InvocationTargetException, IllegalAccessException {
        // Both ids default to 0, so a call with neither yields an error rather than a lookup.
        if (dataId == 0 && dialogId == 0) {
            return ResponseResult.error("总结id或对话id必须要有值");
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        ImFormData imFormData;
        // A non-zero dataId takes precedence; the dialog id is used only when dataId is 0.
        if(dataId==0){
            imFormData = summaryService.findFormDataByDialogId(userKefu.getBusinessPartCode(), dialogId);
        }else{
            imFormData = summaryService.findFormDataById(userKefu.getBusinessPartCode(), dataId);
        }
        if (imFormData == null) {
            return ResponseResult.error("没有找到对应的总结");
        }

        // dataId is replaced by the found record's id, so a lookup by dialog still loads the
        // extends of the right summary.
        dataId = imFormData.getId();
        //根据总结id获取小结数据
        List<ImFormDataExtend> list = summaryService.findFormDataExtendsById(userKefu.getBusinessPartCode(), dataId);
        List<Map<String, Object>> subFields = new ArrayList<>(list.size());
        if (!CollectionUtil.isEmpty(list)) {
            // Duplicate field keys keep the first entry, unlike checkHandlerFormData, which fails
            // on them.
            Map<Long, ImFormDataExtend> map = list.stream().collect(Collectors.toMap(ImFormDataExtend::getFieldKey,
                    item -> item, (k1, k2) -> k1));

            //查询所有字段获取lable
            List<ImFormField> fields = summaryService.findFormFieldsByKeys(userKefu.getBusinessPartCode(),
                    list.stream().map(ImFormDataExtend::getFieldKey).collect(Collectors.toList()));
            // Each field is turned into a JSON object and extended with labelValue, value and
            // label, so the client gets the definition and the answer in one entry.
            for (ImFormField field : fields) {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(field));
                ImFormDataExtend extend = map.get(field.getFieldKey());
                //获取展示值
                String label = summaryService.getLabelValue(field, extend);
                jsonObject.put("labelValue", label);
                // Type 4, cascade and province-and-city fields carry their answer in the
                // multiple-value column; every other type uses the single-value column.
                if (field.getFieldType() == 4 || Lists.newArrayList(ImSummaryFormFieldTypeEnum.CASCADE.getType(), ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType()).contains(field.getFieldType())) {
                    jsonObject.put("value", extend.getFieldMultipleValue());
                } else {
                    jsonObject.put("value", extend.getFieldSingleValue());
                }
                jsonObject.put("label", field.getFieldLable());
                subFields.add(jsonObject);
            }
        }

        // The response pairs the main record under "imFormData" with the field list under
        // "imFormDataExtend", the keys the detail API notes describe.
        Map<String, Object> map = new HashMap<>(2);
        map.put("imFormData", imFormData);
        map.put("imFormDataExtend", subFields);
        return ResponseResult.success(map);
    }

    @ApiOperation(value = "服务小结列表数据", notes = "此接口返回列表title和列表数据data及分页信息pageInfo")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "formId",
                    value = "表单应用id，固定传入1",
                    required = true),
            @ApiImplicitParam(paramType = "query", name = "page", value = "分页信息，当前查询第几页，分页从1开始,默认值为1", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "size", value = "分页信息，当前页数据条数，默认10", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "body", name = "query", value = "查询信息主体,json格式,如{\t\"createTime\":{\"start\":\"2019-10-17\",\"end\":\"2019-10-18\"},\n" +
                    "\t\"kefuId\":123}\t key 根据/beQueryiedFields接口获取，日期格式用start、end方式，其他字段用key:value方式", required = true) })
    @ApiResponse(code = 200, message = "请求成功")
    @ApiAuth
    @RequestMapping(value = "/dataLists", method = RequestMethod.POST)
    @ResponseBody
    public ResponseResult<Map<String, Object>> dataLists(
            @RequestParam(value = "formId", required = true) int formId,
            @RequestParam(defaultValue = "1")  Integer page,
            @RequestParam(defaultValue = "10") Integer size,
            @RequestBody  Map<String, Object> query) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // The caller's business part code is written into the query map, overriding any value the
        // client sent.
        query.put("businessPartCode", userKefu.getBusinessPartCode());
        //显示在列表中的字段
        List<ImFormField> list = summaryService.showInListFields(userKefu.getBusinessPartCode(), formId);
        //可查询的字段，结果未使用
        summaryService.beQueryiedFields(userKefu.getBusinessPartCode(), formId);
        // The totals in pageInfo are read from this Page object, not from page and size.
        Page<Map<String, Object>> pageList = new Page<Map<String, Object>>(1L,1,1, new ArrayList<Map<String,Object>>());
        Map<String, Object> pageInfoMap = new HashMap<>();
        pageInfoMap.put("totalCount", new Integer((int) pageList.getTotal()));
        pageInfoMap.put("totalPage", new Integer((int) pageList.getPages()));
        pageInfoMap.put("pageSize", size);
        pageInfoMap.put("currentPage",page);
        // Pages are 1-based for the client; for page 3 and size 10, page becomes 2, from is 20 and
        // start is reported as 21.
        page = page - 1;
        Integer from = (page * size);
        pageInfoMap.put("start", from + 1);

        //标准化列表title
        List<Map<String, String>> titleList = serviceSummarySearchService.getTableTitle(list);
        Map<String, Object> map = new HashMap<>();
        map.put("data", pageList.getDatas());
        map.put("pageInfo", pageInfoMap);
        map.put("title", titleList);
        return ResponseResult.success(map);
    }


    @ApiOperation(value = "服务小结列表数据,excel导出", notes = "此接口用于导出excel，查询参数使用body（post请求）传递，如果是get请求使用queryStr传入查询参数")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "formId",
                    value = "表单应用id，固定传入1",
                    required = true),
            @ApiImplicitParam(paramType = "query", name = "queryStr",
                    value = "body请求参数的json字符串,没有传入body时必须传入些值。"
                    ),
            @ApiImplicitParam(paramType = "body", name = "query", value = "查询信息主体,json格式,如{\t\"createTime\":{\"start\":\"2019-10-17\",\"end\":\"2019-10-18\"},\n" +
                    "\t\"kefuId\":123}\t key 根据/beQueryiedFields接口获取，日期格式用start、end方式，其他字段用key:value方式", required = true) })
    @RequestMapping(value = "/dataListsExcel", method = {RequestMethod.POST,RequestMethod.GET})
    public void dataListsExcel(
            @RequestParam(value = "formId") int formId,
            @RequestBody(required=false) Map<String, Object> query,
            @RequestParam(required=false) String queryStr) throws IOException {
        // The queryStr is used only when no body arrived; it is URL-decoded as UTF-8 and then
        // parsed as a JSON object.
        if(query==null && StringUtils.isNotEmpty(queryStr)){
            queryStr = URLDecoder.decode(queryStr, "utf-8");
            query = JSON.parseObject(queryStr);
        }
        if(query==null){
            throw new BizException("缺少RequestBody或者queryStr查询参数");
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        String businessPartCode;
        // A logged-in user's business part code wins; without a user, the code must be supplied in
        // the query as "businessPartCode".
        if(userKefu != null){
            businessPartCode = userKefu.getBusinessPartCode();
        }else{
            businessPartCode = query.get("businessPartCode") == null ? null : query.get("businessPartCode").toString();
        }
        if(StringUtils.isBlank(businessPartCode)){
            throw new BizException("业务线不存在无数据导出");
        }
        //显示在列表中的字段
        List<ImFormField> list = summaryService.showInListFields(businessPartCode, formId);
        //可查询的字段，结果未使用
        summaryService.beQueryiedFields(businessPartCode, formId);

        // This local size is not passed to any call in this method.
        int size = 500;
        Page<Map<String, Object>> page = new Page<Map<String, Object>>(1L,1,1, new ArrayList<Map<String,Object>>());
        logger.info("dataListsExcel total:{} pages:{}", page.getTotal(), page.getPages());
        // Too large an export gets status 204 with a maxRowCount header holding the limit, and no
        // file body; httpServletResponse is not declared in this class.
        if(page.getTotal() > excelMaxRowCount){
            httpServletResponse.setStatus(204);
            httpServletResponse.setHeader("maxRowCount", "" + excelMaxRowCount);
            return;
        }
        List<Map<String, Object>> dataList = page.getDatas();
        // With no rows the method returns without writing a file.
        if(CollectionUtils.isEmpty(dataList)){
            logger.warn("没有数据需要导出");
            return;
        }
        // minFormId holds the "id" of the last row gathered so far; it is refreshed from each
        // later page's last row and written to the log.
        String minFormId = dataList.get(dataList.size()-1).get("id").toString();
        // The loop starts at 1 because the first page is already in dataList; later rows are
        // appended in page order.
        for(int i = 1; i < page.getPages(); i++){
            Page<Map<String, Object>> page2 = new Page<Map<String, Object>>(1L,1,1, new ArrayList<Map<String,Object>>());
            logger.info("dataListsExcel pageNum:{} total:{} pages:{} ,minFormId:{}", i, page.getTotal(), page.getPages(), minFormId);
            if(CollectionUtils.isNotEmpty(page2.getDatas())){
                minFormId = page2.getDatas().get(page2.getDatas().size()-1).get("id").toString();
                dataList.addAll(page2.getDatas());
            }
        }
        //标准化列表title
        List<Map<String, String>> header = serviceSummarySearchService.getTableTitle(list);

        // A LinkedHashMap keeps the title order, mapping each column's "index" key to its display
        // "name" for the sheet header.
        Map<String,String> headerAlias = new LinkedHashMap<String,String>();
        header.stream().forEach((Map<String, String> oneMap) -> headerAlias.put(oneMap.get("index"), oneMap.get("name")));
        logger.info("dataListsExcel dataLength:{}", dataList.size());
        // ExportExcel is not declared in this class; it gets the ordered header aliases, the
        // gathered rows and the sheet title.
        this.ExportExcel(headerAlias, dataList, "服务总结");

    }

    /**
     * <h2>查询对话是否提交了服务小结</h2>
     * @param dialogid
     * @return
     */
    @GetMapping("/hasSummary")
    public ResponseResult<Boolean> hasSummary(@RequestParam(value = "dialogid", required = true) long dialogid) {
        UserKefu userKefu = UserInfoUtil.getUser();
        ImFormData imFormData = summaryService.findFormDataByDialogId(userKefu.getBusinessPartCode(), dialogid);
        // True only when a record exists and its id is positive.
        Boolean hasData = imFormData != null && imFormData.getId() > 0;
        return ResponseResult.success(hasData);
    }

    @ApiOperation(value = "获取客户名称key", response = ImFormField.class)
    @GetMapping("/selectCustomerNameFieldKey")
    public ResponseResult selectCustomerNameFieldKey() {
        // No business part code is passed here; an empty or null key is reported as an error.
        String customerNameFieldKey = summaryService.selectCustomerNameFieldKey();
        if (StringUtils.isEmpty(customerNameFieldKey)) {
            return ResponseResult.error("获取客户名称key异常");
        }
        return ResponseResult.success(customerNameFieldKey);
    }

    @ApiOperation(value = "获取im客户名称key", response = ImFormField.class)
    @GetMapping("/selectImAndWorkOrderCustomerNameFieldKey")
    public ResponseResult selectImAndWorkOrderCustomerNameFieldKey() {
        // Same pattern as selectCustomerNameFieldKey, using the IM and work-order variant of the
        // lookup.
        String ImCustomerNameFieldKey = summaryService.selectImAndWorkOrderCustomerNameFieldKey();
        if (StringUtils.isEmpty(ImCustomerNameFieldKey)) {
            return ResponseResult.error("获取im客户名称key");
        }
        return ResponseResult.success(ImCustomerNameFieldKey);
    }

    @ApiOperation(value = "获取小结日志", response = ImFormField.class)
    @GetMapping("/selectServceSummaryLog")
    public ResponseResult selectServceSummaryLog(Integer dataId) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // dataId is an optional Integer taken from the request, so it may reach the service as
        // null.
        List<ImServiceSummaryLog> imServiceSummaryLog = summaryService.selectServceSummaryLog(userKefu.getBusinessPartCode(), dataId);
        return ResponseResult.success(imServiceSummaryLog);
    }

}
