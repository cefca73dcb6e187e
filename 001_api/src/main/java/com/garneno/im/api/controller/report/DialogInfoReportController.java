package com.garneno.im.api.controller.report;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.FastdfsConfig;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.enums.DialogResultEnum;
import com.garneno.im.core.enums.EstimateEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.excel.DialogInfoExportVo;
import com.garneno.im.core.excel.common.DialogDataHandler;
import com.garneno.im.core.excel.common.DialogExcelExportStyler;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.report.IDialogReportService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.DialogMessageUtils;
import com.garneno.im.core.util.excel.ExcelCommonUtil;
import com.garneno.im.core.vo.report.SessionDetailReportVO;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 前端控制器
 * </p>
 */
@Controller
@RequestMapping("/report")
public class DialogInfoReportController {
    private static final Logger log = LoggerFactory.getLogger(DialogInfoReportController.class);

    @Autowired
    private IDialogReportService dialogReportService;

    /**
     * Upper bound on the total row count a single export may cover; with the default of 20000, a
     * filter matching 20001 rows is refused before anything is written.
     */
    @Value("${dialogDetailReport.exportMaxNum: 20000}")
    private int exportMaxNum;
    /**
     * Rows fetched per query while exporting; with the defaults, at most four pages of 5000 fit
     * under the export limit.
     */
    @Value("${dialogDetailReport.exportPageSize: 5000}")
    private int exportPageSize;
    /**
     * HTML shell for the dialog view; getDialogMsgHtml fills its {style} placeholder from
     * dialogDetailHtmlStyle and its {msgList} placeholder with the rendered messages.
     */
    @Value("${dialogDetailHtmlTemplate: <!DOCTYPE html><html></html>}")
    private String dialogDetailHtmlTemplate;
    @Value("${dialogDetailHtmlStyle: \"\"}")
    private String dialogDetailHtmlStyle;
    @Value("${msgContextTemplate: \"\"}")
    private String msgContextTemplate;
    @Autowired
    private IDialoginfoService dialoginfoService;
    @Autowired
    private IMessageSendLogService messageSendLogService;
    @Autowired
    private DialogMessageUtils dialogMessageUtils;
    /**
     * Supplies the storage hostname and the public visit URL that replaceDialogReportUrl swaps
     * between.
     */
    @Autowired
    private FastdfsConfig fastdfsConfig;

    /**
     * <p>
     * 获取会话结果
     * </p>
     */
    @RequestMapping("/getDialogResultList")
    @ResponseBody
    public ResponseResult<List<JSONObject>> getDialogResultList() {
        //过滤掉 未知 枚举
        SerializeConfig config = new SerializeConfig();
        // Makes fastjson serialize each enum constant as an object of its getter properties
        // instead of its bare name, so every list entry parses back into a JSONObject.
        config.configEnumAsJavaBean(DialogResultEnum.class);
        return ResponseResult.success(Arrays.stream(DialogResultEnum.values()).filter(dialogResultEnum -> dialogResultEnum != DialogResultEnum.UNKNOWN).map(dialogResultEnum -> JSON.parseObject(JSON.toJSONString(dialogResultEnum, config)))
                .collect(Collectors.toList()));
    }

    /**
     * 导出
     */
    @ApiOperation(value = "导出对话明细报表")
    @GetMapping("/dialogInfoReport/export")
    @ResponseBody
    public ResponseResult statusChangeExport(DialogReportDto dialogReportDto, HttpServletResponse res) throws IOException {
        try {
            // A request without a business part code falls back to the logged-in user's code; if
            // there is no user, the method replies with an error before any query runs.
            if (StringUtils.isBlank(dialogReportDto.getBusinessPartCode())) {
                UserKefu userKefu = UserInfoUtil.getUser();
                if (userKefu == null) {
                    return ResponseResult.error("业务线不存在无数据导出");
                }
                dialogReportDto.setBusinessPartCode(userKefu.getBusinessPartCode());
            }
            ExportParams params = new ExportParams();
            params.setSheetName("对话明细列表");
            params.setType(ExcelType.XSSF);
            params.setColor(IndexedColors.BLUE_GREY.getIndex());
            // Freezes the first two columns so they stay visible while scrolling sideways.
            params.setFreezeCol(2);
            //自定义导出设置
            params.setStyle(DialogExcelExportStyler.class);
            DialogDataHandler dialogDataHandler = new DialogDataHandler();
            // A fresh handler is created for each export so no handler state carries over from an
            // earlier request.
            params.setDataHandler(dialogDataHandler);
            int pageNum = 1;
            List<DialogInfoExportVo> exportList = Lists.newArrayList();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The Chinese prefix is URL-encoded as UTF-8 and a second-precision timestamp is
            // appended, so exports made in different seconds get different names.
            String fileName = URLEncoder.encode("对话明细报表-", "UTF-8") + sdf.format(new Date());
            // Pages are collected until the last one. Example: with a total of 12000 and a page
            // size of 5000, getPages() is 3, so pages 1, 2 and 3 are read and the loop breaks at
            // pageNum 3. With a total of 0, getPages() is 0 and the loop stops after the first
            // query.
            while (true) {
                Page<DialogReport> page = dialogReportService.queryPage(new Page<>(pageNum, exportPageSize), dialogReportDto);
                // The total is the same on every page, so an oversized result already fails on the
                // first query; the BizException is caught below and its message is returned.
                if (page.getTotal() > exportMaxNum) {
                    throw new BizException(String.format("对话明细报表导出超过限制: %d", exportMaxNum));
                }
                // URLs are rewritten on the DialogReport records before setExportValues copies
                // them, so the exported rows carry the visit URL rather than the storage host.
                replaceDialogReportUrl(page.getRecords());
                exportList.addAll(setExportValues(page.getRecords()));
                // Comparing with >= instead of == also ends the loop when getPages() is 0.
                if (pageNum >= page.getPages()) {
                    break;
                }
                pageNum++;
            }
            ExcelCommonUtil.exportExcelCommon(res, fileName, DialogInfoExportVo.class, params, exportList);
            // the workbook is the answer; a body object could not be written after it
            return null;
        } catch (Exception e) {
            log.error("对话明细报表导出异常", e);
            // Only a BizException, such as the row-limit error, passes its own message to the
            // caller; any other failure gets the generic reply, and every failure is logged first.
            if (e instanceof BizException) {
                return ResponseResult.error(e.getMessage());
            }
            return ResponseResult.error("导出失败");
        }
    }

    /**
     * Converts report rows into export rows with a fastjson round trip that copies the same-named
     * properties, then fixes the fields whose display form differs.
     */
    private List<DialogInfoExportVo> setExportValues(List<DialogReport> list) {
        return list.stream().map(dialogReport -> {
            DialogInfoExportVo exportVo = JSON.parseObject(JSON.toJSONString(dialogReport), DialogInfoExportVo.class);
            exportVo.setChannelName(ImChanelEnum.getByCode(dialogReport.getChannelId()).getMessage());
            // The estimate code is turned into its label only when the row is flagged as
            // estimated; otherwise the copied value is left as it is.
            if (dialogReport.getIsEstimate() == 1) {
                exportVo.setEstimate(EstimateEnum.estimateMap.get(dialogReport.getEstimate()));
            }
            // A stored estimate of 0 always ends up blank, even after the mapping above has run.
            if (null != dialogReport.getEstimate() && dialogReport.getEstimate() == 0) {
                exportVo.setEstimate(null);
            }
            exportVo.setAdviceTime(dialogReport.getAdviceTime());
            // An advice time equal to the instant from DateUtil.getClearCalendar() is treated as
            // unset and exported as a blank cell.
            if (null != exportVo.getAdviceTime() && exportVo.getAdviceTime().getTime() == DateUtil.getClearCalendar().getTime().getTime()) {
                exportVo.setAdviceTime(null);
            }
            // Every row gets the same fixed link text in the file column.
            exportVo.setFileField("查看");
            return exportVo;
        }).collect(Collectors.toList());
    }

    /**
     * 模拟对话明细报表执行的定时任务
     */
    @ApiOperation(value = "模拟执行定时任务")
    @GetMapping("/executeTask")
    @ResponseBody
    public ResponseResult executeTask(String dateStr, HttpServletRequest request) {
        Date date = null;
        try {
            // Both a null result and a thrown exception from the parse lead to the same format
            // error, so an unparseable value such as "2023-1" never reaches the service.
            date = DateUtil.getDate(dateStr, "yyyyMMdd");
            if (null == date) {
                return ResponseResult.error("统计开始时间格式错误");
            }
        } catch (Exception e) {
            return ResponseResult.error("统计开始时间格式错误");
        }
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // The date is parsed as yyyyMMdd and used as the statistic day for the current user's
            // business part; any exception from here on is logged and answered with a failure
            // message.
            this.dialogReportService.statisticDialogDetailReport(userKefu.getBusinessPartCode(), date);
            log.info(String.format("模拟执行 %s对话明细报表任务结束", dateStr));
            return ResponseResult.success("统计已完成");
        } catch (Exception e) {
            log.error("对话明细报表手动统计异常", e);
            return ResponseResult.error("统计失败");
        }
    }

    @ApiOperation(value = "清除对话明细报表数据")
    @GetMapping("/clearReportData")
    @ResponseBody
    public ResponseResult clearReportData(String dateStr, @RequestParam(required = false) ArrayList<Long> dialogIdList, @RequestParam(required = false) ArrayList<Long> childDialogIdList, HttpServletRequest request) {
        Date startDate = null;
        try {
            if (StringUtils.isNotBlank(dateStr)) {
                // The date is trimmed before parsing. A blank date leaves startDate null, so the
                // request then depends on the id lists alone.
                startDate = DateUtil.getDate(dateStr.trim(), "yyyyMMdd");
            }
            // At least one of the three inputs must be present; with none of them, nothing would
            // select data to clear.
            if (startDate == null && CollectionUtils.isEmpty(dialogIdList) && CollectionUtils.isEmpty(childDialogIdList)) {
                return ResponseResult.error("必要的参数不可为空");
            }
        } catch (Exception e) {
            return ResponseResult.error("时间格式错误");
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        try {
            List<Dialoginfo> dialoginfoList = null;
            // Dialogs waiting for statistics are looked up only when a date was given; with no
            // date, the list stays null and the check below skips the merge.
            if (null != startDate) {
                dialoginfoList = this.dialogReportService.getWaitStatisticDialog(userKefu.getBusinessPartCode(), startDate);
            }
            if (CollectionUtils.isNotEmpty(dialoginfoList)) {
                if (CollectionUtils.isEmpty(dialogIdList)) {
                    dialogIdList = Lists.newArrayList(dialoginfoList.stream().map(dialoginfo -> dialoginfo.getId().longValue()).collect(Collectors.toList()));
                } else {
                    // Ids found through the date are appended to the caller's list without
                    // removing duplicates, so an id given both ways appears twice in the list
                    // handed to the service.
                    dialogIdList.addAll(dialoginfoList.stream().map(dialoginfo -> dialoginfo.getId().longValue()).collect(Collectors.toList()));
                }
            }
            this.dialogReportService.clearReportData(userKefu.getBusinessPartCode(), dialogIdList, childDialogIdList);
            return ResponseResult.success("清除对话明细报表数据已完成");
        } catch (Exception e) {
            log.error("清除对话明细报表数据异常", e);
            return ResponseResult.error("清除对话明细报表数据失败");
        }
    }

    @ApiOperation(value = "获取会话html")
    @GetMapping("/getDialogMsgHtml")
    @ResponseBody
    public String getDialogMsgHtml(long dialogId, HttpServletRequest request) {
        try {
            // Unknown dialogs, users without access and any exception all produce an empty string
            // rather than an error body.
            Dialoginfo dialoginfo = this.dialoginfoService.get(dialogId);
            if (null == dialoginfo) {
                return "";
            }
            UserKefu userKefu = UserInfoUtil.getUser();
            // Because && binds tighter than ||, the page is blank when there is no user, or when
            // the user's business part code matches neither the dialog's own code nor its roll-in
            // view code; both sides go through String.valueOf, so two null codes count as equal.
            if (null == userKefu || !String.valueOf(userKefu.getBusinessPartCode()).equals(String.valueOf(dialoginfo.getBusinessPartCode()))
                    && !String.valueOf(userKefu.getBusinessPartCode()).equals(String.valueOf(dialoginfo.getRollInViewBusinessPartCode()))) {
                return "";
            }
            List<MessageSendLog> sortMessageSendLogList = Lists.newArrayList();
            // Ids of the dialogs that precede this one, as chosen by the service, and whose
            // messages are shown ahead of the current dialog's.
            List<Long> betweenIdDialogIdList = this.dialoginfoService.getPreHaveKefuDialogBetweenId(dialoginfo);
            // The JSON round trip turns the returned list into a List<Long> before the message
            // query.
            List<MessageSendLog> preSortLeaveMessageList = this.messageSendLogService.getMessageLogByDialogIdAndDialogType(JSON.parseArray(JSON.toJSONString(betweenIdDialogIdList), Long.class));
            if (null == preSortLeaveMessageList) {
                preSortLeaveMessageList = Lists.newArrayList();
            }
            if (CollectionUtils.isNotEmpty(preSortLeaveMessageList)) {
                // Each of the two blocks is sorted by creation time on its own, so earlier
                // dialogs' messages always come first, even if their timestamps are later.
                preSortLeaveMessageList.sort(Comparator.comparing(MessageSendLog::getCreateTime));
                sortMessageSendLogList.addAll(preSortLeaveMessageList);
            }
            List<MessageSendLog> currentMessageSendLogList = this.messageSendLogService.getMessageLogByDialogIdAndDialogType(dialogId, null);
            if (null == currentMessageSendLogList) {
                currentMessageSendLogList = Lists.newArrayList();
            }
            if (CollectionUtils.isNotEmpty(currentMessageSendLogList)) {
                currentMessageSendLogList.sort(Comparator.comparing(MessageSendLog::getCreateTime));
                sortMessageSendLogList.addAll(currentMessageSendLogList);
            }
            sortMessageSendLogList.forEach(message -> {
                // Each message's sender side is set from its type before rendering.
                message.setMsgFrom(DialogMessageUtils.getMsgFrom(message.getType()));
            });
            String dialogHtml = String.valueOf(this.dialogDetailHtmlTemplate);
            dialogHtml = dialogHtml.replace("{style}", this.dialogDetailHtmlStyle);
            StringBuffer dialogDetailHtml = new StringBuffer();
            // Messages are grouped by child dialog only to build one header per child dialog; the
            // rendering loop below still walks the sorted list, not these groups.
            Map<Long, List<MessageSendLog>> messageGroupMap = sortMessageSendLogList.stream().collect(Collectors.groupingBy(messageSendLog -> messageSendLog.getChildDialogId()));
            final Map<Long, SessionDetailReportVO> sessionDetailReportVOMap = Maps.newHashMap();
            messageGroupMap.entrySet().forEach(entry -> {
                long childDialogId = entry.getKey();
                List<MessageSendLog> tempSortMessageSendLogList = entry.getValue();
                //获取部分会话数据
                DialogReport dialogReport = dialogMessageUtils.getDialogReportByMessageLog(0L, tempSortMessageSendLogList, null, dialoginfo);
                SessionDetailReportVO sessionDetailReportVO = new SessionDetailReportVO();
                sessionDetailReportVO.setKefuId(null != dialogReport && null != dialogReport.getKefuid() ? dialogReport.getKefuid().intValue() : 0);
                sessionDetailReportVO.setCustomName(dialoginfo.getCustomName());
                // The VO is handed to setKefuData with the dialog's business part and app id; its
                // getUserKefu value is what the renderer later receives for each message of that
                // child dialog.
                this.dialogReportService.setKefuData(dialoginfo.getBusinessPartCode(), dialoginfo.getAppId(), Lists.newArrayList(sessionDetailReportVO));
                sessionDetailReportVOMap.put(childDialogId, sessionDetailReportVO);
            });
            // Starting at 0 keeps a separator from being written before the first message.
            long tempChildDialogId = 0;
            for (MessageSendLog messageSendLog : sortMessageSendLogList) {
                long childDialogId = messageSendLog.getChildDialogId();
                // A separator is written whenever the child dialog id changes between neighbouring
                // messages. Example: ids 5, 5, 7, 5 produce separators before the third and the
                // fourth message.
                if (tempChildDialogId != 0 && childDialogId != tempChildDialogId) {
                    dialogDetailHtml.append("****************************************************");
                }
                tempChildDialogId = childDialogId;
                // A message whose child dialog has no header falls back to an empty VO, so it
                // still renders with no agent or customer name.
                SessionDetailReportVO sessionDetailReportVO = sessionDetailReportVOMap.get(childDialogId);
                if (null == sessionDetailReportVO) {
                    sessionDetailReportVO = new SessionDetailReportVO();
                }
                // Messages are rendered one at a time with millisecond timestamps and joined in
                // list order.
                String msgDataHtml = dialogReportService.getMsgDataHtml(sessionDetailReportVO.getUserKefu(), sessionDetailReportVO.getCustomName(), Lists.newArrayList(messageSendLog),
                        "yyyy-MM-dd HH:mm:ss.SSS");
                dialogDetailHtml.append(msgDataHtml);
            }
            // The style has already been substituted, so the message HTML is inserted last into
            // the template.
            dialogHtml = dialogHtml.replace("{msgList}", dialogDetailHtml.toString());
            return dialogHtml;
        } catch (Exception e) {
            log.error("生成会话html异常", e);
        }
        return "";
    }

    /**
     * 导出日志查看地址替换
     *
     * @param reports
     */
    private void replaceDialogReportUrl(List<DialogReport> reports) {
        // Rewriting is skipped when no visit URL is configured or when there are no reports, which
        // leaves the stored URLs unchanged.
        if (StringUtils.isEmpty(fastdfsConfig.getDialogReportVisitUrl())) {
            return;
        }
        if (CollectionUtils.isEmpty(reports)) {
            return;
        }
        reports.forEach(e -> {
            String dialogInfoUrl = e.getDialogInfoUrl();
            if (StringUtils.isNotEmpty(dialogInfoUrl)) {
                // Every occurrence of the storage hostname in the URL is replaced with the visit
                // URL; a URL without the hostname stays as it was.
                dialogInfoUrl = dialogInfoUrl.replace(fastdfsConfig.getHostname(), fastdfsConfig.getDialogReportVisitUrl());
                e.setDialogInfoUrl(dialogInfoUrl);
            }
        });
    }
}
