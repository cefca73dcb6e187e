/*
 * Serves the platform report over HTTP in three ways: a paged query, an Excel export, and a manual
 * run of the hourly or daily statistics job. Query and export both pass the request filter through
 * checkParam, which fills in a default statistic type and time range and rejects other types. Both
 * then scope the filter to the current user's business line before calling
 * IPlatformReportService.queryPage. Export reads the first page to learn the total and refuses
 * when it exceeds exportMaxNum. Otherwise it fetches the remaining pages with the same filter and
 * hands every row to the Excel utility. Failures are logged and returned as error ResponseResults
 * instead of being thrown.
 */
package com.garneno.im.api.controller.report;

import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dto.PlatformReportDto;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.PlatformReport;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.service.report.IPlatformReportService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.excel.ExcelCommonUtil;

import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 平台报表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/platformReport")
public class PlatformReportController {

    private static final Logger log = LoggerFactory.getLogger(PlatformReportController.class);

    /**
     * Upper bound on rows one export may produce; falls back to 20000 when the property is absent.
     */
    @Value("${platformReport.exportMaxNum: 20000}")
    private int exportMaxNum;

    /**
     * Rows fetched per service call during export; defaults to 5000 and is capped by exportMaxNum
     * when used.
     */
    @Value("${platformReport.exportPageSize: 5000}")
    private int exportPageSize;

    @Autowired
    private IPlatformReportService platformReportService;

    @ApiOperation(value = "平台报表")
    @GetMapping("/queryPage")
    @ApiAuth
    @ResponseBody
    public ResponseResult<PageInfo<PlatformReportDto>> queryPage(PageInfo pageInfo, PlatformReport platformReport, HttpServletRequest request) {
        try {
            // Applies the defaults of page 1 with 10 rows when no page object was bound.
            if (null == pageInfo) {
                pageInfo = new PageInfo();
                pageInfo.setPageNum(1);
                pageInfo.setPageSize(10);
            }

            // A BizException from checkParam, such as an unsupported statistic type, is caught
            // below and reported only as the generic query failure.
            platformReport = checkParam(platformReport);

            UserKefu userKefu = UserInfoUtil.getUser();
            // Overwrites any business line sent by the client, so results are always limited to
            // the logged-in user's own line.
            platformReport.setBusinessPartCode(userKefu.getBusinessPartCode());

            PageInfo<PlatformReportDto> platformReportPage = platformReportService.queryPage(pageInfo, platformReport);

            return ResponseResult.success(platformReportPage);
        } catch (Exception e) {
            log.error("查询平台报表异常", e);
            return ResponseResult.error("查询平台报表失败");
        }
    }

    @ApiOperation(value = "导出平台报表")
    @GetMapping("/export")
    @ApiAuth
    @ResponseBody
    public ResponseResult export(PlatformReport platformReport, ModelMap modelMap, HttpServletRequest request, HttpServletResponse response) {
        try {
            platformReport = checkParam(platformReport);

            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(1);
            // The page size never exceeds the export limit: with the defaults, min(5000, 20000)
            // gives 5000 rows per call.
            pageInfo.setPageSize(Math.min(exportPageSize, exportMaxNum));

            UserKefu userKefu = UserInfoUtil.getUser();
            // Unlike queryPage, export checks for a missing user or blank business line and
            // returns an error before querying.
            if (userKefu == null || StringUtils.isBlank(userKefu.getBusinessPartCode())) {
                return ResponseResult.error("业务线不存在无数据导出");
            }
            platformReport.setBusinessPartCode(userKefu.getBusinessPartCode());

            PageInfo<PlatformReportDto> platformReportPage = platformReportService.queryPage(pageInfo, platformReport);
            // The total from the first page decides the limit before any further pages are read;
            // with the defaults, a total of 20001 is refused while exactly 20000 is allowed.
            if (platformReportPage.getTotal() > exportMaxNum) {
                return ResponseResult.error(String.format("平台报表导出超过限制: %d", exportMaxNum));
            }

            List<PlatformReportDto> platformReportDtoList = Lists.newArrayListWithExpectedSize(exportMaxNum);
            platformReportDtoList.addAll(platformReportPage.getList());
            // Page 1 is already in the list, so fetching starts at 2; for example, a total of
            // 12000 at 5000 per page gives 3 pages, and this loop reads pages 2 and 3.
            for (int i = 2; i <= platformReportPage.getPages(); i++) {
                pageInfo.setPageNum(i);
                platformReportPage = platformReportService.queryPage(pageInfo, platformReport);
                platformReportDtoList.addAll(platformReportPage.getList());
            }

            ExcelCommonUtil.exportExcelCommon(modelMap, request, response, "平台报表", platformReportDtoList, PlatformReportDto.class);
            // the workbook is the answer; a body object could not be written after it
            return null;
        } catch (Exception e) {
            log.error("平台报表导出异常", e);
            // Validation messages from checkParam reach the caller unchanged; any other exception
            // gets the generic export failure text.
            if (e instanceof BizException) {
                return ResponseResult.error(e.getMessage());
            }
            return ResponseResult.error("导出失败");
        }
    }

    /**
     * Normalises the filter in place and returns it, creating an empty one if none was bound;
     * callers must use the returned object.
     */
    private PlatformReport checkParam(PlatformReport platformReport) {
        if (null == platformReport) {
            platformReport = new PlatformReport();
        }
        if (null == platformReport.getStatisticType()) {
            // A missing statistic type becomes the daily type, stored as a byte to match the
            // entity field.
            platformReport.setStatisticType(Integer.valueOf(StatisticEnum.ONE_DAY.getType()).byteValue());
        }
        // Only the hourly and daily types are accepted; any other value throws BizException.
        if (!Lists.newArrayList(
                StatisticEnum.ONE_HOUR.getType(),
                StatisticEnum.ONE_DAY.getType()
        ).contains(platformReport.getStatisticType().intValue())) {
            throw new BizException("统计类型不匹配");
        }
        if (null == platformReport.getStartTime()) {
            // A missing start time becomes the start of the current day.
            platformReport.setStartTime(DateUtil.getStartTimeForDate(new Date()));
        }
        if (null == platformReport.getEndTime()) {
            platformReport.setEndTime(DateUtil.getEndTimeForDate(new Date()));
        } else {
            // An end time that was supplied is moved to the end of its own day, so the whole final
            // day falls within the range.
            platformReport.setEndTime(DateUtil.getEndTimeForDate(platformReport.getEndTime()));
        }
        return platformReport;
    }

    @ApiOperation(value = "模拟执行定时任务")
    @GetMapping("/executeTask")
    @ResponseBody
    public ResponseResult executeTask(String dateStr, Integer statisticType, HttpServletRequest request) {
        try {
            if (null == statisticType) {
                return ResponseResult.error("统计类型不能为空");
            }
            if (null == StatisticEnum.getByType(statisticType)) {
                return ResponseResult.error("统计类型无法识别");
            }
            if (!Lists.newArrayList(
                    StatisticEnum.ONE_HOUR.getType(),
                    StatisticEnum.ONE_DAY.getType()
            ).contains(statisticType.intValue())) {
                return ResponseResult.error("统计类型不匹配");
            }
            if (null == dateStr) {
                return ResponseResult.error("统计开始时间不能为空");
            } else {
                Date date = null;
                try {
                    // The date must be an eight-digit year-month-day string; a null result and a
                    // parse exception both produce the same format error.
                    date = DateUtil.getDate(dateStr, "yyyyMMdd");
                    if (null == date) {
                        return ResponseResult.error("统计开始时间格式错误");
                    }
                } catch (Exception e) {
                    return ResponseResult.error("统计开始时间格式错误");
                }
                UserKefu userKefu = UserInfoUtil.getUser();
                // The two type checks are independent, but the types differ, so at most one
                // statistics call runs per request.
                if (statisticType.intValue() == StatisticEnum.ONE_HOUR.getType()) {
                    platformReportService.statisticPlatformHourReport(userKefu.getBusinessPartCode(), date);
                }
                if (statisticType.intValue() == StatisticEnum.ONE_DAY.getType()) {
                    platformReportService.statisticPlatformDayReport(userKefu.getBusinessPartCode(), date);
                }
            }

            return ResponseResult.success("统计已完成");
        } catch (Exception e) {
            log.error("平台报表手动统计异常", e);
            return ResponseResult.error("统计失败");
        }
    }

}
