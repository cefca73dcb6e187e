/*
 * Serves the quick-reply (FAQ) endpoints under /quickreply, which manage FAQ groups and their
 * question/answer entries. Every handler takes the business part code of the signed-in user from
 * UserInfoUtil and scopes its reads and writes to it. Before an existing id is changed or deleted,
 * the handler loads the record and checks that its business part code matches the caller's. Import
 * reads the first sheet of an .xls file, resolves each row's group name to a group id, inserts the
 * valid rows in one batch and reports a reason for each rejected row. Exports write the same four
 * columns the import expects (group name, order, question, answer), so groups must exist before
 * their questions can be imported.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.FaqGroup;
import com.garneno.im.core.entity.FaqInfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IFaqGroupService;
import com.garneno.im.core.service.IFaqInfoService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.ContentDispositionFileNameUtil;
import com.garneno.im.core.util.ExcelParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holds no per-request state: the fields are injected services and one shared parser, and each
 * handler works on its own locals.
 */
@RestController
@RequestMapping("/quickreply")
public class QuickReplyController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(QuickReplyController.class);

    @Autowired
    private IUserKefuService iUserKefuService;
    @Autowired
    private IFaqGroupService iFaqGroupService;
    @Autowired
    private IFaqInfoService iFaqInfoService;

    /**
     * Shared static parser, used only by the import to turn cells into values.
     */
    private static ExcelParser excelParser = ExcelParser.getInstance();
    /**
     * 加载左侧所有分组
     *
     * @param request
     * @param response
     * @return
     */
    @PostMapping("/listall")
    @ApiAuth
    @ResponseBody
    public Object loadtree(HttpServletRequest request, HttpServletResponse response) {
        // Builds the tree by a nested scan: each group gets a fresh list of the items whose typeid
        // equals its id, so the cost is groups × items.
        UserKefu kefu = UserInfoUtil.getUser();
        List<FaqGroup> faqTypes = iFaqGroupService.getFaqTypeList(kefu.getBusinessPartCode());
        List<FaqInfo> allfaq = iFaqGroupService.getFaqInfoList(kefu.getBusinessPartCode());
        List<FaqInfo> infos = null;
        // Example: groups 1 and 2 and items with typeid 1, 2, 1 give group 1 two questions and
        // group 2 one; an item whose typeid matches no group appears nowhere in the result.
        if (CollectionUtils.isNotEmpty(faqTypes)) {
            for (FaqGroup fcg : faqTypes) {
                infos = CollectionUtil.newArrayList();
                for (FaqInfo info : allfaq) {
                    if (fcg.getId().equals(info.getTypeid())) {
                        infos.add(info);
                    }
                }
                fcg.setQuestions(infos);
            }
        }
        return ResponseResult.success(faqTypes);
    }

    /**
     * 批量拖拽修改
     *
     * @param map
     * @return
     */
    @PostMapping("/batchedit")
    public Object batchedit(@RequestBody Map<String, Object> map) {
        // A missing modifyType key yields null, which the blank check below rejects; typeList goes
        // through a JSON round trip so any structure in the body reaches the service as a fastjson
        // array.
        String modifyType = map.get("modifyType") == null ? null : map.get("modifyType").toString();
        JSONArray typeList = JSONArray.parseArray(JSON.toJSONString(map.get("typeList")));
        if (StringUtils.isBlank(modifyType)) {
            return ResponseResult.error("modifyType不能为空");
        }
        try {
            UserKefu kefu = UserInfoUtil.getUser();
            // Any exception from the service is logged and turned into a generic error response
            // rather than propagated.
            iFaqGroupService.batchedit(kefu.getBusinessPartCode(), typeList, modifyType);
        } catch (Exception e) {
            log.error("批量拖拽修改失败", e);
            return ResponseResult.error("批量拖拽修改失败");
        }
        return ResponseResult.success();
    }

    /**
     * 添加问题
     *
     * @param faqInfo 问题实体
     * @return
     */
    @PostMapping("/addfaq")
    @ApiAuth("添加FAQ")
    public Object addfaq(@RequestBody FaqInfo faqInfo) {
        try {
            // Assert throws IllegalArgumentException, which is caught so the client sees only
            // "非法输入"; for example, a 51-character question is rejected.
            Assert.isTrue(faqInfo.getQuestion() != null && faqInfo.getQuestion().length() >= 1
                    && faqInfo.getQuestion().length() <= 50, "问题应由1到50个字符组成");
            Assert.isTrue(faqInfo.getAnswer() != null && faqInfo.getAnswer().length() >= 1
                    && faqInfo.getAnswer().length() <= 200, "答案应由1到200个字符组成");
        } catch (IllegalArgumentException e) {
            return ResponseResult.error("非法输入");
        }
        UserKefu kefu = UserInfoUtil.getUser();
        // The business part always comes from the session, never from the request body.
        faqInfo.setBusinessPartCode(kefu.getBusinessPartCode());

        // A non-zero id means an update: the stored record must exist and belong to the caller's
        // business part, otherwise nothing is saved.
        if (faqInfo.getId() != null && faqInfo.getId() != 0) {
            FaqInfo oldfaqInfo = iFaqGroupService.getFaqInfo(faqInfo.getId());
            if (oldfaqInfo == null || !StringUtils.equals(oldfaqInfo.getBusinessPartCode(), kefu.getBusinessPartCode())) {
                return ResponseResult.error("修改问题不存在");
            }
        }
        // A code of "0" is stored as "10"; any other value, including null, is kept.
        if ("0".equals(faqInfo.getCode())) {
            faqInfo.setCode("10");
        } else {
            faqInfo.setCode(faqInfo.getCode());
        }

        // Only new records get a computed orderkey, from the service for this business part and
        // group; updates keep the orderkey sent in the body.
        if (faqInfo.getId() == null || faqInfo.getId() == 0) {
            faqInfo.setId(0);
            faqInfo.setOrderkey(iFaqGroupService.getFaqMaxOrderkey(kefu.getBusinessPartCode(), faqInfo.getTypeid()));
        }
        faqInfo.setCorpid(0);
        faqInfo.setBusinessPartCode(kefu.getBusinessPartCode());
        faqInfo.setId(faqInfo.getId());
        // Save failures become an error response instead of an exception.
        try {
            iFaqGroupService.createOrUpdateFaqInfo(faqInfo);
        } catch (Exception e) {
            return ResponseResult.error("保存问题异常");
        }
        return ResponseResult.success();
    }


    /**
     * 添加问题
     *
     * @param question 问题
     * @param answer   答案
     * @param code
     * @return
     */
    @PostMapping("/addfaqinfo")
    @ResponseBody
    public Object addfaqinfo(@RequestParam(value = "question", required = false) String question,
                             @RequestParam(value = "answer", required = false) String answer,
                             @RequestParam(value = "code", required = false) String code,
                             @RequestParam(value = "typeid", required = false, defaultValue = "0") int typeid, @RequestParam(value = "id", required = false, defaultValue = "0") int id) {
        // isEmpty covers both null and "", so the accepted lengths are 1 to 100 here, wider than
        // the 1 to 50 that addfaq allows.
        if (org.springframework.util.StringUtils.isEmpty(question) || !(question.length() <= 100)) {
            return ResponseResult.error(-1, "问题应由1到100个字符组成");
        }
        if (org.springframework.util.StringUtils.isEmpty(answer) || !(answer.length() <= 300)) {
            return ResponseResult.error(-1, "答案应由1到300个字符组成");
        }
        FaqInfo faqInfo = null;
        UserKefu kefu = UserInfoUtil.getUser();
        // The default id of 0 creates a new entity; a non-zero id loads the stored one, so fields
        // not set below keep their stored values.
        if (id != 0) {
            faqInfo = iFaqGroupService.getFaqInfo(id);
            if (faqInfo == null || !StringUtils.equals(faqInfo.getBusinessPartCode(), kefu.getBusinessPartCode())) {
                return ResponseResult.error("faqinfoid错误");
            }
        } else {
            faqInfo = new FaqInfo();
        }
        faqInfo.setQuestion(question);
        faqInfo.setAnswer(answer);
        if ("0".equals(code)) {
            faqInfo.setCode("10");
        } else {
            faqInfo.setCode(code);
        }
        faqInfo.setCorpid(0);
        faqInfo.setTypeid(typeid);
        faqInfo.setBusinessPartCode(kefu.getBusinessPartCode());
        // Unlike addfaq, the orderkey is recomputed on updates as well, so an edit also takes a
        // new order position from the service.
        faqInfo.setOrderkey(iFaqGroupService.getFaqMaxOrderkey(kefu.getBusinessPartCode(), typeid));
        faqInfo.setId(id);
        // Exceptions from the save are not caught here and propagate to the caller.
        iFaqGroupService.createOrUpdateFaqInfo(faqInfo);
        return ResponseResult.success();
    }

    /**
     * 删除问题
     *
     * @param id 问题id
     * @return
     */
    @DeleteMapping("/faqinfo/delete/{id}")
    @ResponseBody
    public Object deletefaqinfo(@PathVariable(value = "id", required = true) int id) {
        // An unknown id, or one from another business part, is silently skipped, and success is
        // returned either way.
        FaqInfo faqInfo = iFaqGroupService.getFaqInfo(id);
        UserKefu kefu = UserInfoUtil.getUser();
        if (faqInfo != null && StringUtils.equals(faqInfo.getBusinessPartCode(), kefu.getBusinessPartCode())) {
            iFaqInfoService.deletefaqinfo(faqInfo);
        }
        return ResponseResult.success();
    }

    /**
     * 删除分组
     *
     * @param id 分组id
     * @return
     */
    @DeleteMapping("/faqtype/delete/{id}")
    @ResponseBody
    public Object delete(@PathVariable(value = "id", required = true) int id) {
        // The group and then every FAQ item with that group id are removed, but only when the
        // group belongs to the caller's business part.
        FaqGroup faqgroup = iFaqGroupService.get(id);
        UserKefu kefu = UserInfoUtil.getUser();
        if (faqgroup != null && StringUtils.equals(faqgroup.getBusinessPartCode(), kefu.getBusinessPartCode())) {
            iFaqGroupService.delete(faqgroup);
            iFaqGroupService.deleteFaqByGroupId(id);
        }
        return ResponseResult.success();
    }

    /**
     * 更改/添加分组
     *
     * @param name
     * @param id
     * @param response
     * @param request
     * @return
     */
    @PostMapping("/faqtype/add")
    @ResponseBody
    public Object add(@RequestParam(value = "name", required = false) String name,
                      @RequestParam(value = "id", required = false, defaultValue = "") String id,
                      HttpServletResponse response, HttpServletRequest request) {
        try {
            Assert.isTrue(name != null && name.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]{1,30}$"), "名称应由1到30个字符组成");
        } catch (IllegalArgumentException e) {
            return ResponseResult.error("非法输入");
        }
        FaqGroup faqGroup = null;
        UserKefu kefu = UserInfoUtil.getUser();
        // The default empty id creates a new group; a non-empty id must be all digits before it is
        // parsed and its owner checked.
        if (!id.equals("")) {
            if (!id.matches("^\\d+$")) {
                return ResponseResult.error("faqtypeid不对");
            }
            faqGroup = iFaqGroupService.get(Integer.parseInt(id));
            if (faqGroup == null || !StringUtils.equals(faqGroup.getBusinessPartCode(), kefu.getBusinessPartCode())) {
                return ResponseResult.error("faqtypeid不对");
            }
        } else {
            faqGroup = new FaqGroup();
        }
        faqGroup.setName(name);
        faqGroup.setCorpid(0);
        faqGroup.setBusinessPartCode(kefu.getBusinessPartCode());
        // The abbreviation is always set to the fixed value "a".
        faqGroup.setAbbr("a");
        // The order key is fetched from the service on every save, for both new and edited groups.
        faqGroup.setOrderKey(iFaqGroupService.getGroupmaxOrderKey(kefu.getBusinessPartCode()));
        iFaqGroupService.createOrUpdateGroup(faqGroup);
        return ResponseResult.success();
    }

    /**
     * 加载问题
     *
     * @param request
     * @return
     */
    @GetMapping("/faqinfo/list")
    @ApiAuth
    public Object faqinfolist(HttpServletRequest request) {
        UserKefu kefu = UserInfoUtil.getUser();
        List<FaqGroup> allquestions = iFaqGroupService.getFaqTypeList(kefu.getBusinessPartCode());
        // Group ids are converted through toString into Integer keys, so that lookups by each
        // item's typeid match; an item with an unknown typeid gets a null typeName.
        Map<Integer, String> idNameMap = new HashMap<>();
        for (FaqGroup g : allquestions) {
            idNameMap.put(Integer.valueOf(g.getId().toString()), g.getName());
        }
        List<FaqInfo> faqInfos = iFaqGroupService.getFaqInfoList(kefu.getBusinessPartCode());
        faqInfos.forEach(faqInfo -> faqInfo.setTypeName(idNameMap.get(faqInfo.getTypeid())));
        return ResponseResult.success(faqInfos);
    }

    /**
     * 查询公司下所有FAQ
     *
     * @param request
     * @param response
     * @return
     */
    @GetMapping("/faq/all")
    @ApiAuth
    @ResponseBody
    public Object faqall(HttpServletRequest request, HttpServletResponse response) {
        UserKefu kefu = UserInfoUtil.getUser();
        List<FaqGroup> faqTypes = iFaqGroupService.getFaqTypeList(kefu.getBusinessPartCode());
        List<FaqInfo> allfaq = iFaqGroupService.getFaqInfoList(kefu.getBusinessPartCode());
        // Returns both flat lists without nesting them, so the client joins items to groups by
        // typeid.
        Map<String, Object> typeidinfomapanother = new HashMap<String, Object>();
        typeidinfomapanother.put("alltypes", faqTypes);
        typeidinfomapanother.put("allinfos", allfaq);
        return ResponseResult.success(typeidinfomapanother);
    }

    //导入问题
    @PostMapping(value = "/faqinfo/upload")
    @ResponseBody
    public Object faqInfoUpload(@RequestParam("uploadFile") MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        // Holds "m", the count of rejected rows, and "failReason" only when at least one row was
        // rejected.
        Map<String, Object> res = new HashMap<>();
        //如果文件大于10MB则不让插入数据库
        if (file == null || file.getSize() > (10 * 1024 * 1024)) {
            return ResponseResult.error("文件为空或文件内容过大");
        } else {
            UserKefu userKefu = UserInfoUtil.getUser();
            if (userKefu == null) {
                return ResponseResult.error(-1, "没有用户信息");
            }
            //查询faq分类
            List<FaqGroup> dbFaqGroupList = iFaqGroupService.getFaqTypeList(userKefu.getBusinessPartCode());
            // At least one group is required, because each row must name an existing group.
            int size = dbFaqGroupList.size();
            if (size == 0) {
                return ResponseResult.error("没有分类");
            }
            try {
                byte[] filebytes = file.getBytes();
                // HSSFWorkbook parses the binary .xls format; an IOException from reading the file
                // gives the "未知错误" response.
                HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(filebytes));
                Sheet sheet = wb.getSheetAt(0);
                int firstRowNum = sheet.getFirstRowNum();
                int lastRowNum = sheet.getLastRowNum();
                Map<String, String> failIndexMap = new HashMap<>();
                List<FaqInfo> faqInfoList = new LinkedList<>();
                // 查询分组，转成map
                Map<String, Integer> faqTypeMap = new HashMap<>(size);
                for (FaqGroup faqGroup : dbFaqGroupList) {
                    faqTypeMap.put(faqGroup.getName().trim(), Integer.valueOf(faqGroup.getId().toString()));
                }
                //从第1行开始
                for (int i = firstRowNum + 1; i <= lastRowNum; i++) {
                    try {
                        // A blank row gives null here, so row.getCell throws a
                        // NullPointerException, which the catch below reports with the text-format
                        // hint.
                        Row row = sheet.getRow(i);
                        String cell_0 = excelParser.getCellValue(row.getCell(0)).toString().trim();
                        String cell_1 = excelParser.getCellValue(row.getCell(1)).toString().trim();
                        String cell_2 = excelParser.getCellValue(row.getCell(2)).toString().trim();
                        String cell_3 = excelParser.getCellValue(row.getCell(3)).toString().trim();

                        // The lookup is an exact, case-sensitive match on the trimmed name.
                        Integer faqType = faqTypeMap.get(cell_0.trim());
                        boolean isOk = true;
                        if (faqType == null) {
                            String reason = "无所属分类[" + cell_0 + "]";
                            failIndexMap.put("" + i, reason);
                            isOk = false;
                        }
                        // The order must be empty or digits with at most one dot: "3", "2.5" and
                        // "" pass, while "-1" and "1e3" fail; "." also passes but then makes
                        // parseFloat throw, so that row ends up with the text-format hint.
                        if (!(cell_1.matches("|(\\d*\\.?\\d*)"))) {
                            // Reasons for one row are joined with commas, so a row can report
                            // several problems at once.
                            String reason = failIndexMap.get("" + i);
                            if (reason != null) {
                                reason += ",排序[" + cell_1 + "]格式有误";
                            } else {
                                reason = "排序[" + cell_1 + "]格式有误";
                            }
                            failIndexMap.put("" + i, reason);
                            isOk = false;
                        }
                        if (cell_2.equals("")) {
                            String reason = failIndexMap.get("" + i);
                            if (reason != null) {
                                reason += ",问题描述不能为空";
                            } else {
                                reason = "问题描述不能为空";
                            }
                            failIndexMap.put("" + i, reason);
                            isOk = false;
                        }
                        if (cell_3.equals("")) {
                            String reason = failIndexMap.get("" + i);
                            if (reason != null) {
                                reason += ",问题答案不能为空";
                            } else {
                                reason = "问题答案不能为空";
                            }
                            failIndexMap.put("" + i, reason);
                            isOk = false;
                        }
                        if (isOk) {
                            // Valid rows get code "10", appId 1 and corpid 0, and an empty order
                            // becomes 0.
                            FaqInfo faqInfo = new FaqInfo();
                            faqInfo.setCode("10");
                            faqInfo.setQuestion(cell_2);
                            faqInfo.setAnswer(cell_3);
                            faqInfo.setTypeid(faqType);
                            faqInfo.setCorpid(0);
                            faqInfo.setAppId(1);
                            faqInfo.setBusinessPartCode(userKefu.getBusinessPartCode());
                            faqInfo.setOrderkey(!cell_1.equals("") ? Float.parseFloat(cell_1) : 0);
                            faqInfoList.add(faqInfo);
                        } else {
                            // This marker exception jumps to the catch; its message lets the catch
                            // keep the reasons collected above, while any other throwable replaces
                            // the row's reason with the text-format hint.
                            throw new RuntimeException("check_cols_not_pass");
                        }
                    } catch (Throwable t) {
                        if (!"check_cols_not_pass".equals(t.getMessage())) {
                            failIndexMap.put("" + i, "请将单元格及数字设置为文本模式");
                        }
                    }
                }
                // All valid rows are inserted in one batch after the loop, so rejected rows do not
                // stop the valid ones from being saved.
                if (CollectionUtils.isNotEmpty(faqInfoList)) {
                    iFaqGroupService.batchAddFaqInfo(faqInfoList);
                }
                res.put("m", failIndexMap.size());
                if (failIndexMap.size() > 0) {
                    res.put("failReason", failIndexMap);
                }
                return ResponseResult.success(res);
            } catch (IOException e) {
                return ResponseResult.error("未知错误");
            }
        }
    }

    /**
     * 导出快捷回复问题
     * @param response
     * @throws IOException
     */
    @GetMapping(value = "/faqinfo/download2")
    public void faqInfoDownload2(String businessPartCode,HttpServletRequest request ,HttpServletResponse response) throws IOException {
        UserKefu kefu = null;
        // businessPartCode is optional: without it the caller's own code is used, and a missing
        // session user raises BizException.
        if(org.springframework.util.StringUtils.isEmpty(businessPartCode)) {
            UserKefu userKefu = UserInfoUtil.getUser();
            if(userKefu==null) {
                throw new BizException("业务线不存在无数据导出");
            }
            businessPartCode = userKefu.getBusinessPartCode();
        }
        if(kefu==null) {
             // kefu is still null here, so this lookup always runs; if no user matches the
             // caller's OA id in that business part, the method returns without writing a file.
             kefu = iUserKefuService.getByOaid(UserInfoUtil.getOaId(), businessPartCode);
        }
        if (kefu == null) {
            return;
        }
        List<FaqInfo> faqInfoList = iFaqGroupService.getFaqInfoList(businessPartCode);
        List<FaqGroup> dbFaqGroupList = iFaqGroupService.getFaqTypeList(businessPartCode);
        int size = faqInfoList.size();
        Map<Integer, String> faqTypeMap = new HashMap<>(size);
        for (FaqGroup faqGroup : dbFaqGroupList) {
            // Maps group id to trimmed name so that each row can show the group name the import
            // expects.
            faqTypeMap.put(Integer.valueOf(faqGroup.getId().toString()), faqGroup.getName().trim());
        }
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("快捷回复问题导出表");
        HSSFFont font = wb.createFont();
        font.setBold(true);
        HSSFCellStyle headerStyle = wb.createCellStyle();
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        headerStyle.setWrapText(true);
        headerStyle.setWrapText(true);
        headerStyle.setFont(font);
        HSSFRow head = sheet.createRow(0);
        HSSFCell headCell_0 = head.createCell(0);
        headCell_0.setCellStyle(headerStyle);
        headCell_0.setCellValue(new HSSFRichTextString("所属分类"));
        HSSFCell headCell_1 = head.createCell(1);
        headCell_1.setCellStyle(headerStyle);
        headCell_1.setCellValue(new HSSFRichTextString("排序"));
        HSSFCell headCell_2 = head.createCell(2);
        headCell_2.setCellStyle(headerStyle);
        headCell_2.setCellValue(new HSSFRichTextString("问题描述"));
        HSSFCell headCell_3 = head.createCell(3);
        headCell_3.setCellStyle(headerStyle);
        headCell_3.setCellValue(new HSSFRichTextString("问题答案"));
        // Uses the default locale with at least one fraction digit, so an orderkey of 3 is written
        // as "3.0" and 2.5 as "2.5".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(1);
        //第一行，所以从1开始
        int rowIndex = 1;
        for (FaqInfo faqInfo : faqInfoList) {
            String typeName = faqTypeMap.get(faqInfo.getTypeid());
            // Items whose group is missing or has an empty name are left out of the file.
            if (typeName == null || typeName.equals("")) {
                //数据缺失，所以丢弃
                continue;
            }
            HSSFRow row = sheet.createRow(rowIndex++);
            HSSFCell cell_0 = row.createCell(0);
            cell_0.setCellValue(typeName);
            HSSFCell cell_1 = row.createCell(1);
            cell_1.setCellValue(nf.format(faqInfo.getOrderkey()));
            HSSFCell cell_2 = row.createCell(2);
            cell_2.setCellValue(faqInfo.getQuestion());
            HSSFCell cell_3 = row.createCell(3);
            cell_3.setCellValue(faqInfo.getAnswer());
        }
        try {
            // The file name is encoded from the User-Agent; an IOException while streaming the
            // workbook is only logged, so the response may be cut short.
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Content-disposition", "attachment;" + ContentDispositionFileNameUtil.buildFileName("快捷回复问题导出表.xls",request.getHeader("User-Agent")));
            OutputStream output;
            output = response.getOutputStream();
            wb.write(output);
            output.flush();
            output.close();
        } catch (IOException e) {
           log.error("",e);
        }
    }

    /**
     * 导出快捷回复问题
     * @param response
     * @throws IOException
     */
    @GetMapping(value = "/faqinfo/download")
    public void faqInfoDownload(String businessPartCode,HttpServletRequest request ,HttpServletResponse response) throws IOException {
        UserKefu kefu = null;
        // Applies the same business part resolution and OA id check as faqInfoDownload2.
        if(org.springframework.util.StringUtils.isEmpty(businessPartCode)) {
            UserKefu userKefu = UserInfoUtil.getUser();
            if(userKefu==null) {
                throw new BizException("业务线不存在无数据导出");
            }
            businessPartCode = userKefu.getBusinessPartCode();
        }
        if(kefu==null) {
            kefu = iUserKefuService.getByOaid(UserInfoUtil.getOaId(), businessPartCode);
        }
        if (kefu == null) {
            return;
        }

        List<FaqInfo> faqInfoList = iFaqInfoService.allFaq(businessPartCode);
        // LinkedHashMap keeps insertion order, so the columns come out in the same sequence as the
        // import sheet.
        Map<String, String> headerAlias = new LinkedHashMap<String, String>();
        headerAlias.put("typeName", "所属分类");
        headerAlias.put("orderkey", "排序");
        headerAlias.put("question", "问题描述");
        headerAlias.put("answer", "问题答案");

        this.ExportExcel(headerAlias, faqInfoList, "快捷回复问题导出表");
    }


}
