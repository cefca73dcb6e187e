/*
 * Serves the chat-session report over HTTP with three endpoints: a paged query, an Excel export
 * and an on-demand run of the statistics builds. The query and export endpoints prepare
 * ChatSessionReportQueryVO in the same way. appId is forced to 0, quickType is defaulted to
 * ONE_DAY and checked, statisticType is derived or checked, and the caller's business part code is
 * stamped on before IStatisticService.queryPage is called. The export pages through queryPage at
 * the configured page size. It writes the header row once, appends each page's rows under it in a
 * single HSSF workbook, and streams the workbook as an .xls attachment. Two lookup helpers return
 * zeroed placeholders for absent status or satisfaction buckets, so each data row gets one cell
 * per header title.
 */
package com.garneno.im.api.controller.report;

import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.EstimateEnum;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.service.report.IStatisticService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.ContentDispositionFileNameUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.vo.ChatSessionDetailReportVO;
import com.garneno.im.core.vo.report.ChatSessionReportQueryVO;

import io.swagger.annotations.ApiOperation;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no per-request state; the only fields are the injected service and the two export limits,
 * and each request builds and validates its own query object.
 */
@RestController
@RequestMapping("/sessionReport")
public class ChatSessionReportController {

	private final static Logger log = LoggerFactory.getLogger(ChatSessionReportController.class);

	/**
	 * Used both for report reads (queryPage) and for the periodic statistics builds that
	 * executeTask triggers.
	 */
	@Autowired
	private IStatisticService statisticService;

	/**
	 * Upper bound on the total matching rows for one export. It is checked against the first
	 * page's total before any workbook is built. For example, a total of 20001 against the default
	 * 20000 aborts with a BizException that carries the limit.
	 */
	@Value("${session.exportMaxNum: 20000}")
	private int sessionExportMaxNum;

	/**
	 * Rows fetched per queryPage call during an export; with the defaults, a 20000-row export
	 * takes four calls.
	 */
	@Value("${session.exportPageSize: 5000}")
	private int sessionExportPageSize;

	/**
	 * Validation failures return an error result instead of throwing. Any other exception is
	 * logged and reported as a generic query failure.
	 */
	@ApiOperation("查询话务报表")
	@ApiAuth
	@GetMapping("/queryPage")
	public ResponseResult<PageInfo<ChatSessionDetailReportVO>> querySessionReportPage(PageInfo pageInfo, ChatSessionReportQueryVO reportQueryVO, HttpServletRequest request){
		try{
			// When the binder supplies no PageInfo, the query defaults to page 1 with 10 rows.
			if(null == pageInfo){
				pageInfo = new PageInfo();
				pageInfo.setPageNum(1);
				pageInfo.setPageSize(10);
			}
			if(null == reportQueryVO){
				reportQueryVO = new ChatSessionReportQueryVO();
			}
			// appId is overwritten with 0 unconditionally, so any value sent by the client is
			// ignored.
			reportQueryVO.setAppId(0);

			// quickType selects the range. When absent it becomes ONE_DAY, and only ONE_DAY,
			// ONE_WEEK or ONE_MONTH are accepted.
			if(null == reportQueryVO.getQuickType()){
				reportQueryVO.setQuickType(StatisticEnum.ONE_DAY.getType());
			}else{
				if(!Lists.newArrayList(StatisticEnum.ONE_DAY.getType(), StatisticEnum.ONE_WEEK.getType(), StatisticEnum.ONE_MONTH.getType()).contains(reportQueryVO.getQuickType())){
					return ResponseResult.error("无法识别的快捷查询类型");
				}
			}
			// For week and month ranges the granularity is the range itself, replacing whatever
			// statisticType the client sent; for example, quickType ONE_WEEK yields statisticType
			// ONE_WEEK.
			if(reportQueryVO.getQuickType() != StatisticEnum.ONE_DAY.getType()){
				reportQueryVO.setStatisticType(reportQueryVO.getQuickType());
			}
			// Only the day range lets the client pick the granularity, and the choice must be
			// HALF_HOUR, ONE_HOUR or ONE_DAY.
			if(reportQueryVO.getQuickType() == StatisticEnum.ONE_DAY.getType()){
				if(null == reportQueryVO.getStatisticType()){
					return ResponseResult.error("请选择时间段查询类型");
				}
				if(!Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(), StatisticEnum.ONE_HOUR.getType(), StatisticEnum.ONE_DAY.getType()).contains(reportQueryVO.getStatisticType())){
					return ResponseResult.error("无法识别的时间段查询类型");
				}
			}

			// The business part code comes from the logged-in user, not from request parameters,
			// so results are scoped to that user's business line.
			UserKefu userKefu = UserInfoUtil.getUser();
			reportQueryVO.setBusinessPartCode(userKefu.getBusinessPartCode());

			PageInfo<ChatSessionDetailReportVO> sessionReportPage = statisticService.queryPage(pageInfo, reportQueryVO);
			return ResponseResult.success(sessionReportPage);
		}catch(Exception e){
			log.error("查询话务报表异常", e);
			return ResponseResult.error("查询失败");
		}
	}

	/**
	 * Validates exactly like the paged query, but failures throw BizException. The outer catch
	 * turns a BizException into an error result carrying its message, and any other exception into
	 * a generic export failure.
	 */
	@ApiOperation("导出话务报表")
	@RequestMapping("/export")
	@ResponseBody
	public ResponseResult export(ChatSessionReportQueryVO reportQueryVO, HttpServletRequest request, HttpServletResponse response){
		try{
			if(null == reportQueryVO){
				reportQueryVO = new ChatSessionReportQueryVO();
			}
			reportQueryVO.setAppId(0);

			if(null == reportQueryVO.getQuickType()){
				reportQueryVO.setQuickType(StatisticEnum.ONE_DAY.getType());
			}else{
				if(!Lists.newArrayList(StatisticEnum.ONE_DAY.getType(), StatisticEnum.ONE_WEEK.getType(), StatisticEnum.ONE_MONTH.getType()).contains(reportQueryVO.getQuickType())){
					throw new BizException("无法识别的快捷查询类型");
				}
			}
			if(reportQueryVO.getQuickType() != StatisticEnum.ONE_DAY.getType()){
				reportQueryVO.setStatisticType(reportQueryVO.getQuickType());
			}
			if(reportQueryVO.getQuickType() == StatisticEnum.ONE_DAY.getType()){
				if(null == reportQueryVO.getStatisticType()){
					throw new BizException("请选择时间段查询类型");
				}
				if(!Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(), StatisticEnum.ONE_HOUR.getType(), StatisticEnum.ONE_DAY.getType()).contains(reportQueryVO.getStatisticType())){
					throw new BizException("无法识别的快捷查询类型");
				}
			}

			UserKefu userKefu = UserInfoUtil.getUser();
			// A missing logged-in user ends the export with an error result before any query runs.
			if(userKefu == null){
				return ResponseResult.error("业务线不存在无数据导出");
			}
			reportQueryVO.setBusinessPartCode(userKefu.getBusinessPartCode());

			// These dates only feed the download file name. The end time is shifted by -1 ms
			// before formatting, so an end at exactly 00:00:00.000 is named as the preceding day.
			// As a result, a one-day range shows the same date on both sides of the hyphen.
			Date queryStartTime = reportQueryVO.getQueryStartTime();
			String queryStartTimeStr = DateUtil.formatDate(queryStartTime, "yyyyMMdd");
			Date queryEndTime = reportQueryVO.getQueryEndTime();
			queryEndTime = DateUtil.addMilliSecond(queryEndTime, -1);
			String queryEndTimeStr = DateUtil.formatDate(queryEndTime, "yyyyMMdd");
			// The first page does two jobs. Its total is compared with sessionExportMaxNum, and
			// its rows become the first data block, so page 1 is never fetched twice.
			int pageNum = 1;
			PageInfo pageInfo = new PageInfo();
			pageInfo.setPageNum(pageNum);
			pageInfo.setPageSize(sessionExportPageSize);
			PageInfo<ChatSessionDetailReportVO> sessionReportPage = statisticService.queryPage(pageInfo, reportQueryVO);
			if(null != sessionReportPage && sessionReportPage.getTotal() > sessionExportMaxNum){
				throw new BizException(String.format("话务报表导出数据超过限制: %d", sessionExportMaxNum));
			}
			//生成报表
			HSSFWorkbook wb = new HSSFWorkbook();
			try {
				// The sheet name uses the text of statisticType, which by this point is either
				// validated or copied from quickType.
				HSSFSheet sheet = wb.createSheet(String.format("%s话务报表", StatisticEnum.getByType(reportQueryVO.getStatisticType()).getTypeText()));
				// The header must come first, because buildSessionReportData appends after
				// sheet.getLastRowNum(); row 0 has to exist before the first data page is written.
				buildSessionReportTitle(wb, sheet);
				// Each pass writes the current page and stops once pageNum reaches that page's
				// reported page count; otherwise it fetches the next page through the same
				// pageInfo. For example, 12000 rows at page size 5000 give 3 pages: pages 1, 2 and
				// 3 are written, then 3 >= 3 breaks.
				while(null != sessionReportPage){
					List<ChatSessionDetailReportVO> sessionReportDataList = sessionReportPage.getList();
					// A null list is replaced by an empty one, which buildSessionReportData then
					// skips.
					if(null == sessionReportDataList){
						sessionReportDataList = Lists.newArrayList();
					}
					buildSessionReportData(wb, sheet, sessionReportDataList);
					if(pageNum >= sessionReportPage.getPages()){
						break;
					}
					pageNum++;
					pageInfo.setPageNum(pageNum);
					sessionReportPage = statisticService.queryPage(pageInfo, reportQueryVO);
					// The refetched page is checked again before it is written. If it now reports
					// fewer pages than pageNum, for example because rows disappeared between
					// calls, the loop ends without writing it.
					if(pageNum > sessionReportPage.getPages()){
						break;
					}
				}
				// The encoding and headers are set before the output stream is obtained and
				// written to, because servlet headers cannot change once the body is committed.
				// The name has the form start-end plus the report suffix and .xls, and
				// ContentDispositionFileNameUtil encodes it according to the User-Agent.
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition", "attachment;" + ContentDispositionFileNameUtil.buildFileName(queryStartTimeStr + "-" + queryEndTimeStr + "话务报表.xls", request.getHeader("User-Agent")));
				OutputStream output = response.getOutputStream();
				wb.write(output);
				output.flush();
				output.close();
				return ResponseResult.success("导出成功");
			}finally{
				if(null != wb){
					wb.close();
				}
			}
		}catch(Exception e){
			log.error("导出话务报表异常", e);
			if(e instanceof BizException){
				return ResponseResult.error(e.getMessage());
			}else{
				return ResponseResult.error("导出失败");
			}
		}
	}

	/**
	 * 52 column titles. Their order is the exact cell order that buildSessionReportData writes, so
	 * adding a column means inserting it at the same index in both places.
	 */
	private static String[] headTitleNames = new String[]{"序号", "开始时间", "结束时间", "坐席工号", "坐席名称", "员工组", 
			"登录时长(s)", "平均会话时长(s)", "总会话数", "有效会话数", "独立会话数" ,"无效会话数", "无效响应占比", 
			"转出会话数", "转入会话数", "转接率", "坐席超时关闭会话数", 
			"接待访客数", "超时次数" , "首次响应超时次数" ,"访客消息数" ,"坐席消息数" ,"自动回复消息数",
			"坐席问答比" ,"平均首次响应时长(s)", "平均响应时长(s)" ,"忙碌次数" ,"忙碌时长(s)",
			"会议次数", "会议时长(s)" ,"培训次数" ,"培训时长(s)" ,"用餐次数" ,"用餐时长(s)",
			"在线次数", "在线时长(s)" ,"离线次数", "离线时长(s)" ,"小休次数", "小休时长(s)",
			"满意度评价数", "满意度参评率", 
			"非常满意数", "非常满意率", 
			"满意数", "满意率", 
			"一般数", "一般率",
			"不满意数", "不满意率", 
			"非常不满意数", "非常不满意率" };

	/**
	 * Writes row 0 with bold, centered, wrapped titles. Only row 0 exists at this point, so
	 * columns 1, 2 and 5 (start time, end time, group) are auto-sized from their title text alone
	 * and then widened 3.5 times. The integer arithmetic multiplies before dividing, so a width of
	 * 1001 becomes 3503.
	 */
	private void buildSessionReportTitle(HSSFWorkbook wb, HSSFSheet sheet) {
		List<Integer> needAdaptHeadTitleWidths = Lists.newArrayList(1, 2, 5);
		HSSFFont font = wb.createFont();
		font.setBold(true);

		HSSFCellStyle headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(HorizontalAlignment.CENTER);
		headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		headerStyle.setWrapText(true);
		headerStyle.setFont(font);

		HSSFRow head = sheet.createRow(0);
		for (int i = 0; i < headTitleNames.length; i++) {
			HSSFCell headcell = head.createCell(i);
			HSSFRichTextString cell0Value = new HSSFRichTextString(headTitleNames[i]);
			headcell.setCellStyle(headerStyle);
			headcell.setCellValue(cell0Value);

			if(needAdaptHeadTitleWidths.contains(i)){
				sheet.autoSizeColumn(i);
				sheet.setColumnWidth(i, sheet.getColumnWidth(i) * 35 / 10);
			}
		}
	}

	/**
	 * Appends one row per record below the sheet's current last row, so successive pages continue
	 * where the previous one ended. The first cell is the sheet row index itself, and row 0 is the
	 * header, so the sequence numbers run 1, 2, 3 and so on across all pages.
	 */
	private void buildSessionReportData(HSSFWorkbook wb, HSSFSheet sheet, List<ChatSessionDetailReportVO> sessionReportDataList) {
		HSSFRow row;
		// A null or empty list returns before any style is created or any row is touched.
		if(CollectionUtils.isEmpty(sessionReportDataList)){
			return;
		}
		CellStyle wrapCellStyle = wb.createCellStyle();
		wrapCellStyle.setWrapText(true);
		int index = 0;
		int i = sheet.getLastRowNum() + 1;
		for (; index < sessionReportDataList.size(); i++, index++) {
			ChatSessionDetailReportVO sessionReportData = sessionReportDataList.get(index);
			List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> callCenterStatusDataList = sessionReportData.getCallCenterStatusData();
			List<ChatSessionDetailReportVO.SatisfyData> satisfyDataList = sessionReportData.getSatisfyDataList();
			int columnIndex = 0;
			row = sheet.createRow(i);
			createCellAndSetValue(row, columnIndex++, i);                                                                                                    //序号
			createCellAndSetValue(row, columnIndex++, sessionReportData.getStartTimeStr());                                                                          //开始时间
			createCellAndSetValue(row, columnIndex++, sessionReportData.getEndTimeStr());                                                                            //结束时间
			createCellAndSetValue(row, columnIndex++, sessionReportData.getCallCenterCode());                                                                        //坐席工号
			createCellAndSetValue(row, columnIndex++, sessionReportData.getCallCenterName());                                                                        //坐席名称
			createCellAndSetValue(row, columnIndex++, sessionReportData.getGroupName());                                                                             //员工组
			// Each UserStatus is looked up in the record's status list. A missing status yields a
			// placeholder with 0 changes and 0 seconds, so its columns show 0 rather than "-".
			ChatSessionDetailReportVO.CallCenterStatusReportDTO loginStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Login);
			// Durations arrive as Float and are converted to long, which truncates the fraction
			// (12.9 becomes 12). For login and online, a null duration is passed as null and so
			// prints "-".
			createCellAndSetValue(row, columnIndex++, null == loginStatusData.getStatusChangeSecond() ? null : Float.valueOf(loginStatusData.getStatusChangeSecond()).longValue());      //登录时长(s)
			createCellAndSetValue(row, columnIndex++, sessionReportData.getAvgChatSecond());                                                                         //平均会话时长(s)
			createCellAndSetValue(row, columnIndex++, sessionReportData.getAllDialogNum());                                                                          //总会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getValidDialogNum());                                                                        //有效会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getOwnDialogNum());                                                                          //独立会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getInvalidDialogNum());                                                                      //无效会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getInvalidDialogRatioStr());                                                                 //无效响应占比
			createCellAndSetValue(row, columnIndex++, sessionReportData.getTransferOutTimes());                                                                      //转出会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getTransferInTimes());                                                                       //转入会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getTransferOutRatioStr());                                                                   //转接率
			createCellAndSetValue(row, columnIndex++, sessionReportData.getKefuTimeOutCloseTimes());                                                                 //坐席超时关闭会话数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getReceiveUserTimes());                                                                      //接待访客数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getTimeOutTimes());                                                                          //超时次数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getFirstReplyTimeoutTimes());                                                                //首次响应超时次数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getUserMessageNum());                                                                        //访客消息数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getCallCenterMessageNum());                                                                  //坐席消息数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getAutoReplyMessageNum());                                                                   //自动回复消息数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getReplyMessageRatioStr());                                                                  //坐席问答比
			// Both average reply durations are likewise truncated to whole seconds.
			createCellAndSetValue(row, columnIndex++, Float.valueOf(sessionReportData.getAvgFirstReplySecond()).longValue());                                         //平均首次响应时长(s)
			createCellAndSetValue(row, columnIndex++, Float.valueOf(sessionReportData.getAvgReplySecond()).longValue());                                              //平均响应时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO busyStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Busy);
			createCellAndSetValue(row, columnIndex++, busyStatusData.getStatusChangeTimes());                                                                        //忙碌次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(busyStatusData.getStatusChangeSecond()).longValue());                                            //忙碌时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO meetingStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Meeting);
			createCellAndSetValue(row, columnIndex++, meetingStatusData.getStatusChangeTimes());                                                                     //会议次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(meetingStatusData.getStatusChangeSecond()).longValue());                                         //会议时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO trainStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Training);
			createCellAndSetValue(row, columnIndex++, trainStatusData.getStatusChangeTimes());                                                                       //培训次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(trainStatusData.getStatusChangeSecond()).longValue());                                           //培训时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO eatStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Eating);
			createCellAndSetValue(row, columnIndex++, eatStatusData.getStatusChangeTimes());                                                                         //用餐次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(eatStatusData.getStatusChangeSecond()).longValue());                                             //用餐时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO onlineStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Online);
			createCellAndSetValue(row, columnIndex++, onlineStatusData.getStatusChangeTimes());                                                                      //在线次数
			createCellAndSetValue(row, columnIndex++, null == onlineStatusData.getStatusChangeSecond() ? null : Float.valueOf(onlineStatusData.getStatusChangeSecond()).longValue());          //在线时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO offlineStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.Offline);
			createCellAndSetValue(row, columnIndex++, offlineStatusData.getStatusChangeTimes());                                                                     //离线次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(offlineStatusData.getStatusChangeSecond()).longValue());                                         //离线时长(s)
			ChatSessionDetailReportVO.CallCenterStatusReportDTO offdutyStatusData = getStatusReportDTO(callCenterStatusDataList, UserStatus.OFFDUTY);
			createCellAndSetValue(row, columnIndex++, offdutyStatusData.getStatusChangeTimes());                                                                     //小休次数
			createCellAndSetValue(row, columnIndex++, Float.valueOf(offdutyStatusData.getStatusChangeSecond()).longValue());                                         //小休时长(s)
			// Writes the overall rating count and rate, then a count and rate for each
			// EstimateEnum grade from VERY_WELL to VERY_POOR. Grades that have no entry print 0
			// and "-".
			createCellAndSetValue(row, columnIndex++, sessionReportData.getSatisfyNum());                                                                            //满意度评价数
			createCellAndSetValue(row, columnIndex++, sessionReportData.getSatisfyRatioStr());                                                                       //满意度参评率
			ChatSessionDetailReportVO.SatisfyData veryWellData = getSatisfyReportDTO(satisfyDataList, EstimateEnum.VERY_WELL);
			createCellAndSetValue(row, columnIndex++, veryWellData.getSatisfyNum());                                                                                 //非常满意数
			createCellAndSetValue(row, columnIndex++, veryWellData.getSatisfyRatioStr());                                                                            //非常满意率
			ChatSessionDetailReportVO.SatisfyData wellData = getSatisfyReportDTO(satisfyDataList, EstimateEnum.WELL);
			createCellAndSetValue(row, columnIndex++, wellData.getSatisfyNum());                                                                                     //满意数
			createCellAndSetValue(row, columnIndex++, wellData.getSatisfyRatioStr());                                                                                //满意率
			ChatSessionDetailReportVO.SatisfyData normalData = getSatisfyReportDTO(satisfyDataList, EstimateEnum.JUST);
			createCellAndSetValue(row, columnIndex++, normalData.getSatisfyNum());                                                                                   //一般数
			createCellAndSetValue(row, columnIndex++, normalData.getSatisfyRatioStr());                                                                              //一般率
			ChatSessionDetailReportVO.SatisfyData noGoodData = getSatisfyReportDTO(satisfyDataList, EstimateEnum.UNSATISFY);
			createCellAndSetValue(row, columnIndex++, noGoodData.getSatisfyNum());                                                                                   //不满意数
			createCellAndSetValue(row, columnIndex++, noGoodData.getSatisfyRatioStr());                                                                              //不满意率
			ChatSessionDetailReportVO.SatisfyData veryNoGoodData = getSatisfyReportDTO(satisfyDataList, EstimateEnum.VERY_POOR);
			createCellAndSetValue(row, columnIndex++, veryNoGoodData.getSatisfyNum());                                                                               //非常不满意数
			createCellAndSetValue(row, columnIndex++, veryNoGoodData.getSatisfyRatioStr());                                                                          //非常不满意率
		}
	}

	/**
	 * Null becomes "-". Date, Boolean, Calendar and RichTextString use their typed setters.
	 * Everything else, numbers included, is written as text through String.valueOf, so counts land
	 * as string cells; for example, a Long 42 becomes "42".
	 */
	private HSSFCell createCellAndSetValue(HSSFRow row, int columnIndex, Object valueObj) {
		HSSFCell cell = row.createCell(columnIndex);
		if(null == valueObj){
			cell.setCellValue("-");
		}else{
			if(valueObj instanceof Date){
				cell.setCellValue((Date)valueObj);
			}else if(valueObj instanceof Boolean){
				cell.setCellValue((Boolean)valueObj);
			}else if(valueObj instanceof Calendar){
				cell.setCellValue((Calendar)valueObj);
			}else if(valueObj instanceof RichTextString){
				cell.setCellValue((RichTextString) valueObj);
			}else{
				cell.setCellValue(String.valueOf(valueObj));
			}
		}
		return cell;
	}

	/**
	 * Returns the first entry whose status code equals the given UserStatus's code. If none
	 * matches, it returns a new placeholder with that code, 0 changes, 0f seconds and an empty
	 * time list. It never returns null, so callers chain getters on the result directly.
	 */
	private ChatSessionDetailReportVO.CallCenterStatusReportDTO getStatusReportDTO(List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> callCenterStatusDataList, UserStatus userStatus) {
		ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = null;
		if(CollectionUtils.isNotEmpty(callCenterStatusDataList)){
			statusReportDTO = callCenterStatusDataList.stream().filter(tempStatusReportDTO -> tempStatusReportDTO.getCallCenterStatus() == userStatus.getStatus()).findFirst().orElse(null);
		}
		if(null == statusReportDTO){
			statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
			statusReportDTO.setCallCenterStatus(userStatus.getStatus());
			statusReportDTO.setStatusChangeTimes(0);
			statusReportDTO.setStatusChangeSecond(0f);
			statusReportDTO.setStatusChangeTime(Lists.newArrayList());
		}
		return statusReportDTO;
	}

	/**
	 * Uses the same lookup for satisfaction grades: the first entry whose type equals the grade's
	 * code, or else a placeholder with count 0 and ratio "-". It never returns null.
	 */
	private ChatSessionDetailReportVO.SatisfyData getSatisfyReportDTO(List<ChatSessionDetailReportVO.SatisfyData> satisfyDataList, EstimateEnum satisfyEnum) {
		ChatSessionDetailReportVO.SatisfyData satisfyData = null;
		if(CollectionUtils.isNotEmpty(satisfyDataList)){
			satisfyData = satisfyDataList.stream().filter(tempSatisfyData -> tempSatisfyData.getSatisfyType() == satisfyEnum.getCode()).findFirst().orElse(null);
		}
		if(null == satisfyData){
			satisfyData = new ChatSessionDetailReportVO.SatisfyData();
			satisfyData.setSatisfyType(satisfyEnum.getCode());
			satisfyData.setSatisfyNum(0);
			satisfyData.setSatisfyRatioStr("-");
		}
		return satisfyData;
	}

	/**
	 * Runs one statistics build on demand for the caller's business part and a given start day.
	 * The checks run in order: type present, type known, date present, date parses as yyyyMMdd.
	 * Each failure returns its own error message.
	 */
	@ApiOperation("模拟执行定时任务")
	@GetMapping("/executeTask")
	public ResponseResult executeTask(String dateStr, Integer statisticType, HttpServletRequest request){
		try{
			if(null == statisticType){
				return ResponseResult.error("统计类型不能为空");
			}
			if(null == StatisticEnum.getByType(statisticType)){
				return ResponseResult.error("统计类型无法识别");
			}
			if(null == dateStr){
				return ResponseResult.error("统计开始时间不能为空");
			}
			Date date = null;
			try{
				// A parse exception and a null parse result are both reported as the same format
				// error.
				date = DateUtil.getDate(dateStr, "yyyyMMdd");
				if(null == date){
					return ResponseResult.error("统计开始时间格式错误");
				}
			}catch(Exception e){
				return ResponseResult.error("统计开始时间格式错误");
			}

			UserKefu userKefu = UserInfoUtil.getUser();
			// HALF_HOUR, ONE_HOUR, ONE_DAY, ONE_WEEK and ONE_MONTH each call their matching
			// service build with the business part code and the parsed date.
			if(statisticType == StatisticEnum.HALF_HOUR.getType()){
				statisticService.statisticSessionReportForHalfHour(userKefu.getBusinessPartCode(), date);
			}
			if(statisticType == StatisticEnum.ONE_HOUR.getType()){
				statisticService.statisticSessionReportForOneHour(userKefu.getBusinessPartCode(), date);
			}
			if(statisticType == StatisticEnum.ONE_DAY.getType()){
				statisticService.statisticSessionReportForOneDay(userKefu.getBusinessPartCode(), date);
			}
			if(statisticType == StatisticEnum.ONE_WEEK.getType()){
				statisticService.statisticSessionReportForOneWeek(userKefu.getBusinessPartCode(), date);
			}
			if(statisticType == StatisticEnum.ONE_MONTH.getType()){
				statisticService.statisticSessionReportForOneMonth(userKefu.getBusinessPartCode(), date);
			}
			// Success is reported after the dispatch checks finish. Any exception thrown by a
			// build is caught below, logged and reported as a failure.
			return ResponseResult.success("统计已完成");
		}catch(Exception e){
			log.error("话务报表手动统计异常", e);
			return ResponseResult.error("统计失败");
		}
	}
}
