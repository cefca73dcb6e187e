/*
 * Serves HTTP endpoints under /dialogs that let customer-service agents list, search, inspect and
 * export chat dialogs, and save a few per-agent settings. Most handlers read the logged-in agent
 * from UserInfoUtil and build a DialogSearchParam or Dialoginfo filter scoped to that agent's
 * businessPartCode. They pass it to the dialog, search or message services and wrap the result in
 * ResponseResult. The two export handlers build an HSSF workbook in memory and stream it into the
 * servlet response; each message's HTML becomes plain text after image and video tags are swapped
 * for their src and sensitive words are filtered. The bulk export holds a per-agent
 * DialogExportLog in NOT_COMPLETE while it runs, so a second export by the same agent is refused
 * until the first ends. The ING list orders the unclosed dialogs it prepends by the sort mode that
 * saveDialogSort stores.
 */
package com.garneno.im.api.controller.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.api.BaseController;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.error.ICodeMsg;
import com.garneno.im.core.entity.DialogExportLog;
import com.garneno.im.core.entity.DialogForSearch;
import com.garneno.im.core.entity.DialogSearchParam;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogExportLogStatusEnum;
import com.garneno.im.core.enums.DialogRemoveStateEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.service.CAExclusiveKeFuService;
import com.garneno.im.core.service.DialogExportLogService;
import com.garneno.im.core.service.IDialogSearchService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IIllegalwordsService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.ContentDispositionFileNameUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.DialogInfoWithMessageVO;
import com.garneno.im.core.vo.SingleMessageVO;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <li>类说明：会话信息查询接口</li>
 */
@RestController
@RequestMapping("/dialogs")
public class DialogController extends BaseController{

    private static final Logger logger = LoggerFactory.getLogger(DialogController.class);

    /**客服*/
    @Autowired
    private IUserKefuService iUserKefuService;

    /**
     * Search-side service used here for latest dialogs per customer, paged history and search,
     * result totals, the detail view of closed dialogs and the message lookups behind both
     * exports.
     */
    @Autowired
    private IDialogSearchService iDialogSearchService;

    /**
     * Dialog store: loads a Dialoginfo by id, reports whether a dialog is closed, pages the agent
     * views, marks dialogs for follow-up and keeps each agent's saved sort mode.
     */
    @Autowired
    private IDialoginfoService dialoginfoService;

    /**敏感词*/
    @Autowired
    private IIllegalwordsService iIllegalwordsService;

    /**
     * Supplies getMessageTypeListForKefu, the message types an agent may see; every message list
     * this controller returns or exports is limited to those types.
     */
    @Autowired
    private IMessageService messageService;

    /**
     * Loads a dialog's messages as SingleMessageVO lists for the messages and detail views.
     */
    @Autowired
    private IMessageSendLogService messageSendLogService;

    /**
     * Holds one export-log row per agent, which exp uses as a busy flag around a bulk export.
     */
    @Autowired
    private DialogExportLogService dialogExportLogService;

    @Autowired
    private CAExclusiveKeFuService exclusiveKeFuService;

    /***
     * 查询用户会话历史记录
     * @param customid
     * @param limit
     * @return
     */
    @RequestMapping("/custom/history")
    @ApiAuth
    public ResponseResult<List<DialogForSearch>> dialogHistory(
            @RequestParam(value = "customid",required = false,defaultValue = "0") String customid,
            Integer appId, //未使用此参数
            @RequestParam(value = "limit",required = false,defaultValue = "5")int limit) throws IOException {
        // The agent's businessPartCode scopes the search, so only dialogs of the agent's own
        // business part come back.
        UserKefu userKefu = UserInfoUtil.getUser();

        // customid defaults to "0" when absent, so "0" stands for a missing customer id and is
        // answered with MISSING_PARAMETER_ERR before any query runs.
        if ("0".equals(customid)){
            return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR);
        }
        DialogSearchParam param=new DialogSearchParam();
        param.setBusinessPartCode(userKefu.getBusinessPartCode());
        param.setCid(customid);
        // corpid and appId are fixed at 0 and 1 whatever the request sends.
        param.setCorpid(0);
        param.setAppId(1);
        List<DialogForSearch> result=null;
        // queryLatestDialog returns at most limit dialogs for this customer; limit defaults to 5
        // when not given.
        result = iDialogSearchService.queryLatestDialog(param,limit);
        return ResponseResult.success(result);
    }

    /**
     * 获取会话单聊信息
     * @param dialogid
     * @return
     */
    @GetMapping("/{dialogid}/messages")
    public ResponseResult messages(@PathVariable Long dialogid){
        // Messages come back limited to the agent-visible types from getMessageTypeListForKefu;
        // the dialog is loaded first and passed whole to the message lookup.
        if (dialogid==null){
            return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR);
        }

        Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);
        List<SingleMessageVO> messageVOS = this.messageSendLogService.getSingleDialogMessageByDialogId(dialoginfo,messageService.getMessageTypeListForKefu());

        return ResponseResult.success(messageVOS);
    }

    /**
     * 客服个人查看历史会话
     *
     * @param page 页码
     * @param pagesize 每页数量
     * @param keyword 模糊关键字搜索
     * @return
     */
    @GetMapping("/kefu/history")
    @ApiAuth(value = "客服历史会话")
    public ResponseResult<Page<Dialoginfo>> kefudialogHistory(@RequestParam(value = "page",required = true,defaultValue = "1")int page,
                                                              @RequestParam(value = "pagesize",required = true,defaultValue = "10")int pagesize,
                                                              @RequestParam(value = "keyword",required = false,defaultValue = "") String keyword) throws IOException {
        // The agent id is turned into a string because kefuIds is a string filter.
        UserKefu user = UserInfoUtil.getUser();
        String kefuid = String.valueOf(user.getId());
        // The window is fixed to the last two months ending now and cannot be set by the caller; a
        // call at noon covers noon two months earlier up to the current moment.
        Date end = DateUtil.asDate(LocalDateTime.now());
        Date start = DateUtil.asDate(LocalDateTime.now().minusMonths(2));
        // searchParam limits the search to this agent's own id, then the business part of the same
        // agent is added.
        DialogSearchParam param = searchParam(start,end,keyword,page,pagesize,kefuid);
        param.setBusinessPartCode(user.getBusinessPartCode());
        Page<Dialoginfo> dialogpage = iDialogSearchService
                .searchHistoryDialogInfoPage(param);
        return ResponseResult.success(dialogpage);
    }

    /**
     * Builds the filter for an agent's own history: remove state YES, the trimmed keyword, the
     * given window and paging, and kefuIds set to one agent id. keyword must be non-null because
     * it is trimmed; the request default "" satisfies this.
     */
    private DialogSearchParam searchParam(Date start, Date end, String keyword,
                                          int page, int pageSize, String kefuid) {
        DialogSearchParam param = new DialogSearchParam();
        param.setDialogRemoveState(DialogRemoveStateEnum.YES.getState());
        param.setKeyword(keyword.trim());
        param.setStartTime(start);
        param.setEndTime(end);
        param.setKefuIds(kefuid);
        param.setPage(page);
        param.setPageSize(pageSize);
        return param;
    }

    @GetMapping("/{dialogid}/detail")
    @ResponseBody
    public Object dialogDetailInfo(@PathVariable Long dialogid){
        // Returns the dialog with its agent nickname and messages, or an error when the dialog is
        // unknown or has no agent.
        Dialoginfo dialoginfo = this.dialoginfoService.infos(dialogid);
        if(null == dialoginfo){
            return ResponseResult.error("会话不存在");
        }
        // A dialog whose kefuid is null or 0 has not been taken by an agent and gets an error
        // instead of a detail view.
        if(null != dialoginfo.getKefuid() && dialoginfo.getKefuid().intValue()!=0) {
            // The agent is read through the Redis-backed lookup; when no user comes back or the
            // nickname is blank, a fixed default label is set as nickname.
            UserKefu userKefu = userKefuService.getUserWithRedisById(dialoginfo.getKefuid());
            // Copies the dialog into DialogInfoWithMessageVO by a fastjson round trip, so only
            // properties whose JSON names match carry over.
            DialogInfoWithMessageVO dialogInfoWithMessageVO = ImBeanUtils.copyPropertiesByFastJSON(dialoginfo, new TypeReference<DialogInfoWithMessageVO>() {
            });
            dialogInfoWithMessageVO.setNickname(null != userKefu && !StringUtils.isBlank(userKefu.getNickname()) ? userKefu.getNickname() : "云帆客服");
            // Messages are limited to agent-visible types and attached to the copy, not to the
            // stored Dialoginfo.
            List<SingleMessageVO> messageVOS = this.messageSendLogService.getSingleDialogMessageByDialogId(dialoginfo,messageService.getMessageTypeListForKefu());
            dialogInfoWithMessageVO.setMessages(messageVOS);
            return ResponseResult.success(dialogInfoWithMessageVO);
        }else{
            return ResponseResult.error("该会话未接入客服");
        }
    }

    /**
     * 历史会话查询
     *
     * @param startTime
     * @param endTime
     * @param keyword
     * @param customName
     * @param estimate
     * @param myBox 大于0时只查询当前客服的会话
     * @param page
     * @param mintime 最小时长（分钟）
     * @param maxtime 最大时长（分钟）
     * @return
     */
    @GetMapping("/search")
    @ApiAuth(value = "会话搜索")
    public ResponseResult<Page<DialogForSearch>> search(
            @RequestParam(value = "startTime",required = false,defaultValue = "") String startTime,
            @RequestParam(value = "endTime",required = false,defaultValue = "") String endTime,
            @RequestParam(value = "keyword",required = false,defaultValue = "") String keyword,
            @RequestParam(value = "contentWord",required = false,defaultValue = "") String contentWord,
            @RequestParam(value = "customName",required = false,defaultValue = "") String customName,
            @RequestParam(value = "cid",required = false,defaultValue = "") String cid,
            @RequestParam(value = "userName",required = false,defaultValue = "") String userName,
            @RequestParam(value = "nickName",required = false,defaultValue = "") String nickName,
            @RequestParam(value = "name",required = false,defaultValue = "") String name,
            @RequestParam(value = "did",required = false,defaultValue = "") String dialogId,
            @RequestParam(value = "estimate",required = false,defaultValue = "0") int estimate,
            @RequestParam(value = "myBox",required = false,defaultValue = "0") int myBox,
            @RequestParam(value = "closer",required = false,defaultValue = "0") int closer,
            @RequestParam(value = "isOpen",required = false,defaultValue = "0") int isOpen,
            @RequestParam(value = "page",required = false,defaultValue = "1") int page,
            @RequestParam(value = "pageSize",required = false,defaultValue = "10")int pageSize,
            @RequestParam(value = "mintime",required = false,defaultValue = "") String mintime,
            @RequestParam(value = "maxtime",required = false,defaultValue = "") String maxtime) throws IOException {
        // Both bounds are required as strings; an empty one ends the call with an error before any
        // parsing.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            return ResponseResult.error("请选择查询时间!");
        }
        UserKefu user = UserInfoUtil.getUser();

        // If either string fails to parse, both bounds are replaced by a window from
        // DateUtil.getStartTime(now) up to now instead of rejecting the request.
        Date start = DateUtil.getDateTime(startTime);
        Date end = DateUtil.getDateTime(endTime);
        if (start == null || end == null) {
            Date now = new Date();
            start = DateUtil.getDateTime(DateUtil.getStartTime(now));
            end = now;
        }
        int min = 0;
        int max = 0;
        // Minutes become seconds: mintime "5" gives min 300. An absent bound stays 0. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of the method.
        if (StringUtils.isNotEmpty(mintime)) {
            min = Integer.parseInt(mintime) * 60;
        }
        if (StringUtils.isNotEmpty(maxtime)) {
            max = Integer.parseInt(maxtime) * 60;
        }
        // Parsing cid only tests that it is numeric; the parsed value is dropped. A non-numeric
        // cid such as "abc" returns an empty page with the requested page and pageSize rather than
        // an error.
        try{
            // cid不是数字时返回空页
            if (StringUtils.isNotBlank(cid))
                Integer.parseInt(cid);
        } catch (Exception e){
            return ResponseResult.success(new Page<>(page, pageSize, Lists.newArrayList()));
        }
        // The end bound is moved one second later, so a request ending at 10:00:00 searches up to
        // 10:00:01 and items stamped within that last second are included.
        DialogSearchParam param = dialogSearchParam(start, new Date(end.getTime() + 1000),
                keyword, customName, cid, userName, nickName, name, page, pageSize,
                estimate, myBox, user, closer, min, max, contentWord);
        // The service returns the requested page of DialogForSearch rows together with its paging
        // data.
        Page<DialogForSearch> dataPage = iDialogSearchService.searchDialogPage(param);
        return ResponseResult.success(dataPage);
    }

    /**
     * Shared by search and exp to turn request values into a DialogSearchParam. Every string
     * argument must be non-null because it is trimmed; the request defaults of "" satisfy this.
     * user supplies the businessPartCode scope and, for myBox, the agent id.
     */
    private DialogSearchParam dialogSearchParam(Date start, Date end, String keyword, String customName,
                                                String cid, String userName, String nickName, String name,
                                                int page, int pageSize, int estimate, int myBox, UserKefu user, int closer,
                                                int mintime, int maxtime, String contentWord) {
        DialogSearchParam param = new DialogSearchParam();
        param.setStartTime(start);
        param.setEndTime(end);
        param.setCloser(closer);
        param.setPage(page);
        param.setEstimate(estimate);
        param.setPageSize(pageSize);
        param.setMintime(mintime);
        param.setMaxtime(maxtime);
        param.setContentWord(contentWord.trim());
        param.setBusinessPartCode(user.getBusinessPartCode());
        param.setCid(cid);
        param.setKeyword(keyword.trim());
        // With myBox > 0 the search is limited to the current agent and the name, nickName and
        // userName filters are ignored; otherwise those three filters apply and no agent limit is
        // set.
        if (myBox > 0) {
            // 我的会话搜索
            param.setKefuIds(String.valueOf(user.getId()));
        } else {
            param.setName(name.trim());
            param.setNickName(nickName.trim());
            param.setUserName(userName.trim());
        }
        // A customer name containing "访客-" is cut to what follows the first "-" in the whole
        // string, so "访客-1024" is searched as "1024"; any other name passes through trimmed.
        customName = customName.trim();
        if (customName.contains("访客-")) {
            param.setCustomName(customName.substring(customName.indexOf("-")+1));
        } else {
            param.setCustomName(customName);
        }
        return param;
    }


    /**
     * Returns a map of dialog fields plus a "messages" list. It takes one of three routes by
     * dialog type and open state, then removes empty messages and adds talk names.
     */
    @GetMapping("/dialog-detail-info/{dialogid}")
    public ResponseResult dialogDetail(@PathVariable Long dialogid) throws IOException {
        Dialoginfo dialoginfo = this.dialoginfoService.infos(dialogid);
        if(null == dialoginfo){
            return ResponseResult.error("会话不存在");
        }
        Map<String, Object> dialog = Maps.newHashMap();
        // Message-type dialogs merge the messages of the earlier dialogs that
        // getPreHaveKefuDialogBetweenId returns with this dialog's own, so the view spans all of
        // them.
        if(dialoginfo.getDialogType().intValue() == DialogTypeEnum.MESSAGE.getType()){
            List<Long> dialogIdList = this.dialoginfoService.getPreHaveKefuDialogBetweenId(dialoginfo);
            // A null id list is replaced by an empty one so this dialog's own id can still be
            // appended.
            if(null == dialogIdList){
                dialogIdList = Lists.newArrayList();
            }
            dialogIdList.add(dialoginfo.getId());
            List<SingleMessageVO> singleMessageVOList = Lists.newArrayList();
            if(CollectionUtils.isNotEmpty(dialogIdList)){
                singleMessageVOList = this.messageSendLogService.getSingleMessageLogByDialogIdAndDialogType(dialogIdList);
                // Keeps only messages whose type is in the agent-visible list; that list is
                // fetched again for each message the filter tests.
                singleMessageVOList = singleMessageVOList.stream().filter(messageSendLog -> messageService.getMessageTypeListForKefu().contains(messageSendLog.getType())).collect(Collectors.toList());
            }
            // Sorted by createTime ascending, so merged messages from several dialogs read in time
            // order.
            singleMessageVOList.sort(Comparator.comparing(SingleMessageVO::getCreateTime));
            // The dialog's own fields go into the map first; "messages" is added beside them.
            dialog.putAll(ImBeanUtils.beanToMap(dialoginfo));
            // A fastjson round trip turns each SingleMessageVO into a HashMap so extra keys can be
            // added; createTime serializes as epoch milliseconds, which is why it is tested as a
            // Long.
            List<HashMap> messageHashMapList = JSON.parseArray(JSON.toJSONString(singleMessageVOList), HashMap.class);
            messageHashMapList.stream().forEach(messageHashMap -> {
                Object createTime = messageHashMap.get("createTime");
                if(createTime instanceof Long){
                    // Adds a readable createTimeStr beside the raw millisecond createTime; entries
                    // whose createTime is not a Long get no createTimeStr.
                    messageHashMap.put("createTimeStr", DateUtil.formatDatetime(DateUtil.getDate((Long) createTime)));
                }
            });
            dialog.put("messages",messageHashMapList);
        }else if(!this.dialoginfoService.dialogIsClose(dialoginfo)){
            // 会话未结束
            dialog = this.dialoginfoService.getDialogWithMessages(dialogid);
        }else{
            // Closed dialogs of other types come from the search service by id string; open ones
            // were loaded just above through getDialogWithMessages.
            dialog = this.iDialogSearchService.dialogDetailInfo(dialogid.toString());
        }

        // Whatever route built the map, messages with a null content or one that prints as empty
        // are dropped before returning.
        if(MapUtils.isNotEmpty(dialog) && dialog.containsKey("messages")){
            List<Map<String, Object>> messages = (List<Map<String, Object>>)dialog.get("messages");
            messages = messages.stream().filter(message -> null != message.get("content") && StringUtils.isNotEmpty(String.valueOf(message.get("content")))).collect(Collectors.toList());
            dialog.put("messages",messages);
        }
        // Talk names are added on every route, after the empty-content filter.
        dialoginfoService.addMessageTalkName(dialog);
        return ResponseResult.success(dialog);
    }


    /**********************************************************************************************
     * 导出某个对话的聊天记录
     * @return
     ********************************************************************************************/
    @RequestMapping("/search/expmsg")
    public ResponseResult expmsg(@RequestParam("did")String did,
                                 @RequestParam(value = "kefuname",required = false,defaultValue = "")String kefuname,
                                 @RequestParam("businessPartCode") String businessPartCode,
            HttpServletResponse response,HttpServletRequest request) {

        // Both the dialog id and the business part code are required; an empty one is answered as
        // an illegal parameter.
        if(StringUtils.isEmpty(did)||StringUtils.isEmpty(businessPartCode)){// 参数缺失
            return ResponseResult.error("非法参数");
        }

        // The agent is found by the OA id from the request context together with the
        // businessPartCode sent in the request, not taken from the token user.
        UserKefu user = userKefuService.getByOaid(UserInfoUtil.getOaId(),businessPartCode);

        if(Objects.isNull(user)){
            return ResponseResult.error("查询客服异常");
        }

        // did must parse as a long; a non-numeric value makes Long.parseLong throw
        // NumberFormatException out of the method.
        Dialoginfo dialoginfo = null;
        List<SingleMessageVO> msgs = null;
        //单独查询一个dialog
        dialoginfo = dialoginfoService.infos(Long.parseLong(did));
        // A dialog is exported only if it exists and either its businessPartCode or its
        // rollInViewBusinessPartCode equals the agent's; every other case gets the same not-found
        // answer, so a foreign dialog reads the same as a missing one.
        if(dialoginfo == null || !Objects.equals(dialoginfo.getBusinessPartCode(), user.getBusinessPartCode()) && !Objects.equals(dialoginfo.getRollInViewBusinessPartCode(), user.getBusinessPartCode())){
            return ResponseResult.error("会话不存在");
        }

        List<Integer> list = messageService.getMessageTypeListForKefu();
        // getMsgParam returns this dialog's messages limited to the agent-visible types.
        msgs = this.iDialogSearchService.getMsgParam(dialoginfo,list);

        OutputStream output = null;
        try {
            // The whole workbook is built in memory before any header or byte is written to the
            // response.
            HSSFWorkbook wb = buildTalkexcel(dialoginfo,msgs,kefuname);
            // The Content-disposition header carries a file name encoded by
            // ContentDispositionFileNameUtil for the caller's User-Agent, so browsers can show the
            // Chinese name.
            response.setCharacterEncoding("UTF-8");
            // 中文文件名
            response.setHeader("Content-disposition", "attachment;"+ ContentDispositionFileNameUtil.buildFileName("对话记录表.xls", request.getHeader("User-Agent")));
            output = response.getOutputStream();
            wb.write(output);
            output.flush();
            output.close();
        } catch (IOException e) {
            // An IOException while writing is only logged; the method still returns a success
            // result afterwards.
            logger.error("",e);
        }finally {
            try {
                if(output != null){
                    output.close();
                }
            } catch (IOException e) {
                logger.error("",e);
            }
        }

        // The workbook bytes went to the response stream above; this ResponseResult is a separate
        // success value.
        return ResponseResult.success();
    }
    /**
     * Header labels for the single-dialog export written by buildTalkexcel; talkExcel writes the
     * same three labels on its own.
     */
    private String[] talkheadname = {"说话人","聊天内容","时间"};

    /**
     * Builds one sheet: row 0 holds the bold, centered, wrapped header, and message i goes to row
     * i + 1 with speaker, plain-text content and time. Rows keep the order of msgs. Null or empty
     * msgs yield a header-only sheet.
     */
    private HSSFWorkbook buildTalkexcel(Dialoginfo dialoginfo,List<SingleMessageVO> msgs,String kefuname){
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFFont font = wb.createFont();
        font.setBold(true);//加粗
        HSSFCellStyle headerStyle = wb.createCellStyle();// 标题样式
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);//垂直居中展示
        headerStyle.setWrapText(true);
        headerStyle.setFont(font);
        HSSFSheet sheet = wb.createSheet("对话记录表");

        HSSFRow head = sheet.createRow(0);
        for (int i = 0; i < talkheadname.length; i++) {
            HSSFCell headcell0 = head.createCell(i);
            HSSFRichTextString cell0Value = new HSSFRichTextString(talkheadname[i]);
            headcell0.setCellStyle(headerStyle);
            headcell0.setCellValue(cell0Value);
        }
        if(CollectionUtils.isNotEmpty(msgs)){
            for(int i=0;i<msgs.size();i++){
                SingleMessageVO singleMessageVO = msgs.get(i);
                HSSFRow row = sheet.createRow(i + 1);
                HSSFCell cell0 = row.createCell(0); //说话人
                String talkId = "";
                int msgType = singleMessageVO.getType();
                // A message's own kefuName wins; the request's kefuname is used only when the
                // message has none, and may itself be "".
                String kefuName = singleMessageVO.getKefuName()==null?kefuname:singleMessageVO.getKefuName();
                // The speaker label depends only on the message type; agent rows show a nickname,
                // user rows the customer name, and any other type a fixed system label.
                if(msgType == 201||msgType == 203){//客服侧消息
                    talkId = "客服昵称:"+kefuName;
                }else if(msgType==101){//用户消息
                    talkId = "用户名称:"+singleMessageVO.getCustomerName();
                }else{//系统消息
                    talkId = "系统消息";
                }
                cell0.setCellValue(new HSSFRichTextString(talkId));

                HSSFCell cell1 = row.createCell(1); //聊天内容
                String content = singleMessageVO.getContent();
                content = content==null?"":content;
                //创建jsoup对象
                Document doc = Jsoup.parseBodyFragment(content);
                Elements elements = null;
                // img and video elements go into one Elements list; when both are present the
                // video elements are appended to the img list.
                if(doc.getElementsByTag("img").size() > 0){
                    elements = doc.getElementsByTag("img");
                }
                if(doc.getElementsByTag("video").size() > 0){
                    if(elements == null){
                        elements = doc.getElementsByTag("video");
                    }else{
                        elements.addAll(doc.getElementsByTag("video"));
                    }
                }
                if(elements != null&&elements.size() > 0){
                    Iterator<Element> elementIterator = elements.iterator();
                    while(elementIterator.hasNext()){
                        Element element = elementIterator.next();
                        // Each media tag with a non-empty src is replaced in the raw string by
                        // that src, so a picture shows in the sheet as its URL; tags without src
                        // are dropped by the later text step.
                        if(element.attr("src").length() > 0){
                            content = content.replace(element.toString(),element.attr("src"));
                        }
                    }

                    //过滤敏感词
                    String str= iIllegalwordsService.get(dialoginfo.getBusinessPartCode(),content);
                    //对相关的字符串截取出文本内容
                    Document docs = Jsoup.parse(str);
                    // Both branches run the sensitive-word filter for the dialog's business part,
                    // then parse the result and keep only text(), which strips any remaining
                    // markup; they differ only in whether media tags were swapped first.
                    cell1.setCellValue(new HSSFRichTextString(docs.text()));
                }else{
                    String str= iIllegalwordsService.get(dialoginfo.getBusinessPartCode(),content);
                    //对相关的字符串截取出文本内容
                    Document docs = Jsoup.parse(str);
                    cell1.setCellValue(new HSSFRichTextString(docs.text()));
                }
                HSSFCell cell2 = row.createCell(2); //时间
                // The creation time is written as text in yyyy-MM-dd HH:mm:ss form using the JVM
                // default time zone.
                cell2.setCellValue(new HSSFRichTextString(DateFormatUtils.format(singleMessageVO.getCreateTime(),"yyyy-MM-dd HH:mm:ss")));
            }
        }
        return wb;
    }

    /**********************************************************************************************
     * 搜索界面按条件导出聊天记录
     ********************************************************************************************/
    @RequestMapping("/search/export")
    public ResponseResult exp(
            @RequestParam(value = "startTime",required = false,defaultValue = "")String startTime,
            @RequestParam(value = "endTime",required = false,defaultValue = "")String endTime,
            @RequestParam(value = "keyword",required = false,defaultValue = "") String keyword,
            @RequestParam(value = "contentWord",required = false,defaultValue = "") String contentWord,
            @RequestParam(value = "customName",required = false,defaultValue = "") String customName,
            @RequestParam(value = "cid",required = false,defaultValue = "")String cid,
            @RequestParam(value = "businessPartCode",required = false) String businessPartCode,
            @RequestParam(value = "userName",required = false,defaultValue = "") String userName,
            @RequestParam(value = "nickName",required = false,defaultValue = "") String nickName,
            @RequestParam(value = "name",required = false,defaultValue = "") String name,
            @RequestParam(value = "estimate",required = false,defaultValue = "0") int estimate,
            @RequestParam(value = "myBox",required = false,defaultValue = "0") int myBox,
            @RequestParam(value = "closer",required = false,defaultValue = "0") int closer,
            @RequestParam(value = "total",required = false,defaultValue = "10000")int total,
            @RequestParam(value = "mintime",required = false,defaultValue = "") String mintime,
            @RequestParam(value = "maxtime",required = false,defaultValue = "") String maxtime,
            HttpServletResponse response,HttpServletRequest request) throws IOException {
        // user comes from the token first; when businessPartCode is absent it is taken from that
        // user.
        UserKefu user = UserInfoUtil.getUser();

        if (StringUtils.isEmpty(businessPartCode)){//如果传参是空，那么就从token中获取
            user = UserInfoUtil.getUser();
            if (user == null) return ResponseResult.error("无数据导出");
            businessPartCode = user.getBusinessPartCode();
        }
        // If the token gave no user but a businessPartCode was sent, the agent is looked up by OA
        // id and that code.
        if(user == null){//如果user为空，从数据库中查出相应的信息
            user = userKefuService.getByOaid(UserInfoUtil.getOaId(),businessPartCode);
            if (user == null) return ResponseResult.error("查询客服异常");
        }
        // The agent's single export-log row acts as a busy flag: NOT_COMPLETE means an export is
        // running and this call is refused; otherwise the row is set to NOT_COMPLETE, or created
        // in that state if the agent has none.
        DialogExportLog dialogExportLog = dialogExportLogService.selectDialogExportLogBykefuId(user.getId());
        if (dialogExportLog != null){// 已有导出记录
            if(dialogExportLog.getStatus().equals(DialogExportLogStatusEnum.NOT_COMPLETE.getType())){ //未完成
                return ResponseResult.error("数据正在导出中...，请勿频繁操作");
            }else{// 完成
                dialogExportLogService.updateDialogExportLog(user.getId(),DialogExportLogStatusEnum.NOT_COMPLETE.getType());
            }
        }else{// 无导出记录，新创建一条导出记录
            DialogExportLog dialogExportLogTemp = new DialogExportLog();
            dialogExportLogTemp.setCreatorId(user.getId());
            dialogExportLogTemp.setCreatorName(user.getUsername());
            dialogExportLogTemp.setCreateTime(new Date());
            dialogExportLogTemp.setBusinessPartCode(businessPartCode);
            dialogExportLogTemp.setStatus(DialogExportLogStatusEnum.NOT_COMPLETE.getType());
            dialogExportLogService.saveDialogExportLog(dialogExportLogTemp);
        }
        // Everything after the flag is set runs inside this try so the outer finally resets it to
        // COMPLETE on every exit, including the 10000 limit, empty results and thrown exceptions.
        try {

        Date start = DateUtil.getDateTime(startTime);
        Date end = DateUtil.getDateTime(endTime);
        // Unparseable bounds fall back to DateUtil.getStartTime(now) through now, and both strings
        // are rewritten so the file name shows the bounds actually used.
        if (start == null || end == null) {
            Date now = new Date();
            start = DateUtil.getDateTime(DateUtil.getStartTime(now));
            startTime = DateUtil.formatDatetime(start);
            end = now;
            endTime = DateUtil.formatDatetime(end);
        }

        int min = 0;
        int max = 0;
        // Minutes become seconds as in search: "5" gives 300; a non-numeric value throws, and the
        // finally still clears the flag.
        if (StringUtils.isNotEmpty(mintime)) {
            min = Integer.parseInt(mintime) * 60;
        }
        if (StringUtils.isNotEmpty(maxtime)) {
            max = Integer.parseInt(maxtime) * 60;
        }
        // This first query, page 1 and size 1, only serves the total count.
        DialogSearchParam params = dialogSearchParam(start, new Date(end.getTime() + 1000),
                keyword, customName, cid, userName, nickName, name, 1, 1,
                estimate, myBox, user, closer, min, max, contentWord);
        // The scope is the agent's own business part; the businessPartCode request value was only
        // used to find the agent.
        params.setBusinessPartCode(user.getBusinessPartCode());

        // The total counts every dialog matching the filters, independent of paging.
        Long num = iDialogSearchService.searchDialogTotal(params);
        // A total of 10000 or more is refused, while 9999 passes; the flag is reset here and again
        // by the finally.
        if(num >= 10000){
           dialogExportLogService.updateDialogExportLog(user.getId(), DialogExportLogStatusEnum.COMPLETE.getType());
            return ResponseResult.error("导出最大数量不超过10000条");
        }
        // The real search fetches page 1 with pageSize total, which defaults to 10000, so after
        // the count check every match fits on one page unless a smaller total is sent.
        DialogSearchParam param = dialogSearchParam(start, new Date(end.getTime() + 1000),
                keyword, customName, cid, userName, nickName, name, 1, total,
                estimate, myBox, user, closer, min, max, contentWord);
        //根据条件导出聊天信息
        List<DialogForSearch> lst = iDialogSearchService
                .searchDialog(param);

        List<Integer> list = messageService.getMessageTypeListForKefu();

        // Dialog ids are strings in DialogForSearch; they are parsed to Long so all their
        // messages, limited to agent-visible types, come in one call.
        List<Long> dialogId = lst.stream().map(dialogForSearch -> Long.parseLong(dialogForSearch.getId())).collect(Collectors.toList());
        List<MessageSendLog> msgs =
                iDialogSearchService.getMsgListParam(dialogId,list);

        HSSFWorkbook wb;
       // No match yields a workbook with a single message sheet instead of an empty file;
       // otherwise each dialog gets its own sheet.
       if(lst.size() == 0){
           wb = errorExcel("没有可导出的对话");
       }else{
           wb = talkExcel(msgs,lst);
       }
       response.setCharacterEncoding("UTF-8");
       // The file name joins the start and end strings with a fixed suffix, encoded for the
       // caller's User-Agent.
       response.setHeader("Content-disposition", "attachment;"+ ContentDispositionFileNameUtil.buildFileName(startTime +"-" +endTime+"聊天记录.xls", request.getHeader("User-Agent")));
        OutputStream output = null;
        try {
            output = response.getOutputStream();
            wb.write(output);
            output.flush();
            output.close();
        } catch (IOException e) {
            logger.error("",e);
        }finally {
            try {
                if(output != null){
                    output.close();
                }
            } catch (IOException e) {
                logger.error("",e);
            }
        }
        // This return still passes through the outer finally, which marks the export complete.
        return ResponseResult.success();
        } finally {
            //导出结束更改状态
            dialogExportLogService.updateDialogExportLog(user.getId(), DialogExportLogStatusEnum.COMPLETE.getType());
        }
    }

    /**
     * Builds a workbook whose only sheet has msg in cell A1; exp uses it when no dialog matches.
     */
    private HSSFWorkbook errorExcel(String msg){
        //需要导出的内容为空
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("错误信息");
        HSSFRow head = sheet.createRow(0);
        head.createCell(0).setCellValue(msg);
        return wb;
    }

    /**
     * Builds one sheet per dialog in lst order, filled from the flat message list grouped by
     * dialogId. A dialog with no messages still gets a sheet holding only the header row.
     */
    private HSSFWorkbook talkExcel(List<MessageSendLog> dialogForSearches, List<DialogForSearch> lst) {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFFont font = wb.createFont();
        font.setBold(true);//加粗
        HSSFCellStyle headerStyle = wb.createCellStyle();// 标题样式
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);//垂直居中展示
        headerStyle.setWrapText(true);
        headerStyle.setFont(font);

        int index = 0;
        // groupingBy keeps each dialog's messages in the order the message query returned them.
        Map<Long, List<MessageSendLog>> mapList = dialogForSearches.stream().collect(Collectors.groupingBy(MessageSendLog::getDialogId));
        for (DialogForSearch forSearch: lst) {
            String s = DateUtil.formatDatetime(forSearch.getCreatetime());
            // Excel sheet names may not contain ":", so the creation time has its colons turned
            // into underscores, e.g. "12:30:05" becomes "12_30_05".
            s = s.replace(":","_");
            index++;
            // The running index in parentheses keeps names distinct when two dialogs share a
            // creation time, e.g. "... (1)" and "... (2)".
            HSSFSheet sheet = wb.createSheet(s+" ("+index+")");
            HSSFRow head = sheet.createRow(0);
            HSSFCell headcell0 = head.createCell(0);
            HSSFRichTextString cell0Value = new HSSFRichTextString("说话人");
            headcell0.setCellStyle(headerStyle);
            headcell0.setCellValue(cell0Value);

            HSSFCell headcell1 = head.createCell(1);
            HSSFRichTextString cell1Value = new HSSFRichTextString("聊天内容");
            headcell1.setCellStyle(headerStyle);
            headcell1.setCellValue(cell1Value);

            HSSFCell headcell2 = head.createCell(2);
            HSSFRichTextString cell2Value = new HSSFRichTextString("时间");
            headcell2.setCellStyle(headerStyle);
            headcell2.setCellValue(cell2Value);

            int i=1;
            // The string id is parsed to Long so it matches the grouping keys.
            List<MessageSendLog> messageSendLogList = mapList.get(Long.parseLong(forSearch.getId()));
            if(CollectionUtils.isNotEmpty(messageSendLogList)){
                for (MessageSendLog messageSendLog: messageSendLogList) {
                    HSSFRow row = sheet.createRow(i);

                    HSSFCell cell0 = row.createCell(0);
                    String talkId = "";
                    int msgType = messageSendLog.getType();
                    if(msgType ==201||msgType==203){//客服侧消息
                        talkId = "客服昵称:"+messageSendLog.getKefuName();
                    }else if(msgType==101){//用户消息
                        // User rows here carry an ID label, where the single-dialog export uses a
                        // name label; both take getCustomerName.
                        talkId = "用户ID:"+messageSendLog.getCustomerName();
                    }else{//系统消息
                        talkId = "系统消息";
                    }
                    cell0.setCellValue(new HSSFRichTextString(talkId));


                    HSSFCell cell1 = row.createCell(1);
                    String str = "";
                    String content = messageSendLog.getContent();
                    content = content==null?"":content;
                    Document doc = Jsoup.parseBodyFragment(content);
                    Elements elements = null;
                    if(doc.getElementsByTag("img").size() > 0){
                        elements = doc.getElementsByTag("img");
                    }
                    if(doc.getElementsByTag("video").size() > 0){
                        if(elements == null){
                            elements = doc.getElementsByTag("video");
                        }else{
                            elements.addAll(doc.getElementsByTag("video"));
                        }
                    }
                    if(elements != null && elements.size() > 0){
                        Iterator<Element> elementIterator = elements.iterator();
                        while(elementIterator.hasNext()){
                            Element element = elementIterator.next();
                            // As in buildTalkexcel, a media tag with a non-empty src is replaced
                            // in the raw content by that src before filtering.
                            if(element.attr("src").length() > 0){
                                content = content.replace(element.toString(),element.attr("src"));
                            }
                        }
                        //过滤敏感词
                        str= iIllegalwordsService.get(messageSendLog.getBusinessPartCode(),content);
                        //对相关的字符串截取出文本内容
                        Document docs = Jsoup.parse(str);
                        cell1.setCellValue(new HSSFRichTextString(docs.text()));
                    }else{
                        // The sensitive-word filter uses the message's own business part here, not
                        // the dialog's.
                        str= iIllegalwordsService.get(messageSendLog.getBusinessPartCode(),content);
                        //对相关的字符串截取出文本内容
                        Document docs = Jsoup.parse(str);
                        cell1.setCellValue(new HSSFRichTextString(docs.text()));
                    }

                    HSSFCell cell2 = row.createCell(2);
                    cell2.setCellValue(new HSSFRichTextString(DateFormatUtils.format(messageSendLog.getCreateTime(),"yyyy-MM-dd HH:mm:ss")));
                    // Rows start at 1 because row 0 holds the header.
                    i++;
                }
            }
        }

        return wb;
    }

    /**
     * 客服对未关闭的会话进行待跟进处理
     * @param dialogid
     * @return
     */
    @PostMapping("/settodo/{dialogid}")
    @ApiAuth
    @PreventRepeatCommit
    public ResponseResult settodo(@PathVariable long dialogid) {
        // 判断会话是否已关闭
        if (dialoginfoService.dialogIsClose(dialogid)) {
            // Only open dialogs can be marked; a closed one is refused before any change.
            return ResponseResult.error("会话已关闭");
        }

        // Marks the still-open dialog for follow-up by the agent.
        this.dialoginfoService.dialogSetTodo(dialogid);
        return ResponseResult.success();
    }

    /**
     * 获取客服视角下待接入、接入中、我的消息会话列表
     *
     * @param pageInfo
     * @param dialogType
     * @param pageId
     * @return
     */
    @RequestMapping("/getDialogPageList")
    @ApiAuth
    @ResponseBody
    public ResponseResult getDialogPageList(PageInfo pageInfo, Integer dialogType,String pageId) {
        // Any exception in the listing is logged and answered with a generic failure.
        try {
            // Missing paging falls back to page 1 and size 20; a pageNum or pageSize of 0 counts
            // as missing.
            if (null == pageInfo) {
                pageInfo = new PageInfo();
            }
            if (pageInfo.getPageNum() == 0) {
                pageInfo.setPageNum(1);
            }
            if (pageInfo.getPageSize() == 0) {
                pageInfo.setPageSize(20);
            }

            // A null or unknown dialogType ends the call with an error before any query.
            DialogTypeEnum dialogTypeEnum = null == dialogType ? null : DialogTypeEnum.getByType(dialogType);
            if (null == dialogTypeEnum)
                return ResponseResult.error("会话类型不能为空");
            long time1 = System.currentTimeMillis();
            UserKefu userKefu = UserInfoUtil.getUser();

            //根据客服id，库，建立会话筛选参数
            Dialoginfo dialoginfoParams = new Dialoginfo();
            // The filter always carries the agent id, the requested type and the agent's business
            // part; later branches add end-scene and remove-state conditions.
            dialoginfoParams.setKefuid(userKefu.getId());
            dialoginfoParams.setDialogType(dialogType);
            dialoginfoParams.setBusinessPartCode(userKefu.getBusinessPartCode());
            Page<Dialoginfo> page = null;
            Map<String, Object> map = Maps.newHashMap();


            //如果是进入的接入中的会话框
            if (dialogTypeEnum == DialogTypeEnum.ING) {
                try {
                    if (StringUtils.isNotEmpty(pageId)) {
                        // A non-empty pageId is saved for the agent before listing; a failure
                        // there ends the call with SAVE_PAGEID_FAIL.
                        iUserKefuService.setDialogKefuPageId(userKefu.getId(), pageId);
                    }
                } catch (Exception e) {
                    logger.error("客服{}保存pageId：{}异常", userKefu.getId(), pageId, e);
                    return ResponseResult.error((ICodeMsg) BizError.SAVE_PAGEID_FAIL);
                }
                // The agent's saved sort mode, written by saveDialogSort, orders the prepended
                // unclosed dialogs and is returned to the client as "sort".
                String sort = this.dialoginfoService.getDialogSort(Long.parseLong(userKefu.getId().toString()), userKefu.getBusinessPartCode());
                dialoginfoParams.setExcludeEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());//排除结束场景NONE_CLOSE
                dialoginfoParams.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());//未放入回收站
                // For ING the page is queried here, before the WAIT and MESSAGE branches,
                // excluding NONE_CLOSE dialogs and dialogs in the recycle bin.
                page = kefuDialogPage(pageInfo, dialoginfoParams);
                //如果是第一页
                if (pageInfo.getPageNum() == 1) {
                    //查找接入中未结束的会话
                    List<Dialoginfo> intUncloseDialogs = dialoginfoService.getIngUnCloseDialogForView(userKefu.getId());

                    // On page 1 the unclosed ING dialogs are sorted and placed ahead of the page
                    // rows, so page 1 can hold more than pageSize items while total and pages
                    // still come from the paged query.
                    if (CollectionUtils.isNotEmpty(intUncloseDialogs)) {
                        intUncloseDialogs = handlerDialogSort(intUncloseDialogs, sort);

                        //设置为第一页的最新数据
                        intUncloseDialogs.addAll(page.getDatas());
                        page.setDatas(intUncloseDialogs);
                    }
                }
                // The sort mode is returned only for the ING list.
                map.put("sort", sort);
            }
            // WAIT and MESSAGE add only the not-removed condition.
            if (dialogTypeEnum == DialogTypeEnum.WAIT) {
                //设置为非删除
                dialoginfoParams.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());
            }

            if (dialogTypeEnum == DialogTypeEnum.MESSAGE){
                //设置为非删除
                dialoginfoParams.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());
            }
            // Non-ING types are queried here; ING was queried above, so each call runs exactly one
            // page query.
            if (dialogTypeEnum != DialogTypeEnum.ING) {
                page = kefuDialogPage(pageInfo, dialoginfoParams);
            }

            // The result is rewrapped with the requested page number and size; total and pages are
            // copied from the query.
            Page<Dialoginfo> dialoginfoPage = new Page<>(pageInfo.getPageNum(), pageInfo.getPageSize(), page.getDatas());
            dialoginfoPage.setTotal(page.getTotal());
            dialoginfoPage.setPages(page.getPages());
            map.put("datas", dialoginfoPage);

            // 接入中第一页时，顺带查询待接入会话的数量
            if (dialogTypeEnum == DialogTypeEnum.ING && pageInfo.getPageNum() == 1) {
                //修改为待接入会话
                dialoginfoParams.setDialogType(DialogTypeEnum.WAIT.getType());
                // The same filter object is reused with the type switched to WAIT, so the count
                // keeps the agent id, the end-scene exclusion and the not-removed state set above.
                dialoginfoParams.setBusinessPartCode(userKefu.getBusinessPartCode());
                int todoDialogTotal = this.dialoginfoService.getDialogCountByParams(dialoginfoParams);
                map.put("todoDialogTotal", todoDialogTotal);
            }

            return ResponseResult.success(map);
        } catch (Exception e) {
            logger.error("查询会话列表异常", e);
            return ResponseResult.error("查询失败");
        }
    }

    /**
     * Runs the MyBatis-Plus paged view query for the filter and copies total, page number, size
     * and records into the project's Page type.
     */
    private Page<Dialoginfo> kefuDialogPage(PageInfo pageInfo, Dialoginfo dialoginfoParams) {
        IPage<Dialoginfo> result = dialoginfoService.kefuDialogListView(
                new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(pageInfo.getPageNum(), pageInfo.getPageSize()), dialoginfoParams);
        return new Page<>(result.getTotal(), pageInfo.getPageNum(), pageInfo.getPageSize(), result.getRecords());
    }

    /**
     * 按照开始时间、最近消息时间或者用户最近消息时间倒序排序
     * @param records
     * @param sort
     * @return
     */
    private List<Dialoginfo> handlerDialogSort(List<Dialoginfo> records,String sort) {
        // An empty sort or empty records returns the list unchanged.
        if (StringUtils.isNotEmpty(sort) && CollectionUtils.isNotEmpty(records)) {
            if (sort.equals("0")){
                // "0" sorts the list in place by starttime, newest first.
                records.sort(Comparator.comparing(Dialoginfo::getStarttime).reversed());
            }
            else if (sort.equals("1")) {
                // "1" sorts by lastMsgTime, newest first. Nulls are set to LocalDateTime.MIN so
                // they sort last, then reset to null, so values look unchanged to callers. For
                // example 10:00, null, 11:00 comes out as 11:00, 10:00, null.
                records = records.stream().map(dialoginfo -> {
                    if (dialoginfo.getLastMsgTime()==null){
                         dialoginfo.setLastMsgTime(LocalDateTime.MIN);
                    }
                    return dialoginfo;
                }).sorted(Comparator.comparing(Dialoginfo::getLastMsgTime).reversed())
                        .map(dialoginfo -> {
                            if (dialoginfo.getLastMsgTime().isEqual(LocalDateTime.MIN)){
                                dialoginfo.setLastMsgTime(null);
                            }
                            return dialoginfo;
                        }).collect(Collectors.toList());
            }
            else {
                // Any other value sorts the same way by customLastMessageTime, with nulls last and
                // restored to null.
                records = records.stream().map(dialoginfo -> {
                    if (dialoginfo.getCustomLastMessageTime()==null){
                        dialoginfo.setCustomLastMessageTime(LocalDateTime.MIN);
                    }
                    return dialoginfo;
                }).sorted(Comparator.comparing(Dialoginfo::getCustomLastMessageTime).reversed())
                        .map(dialoginfo -> {
                            if (dialoginfo.getCustomLastMessageTime().isEqual(LocalDateTime.MIN)){
                                dialoginfo.setCustomLastMessageTime(null);
                            }
                            return dialoginfo;
                        }).collect(Collectors.toList());
            }
        }
        // The stream branches return a new list, so callers must use the return value rather than
        // the argument.
        return records;
    }

    /**
     * 保存客服接入中会话所选择的排序方式
     * @param sort 排序方式
     * @return ResponseResult
     */
    @GetMapping(value = "/saveDialogSort")
    @ResponseBody
    public ResponseResult saveDialogSort(Integer sort) {
        // A missing sort is refused with the missing-parameter message.
        if (sort == null) {
            return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR.getMsg());
        }
        // The agent id must be available; without it nothing is saved.
        Long kefuId = UserInfoUtil.getKefuId();
        if (kefuId == null) {
            return ResponseResult.error("获取客服信息异常");
        } else {
            // The sort is stored as a string, e.g. 1 becomes "1", which is the form
            // handlerDialogSort compares against.
            this.dialoginfoService.saveDialogSort(kefuId,UserInfoUtil.getUser().getBusinessPartCode(),sort.toString());
        }
        return ResponseResult.success();
    }

    @RequestMapping("/getDialogInfo")
    @ResponseBody
    public ResponseResult<Dialoginfo> getDialogInfo(Long dialogId) {
        // A null id or an unknown dialog is answered with an error; otherwise the stored
        // Dialoginfo is returned as loaded.
        if(null == dialogId){
            return ResponseResult.error("会话id不能为空");
        }
        Dialoginfo dialoginfo = this.dialoginfoService.infos(dialogId);
        if(null == dialoginfo){
            return ResponseResult.error("会话不存在");
        }
        return ResponseResult.success(dialoginfo);
    }
}
