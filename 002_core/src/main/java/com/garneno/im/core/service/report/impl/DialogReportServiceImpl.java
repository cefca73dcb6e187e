/*
 * Turns finished chat dialogs into per-part detail report rows, and serves those rows back as a
 * decorated, paged report plus response-rate figures. One statistic pass loads a window of
 * dialogs, drops those already reported, and splits each dialog's message log into agent parts
 * with cutMessageForCallCenter. statisticSessionPartData then computes counts, timings,
 * satisfaction and results for each part, and the rows are written with saveBatch. The legacy
 * path, keyed by business part and app, also renders each part's transcript as HTML and uploads
 * it, and it saves only rows that received a URL. The date-range path fills agent and advice data
 * on the parts up front and saves without uploading. Stale report rows are always deleted before
 * their dialogs are counted again, so the two steps must stay in that order.
 */
package com.garneno.im.core.service.report.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.dao.report.DialogReportMapper;
import com.garneno.im.core.dialog.model.dto.KeFuResponseRateReportDTO;
import com.garneno.im.core.dialog.model.dto.ReportDialogTypeDTO;
import com.garneno.im.core.dialog.model.po.ImDialogTagPO;
import com.garneno.im.core.dialog.service.ImDialogTagService;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.enums.DialogBuildTypeEnum;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogResultEnum;
import com.garneno.im.core.enums.DialogTagEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.EstimateEnum;
import com.garneno.im.core.enums.ImAppEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.IsEstimateEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.MsgFromEnum;
import com.garneno.im.core.enums.ReportDialogTypeEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.leaveMessage.model.dto.KeFuResponseRateLeaveMessageDTO;
import com.garneno.im.core.manage.dao.SystemUsersMapper;
import com.garneno.im.core.manage.enums.PortalTypeEnum;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.service.ConvertService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IImageService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.report.IDialogReportService;
import com.garneno.im.core.service.report.IStatisticService;
import com.garneno.im.core.service.setting.IImAreaGroupKefuService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.DialogMessageUtils;
import com.garneno.im.core.util.FDFSClient;
import com.garneno.im.core.util.FileUtil;
import com.garneno.im.core.util.MediaTypeUtil;
import com.garneno.im.core.vo.report.KeFuResponseRateReportVo;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.KefuSessionStatisticsTimePartVO;
import com.garneno.im.core.vo.report.SessionDetailReportVO;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * As a MyBatis-Plus ServiceImpl over DialogReportMapper, the class inherits saveBatch, count, page
 * and baseMapper, which the statistic and query methods below use directly against the dialog
 * report table.
 */
@Service
public class DialogReportServiceImpl extends ServiceImpl<DialogReportMapper, DialogReport> implements IDialogReportService {

    private static final Logger log = LoggerFactory.getLogger(DialogReportServiceImpl.class);

    @Autowired
    private IDialoginfoService dialoginfoService;
    @Autowired
    private DialogReportMapper dialogReportMapper;
    @Autowired
    private FDFSClient fDFSClient;
    @Autowired
    private IStatisticService statisticService;
    @Autowired
    private IMessageSendLogService messageSendLogService;
    @Autowired
    private IUserKefuService kefuService;
    @Autowired
    private IImKefuGroupService kefuGroupService;
    @Autowired
    private IImAreaGroupKefuService imAreaGroupKefuService;
    /**
     * Page skeleton for an uploaded transcript; generateHtml replaces {style} with
     * dialogDetailHtmlStyle and {msgList} with the rendered rows. A blank value makes
     * uploadSessionMsgFile skip every upload.
     */
    @Value("${dialogDetailHtmlTemplate: <!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"><title>&#x4F1A;&#x8BDD;&#x8BB0;&#x5F55;</title></head>{style}<body id=\"body\"><div class=\"container\"><ul>{msgList}</ul></div></body></html>}")
    private String dialogDetailHtmlTemplate;
    /**
     * CSS block substituted into the {style} slot of the page template; it must be non-blank or
     * uploads are skipped.
     */
    @Value("${dialogDetailHtmlStyle: <style>*{margin:0;padding:0;border:none;font-size:14px;text-align:left;}html,body{width:100%;height:100%;}ul{list-style:none;}a{text-decoration:none;}" +
        ".clearfix:after{content: ' ';display:block;height:0;clear:both;visibility:hidden;}" +
        ".container{margin:20px;max-width:1000px;line-height:1.5;}li{margin:10px;}lispan{margin-left:6px;}.left{width:50%;color:#377dff;display:flex;}#msgTime{margin-left:12px;}.right{width:80%;padding:5px;}" +
        "</style>}")
    private String dialogDetailHtmlStyle;
    /**
     * Row template repeated once per message by getMsgDataHtml, which fills {msgFromText},
     * {msgTime} and {msgContent}. It also replaces {msgFrom}, which this default does not contain,
     * so that substitution only matters for an overriding property.
     */
    @Value("${msgContextTemplate: <li class=\"clearfix\"><div class=\"left\"><p id=\"msgFromText\">{msgFromText}</p><span id=\"msgTime\">{msgTime}</span></div><div class=\"right\" id=\"msgContent\">{msgContent}</div></li>}")
    private String msgContextTemplate;
    @Autowired
    private IImageService iImageService;
    @Autowired
    private IImAreaGroupService imAreaGroupService;
    @Autowired
    private IImAreaMenuService imAreaMenuService;
    @Resource
    private ExternalService externalService;

    @Autowired
    private SystemDeptService systemDeptService;

    @Autowired
    private SystemUsersMapper systemUsersMapper;

    @Autowired
    private DialogMessageUtils dialogMessageUtils;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private IImLeaveMessageService imLeaveMessageService;

    @Autowired
    private ImDialogTagService imDialogTagService;

    @Autowired
    private ConvertService convertService;

    /**
     * Mutable static shared by every instance; the refresh method uses it both as the page size
     * when reading ids and as the partition size when updating them.
     */
    public static  Integer pageSize = 1000;
    /**
     * Entry point for one business part and one day: loads the day's candidate dialogs, then runs
     * the legacy per-app statistic for each app's share of them. An empty candidate list only logs
     * a warning.
     */
    @Override
    public void statisticDialogDetailReport(String businessPartCode, Date statisticDate) {
        List<Dialoginfo> waitStatisticDialogList = getWaitStatisticDialog(businessPartCode, statisticDate);

        if (CollectionUtils.isEmpty(waitStatisticDialogList)) {
            log.warn(String.format("统计日期: %s无待统计会话",
                DateUtil.formatDate(statisticDate, "yyyy-MM-dd HH:mm:ss")));
            return;
        }

        // Dialogs are bucketed by appId so that each bucket's appId can travel down to setKefuData
        // with its own dialogs.
        Map<Integer, List<Dialoginfo>> dialogInfoMap = waitStatisticDialogList.stream()
            .collect(Collectors.groupingBy(Dialoginfo::getAppId));

        dialogInfoMap.forEach((key, value) -> statisticDialogDetailReportByList(businessPartCode, key,
            statisticDate, value));
    }

    /**
     * Date-range entry point that spans all business parts. Unlike the per-day variant it does not
     * group by app, fills agent and advice data onto the parts before the statistic, and saves
     * rows without uploading transcripts.
     */
    @Override
    public void statisticDialogDetailReport(Date statisticStartDate, Date statisticEndDate) {
        List<Dialoginfo> waitStatisticDialogList = getWaitStatisticDialog(statisticStartDate, statisticEndDate);

        if (CollectionUtils.isEmpty(waitStatisticDialogList)) {
            log.warn(String.format("统计日期: %s无待统计会话",
                    DateUtil.formatDate(statisticStartDate, "yyyy-MM-dd HH:mm:ss")));
            return;
        }
        // Filters out already-reported dialogs, splits the rest into parts, and attaches agent and
        // advice data in one step.
        List<KefuSessionPartVO> kefuSessionPartList = convertAndFillRequestData(waitStatisticDialogList);
        statisticDialogDetailReportByPartList(waitStatisticDialogList, kefuSessionPartList);
    }


    /**
     * Persistence step for the date-range path: it computes queue times, runs the statistic in
     * new-version mode, converts the results and saves them. Either list being empty means there
     * is nothing to save.
     */
    private void statisticDialogDetailReportByPartList(List<Dialoginfo> waitStatisticDialogList, List<KefuSessionPartVO> kefuSessionPartVOList) {
        if (CollectionUtils.isEmpty(waitStatisticDialogList)
                || CollectionUtils.isEmpty(kefuSessionPartVOList)) {
            return;
        }

        Map<Long, Long> queueTimeMap = getQueueTimeOfDialoginfo(waitStatisticDialogList);
        // Business part code, appId and advice map are null because new-version mode reads the
        // agent and advice already attached to each part.
        List<SessionDetailReportVO> sessionDetailReportVOList = statisticSessionPartData(null,
                null, kefuSessionPartVOList, queueTimeMap, null, true);

        // With no business part code passed, the converted rows keep whatever code the converter
        // copied from the part.
        List<DialogReport> dialogReportList = transferDialogReportList(sessionDetailReportVOList);
        if (CollectionUtils.isNotEmpty(dialogReportList)) {
            // The batch size equals the list size, so all rows go to saveBatch as one batch; rows
            // without a transcript URL are kept here.
            super.saveBatch(dialogReportList, dialogReportList.size());
        }
    }

    private List<KefuSessionPartVO> convertAndFillRequestData(List<Dialoginfo> waitStatisticDialogList) {
        // 执行会话分片
        List<Dialoginfo> dialoginfos = filterWaitStatisticDialogList(waitStatisticDialogList);
        // Filtering runs before splitting, so stale system-Q&A report rows are already deleted
        // when the parts are created.
        List<KefuSessionPartVO> kefuSessionPartVOS = this.cutMessageForCallCenter(dialoginfos);
        // 填充接待客服信息
        this.fillKeFuInfo(kefuSessionPartVOS);
        // Advice must be attached before statisticSessionPartData runs, because new-version mode
        // reads it from each detail VO.
        this.fillAdviceData(kefuSessionPartVOS);
        return kefuSessionPartVOS;
    }
    /**
     * 分配满意度信息
     * @param kefuSessionPartVOS
     */
    private void fillAdviceData(List<KefuSessionPartVO> kefuSessionPartVOS) {

        // Only parts whose report type is not the not-connected system-Q&A type (a null type
        // included) contribute dialog ids to the advice query. The result map is keyed by child
        // dialog id and looked up by each part's childDialogId; parts with no match get null
        // advice, which later yields an estimate of 0.
        List<Long> dialogIdList = kefuSessionPartVOS.stream().filter(k -> k.getReportDialogType() == null
                || ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode() != k.getReportDialogType())
                .map(KefuSessionPartVO::getDialogId).collect(Collectors.toList());
        Map<Long, Advice> adviceDataOfDiaLoginfoMap = getAdviceDataOfDialoginfo(dialogIdList);
        kefuSessionPartVOS.forEach(k-> k.setAdvice(adviceDataOfDiaLoginfoMap.get(k.getChildDialogId())));
    }
    /**
     * 填充客服信息
     * @param kefuSessionPartVOS
     */
    private void fillKeFuInfo(List<KefuSessionPartVO> kefuSessionPartVOS) {
        // Resolves each part's receiving agent. Distinct positive agent ids are wrapped in
        // SystemUsersVO (id in userDeptId) and fetched in one call. Parts with numeric business
        // part codes read from that batch result, other codes trigger a per-agent lookup with the
        // code. Parts with a null or non-positive agent id keep no UserKefu.
        if(CollectionUtils.isEmpty(kefuSessionPartVOS)){
            return;
        }
        //接待客服信息
        List<SystemUsersVO> kefuList = new ArrayList<>();
        kefuSessionPartVOS.stream().filter(k -> k.getKefuId() != null && k.getKefuId() > 0L).mapToLong(KefuSessionPartVO::getKefuId).distinct().forEach(kefuId -> {
            SystemUsersVO systemUsersVO = new SystemUsersVO();
            systemUsersVO.setUserDeptId(kefuId);
            kefuList.add(systemUsersVO);
        });
        Map<Integer, UserKefu> userKefuMap = kefuService.queryUserBaseInfoWithRedisById(kefuList)
                .stream().collect(Collectors.toMap(u -> u.getId(), u -> u, (u1, u2) -> u1));
        kefuSessionPartVOS.forEach(sessionDetailVo -> {
            Integer kefuId = sessionDetailVo.getKefuId();
            if(kefuId == null || kefuId < 1){
                return ;
            }
            sessionDetailVo.setUserKefu(NumberUtils.isDigits(sessionDetailVo.getBusinessPartCode()) ? userKefuMap.get(kefuId) : kefuService.getUserWithRedisById(kefuId, sessionDetailVo.getBusinessPartCode()));
        });
    }

    /**
     * 获取满足统计的会话数据
     * @param waitStatisticDialogList
     * @return
     */
    private List<Dialoginfo> filterWaitStatisticDialogList(List<Dialoginfo> waitStatisticDialogList){
        // Keeps dialogs with no report row yet, plus dialogs whose existing row was written as
        // not-connected system Q&A but whose current tag type is something else. Rows of the
        // latter are deleted by dialog id so those dialogs are counted again. Example: candidates
        // 1, 2, 3; rows exist for 1 (Q&A type) and 2 (other type); dialog 1's tag is now NONE. The
        // result is [1, 3], and the rows for dialog 1 are deleted.
        if(CollectionUtils.isEmpty(waitStatisticDialogList)){
            return Lists.newArrayList();
        }
        // 判断小于等于五分钟的未连接会话是有它是否被系统问答会话片判定为正常会话存在如连接没有被统计添加则清除统计,加入重新统计
        List<Long> dialogIdList = waitStatisticDialogList.stream().map(Dialoginfo::getId).collect(Collectors.toList());
        // The mapper returns the existing rows' dialog ids and report types for the candidates;
        // any dialog id in this list counts as already reported.
        List<DialogReport> dialogReports = dialogReportMapper.selectExistDialogIdAndReportDialogType(dialogIdList);
        List<Long>  dialogReportDialogIdList = dialogReports.stream().map(DialogReport::getDialogId).collect(Collectors.toList());
        List<DialogReport> notConnectedQuestionReport = dialogReports.stream().filter(dialogReport -> dialogReport.getReportDialogType() == ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode()).collect(Collectors.toList());
        // 已按系统问答统计但当前不再是系统问答的会话，需清除后重新统计
        List<Long> existDialogIdList = new ArrayList<>();
        waitStatisticDialogList.forEach(dialoginfo -> {
            // A dialog with a null tag type counts as no longer Q&A. The tag type is set earlier
            // by handleDialogInfoTagType while the candidates are loaded.
            if(notConnectedQuestionReport.stream().anyMatch(dialogReport -> dialogReport.getDialogId().equals(dialoginfo.getId())) && (dialoginfo.getDialogTagType() == null
                 ||  dialoginfo.getDialogTagType() != ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode())){
                existDialogIdList.add(dialoginfo.getId());
            }
        });
        List<Dialoginfo> result = waitStatisticDialogList.stream()
                .filter(dialoginfo -> existDialogIdList.contains(dialoginfo.getId()) || !dialogReportDialogIdList.contains(dialoginfo.getId())).collect(Collectors.toList());
        log.info("过滤出未统计的会话片数据:{}", result);
        if(CollectionUtils.isNotEmpty(existDialogIdList)){
            // The deletion happens before the caller saves new rows, so a dialog re-admitted here
            // does not end up with both old and new rows.
            dialogReportMapper.deleteByDialogIdList(existDialogIdList);
        }
        return result;
    }

    /**
     * Re-runs the legacy statistic for explicit dialog ids. Existing report rows for those ids
     * (scoped to the business part when one is given) are deleted first, then each app's dialogs
     * are split and saved. Empty ids or no matching dialogs only log a warning.
     */
    @Override
    public void statisticDialogDetailReport(String businessPartCode, List<Long> dialogIdList) {
        if(CollectionUtils.isEmpty(dialogIdList)){
            log.warn("需统计的指定会话id为空，无法完成统计");
            return;
        }
        // 查询会话数据
        List<Dialoginfo> waitStatisticDialogList = dialoginfoService.getDialogListByIdList(dialogIdList);

        if (CollectionUtils.isEmpty(waitStatisticDialogList)) {
            log.warn("需统计的指定会话id: {}获取的会话信息为空，无法完成统计", dialogIdList);
            return;
        }

        // 清除会话统计信息
        this.clearReportData(businessPartCode, dialogIdList, null);

        Map<Integer, List<Dialoginfo>> dialogInfoMap = waitStatisticDialogList.stream()
                .collect(Collectors.groupingBy(e -> e.getAppId() ));

        // A return inside this lambda skips only the current app; the other apps are still
        // processed.
        dialogInfoMap.entrySet().forEach(entry -> {
            Integer appId = entry.getKey();
            // 执行会话分片
            List<KefuSessionPartVO> kefuSessionPartVOList = this.getKefuSessionPartVOListByDialogList(entry.getValue());
            if(CollectionUtils.isEmpty(kefuSessionPartVOList)){
                log.info(String.format("应用：%d, 指定会话: %s下数据已统计无需在统计", appId, dialogIdList));
                return;
            }
            statisticDialogDetailReportByPartList(businessPartCode, appId, entry.getValue(), kefuSessionPartVOList);
        });
    }


    @Override
    public void statisticDialogDetailReportByList(String businessPartCode, Integer appId, Date statisticDate, List<Dialoginfo> waitStatisticDialogList) {
        // The date serves only for log output here; a null date or an empty list makes the call a
        // no-op.
        if (null == statisticDate ||
                CollectionUtils.isEmpty(waitStatisticDialogList)) {
            return;
        }
        // 执行会话分片
        List<KefuSessionPartVO> kefuSessionPartVOList = this.getKefuSessionPartVOListByDialogList(waitStatisticDialogList);
        if (CollectionUtils.isEmpty(kefuSessionPartVOList)) {
            log.info("统计日期: {}对话明细数据已统计完成，无需再统计",
                    DateUtil.formatDate(statisticDate, "yyyy-MM-dd HH:mm:ss"));
            return;
        }
        statisticDialogDetailReportByPartList(businessPartCode, appId, waitStatisticDialogList, kefuSessionPartVOList);
    }

    /**
     * 获取进行统计的会话分片数据
     * @param waitStatisticDialogList
     * @return
     */
    private List<KefuSessionPartVO> getKefuSessionPartVOListByDialogList(List<Dialoginfo> waitStatisticDialogList){
        // Splits the dialogs into parts, then drops parts that already have report rows; that
        // filter may delete stale system-Q&A rows as a side effect.
        if (CollectionUtils.isEmpty(waitStatisticDialogList)) {
            return Lists.newArrayList();
        }
        // 执行会话分片
        List<KefuSessionPartVO> kefuSessionPartVOList = this.cutMessageForCallCenter(waitStatisticDialogList);
        // 筛选已统计的系统问答会话
        return this.filterStatisticSessionPart(kefuSessionPartVOList);

    }
    /**
     * Legacy persistence step: queue times come from the dialogs, advice is looked up by the
     * parts' dialog ids, and the statistic runs in legacy mode. Transcripts are uploaded before
     * conversion, because the URL set during upload decides which rows are saved.
     */
    private void statisticDialogDetailReportByPartList(String businessPartCode, Integer appId, List<Dialoginfo> waitStatisticDialogList, List<KefuSessionPartVO> kefuSessionPartVOList) {
        if (CollectionUtils.isEmpty(waitStatisticDialogList)
                || CollectionUtils.isEmpty(kefuSessionPartVOList)) {
            return;
        }

        List<Long> dialogIdList = kefuSessionPartVOList.stream().map(KefuSessionPartVO::getDialogId).collect(Collectors.toList());
        // 获取排队时长
        Map<Long, Long> queueTimeMap = getQueueTimeOfDialoginfo(waitStatisticDialogList);
        // 获取满意度信息
        Map<Long, Advice> adviceMap = getAdviceDataOfDialoginfo(dialogIdList);
        // 执行统计
        List<SessionDetailReportVO> sessionDetailReportVOList = statisticSessionPartData(businessPartCode, appId, kefuSessionPartVOList, queueTimeMap, adviceMap, false);
        this.uploadSessionMsgFile(sessionDetailReportVOList);
        // 生成对话明细报表数据
        List<DialogReport> dialogReportList = transferDialogReportList(businessPartCode, sessionDetailReportVOList);
        // Rows whose transcript upload failed have no URL and are not saved. Since no row then
        // exists for that part, the next run picks it up again.
        dialogReportList = dialogReportList.stream().filter(dialogReport -> StringUtils.isNotBlank(dialogReport.getDialogInfoUrl())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(dialogReportList)) {
            super.saveBatch(dialogReportList, dialogReportList.size());
        }
    }


    /**
     * Rewrites document-file messages in place so the transcript shows a link. Content qualifies
     * only when "div" and "img" both occur after position 0 and the whole text matches
     * FILE_MSG_PATTERN, whose group 1 is the file name and group 2 the URL. Only names that
     * MediaTypeUtil treats as documents are replaced, with an anchor to the URL labelled by the
     * file name.
     */
    private void handleFileMsg(List<MessageSendLog> messageSendLogList) {
        if (CollectionUtils.isEmpty(messageSendLogList)) {
            return;
        }
        messageSendLogList.forEach(m -> {
            if (log.isDebugEnabled()) {
                log.debug("message :{}", m);
            }
            String content = m.getContent();
            if(StringUtils.isNotEmpty(content) &&  content.indexOf("div") >0 && content.indexOf("img") >0) {
                Matcher matcher = ImConstants.FILE_MSG_PATTERN.matcher(content);
                if(matcher.matches()) {
                    String filename = matcher.group(1);
                    String url = matcher.group(2);
                    if (MediaTypeUtil.isDocumentFile(filename)) {
                        log.info("替换消息内容， 原内容{}, 替换后内容{}", m.getContent(), url);
                        m.setContent("<a href='" + url + "'>" + filename + "</a>");
                    }
                }
            }
        });

    }

    /**
     * Convenience overload for the date-range path; the null code leaves each row's converted
     * business part code unchanged.
     */
    private List<DialogReport> transferDialogReportList(List<SessionDetailReportVO> sessionDetailReportVOList) {
        return transferDialogReportList(null, sessionDetailReportVOList);
    }
    
    /**
     * Maps each detail VO to a row, stamps the creation time, and takes start and end times from
     * the part boundaries rather than the converter's values. A non-blank business part code
     * overrides the row's code. Without advice, the advice time is set to the clear-calendar value
     * as a "not rated" marker; queryPage turns that marker back into null and "-".
     */
    private List<DialogReport> transferDialogReportList(String businessPartCode, List<SessionDetailReportVO> sessionDetailReportVOList) {
        if (CollectionUtils.isEmpty(sessionDetailReportVOList)) {
            return Lists.newArrayList();
        }

        return sessionDetailReportVOList.stream().map(sessionDetailVO -> {
            DialogReport dialogReport = transferDialogReport(sessionDetailVO);
            dialogReport.setCreateTime(new Date());

            // 新版统计会话统计时间为分片会话的起始时间
            dialogReport.setStartTime(sessionDetailVO.getDialogPartStartTime());
            dialogReport.setEndTime(sessionDetailVO.getDialogPartEndTime());

            if (StringUtils.isNotBlank(businessPartCode)) {
                dialogReport.setBusinessPartCode(businessPartCode);
            }

            // 设置会话报表明细类型 报表统计页面独有
            dialogReport.setReportDialogType(sessionDetailVO.getReportDialogType());
            if(null!=sessionDetailVO.getAdvice()){
                //设置客户建议
                dialogReport.setAdvice(sessionDetailVO.getAdvice().getAdvice());
                //设置客户评价时间
                dialogReport.setAdviceTime(DateUtil.asDate(sessionDetailVO.getAdvice().getAdviceCreateTime()));
            }else {
                //设置默认评价时间  时间为1970-01-01 00:00:00	用于页面查询的时候判断是否是未评价
                dialogReport.setAdviceTime(DateUtil.getClearCalendar().getTime());
            }
            return dialogReport;
        }).collect(Collectors.toList());
    }


    /**
     * Copies fields with ConvertService, stores the average reply seconds as avgResLastTime, and
     * defaults the advice text to an empty string when there is no advice or no text. A null VO
     * yields null.
     */
    private DialogReport transferDialogReport(SessionDetailReportVO sessionDetailVO) {
        if(null == sessionDetailVO) {
            return null;
        }



        DialogReport dialogReport = convertService.convertSessionDetailReportVOToDialogReport(sessionDetailVO);

        dialogReport.setAvgResLastTime(sessionDetailVO.getAvgReplySecond());

        Advice advice = sessionDetailVO.getAdvice();
        String adviceText = "";
        if(null != advice && null != advice.getAdvice()) {
            adviceText = advice.getAdvice();
        }
        dialogReport.setAdvice(adviceText);
        return dialogReport;
    }

    /**
     * Computes one detail VO per part. Each part goes through file-link rewriting, robot-reply
     * injection, message counts and reply records over the part's time window, averages, queue
     * time, duration, satisfaction, and build type and result from the message log. A part whose
     * processing throws is logged and left out, and the others continue. Agent fields are filled
     * at the end by the setKefuData variant that matches the mode.
     */
    @Override
    public List<SessionDetailReportVO> statisticSessionPartData(String businessPartCode, Integer appId, List<KefuSessionPartVO> kefuSessionPartVOList, Map<Long, Long> queueTimeMap, Map<Long, Advice> adviceMap, boolean isNewVersion) {
        if(CollectionUtils.isEmpty(kefuSessionPartVOList)) {
            return Lists.newArrayList();
        }

        // An empty map stands in for a missing queue map so the per-part lookups return null,
        // which means zero seconds, instead of failing.
        if(MapUtils.isEmpty(queueTimeMap)) {
            queueTimeMap = Maps.newHashMap();
        }

        // Legacy mode looks advice up in this map, so it needs a non-null map; new mode never
        // reads it.
        if(!isNewVersion && MapUtils.isEmpty(adviceMap)) {
            adviceMap = Maps.newHashMap();
        }

        List<SessionDetailReportVO> sessionDetailReportVOList = Lists.newArrayList();

        Map<Long, Long> finalQueueTimeMap = queueTimeMap;
        Map<Long, Advice> finalAdviceMap = adviceMap;

        kefuSessionPartVOList.forEach(oneKefuSessionPart -> {
            // Read before the try so the catch block can name the failing part in its log message.
            long childDialogId = oneKefuSessionPart.getChildDialogId();

            try{
                List<MessageSendLog> messageSendLogList = oneKefuSessionPart.getSortMessageSendLogList();
                // 对话窗口处理文件消息（多个文档连到一起类型）
                handleFileMsg(messageSendLogList);
                //刷入机器人消息
                statisticService.setRelyInfo(oneKefuSessionPart);
                //处理统计消息
                KefuSessionStatisticsTimePartVO statisticTimeDataMap = convertService.convertKefuSessionPartVOToKefuSessionStatisticsTimePartVO(oneKefuSessionPart);
                // 设置统计起始及结束时间 (the window is half-open, so it ends just after the part's last message)
                statisticTimeDataMap.setStatisticStartTime(statisticTimeDataMap.getDialogPartStartTime());
                // Example: a part ending at 10:00:00.000 gets a window end of 10:00:00.001, so a
                // message stamped exactly at the part's end still falls inside the window.
                statisticTimeDataMap.setStatisticEndTime(DateUtil.addMilliSecond(statisticTimeDataMap.getDialogPartEndTime(), 1));
                // 按统计时间统计会话用户、客户消息数
                statisticService.setMsgNumByStatisticTime(oneKefuSessionPart, statisticTimeDataMap);
                // 按统计时间统计会话回复记录
                statisticService.setReplyRecordByStatisticTime(oneKefuSessionPart, statisticTimeDataMap);

                //映射字段
                SessionDetailReportVO detailReportVO = convertService.convertKefuSessionStatisticsTimePartVOToSessionDetailReportVO(oneKefuSessionPart);
                //放入已经加工过的消息
                detailReportVO.setSortMessageSendLogList(messageSendLogList);
                detailReportVO.setCmsgCount(statisticTimeDataMap.getUserMessageNum());
                detailReportVO.setKmsgCount(statisticTimeDataMap.getCallCenterMessageNum());
                detailReportVO.setSmsgCount(statisticTimeDataMap.getAutoReplyMessageNum());
                detailReportVO.setRollInViewBusinessPartCode(oneKefuSessionPart.getRollInViewBusinessPartCode());
                detailReportVO.setRollOutFlag(oneKefuSessionPart.getRollOutFlag());
                // 填充 ip IP对应省 IP对应城市
                String ip = Optional.ofNullable(oneKefuSessionPart.getSourceIp()).orElse("");
                detailReportVO.setIp(ip);
                String ipProvince = Optional.ofNullable(oneKefuSessionPart.getIpProvince()).orElse("");
                String ipCity  = Optional.ofNullable(oneKefuSessionPart.getIpCity()).orElse("");
                detailReportVO.setIpAddress(String.format("%s%s", ipProvince, ipCity));


                long replyMilliSecond = statisticTimeDataMap.getReplyMilliSecond();
                int msgPairNum = statisticTimeDataMap.getMsgPairNum();
                if(msgPairNum == 0){
                    detailReportVO.setAvgReplySecond(0.0F);
                }else {
                    // The division happens in long before converting to seconds, so
                    // sub-millisecond remainders are dropped. Example: 7501 ms over 2 pairs gives
                    // 3750 ms, which is 3.75 s. With zero pairs the code stores 0 instead of
                    // dividing.
                    float avgReplySecond = (replyMilliSecond / msgPairNum) / 1000.0F;
                    detailReportVO.setAvgReplySecond(avgReplySecond);
                }
                //排队时长大和回复平均时间都处理为秒
                Long queueUpTime = finalQueueTimeMap.get(oneKefuSessionPart.getChildDialogId());
                detailReportVO.setQueueUpLastTime(null != queueUpTime? queueUpTime / 1000.0f:0.0f);
                //通话时长为总毫秒数/1000
                Date startTime = oneKefuSessionPart.getDialogPartStartTime();
                Date endTime = oneKefuSessionPart.getDialogPartEndTime();
                // Duration in seconds from the part's first to last boundary; for example, 90500
                // ms gives 90.5 s.
                long timeused = endTime.getTime() - startTime.getTime();
                detailReportVO.setTimeused(timeused/1000.0f);

                // 设置满意度信息
                if(isNewVersion) {
                    // New mode reuses the advice already present on the detail VO, while legacy
                    // mode looks it up by child dialog id; both paths also derive the estimate
                    // fields.
                    setSatisfyData(detailReportVO, detailReportVO.getAdvice());
                } else {
                    Advice advice = finalAdviceMap.get(childDialogId);
                    setSatisfyData(detailReportVO, advice);
                }

                // Derives build type, result and first-response data from the part's messages. A
                // null result means the part has not ended, and the return skips only this part.
                DialogReport dialogReport = dialogMessageUtils.getDialogReportByMessageLog(childDialogId, messageSendLogList,detailReportVO.getReportDialogType(),detailReportVO.getDialoginfo());
                if(null == dialogReport) {
                    log.warn(String.format("会话片: %d未结束暂不统计该片的对话明细报表数据", childDialogId));
                    return;
                }
                detailReportVO.setBuildType(dialogReport.getBuildType());
                detailReportVO.setDialogResult(dialogReport.getDialogResult());
                detailReportVO.setDialogResultText(dialogReport.getDialogResultText());

                //首响时间处理
                if(oneKefuSessionPart.getReportDialogType() != null && oneKefuSessionPart.getReportDialogType().equals(ReportDialogTypeEnum.ACTIVELY_CONNECTED_CONTACT.getCode())){
                    //主动联系的首响时间为该时段0点
                    detailReportVO.setFirstResTime(DateUtil.getStartTime(DateUtil.getClearCalendar()));
                    detailReportVO.setFirstResLastTime(0.0f);
                }else{
                    detailReportVO.setFirstResTime(dialogReport.getFirstResTime());
                    detailReportVO.setFirstResLastTime(dialogReport.getFirstResLastTime());
                }
                //未设置结果文本时按结果类型取默认文本
                if(null ==detailReportVO.getDialogResultText()){
                    // Falls back to the default text of the result type when the message-derived
                    // report gave no text.
                    detailReportVO.setDialogResultText(DialogResultEnum.getByType(detailReportVO.getDialogResult()).getTypeResultText());
                }

                sessionDetailReportVOList.add(detailReportVO);
            } catch (Exception e) {
                log.error(String.format("会话片: %d统计对话明细数据异常", childDialogId), e);
            }
        });
        // New mode uses the agent already attached to each part; legacy mode looks agents up by
        // id, using the business part code.
        if(isNewVersion){
            this.setKefuData(sessionDetailReportVOList);
        }else {
            this.setKefuData(businessPartCode, appId, sessionDetailReportVOList);
        }
        return sessionDetailReportVOList;
    }


    /**
     * 加载会话之间排序数据
     * @param sessionDetailReportVOList
     */
    private void loadLeaveMessageBeforeDialog(List<SessionDetailReportVO> sessionDetailReportVOList) {
        // 过滤出转入转出类型的会话id
        Map<Long, List<SessionDetailReportVO>> sessionDetailReportMap = sessionDetailReportVOList.stream()
                .filter(sessionDetailReportVO -> !Lists.newArrayList(DialogBuildTypeEnum.TRANSFER_IN.getType()).contains(sessionDetailReportVO.getBuildType()))
                .filter(sessionDetailReportVO -> sessionDetailReportVO.getChildDialogId() == sessionDetailReportVO.getDialogId())
                .collect(Collectors.groupingBy(KefuSessionPartVO::getDialogId));
        // Collects previously existing agent dialogs that lie between earlier dialogs and each
        // first part, then loads their message logs. Only parts that are not TRANSFER_IN and whose
        // child dialog id equals their dialog id are grouped, by dialog id. The service result
        // maps each dialog to its in-between ids; it is inverted so each fetched log can find its
        // owning dialog. The fetched logs replace the first part's own message list.
        Set<Dialoginfo> dialoginfoSet = sessionDetailReportVOList.stream().map(KefuSessionPartVO::getDialoginfo).filter(Objects::nonNull).collect(Collectors.toSet());
        Map<Long, List<Long>> preHaveKefuDialogBetweenId = dialoginfoService.getPreHaveKefuDialogBetweenId(dialoginfoSet);

        if (MapUtils.isEmpty(preHaveKefuDialogBetweenId)) {
            return;
        }

        Map<Long, Long> dialogIdListMap = Maps.newHashMap();
        preHaveKefuDialogBetweenId.forEach((dialogId, dialogIdList) -> dialogIdList.forEach(tempDialogId -> dialogIdListMap.put(tempDialogId, dialogId)));

        // 查询留言内容
        List<MessageSendLog> messageSendLogList = messageSendLogService.getMessageLogByDialogIdAndDialogType(new ArrayList<>(dialogIdListMap.keySet()));

        if (CollectionUtils.isEmpty(messageSendLogList)) {
            return;
        }
        // 将用户留言放到对应会话的会话片中
        messageSendLogList.stream().collect(Collectors.groupingBy(MessageSendLog::getDialogId)).forEach((dialogId, list) -> {
            sessionDetailReportMap.get(dialogIdListMap.get(dialogId)).get(0).setSortMessageSendLogList(list);
        });
    }

    /**
     * Per-dialog variant with the same part selection that issues one service call per dialog id.
     * The fetched messages are sorted by creation time and stored as preSortLeaveMessageList,
     * which generateHtml places before the part's own messages. Dialogs without in-between ids are
     * left untouched.
     */
    private void loadLeaveMessageBeforeDialog(List<SessionDetailReportVO> sessionDetailReportVOList, Integer appId) {
        // 过滤出转入转出类型的会话id
        Map<Long, List<SessionDetailReportVO>> sessionDetailReportMap = sessionDetailReportVOList.stream()
                .filter(sessionDetailReportVO -> !Lists.newArrayList(DialogBuildTypeEnum.TRANSFER_IN.getType()).contains(sessionDetailReportVO.getBuildType()))
                .filter(sessionDetailReportVO -> sessionDetailReportVO.getChildDialogId() == sessionDetailReportVO.getDialogId())
                .collect(Collectors.groupingBy(KefuSessionPartVO::getDialogId));
        Map<Long, List<Long>> dialogIdListMap = Maps.newHashMap();
        sessionDetailReportMap.keySet().forEach(dialogId -> {
            List<Long> betweenIdDialogIdList = dialoginfoService.getPreHaveKefuDialogBetweenId(dialogId);
            if (CollectionUtils.isEmpty(betweenIdDialogIdList)) {
                return;
            }
            dialogIdListMap.put(dialogId, betweenIdDialogIdList);
        });

        if (MapUtils.isEmpty(dialogIdListMap)) {
            return;
        }

        dialogIdListMap.entrySet().forEach(entry -> {
            long dialogId = entry.getKey();
            List<Long> tempDialogIdList = entry.getValue();
            // 查询留言内容
            List<MessageSendLog> messageSendLogList = messageSendLogService.getMessageLogByDialogIdAndDialogType(JSON.parseArray(JSON.toJSONString(tempDialogIdList), Long.class));

            if (CollectionUtils.isNotEmpty(messageSendLogList)) {
                messageSendLogList.sort(Comparator.comparing(MessageSendLog::getCreateTime));
            }
            // 将用户留言放到对应会话的会话片中
            sessionDetailReportMap.get(dialogId).get(0).setPreSortLeaveMessageList(messageSendLogList);

        });

    }

    /**
     * 上传对话明细文件
     * @param sessionDetailReportVOList
     */
    @Override
    public void uploadSessionMsgFile(List<SessionDetailReportVO> sessionDetailReportVOList) {
        // Renders each part's transcript, writes it to a temporary .html file, wraps that as a
        // MultipartFile and uploads it through ExternalService. The returned path plus the child
        // dialog id becomes the part's dialogInfoUrl. Example: path /g/a.html and child 42 give
        // /g/a.html?dialogId=42. An upload failure is logged, and that part keeps no URL.
        if(CollectionUtils.isEmpty(sessionDetailReportVOList)) {
            return;
        }
        if(StringUtils.isBlank(dialogDetailHtmlTemplate) || StringUtils.isBlank(dialogDetailHtmlStyle)|| StringUtils.isBlank(msgContextTemplate)) {
            log.warn("会话明细html模板未配置, 无法上传会话明细消息文件");
            return;
        }

        // 生成对话明细html文件
        sessionDetailReportVOList.stream().forEach(sessionDetailVo -> {
            long childDialogId = sessionDetailVo.getChildDialogId();
            try{
                String dialogDetailHtml = this.generateHtml(sessionDetailVo);
                MultipartFile multipartFile = FileUtil.convertFileToMultipartFile(FileUtil.convertStringToFile(dialogDetailHtml,".html"));
                String filepath = externalService.uploadFile(multipartFile);
                sessionDetailVo.setDialogInfoUrl(String.format("%s?dialogId=%d", filepath, childDialogId));
                log.info(String.format("会话片: %d上传后路径: %s", childDialogId, filepath));
            } catch (Exception e) {
                log.error("上传会话片: {}文件异常", childDialogId, e);
            }
        });
    }

    /**
     * 会话消息处理图片格式
     * @param sortMessageSendLogList
     */
    private void dealMessageLogForImg(List<MessageSendLog> sortMessageSendLogList) {
        // Rewrites internal /imapi/im-file image sources into absolute file-server paths. The
        // outer case-insensitive pattern finds each such img tag, and the inner one extracts the
        // src value. The text after "fileName=" is resolved through iImageService. If the src
        // contains no "fileName=", indexOf returns -1 and the substring starts at index 8.
        // String.replace changes every occurrence of that src in the message.
        if (CollectionUtils.isEmpty(sortMessageSendLogList)) {
            return;
        }
        String imapiImgRegex = "<img.*src\\s*=\\s*\"/imapi/im-file(.*?)[^>]*?>";

        //处理会话片文件类型数据
        sortMessageSendLogList.stream().filter(messageSendLog -> StringUtils.isNotBlank(messageSendLog.getContent()))
                .forEach(messageSendLog -> {
            String content = messageSendLog.getContent();
            // 匹配IMAPI协议图片数据
            Pattern pattern = Pattern.compile(imapiImgRegex,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);

            // 生成匹配到的图片路径
            while(matcher.find()) {
                String imapiImgPath = matcher.group();
                Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(imapiImgPath);
                // 替换表达需要的图片路径
                while(m.find()) {
                    String imapiImgSrcPath = m.group(1);
                    //匹配 文件fileName
                    String fileNameKeyStr = "fileName=";
                    String fileName = imapiImgSrcPath.substring(imapiImgSrcPath.indexOf(fileNameKeyStr) + fileNameKeyStr.length());
                    // 重构路径 替换路径
                    String fdfsFilePath = iImageService.getFdfsAbsolutelyFilePath(fileName);
                    content = content.replace(imapiImgSrcPath, fdfsFilePath);
                }
            }
            messageSendLog.setContent(content);
        });
    }


    /**
     * 获取满足统计的会话数据
     * @param kefuSessionPartVOList
     * @return
     */
    private List<KefuSessionPartVO> filterStatisticSessionPart(List<KefuSessionPartVO> kefuSessionPartVOList){
        // Same re-admission rule as filterWaitStatisticDialogList, applied to parts by child
        // dialog id. New parts are kept. Parts whose existing row is not-connected system Q&A
        // while the part's current type differs are kept too, and their old rows are deleted by
        // child dialog id. Every other already-reported part is dropped.
        if(CollectionUtils.isEmpty(kefuSessionPartVOList)){
            return Lists.newArrayList();
        }
        List<Long> childDialogIdList = kefuSessionPartVOList.stream().map(sessionPart -> sessionPart.getChildDialogId()).collect(Collectors.toList());
        List<DialogReport> dialogReports = dialogReportMapper.selectExistChildDialogIdAndReportDialogType(childDialogIdList);
        List<Long>  dialogReportChildDialogIdList = dialogReports.stream().map(DialogReport::getChildDialogId).collect(Collectors.toList());
        List<DialogReport> notConnectedQuestionReport = dialogReports.stream().filter(dialogReport -> dialogReport.getReportDialogType() == ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode()).collect(Collectors.toList());
        List<Long> existChildDialogIdList = new ArrayList<>();
        kefuSessionPartVOList.forEach(sessionPart -> {
            if(notConnectedQuestionReport.stream().anyMatch(dialogReport -> dialogReport.getChildDialogId().equals(sessionPart.getChildDialogId())) && sessionPart.getReportDialogType() != ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode()){
                existChildDialogIdList.add(sessionPart.getChildDialogId());
            }
        });
        List<KefuSessionPartVO> result = kefuSessionPartVOList.stream()
                .filter(sessionPart -> existChildDialogIdList.contains(sessionPart.getChildDialogId()) || !dialogReportChildDialogIdList.contains(sessionPart.getChildDialogId())).collect(Collectors.toList());
        log.info("过滤出未统计的会话片数据:{}", result);
        if(CollectionUtils.isNotEmpty(existChildDialogIdList)){
            dialogReportMapper.deleteByChildDialogIdList(existChildDialogIdList);
        }
        return result;
    }

    /**
     * 呼叫中心类型会话分片
     * @param dialogList
     */
    @Override
    public List<KefuSessionPartVO> cutMessageForCallCenter(List<Dialoginfo> dialogList) {
        // Loads the message logs of all dialogs in one query, groups them by dialog id, and lets
        // the statistic service split each dialog into parts keyed by Long. A dialog with no logs
        // adds nothing. A dialog whose split throws is logged and skipped, so one bad dialog does
        // not stop the batch. The result list is presized to the dialog count but grows when a
        // dialog yields several parts.
        if(CollectionUtils.isEmpty(dialogList)) {
            return Lists.newArrayList();
        }

        List<KefuSessionPartVO> kefuSessionPartVOList = new ArrayList<>(dialogList.size());

        List<MessageSendLog> messageSendLogListFromDB = messageSendLogService.getMessageLogByDialogIdAndDialogType(dialogList.stream().map(Dialoginfo::getId).collect(Collectors.toList()));

        if (CollectionUtils.isEmpty(messageSendLogListFromDB)) {
            return kefuSessionPartVOList;
        }

        Map<Long, List<MessageSendLog>> messageSendLogMap = messageSendLogListFromDB.stream().collect(Collectors.groupingBy(MessageSendLog::getDialogId));


        dialogList.forEach(dialoginfo -> {
            long dialogId = dialoginfo.getId();

            try {
                List<MessageSendLog> messageSendLogList = messageSendLogMap.get(dialogId);
                if (CollectionUtils.isEmpty(messageSendLogList)) {
                    return;
                }

                // 无留言的未接待会话，距最后一条消息后等待5分钟后执行统计 防止会话未结束才统计数据后续在统计
                if (Objects.equals(DialogTypeEnum.DEFAULT.getType(), dialoginfo.getDialogType()) && statisticService.dialogInfoHasQuestion(dialoginfo)) {
                    // The list is non-empty at this point, so max always has a value. Example: if
                    // the newest message is two minutes old, the dialog is skipped in this run and
                    // split on a later one.
                    long createTime = messageSendLogList.stream().max(Comparator.comparing(MessageSendLog::getCreateTime)).get().getCreateTime();
                    if (createTime > System.currentTimeMillis() - ImConstants.MINUTES_MILLIS_FIVE) {
                        return;
                    }
                }
                // 不将用户、客服撤回消息统计在内
                messageSendLogList = messageSendLogList.stream().filter(messageSendLog -> messageSendLog.getType() != MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType() && messageSendLog.getType() != MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType()).collect(Collectors.toList());


                // 对话消息分片
                Map<Long, KefuSessionPartVO> kefuSessionPartMap = statisticService.cutMessageForCallCenter(dialoginfo, messageSendLogList);

                if(MapUtils.isNotEmpty(kefuSessionPartMap)) {
                    kefuSessionPartVOList.addAll(kefuSessionPartMap.values());
                }
            } catch (Exception e) {
                log.error(String.format("会话: %d分片异常", dialogId), e);
            }
        });
        return kefuSessionPartVOList;
    }

    private Map<Long, Advice> getAdviceDataOfDialoginfo(List<Long> dialogIdList) {
        // Maps satisfaction records by child dialog id. Collectors.toMap without a merge function
        // throws IllegalStateException if two records share a child id. An empty input list
        // returns an empty map without querying.
        if((CollectionUtils.isEmpty(dialogIdList))) {
            return Maps.newHashMap();
        }

        List<Advice> adviceList = statisticService.getSatisfyData(dialogIdList);

        return adviceList.stream().collect(Collectors.toMap(advice -> advice.getDialogChildId(), Function.identity()));
    }

    private Map<Long, Long> getQueueTimeOfDialoginfo(List<Dialoginfo> dialoginfoList) {
        // Queue time in milliseconds per dialog id, from joining the queue to the dialog start.
        // Example: join at 10:00:00 and start at 10:00:45 give 45000. If either time is missing,
        // the value is 0. Duplicate dialog ids in the input would make toMap throw.
        if(CollectionUtils.isEmpty(dialoginfoList)) {
            return Maps.newHashMap();
        }

        return dialoginfoList.stream().collect(Collectors.toMap(Dialoginfo::getId, dialoginfo -> {
            long queueUpTime = 0L;

            if(null != dialoginfo.getStarttime() && null != dialoginfo.getJoinDialogQueueTime()) {
                queueUpTime = DateUtil.asDate(dialoginfo.getStarttime()).getTime() - DateUtil.asDate(dialoginfo.getJoinDialogQueueTime()).getTime();
            }
            return queueUpTime;
        }));
    }

    /**
     * 获取待统计的会话信息
     * @param statisticDate
     * @return
     */
    public List<Dialoginfo> getWaitStatisticDialog(Date statisticDate, Date statisticEndDate) {
        // Builds the window from the start of statisticDate up to the day after statisticEndDate;
        // a null end date means one day. Example: start on day D at 15:00 with a null end gives [D
        // 00:00, D+1 00:00). Leave-message report rows are deleted first. When none of the loaded
        // dialogs carries a question tag, only the waiting list is returned, so untagged
        // not-connected dialogs are dropped.
        if(null == statisticDate){
            return Lists.newArrayList();
        } else {
            Date statisticStartTime = DateUtil.getStartTimeForDate(statisticDate);
            // Objects.requireNonNullElse needs Java 9 or later; it picks the start day when no end
            // date is given.
            Date statisticEndTime = DateUtil.addDay(Objects.requireNonNullElse(statisticEndDate,statisticStartTime),1);

            //删除留言信息
            removeLeaveMessageDialogReport(null, statisticStartTime, statisticEndTime);
            List<Dialoginfo> waitStatisticDialogList = dialoginfoService.queryWaitStatisticDialog(statisticStartTime, statisticEndTime);
            // 未接结束会话
            List<Dialoginfo> notConnectedDialogList = dialoginfoService.queryNotConnectedDialog(statisticStartTime, statisticEndTime);
            List<Dialoginfo> allDialogList = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(waitStatisticDialogList)){
                allDialogList.addAll(waitStatisticDialogList);
            }
            if(CollectionUtils.isNotEmpty(notConnectedDialogList)){
                allDialogList.addAll(notConnectedDialogList);
            }
            if(CollectionUtils.isEmpty(allDialogList)){
                return allDialogList;
            }
            //查询会话是否添加了系统问答标签
            List<ImDialogTagPO> dialogTagList = imDialogTagService.queryImDialogTagPOS(allDialogList.stream().map(Dialoginfo::getId).collect(Collectors.toList()), DialogTagEnum.QUESTION_TAG_TYPE.getCode());
            if(CollectionUtils.isEmpty(dialogTagList)){
                return waitStatisticDialogList;
            }
            return this.handleDialogInfoTagType(waitStatisticDialogList, notConnectedDialogList, dialogTagList);
        }
    }

    /**
     * Per-business-part variant for one day. It selects ING or ACTIVE dialogs that were closed in
     * some way, whose end time is at most six hours before the day starts, and whose end time or
     * customer close time falls inside the day. Example: a dialog that ended at 21:00 the previous
     * evening but was customer-closed at 01:00 today qualifies. Not-connected dialogs are added
     * and tagged like in the date-range variant.
     */
    @Override
    public List<Dialoginfo> getWaitStatisticDialog(String businessPartCode, Date statisticDate) {
        if(null == statisticDate){
            return Lists.newArrayList();
        } else {
            // 查询条件大于等于 今天0点，小于明天0点
            Date statisticStartTime = DateUtil.getStartTimeForDate(statisticDate);
            Date statisticEndTime = DateUtil.addDay(statisticStartTime,1);

            // 删除留言滞后生成的报表记录(滞后6小时内)
            removeLeaveMessageDialogReport(businessPartCode, statisticStartTime, statisticEndTime);

            QueryWrapper<Dialoginfo> queryWrapper = new QueryWrapper<>();
            queryWrapper.in("dialog_type", Lists.newArrayList(DialogTypeEnum.ING.getType(), DialogTypeEnum.ACTIVE.getType()));
            queryWrapper.eq("business_part_code", businessPartCode);
            queryWrapper.ne("dialog_end_scene", DialogEndSceneEnum.NONE_CLOSE.getScene());
            queryWrapper.ge("endtime", DateUtil.addHour(statisticStartTime,-6));
            // or(true, …) always applies, so the nested condition reads (endtime in the day) OR
            // (custom_close_time in the day), and that group is ANDed with the filters above.
            queryWrapper.and(wrapper -> wrapper.and(wrapperChild -> wrapperChild.ge("endtime",statisticStartTime).lt("endtime",statisticEndTime)).or(true, wrapperChild -> wrapperChild.ge("custom_close_time", statisticStartTime).lt("custom_close_time", statisticEndTime)));

            List<Dialoginfo> dialoginfoList = dialoginfoService.list(queryWrapper);


            // Not-connected dialogs have only a lower creation bound six hours before the day, so
            // later days' dialogs are included too; the dialog filter decides which of them are
            // reported.
            List<Dialoginfo> notConnectedDialog = this.queryNotConnectedDialog(businessPartCode, statisticStartTime);
            List<Dialoginfo> allDialogList = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(dialoginfoList)){
                allDialogList.addAll(dialoginfoList);
            }
            if(CollectionUtils.isNotEmpty(notConnectedDialog)){
                allDialogList.addAll(notConnectedDialog);
            }
            if(CollectionUtils.isEmpty(allDialogList)){
                return allDialogList;
            }
            //查询会话是否添加了系统问答标签
            List<ImDialogTagPO> dialogTagList = imDialogTagService.queryImDialogTagPOS(allDialogList.stream().map(Dialoginfo::getId).collect(Collectors.toList()), DialogTagEnum.QUESTION_TAG_TYPE.getCode());
            if(CollectionUtils.isEmpty(dialogTagList)){
                // Returning the connected list alone drops every not-connected dialog when none
                // carries a question tag.
                return dialoginfoList;
              }
            return this.handleDialogInfoTagType(dialoginfoList, notConnectedDialog, dialogTagList);
        }
    }

    private void removeLeaveMessageDialogReport(String businessPartCode,Date statisticStartTime, Date statisticEndTime) {
        // Deletes report rows whose child dialog id belongs to a MESSAGE-type dialog that moved to
        // leave-message between six hours before the window and its end, so those dialogs are no
        // longer reported as chat parts. A blank business part code widens the search to all
        // parts. Only ids are selected, to keep the query small.
        LambdaQueryWrapper<Dialoginfo> queryWrapper = new LambdaQueryWrapper<>();
        if(StringUtils.isNotBlank(businessPartCode)){
            queryWrapper.eq(BusinessDataBaseInfoEntity::getBusinessPartCode, businessPartCode);
        }
        queryWrapper.eq(Dialoginfo::getDialogType, DialogTypeEnum.MESSAGE.getType());
        queryWrapper.ge(Dialoginfo::getToLeaveMessageTime, DateUtil.addHour(statisticStartTime,-6));
        queryWrapper.lt(Dialoginfo::getToLeaveMessageTime,statisticEndTime);
        queryWrapper.select(Dialoginfo::getId);
        List<Dialoginfo> messageDialogInfoList = dialoginfoService.list(queryWrapper);
        if(CollectionUtils.isEmpty(messageDialogInfoList)){
            return;
        }
        List<Long> dialogIdList = messageDialogInfoList.stream().map(Dialoginfo::getId).collect(Collectors.toList());
        dialogReportMapper.deleteByChildDialogIdList(dialogIdList);
    }

    private List<Dialoginfo> queryNotConnectedDialog(String businessPartCode, Date statisticStartTime){
        // Selects DEFAULT-type dialogs of one business part created at most six hours before the
        // statistic day; no upper time bound is applied.
        LambdaQueryWrapper<Dialoginfo> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Dialoginfo::getDialogType, DialogTypeEnum.DEFAULT.getType());
        lambdaQueryWrapper.eq(BusinessDataBaseInfoEntity::getBusinessPartCode, businessPartCode);
        lambdaQueryWrapper.ge(Dialoginfo::getCreatetime, DateUtil.addHour(statisticStartTime,-6));
        return dialoginfoService.list(lambdaQueryWrapper);
    }

    /**
     * 查询开启会话标签的数据
     * @param dialoginfoList
     * @param dialogTagList
     * @return
     */
    private List<Dialoginfo> handleDialogInfoTagType(List<Dialoginfo> dialoginfoList, List<Dialoginfo> notConnectedDialog, List<ImDialogTagPO> dialogTagList) {
        // Stamps each dialog with its question tag's message tag type, or NONE when it has no tag.
        // Connected dialogs are all kept. Not-connected dialogs are kept only when tagged, which
        // leaves just the system-Q&A ones. When a dialog has several tags, the first one wins. The
        // tag type written here is what filterWaitStatisticDialogList compares against existing
        // rows.
        List<Dialoginfo> result = new ArrayList<>();
        Map<Long, ImDialogTagPO> dialogTagMap = null;
        if(CollectionUtils.isNotEmpty(dialogTagList)){
            dialogTagMap = dialogTagList.stream().collect(Collectors.toMap(ImDialogTagPO::getDialogId, v -> v, (v1, v2) -> v1));
        }else {
            dialogTagMap = new HashMap<>();
        }
        if(CollectionUtils.isNotEmpty(dialoginfoList)){
            for (Dialoginfo t : dialoginfoList) {
                // 判断是否开启系统问答
                if (dialogTagMap.containsKey(t.getId())) {
                    t.setDialogTagType(dialogTagMap.get(t.getId()).getMessageTagType());
                } else {
                    t.setDialogTagType(DialogTagEnum.NONE.getCode());
                }
                result.add(t);
            }
        }

        if(CollectionUtils.isNotEmpty(notConnectedDialog)){
            for (Dialoginfo t : notConnectedDialog) {
                if (dialogTagMap.containsKey(t.getId())) {
                    t.setDialogTagType(dialogTagMap.get(t.getId()).getMessageTagType());
                    // 过滤出问答的连接未接
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * New-mode agent fill: the agent id is overwritten with the attached UserKefu's id, or 0 when
     * none is attached; the code and name come from the same object, or empty strings. Group and
     * region fields are always reset to 0 and empty. System-Q&A parts get a fixed user name
     * regardless of agent.
     */
    private void setKefuData(List<SessionDetailReportVO> sessionDetailReportVOList) {
        sessionDetailReportVOList.forEach(sessionDetailVo -> {
            UserKefu userKefu = sessionDetailVo.getUserKefu();
            Integer kefuId = (userKefu != null && userKefu.getId() != null) ? userKefu.getId() : 0;
            sessionDetailVo.setKefuCode(null == userKefu? "": userKefu.getCode());
            sessionDetailVo.setKefuGroupId(0l);
            sessionDetailVo.setGroupName("");
            sessionDetailVo.setRegionName("");
            sessionDetailVo.setKefuId(kefuId);
            if(Objects.equals(ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode(), sessionDetailVo.getReportDialogType())){
                sessionDetailVo.setUserName("系统问答");
            }else {
                sessionDetailVo.setUserName(null == userKefu? "": userKefu.getName());
            }
        });
    }

    /**
     * Legacy agent fill. Each non-null agent id is queried together with its part's roll-in
     * business part code as the department. A numeric business part code reads from the batch
     * result, while other codes look up each agent individually. Null agent ids become 0 for the
     * lookup. The name rule for system-Q&A parts matches the new-mode fill.
     */
    @Override
    public void setKefuData(String businessPartCode, Integer appId, List<SessionDetailReportVO> sessionDetailReportVOList) {

        if(CollectionUtils.isEmpty(sessionDetailReportVOList)) {
            return;
        }

        List<SystemUsersVO> kefuIdList = sessionDetailReportVOList.stream().filter(sessionDetailVo-> null != sessionDetailVo.getKefuId()).map(sessionDetailVo -> {
            SystemUsersVO systemUsersVO = new SystemUsersVO();
            Integer kefuId = sessionDetailVo.getKefuId();
            kefuId = Optional.ofNullable(kefuId).orElse(0);
            systemUsersVO.setUserDeptId(Long.parseLong(String.valueOf(kefuId)));
            systemUsersVO.setDeptId(sessionDetailVo.getRollInViewBusinessPartCode());
            return systemUsersVO;
        }).collect(Collectors.toList());

        Map<Integer, UserKefu> userKefuMap = kefuService.queryUserWithRedisById(kefuIdList)
                .stream().collect(Collectors.toMap(u -> u.getId(), u -> u, (u1, u2) -> u1));
        sessionDetailReportVOList.forEach(sessionDetailVo -> {
            Integer kefuId = sessionDetailVo.getKefuId();
            kefuId = Optional.ofNullable(kefuId).orElse(0);
            UserKefu userKefu = NumberUtils.isDigits(businessPartCode) ? userKefuMap.get(kefuId) : kefuService.getUserWithRedisById(kefuId, businessPartCode);
            sessionDetailVo.setUserKefu(userKefu);
            sessionDetailVo.setKefuCode(null == userKefu? "": userKefu.getCode());
            sessionDetailVo.setKefuGroupId(0l);
            sessionDetailVo.setGroupName("");
            sessionDetailVo.setRegionName("");

            if(Objects.equals(ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode(), sessionDetailVo.getReportDialogType())){
                sessionDetailVo.setUserName("系统问答");
            }else {
                sessionDetailVo.setUserName(null == userKefu? "": userKefu.getName());
            }
        });
    }

    /**
     * 给客户会话对象增加建议信息内容
     * @param sessionDetailReportVO 客户会话对象
     * @param advice 客户建议
     */
    private void setSatisfyData(SessionDetailReportVO sessionDetailReportVO, Advice advice) {
        // Stores the advice and derives the estimate flags. With advice the flag is 1 and the
        // estimate is taken from it. A not-connected system-Q&A part without advice gets flag 2
        // and estimate 0. Anything else gets 0 and 0. queryPage later turns these flags into
        // display text through IsEstimateEnum.
        if(null == sessionDetailReportVO) {
            return;
        }
        sessionDetailReportVO.setAdvice(advice);
        if(null != advice) {
            sessionDetailReportVO.setIsEstimate(1);
            sessionDetailReportVO.setEstimate(advice.getEstimate());
        }else if(null != sessionDetailReportVO.getReportDialogType() && sessionDetailReportVO.getReportDialogType() == ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode()){
            sessionDetailReportVO.setIsEstimate(2);
            sessionDetailReportVO.setEstimate(0);
        } else {
            sessionDetailReportVO.setIsEstimate(0);
            sessionDetailReportVO.setEstimate(0);
        }
    }

    /**
     * 生成对话明细html
     * @param sessionDetailVO
     * @return
     */
    @Override
    public String generateHtml(SessionDetailReportVO sessionDetailVO) {
        // Builds the transcript page: an advice pseudo-message first, then earlier leave messages,
        // then the part's messages. It drops empty content and hidden message types, resolves each
        // sender from the message type, and substitutes style and rows into the page template.
        // Null message lists on the VO are replaced with empty lists, so the VO is changed by this
        // call.
        if(null == sessionDetailVO) {
            return "";
        }

        // 封装留言对象，包装满意度，对会话片内容排序
        if(CollectionUtils.isEmpty(sessionDetailVO.getPreSortLeaveMessageList())) {
            sessionDetailVO.setPreSortLeaveMessageList(Lists.newArrayList());
        }

        if(CollectionUtils.isEmpty(sessionDetailVO.getSortMessageSendLogList())) {
            sessionDetailVO.setSortMessageSendLogList(Lists.newArrayList());
        }

        // The extra slot in the capacity is for the advice pseudo-message.
        List<MessageSendLog> sortMessageSendLogList = Lists.newArrayListWithCapacity(sessionDetailVO.getSortMessageSendLogList().size() + sessionDetailVO.getPreSortLeaveMessageList().size() + 1);
        Advice advice = sessionDetailVO.getAdvice();
        if(null != advice) {
            MessageSendLog messageSendLog = new MessageSendLog();
            messageSendLog.setMsgFrom(3);
            messageSendLog.setType(MessageTypeEnum.CUSTOM_ADVICE.getType());
            messageSendLog.setContent(String.format("访客评价：%s(%s)", EstimateEnum.estimateMap.get(advice.getEstimate()), advice.getAdvice()));
            // The advice time is a LocalDateTime read as UTC+8 to get epoch milliseconds, matching
            // the millisecond createTime of real messages.
            messageSendLog.setCreateTime(advice.getAdviceCreateTime().toInstant(ZoneOffset.of("+8")).toEpochMilli());

            // The list is still empty here, so the advice message always ends up first in the
            // transcript whatever its time; its msgFrom of 3 is later replaced by getMsgFrom.
            sortMessageSendLogList.add(0, messageSendLog);
        }

        sortMessageSendLogList.addAll(sessionDetailVO.getPreSortLeaveMessageList());
        sortMessageSendLogList.addAll(sessionDetailVO.getSortMessageSendLogList());
        // 会话片过滤内容不存在的数据(数据问题)
        sortMessageSendLogList = sortMessageSendLogList.stream().filter(messageSendLog -> StringUtils.isNotEmpty(messageSendLog.getContent())).collect(Collectors.toList());

        String dialogDetailHtml = String.valueOf(dialogDetailHtmlTemplate);

        // 过滤不需要展示的消息
        List<Integer> notNeedMsgTypeList = Lists.newArrayList();
        notNeedMsgTypeList.add(MessageTypeEnum.NO_MESSAGE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NO_KEFU.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.SEND_SUCCESS.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.PAGEID_ERROR.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.CUSTOM_BIND_USER.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NOT_LOGIN.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NO_TYPE_NEW_MESSAGE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NOT_AUTH.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.ACTION_SUCCESS.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.ILLEGAL_INPUT.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NEW_MESSAGE_TIP.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.SYSTEM_PUSH_ADVICE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.LEAVE_MESSAGE_NOT_SHOW.getType());

        // Types in this list are never shown in the transcript, whichever sender they come from.
        sortMessageSendLogList = sortMessageSendLogList.stream().filter(sendLog -> !notNeedMsgTypeList.contains(sendLog.getType())).collect(Collectors.toList());

        sortMessageSendLogList.forEach(message -> {
            message.setMsgFrom(DialogMessageUtils.getMsgFrom(message.getType()));
            // 转接的默认消息未保存内容
            if(message.getType() == MessageTypeEnum.NEW_DIALOG.getType() && StringUtils.isBlank(message.getContent()) && null != sessionDetailVO.getStartSceneEnum()) {
                message.setContent(sessionDetailVO.getStartSceneEnum().getMsgShowContent());
            }
        });
        String msgDataStr = this.getMsgDataHtml(sessionDetailVO.getUserKefu(), sessionDetailVO.getCustomName(), sortMessageSendLogList, "yyyy/MM/dd HH:mm:ss");
        dialogDetailHtml = dialogDetailHtml.replace("{style}", dialogDetailHtmlStyle);
        dialogDetailHtml = dialogDetailHtml.replace("{msgList}", msgDataStr);

        return dialogDetailHtml;
    }

    @Override
    public String getMsgDataHtml(UserKefu userKefu, String customName, List<MessageSendLog> sortMessageSendLogList, String dateFormat) {
        if(null == customName) {
            customName = "";
        }

        if(null == sortMessageSendLogList) {
            sortMessageSendLogList = Lists.newArrayList();
        }

        if(null == msgContextTemplate) {
            msgContextTemplate = "";
        }

        if(null == dateFormat) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }

        List<String> msgDataList = Lists.newArrayList();

        String finalCustomName = StringEscapeUtils.escapeHtml4(customName);
        String finalDateFormat = dateFormat;
        sortMessageSendLogList.forEach(messageSendLog -> {
            String msgData = String.valueOf(msgContextTemplate);
            // 替换消息来源
            if(messageSendLog.getMsgFrom() == MsgFromEnum.SYSTEM.getType()) {
                msgData = msgData.replace("{msgFromText}", MessageTagEnum.getTagNames(messageSendLog.getMsgTags()) + "【系统消息】");
            } else if(messageSendLog.getMsgFrom() == MsgFromEnum.CALL_CENTER.getType()) {
                // 兼容坐席部分为客服昵称
                msgData = msgData.replace("{msgFromText}", MessageTagEnum.getTagNames(messageSendLog.getMsgTags()) + String.format("【坐席】%s", null != userKefu && StringUtils.isNotBlank(userKefu.getNickname())? StringEscapeUtils.escapeHtml4(userKefu.getNickname()): "ExampleCo客服"));
            } else if(messageSendLog.getMsgFrom() == MsgFromEnum.USER.getType()) {
                msgData = msgData.replace("{msgFromText}", MessageTagEnum.getTagNames(messageSendLog.getMsgTags()) +  String.format("【访客】%s", finalCustomName));
            }

            // 时间为以毫秒显示 替换时间
            msgData = msgData.replace("{msgTime}", DateUtil.formatDate(new Date(messageSendLog.getCreateTime()), finalDateFormat));
            // 消息内容
            msgData = msgData.replace("{msgContent}", Optional.ofNullable(messageSendLog.getContent()).orElse("")).replace("{msgFrom}",String.valueOf(messageSendLog.getMsgFrom()));
            msgDataList.add(msgData);
        });
        return StringUtils.join(msgDataList.toArray(), "");
    }

    @Override
    public Page<DialogReport> queryPage(Page page, DialogReportDto dialogReportDto) {
        // Applies business part permission scoping to the query DTO. The numeric arguments passed
        // to SaTokenUtil differ with systemDeptService.hasCombine.
        if(systemDeptService.hasCombine()){
            SaTokenUtil.setBusinessPartCodeList(4, 2, dialogReportDto.getBusinessPartCode(), dialogReportDto);
        } else {
            SaTokenUtil.setBusinessPartCodeList(3, 2, dialogReportDto.getBusinessPartCode(), dialogReportDto);
        }
        fillDialogResultList(dialogReportDto);
        boolean haveTimeCondition = false;
        if(null != dialogReportDto.getEndTime()){
            // The pattern hard-codes the time part, so the parsed value is the last millisecond of
            // the end day; it is stored as the upper bound on start time.
            String endDate = DateUtil.formatDate(dialogReportDto.getEndTime(), "yyyy-MM-dd 23:59:59.999");
            dialogReportDto.setMaxStartTime(DateUtil.getDate(endDate, "yyyy-MM-dd HH:mm:ss.SSS"));
            haveTimeCondition = Boolean.TRUE;
        }
        if(null != dialogReportDto.getStartTime()){
            String startDate = DateUtil.formatDate(dialogReportDto.getStartTime(), "yyyy-MM-dd 00:00:00.000");
            dialogReportDto.setStartTime(DateUtil.getDate(startDate, "yyyy-MM-dd HH:mm:ss.SSS"));
            haveTimeCondition = Boolean.TRUE;
        }
        // Without a date bound, a dialog id is required, so an open-ended page query is rejected
        // with a BusinessException.
        if(!haveTimeCondition && StringUtils.isBlank(dialogReportDto.getDialogId())){
            throw new BusinessException("请选择时间");
        }
        Page<DialogReport> ipage = this.baseMapper.queryPage(page, dialogReportDto);
        if(null != ipage && CollectionUtils.isNotEmpty(ipage.getRecords())){
            List<DialogReport> dialogReportList = ipage.getRecords();
            // 查询部门id
            Set<Long> allDeptIdSet = new HashSet<>();
            // Both roll-in and current business part codes are collected as department ids, but
            // only when they are all digits, so non-numeric codes get no organization name.
            for (DialogReport dialogReport : dialogReportList) {
                // 转入部门id
                String rollInViewBusinessPartCode = dialogReport.getRollInViewBusinessPartCode();
                // 转出部门id
                String rollOutViewBusinessPartCode = dialogReport.getBusinessPartCode();
                if (NumberUtils.isDigits(rollInViewBusinessPartCode)) {
                    allDeptIdSet.add(Long.parseLong(rollInViewBusinessPartCode));
                }
                if (NumberUtils.isDigits(rollOutViewBusinessPartCode)) {
                    allDeptIdSet.add(Long.parseLong(rollOutViewBusinessPartCode));
                }
            }
            List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(new ArrayList<>(allDeptIdSet));
            // Department names are keyed by the department id as a string, to match the string
            // codes on report rows; a duplicate id keeps the first name.
            Map<String, String> deptIdMap = systemDeptPOList.stream().collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o, n) -> o));
            List<Long> dialogIdList = new ArrayList<>(ipage.getRecords().size());
            ipage.getRecords().forEach(record -> {
                dialogIdList.add(record.getDialogId());
                //来源
                if(null != record.getAppId() && null != ImAppEnum.getByAppId(record.getAppId())){
                    record.setAppName(ImAppEnum.getByAppId(record.getAppId()).getAppName());
                }else {
                    record.setAppName("");
                }
                Integer dialogType = record.getDialogType();
                //会话类型
                if(null != dialogType){
                    // ING and a null type get the inbound text and ACTIVE gets the active-contact
                    // text; any other type leaves dialogTypeStr unset.
                    if(dialogType.intValue() == DialogTypeEnum.ING.getType().intValue()){
                        record.setDialogTypeStr("主动进线");
                    }else if(dialogType.intValue() == DialogTypeEnum.ACTIVE.getType().intValue()){
                        record.setDialogTypeStr("主动联系");
                    }
                }else {
                    record.setDialogTypeStr("主动进线");
                }
                //首次响应时间
                if(record.getFirstResTime() == null || record.getFirstResTime().getTime() == DateUtil.getClearCalendar().getTime().getTime()){
                    record.setFirstResTime(null);
                }
                record.setChannelName(ImChanelEnum.getByCode(record.getChannelId()).getMessage());
                if(null !=record.getAdviceTime()){
                    record.setAdviceTimeText(DateUtils.format(record.getAdviceTime()));
                }
                //评价时间如果为1970-01-01 00:00:00 则认为是未评论
                if(null !=record.getAdviceTime() && DateUtil.getClearCalendar().getTime().getTime() == record.getAdviceTime().getTime()){
                    record.setAdviceTime(null);
                    record.setAdviceTimeText("-");
                }
                // These three checks set the rating texts, but the estimate text they set is
                // replaced below whenever the estimate is non-null, so "-" survives only with a
                // null estimate.
                if(null !=record.getIsEstimate() && record.getIsEstimate().intValue()  == IsEstimateEnum.NOT_RATED.getCode()){
                    record.setIsEstimateText(IsEstimateEnum.NOT_RATED.getName());
                    record.setEstimateText("-");
                }
                if(null !=record.getIsEstimate() && record.getIsEstimate().intValue()  == IsEstimateEnum.RATED.getCode()){
                    record.setIsEstimateText(IsEstimateEnum.RATED.getName());
                    record.setEstimateText(EstimateEnum.estimateMap.get(record.getEstimate()));
                }
                if(null !=record.getIsEstimate() && record.getIsEstimate().intValue()  == IsEstimateEnum.UNRATED.getCode()){
                    record.setIsEstimateText(IsEstimateEnum.UNRATED.getName());
                    record.setEstimateText("-");
                }
                if(null !=record.getIsInvalid()){
                    // Both 1 and null produce the same text; any other value produces the other
                    // text.
                    if(record.getIsInvalid() == 1){
                        record.setIsInvalidText("否");
                    }else {
                        record.setIsInvalidText("是");
                    }
                }else {
                    record.setIsInvalidText("否");
                }
                Integer buildType = record.getBuildType();
                if(buildType != null){
                    record.setBuildTypeText(DialogBuildTypeEnum.getTextByType(buildType));
                }
                if(null != record.getPortalType()){
                    record.setPortalTypeText(PortalTypeEnum.getNameByCode(record.getPortalType()));
                }

                if(record.getReportDialogType() != null){
                    record.setReportDialogTypeText(ReportDialogTypeEnum.getTextByType(record.getReportDialogType()));
                }
                if(null != record.getEstimate()){
                    record.setEstimateText(EstimateEnum.getNameByCode(record.getEstimate()));
                }
                // Roll-in and roll-out department names are filled only for rows flagged as rolled
                // out; the organization name is always resolved from the current business part
                // code.
                if (Objects.equals(record.getRollOutFlag(), LeaveMessageEnum.ConditionEnum.YES.getCode())) {
                    record.setRollInViewName(deptIdMap.get(record.getRollInViewBusinessPartCode()));
                    record.setRollOutViewName(deptIdMap.get(record.getBusinessPartCode()));
                }
                record.setOrganizationName(deptIdMap.get(record.getBusinessPartCode()));

                // Zero or missing counts and durations display as "-" instead of 0.
                if(null !=record.getCmsgCount() && record.getCmsgCount() > 0){
                    record.setCmsgCountText(record.getCmsgCount().toString());
                }else {
                    record.setCmsgCountText("-");
                }

                if(null !=record.getKmsgCount() && record.getKmsgCount() > 0){
                    record.setKmsgCountText(record.getKmsgCount().toString());
                }else {
                    record.setKmsgCountText("-");
                }

                if(null !=record.getFirstResLastTime() && record.getFirstResLastTime() > 0){
                    record.setFirstResLastTimeText(formatFloat(record.getFirstResLastTime()));
                }else {
                    record.setFirstResLastTimeText("-");
                }
                if(null !=record.getAvgResLastTime() && record.getAvgResLastTime() > 0){
                    record.setAvgResLastTimeText(formatFloat(record.getAvgResLastTime()));
                }else {
                    record.setAvgResLastTimeText("-");
                }

                if(null !=record.getQueueUpLastTime() && record.getQueueUpLastTime() > 0){
                    record.setQueueUpLastTimeText(formatFloat(record.getQueueUpLastTime()));
                }else {
                    record.setQueueUpLastTimeText("-");
                }

                //设置结果
                if(null != record.getDialogResult()){
                    record.setDialogResultText(DialogResultEnum.getTextByType(record.getDialogResult()));
                }

            });
            // 查询留言话术数据
            Map<Long, String> longStringMap = imLeaveMessageService.handleAllMessageMap(dialogIdList);
            dialogReportList.forEach(dialogReport -> dialogReport.setContentStr(longStringMap.get(dialogReport.getDialogId())));

        }
        return ipage;
    }

    /**
     * Formats with at most three decimals and no trailing zeros: 3.75 gives "3.75", 2.0 gives "2",
     * and 1.23456 gives "1.235".
     */
    private static String formatFloat(float number) {
        DecimalFormat df = new DecimalFormat("0.###");
        return df.format(number);
    }

    /**
     * Translates the requested result into a list for the mapper. The generic auto-close code
     * expands to every auto-close result code; any other code becomes a one-element list, and a
     * null result leaves the list unset.
     */
    private void fillDialogResultList(DialogReportDto dialogReportDto){
        if(dialogReportDto.getDialogResult() == null){
            return;
        }
        List<Integer> dialogResultList = new ArrayList<>();
        // 兼容旧的自动关闭类型，关框代表所有自动关闭
        if(dialogReportDto.getDialogResult().equals(DialogResultEnum.AUTO_CLOSE.getTypeResult())){
            dialogResultList.addAll(DialogResultEnum.getAutoCloseTypeResultList());
        }else {
            dialogResultList.add(dialogReportDto.getDialogResult());
        }
        dialogReportDto.setDialogResultList(dialogResultList);
    }

    /**
     * 清除会话明细统计数据
     * @param businessPartCode
     * @param dialogIdList
     */
    @Override
    public void clearReportData(String businessPartCode, List<Long> dialogIdList, List<Long> childDialogIdList) {
        // Deletes report rows by dialog ids, by child dialog ids, or both. When both lists are
        // given, the two IN conditions are ANDed, so a row must match both. A non-blank business
        // part code narrows the delete, and two empty lists delete nothing.
        if(CollectionUtils.isEmpty(dialogIdList) && CollectionUtils.isEmpty(childDialogIdList)) {
            return;
        }

        QueryWrapper<DialogReport> queryWrapper = new QueryWrapper<>();
        if(CollectionUtils.isNotEmpty(dialogIdList)){
            queryWrapper.in("dialog_id", dialogIdList);
        }
        if(CollectionUtils.isNotEmpty(childDialogIdList)){
            queryWrapper.in("child_dialog_id", childDialogIdList);
        }
        if(StringUtils.isNotBlank(businessPartCode)){
            queryWrapper.eq("business_part_code", businessPartCode);
        }
        dialogReportMapper.delete(queryWrapper);
    }

    @Override
    public List<DialogReport> getDetailReportListBeforeAdvice(String businessPartCode, List<String> checkDateList) {
        return dialogReportMapper.getDetailReportListBeforeAdvice(businessPartCode, checkDateList);
    }

    /**
     * Normalises the date bounds to whole days and rejects a start date more than
     * ImConstants.YEAR_DAYS days in the past. With no departments given, it defaults to the user's
     * organizations. It then combines dialog and leave-message counts into two robot percentages.
     * The counts are unboxed in the sums, so each must be non-null. A rate stays null when its
     * numerator or denominator is not positive.
     */
    @Override
    public KeFuResponseRateReportVo getKeFuResponseRate(DialogReportDto dialogReportDto) {
        // 限制时间
        if(null != dialogReportDto.getEndTime()){
            String endDate = DateUtil.formatDate(dialogReportDto.getEndTime(), "yyyy-MM-dd 23:59:59");
            dialogReportDto.setEndTime(DateUtil.getDate(endDate, "yyyy-MM-dd HH:mm:ss"));
        }

        if(null != dialogReportDto.getStartTime()){
            String startDate = DateUtil.formatDate(dialogReportDto.getStartTime(), "yyyy-MM-dd 00:00:00");
            dialogReportDto.setStartTime(DateUtil.getDate(startDate, "yyyy-MM-dd HH:mm:ss"));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime localDateTimeStartTime = LocalDateTime.parse(startDate, formatter);
            LocalDateTime now = LocalDateTime.now();
            // 限制报表查询时间不能超过一年
            if( ChronoUnit.DAYS.between(localDateTimeStartTime, now) > ImConstants.YEAR_DAYS){
                throw  new BusinessException("开始时间距今不能超过一年！");
            }
        }
        if(CollUtil.isEmpty(dialogReportDto.getDeptIds())){
            // 设置用户所属部门权限
            List<UserOrganizationVO> userOrganizationList = systemDeptService.getUserOrganizationList(3);
            List<String> deptIds = userOrganizationList.stream().map(UserOrganizationVO::getDeptId).collect(Collectors.toList());
            dialogReportDto.setDeptIds(deptIds);
        }
        if(log.isInfoEnabled()){
            log.info("DialogReportServiceImpl.getKeFuResponseRate##request:{}", dialogReportDto);
        }
        KeFuResponseRateReportDTO rateReportDTO = dialogReportMapper.getKeFuResponseRate(dialogReportDto);

        //主动问答与接待
        Long activelyConnectedWithQuestionsNum = rateReportDTO.getActivelyConnectedWithQuestionsNum();
        //有问有答有效-主动问答与接待
        Long activelyConnectedWithValidQuestionsNum = rateReportDTO.getActivelyConnectedWithValidQuestionsNum();
        //主动空会话
        Long activelyConnectedWithoutQuestionsNum = rateReportDTO.getActivelyConnectedWithoutQuestionsNum();
        //连接未接&问答
        Long notConnectedQuestionResolvedNum = rateReportDTO.getNotConnectedQuestionResolvedNum();
        //留言数据
        KeFuResponseRateLeaveMessageDTO keFuResponseRateLeaveMessageDTO = imLeaveMessageService.getKeFuResponseRate(dialogReportDto);
        //有问有答留言总量
        Long leaveMessageWithQuestionsNum = keFuResponseRateLeaveMessageDTO.getLeaveMessageWithQuestionsNum();
        //有问有答有效-留言总量
        Long leaveMessageWithValidQuestionsNum = keFuResponseRateLeaveMessageDTO.getLeaveMessageWithValidQuestionsNum();
        //留言空会话
        Long leaveMessageWithoutQuestionsNum = keFuResponseRateLeaveMessageDTO.getLeaveMessageWithoutQuestionsNum();

        DecimalFormat df = new DecimalFormat("#.##");

        //机器人解决率的分母: 连接未接&问答+主动问答与接待有问有答有效+留言有问有答有效
        String robotResolutionRate = null;
        // Example: 3 Q&A-resolved, 5 valid active and 2 valid leave-message dialogs give 3 / 10 ×
        // 100, formatted as "30%"; 1 out of 3 gives "33.33%".
        Long robotResolutionDenominator = notConnectedQuestionResolvedNum + activelyConnectedWithValidQuestionsNum + leaveMessageWithValidQuestionsNum;
        if (robotResolutionDenominator > 0 && notConnectedQuestionResolvedNum > 0) {
            robotResolutionRate = df.format(notConnectedQuestionResolvedNum.doubleValue() / robotResolutionDenominator.doubleValue() * 100) + "%";
        }

        //机器人会话总量的分子: 连接未接&问答+主动问答与接待+留言会话总量
        Long robotConversationTotalMolecule = notConnectedQuestionResolvedNum + activelyConnectedWithQuestionsNum + leaveMessageWithQuestionsNum;
        //机器人会话总量的分母：连接未接&问答+主动问答与接待+留言会话总量+主动空会话+留言空会话
        Long robotConversationTotalDenominator = notConnectedQuestionResolvedNum + activelyConnectedWithQuestionsNum + leaveMessageWithQuestionsNum + activelyConnectedWithoutQuestionsNum + leaveMessageWithoutQuestionsNum;

        String robotConversationTotalRate = null;
        if (robotResolutionDenominator != null && robotConversationTotalDenominator != null && robotConversationTotalMolecule > 0
                && robotConversationTotalDenominator > 0 ) {
            robotConversationTotalRate = df.format(robotConversationTotalMolecule.doubleValue() / robotConversationTotalDenominator.doubleValue() * 100) + "%";
        }


        KeFuResponseRateReportVo rateReportVo = new KeFuResponseRateReportVo();
        // The average response time and the 15-, 30- and 60-second response counts are passed
        // through from the mapper unchanged.
        rateReportVo.setAvgResLastTime(rateReportDTO.getAvgResLastTime());
        rateReportVo.setResponsesNum15(rateReportDTO.getResponsesNum15());
        rateReportVo.setResponsesNum30(rateReportDTO.getResponsesNum30());
        rateReportVo.setResponsesNum60(rateReportDTO.getResponsesNum60());
        rateReportVo.setRobotResolutionRate(robotResolutionRate);
        rateReportVo.setRobotConversationTotalRate(robotConversationTotalRate);
        return rateReportVo;
    }

    /**
     *
     * 查询对应会话明细报表中的会话类型
     *
     * @param batch
     */
    @Override
    public List<ReportDialogTypeDTO> queryReportDialogTypeList(Integer batch){
        // Delegates to the mapper; the batch argument is passed on unchanged.
        return dialogReportMapper.queryReportDialogTypeList(batch);
    }

    /**
     * Runs in one transaction. It counts actively contacted rows with a first-response duration
     * above 0, reads all their ids page by page, and then updates them in groups of pageSize. All
     * ids are collected before any update runs, so the paged filter only sees rows the updates
     * have not yet touched. It returns the number of ids read, or the count when that is 0 or
     * less.
     */
    @Override
    @Transactional
    public Integer refreshDialogInfoReportByReportDialogTypeIsActivelyConnectedContact() {
        LambdaQueryWrapper<DialogReport> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DialogReport::getReportDialogType,ReportDialogTypeEnum.ACTIVELY_CONNECTED_CONTACT.getCode());
        queryWrapper.gt(DialogReport::getFirstResLastTime,0);
        int totalCount = count(queryWrapper);
        log.info("refreshDialogInfoReportByReportDialogTypeIsActivelyConnectedContact 查询刷新主动发起首响时间大于0的数据条数为:{}",totalCount);
        if(totalCount <= 0){
            return totalCount;
        }
        //分页，把id取出来
        queryWrapper.select(BaseEntity::getId);
        // Ceiling division: for example 2500 rows with a pageSize of 1000 give 3 pages, and 2000
        // rows give 2.
        long pageCount = totalCount % pageSize == 0 ? (totalCount / pageSize) : (totalCount / pageSize + 1);
        List<Integer> idList = new ArrayList<>(totalCount);
        for (int pageNum = 1; pageNum <= pageCount; pageNum ++){
            Page<DialogReport> page = new Page<>(pageNum, pageSize);
            IPage<DialogReport> reportIPage = this.page(page, queryWrapper);
            if(CollectionUtils.isNotEmpty(reportIPage.getRecords())){
                idList.addAll(reportIPage.getRecords().stream().map(BaseEntity::getId).collect(Collectors.toList()));
            }
        }
        Lists.partition(idList, pageSize).forEach(idListGroup -> dialogReportMapper.updateFirstResLastTimeById(idListGroup));
        return idList.size();
    }
}
