/*
 * Serves the agent status-change log for the current user's business line, both as a paged JSON
 * result and as an XLSX download. Both endpoints write the business line onto the incoming
 * StatusLogDto and query IStatuslogService with a MyBatis-Plus page. The result is then rewrapped
 * in the project's own Page type. The export walks pages of exportPageSize until the last reported
 * page, mapping each record to StatusLogExportVo with a formatted interval. It aborts with a
 * BizException once the reported total exceeds exportMaxNum.
 */
package com.garneno.im.api.controller.report;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import com.garneno.im.api.BaseController;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.dto.StatusLogDto;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.excel.StatusLogExportVo;
import com.garneno.im.core.excel.common.CommonExcelExportStyler;
import com.garneno.im.core.service.IStatuslogService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.excel.ExcelCommonUtil;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/report")
public class StateChangeReportController extends BaseController {

    private static final Logger logger = LoggerFactory.getLogger(StateChangeReportController.class);

    @Autowired
    private IStatuslogService statuslogService;

    /**
     * Maximum rows allowed in one export; defaults to 20000.
     */
    @Value("${statusChangeReport.exportMaxNum: 20000}")
    private int exportMaxNum;

    /**
     * Rows requested per service call while exporting; defaults to 5000.
     */
    @Value("${statusChangeReport.exportPageSize: 5000}")
    private int exportPageSize;

    @ApiOperation(value = "查询客服状态变更报表")
    @GetMapping("/statusChangeReport")
    @ApiAuth
    @ResponseBody
    public Object queryStatuslogPage(StatusLogDto statusLogDto) {

        UserKefu userKefu = UserInfoUtil.getUser();
        // The business line always comes from the logged-in user, replacing whatever the request
        // carried.
        statusLogDto.setBusinessPartCode(userKefu.getBusinessPartCode());
        com.baomidou.mybatisplus.extension.plugins.pagination.Page<Statuslog> result = statuslogService.queryStatuslogPage(new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(statusLogDto.getPageNum(), statusLogDto.getPageSize()), statusLogDto);
        // Converts the MyBatis-Plus result into the project's Page, narrowing the requested page
        // number and size to int alongside the total and records.
        Page<Statuslog> iPage = new Page<>(result.getTotal(), (int) statusLogDto.getPageNum(), (int) statusLogDto.getPageSize(), result.getRecords());

        return ResponseResult.success(iPage);
    }

    @ApiOperation(value = "导出客服状态变更报表")
    @GetMapping("/statusChangeReport/export")
    public void statusChangeExport(StatusLogDto statusLogDto, HttpServletResponse res) throws IOException {
        Workbook workbook = null;

        try {
            // Sheet settings: XLSX format, a blue-grey header colour, the first two columns
            // frozen, and the shared export styler.
            ExportParams params = new ExportParams();
            params.setSheetName("客服状态切换列表");
            params.setType(ExcelType.XSSF);
            params.setColor(IndexedColors.BLUE_GREY.getIndex());
            params.setFreezeCol(2);
            params.setStyle(CommonExcelExportStyler.class);

            List<StatusLogExportVo> exportList = Lists.newArrayList();
            int pageNum = 1;
            UserKefu userKefu = UserInfoUtil.getUser();
            // Without a logged-in user there is no business line to filter by, so the export stops
            // with a BizException.
            if (userKefu == null) {
                throw new BizException("业务线不存在无数据导出");
            }
            statusLogDto.setBusinessPartCode(userKefu.getBusinessPartCode());
            while (true) {
                // Each pass requests the current pageNum at exportPageSize rows, using the same
                // filter every time.
                com.baomidou.mybatisplus.extension.plugins.pagination.Page<Statuslog> result = statuslogService.queryStatuslogPage(new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(pageNum, exportPageSize), statusLogDto);
                Page<Statuslog> iPage = new Page<>(result.getTotal(), pageNum, exportPageSize, result.getRecords());
                // The total is checked on every pass, so an over-limit export fails on the first
                // page; with the defaults, 25000 matching rows throws before anything is
                // collected.
                if (iPage.getTotal() > exportMaxNum) {
                    throw new BizException(String.format("客服状态报表导出超过限制: %d", exportMaxNum));

                }
                long pageCount = iPage.getPages();
                exportList.addAll(setExportValues(iPage.getDatas()));
                // When the reported page count is zero or one, the first pass already writes the
                // file; otherwise pages are collected until pageNum reaches the count. For
                // example, 12000 rows at 5000 per page export after page 3.
                if (pageNum >= pageCount) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The file name is the URL-encoded prefix followed by a yyyyMMddHHmmss
                    // timestamp taken at export time.
                    String fileName = URLEncoder.encode("客服状态切换-", "UTF-8")+sdf.format(new Date());
                    ExcelCommonUtil.exportExcelCommon(res, fileName, StatusLogExportVo.class, params, exportList);
                    break;
                } else {
                    pageNum++;
                }

            }


        } catch (Exception e) {
            logger.error("客服状态切换列表导出异常", e);
            // Business errors are rethrown as they are; any other exception is logged and replaced
            // with a generic BizException, so callers see only BizException.
            throw e instanceof BizException ? (BizException) e : new BizException("客服状态切换列表导出异常");
        } finally {
            if (null != workbook) {
                workbook.close();
            }
        }


    }

    /**
     * Maps log rows to export rows while keeping their order.
     */
    private List<StatusLogExportVo> setExportValues(List<Statuslog> list) {
        List<StatusLogExportVo> vlist = list.stream().map(statuslog -> {
            StatusLogExportVo exportVo = new StatusLogExportVo();
            // Copies properties whose names and types match, then overwrites the interval with
            // display text.
            BeanUtils.copyProperties(statuslog, exportVo);
            // The stored interval is turned into a Long and rendered by DateUtil.timeFormatter.
            String ss = DateUtil.timeFormatter.format(Long.valueOf(statuslog.getIntervals()));
            exportVo.setIntervals(ss);
            return exportVo;
        }).collect(Collectors.toList());
        return vlist;
    }
}
