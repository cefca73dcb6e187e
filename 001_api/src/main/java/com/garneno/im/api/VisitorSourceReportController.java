/*
 * Serves the visitor traffic-source report for the logged-in agent's business part, as a paged
 * JSON query or an Excel export. Both paths validate the same inputs: an optional channel id must
 * map to an ImChanelEnum, and both start and end dates are required. They then scope the query to
 * the agent's business part before calling findPageByParams. The export runs a size-1 query first
 * to read the total, refuses more than 10000 rows, fetches up to 10000 rows as one page, copies
 * them into export VOs and writes the spreadsheet to the response.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.TypeReference;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.api.vo.VisitorSourceReportExportVO;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dto.ImVisitorSourceReportQueryDto;
import com.garneno.im.core.entity.Page;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.ImVisitorSourceReport;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.service.IImVisitorSourceReportService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.util.excel.ExcelCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.ModelMap;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 访客来源报表，前端控制器
 * </p>
 */
@RestController
@RequestMapping("/visitorSourceReport")
public class VisitorSourceReportController{

    private static final Logger log = LoggerFactory.getLogger(VisitorSourceReportController.class);

    @Autowired
    private IImVisitorSourceReportService visitorSourceReportService;

    /**
     * 分页查询访客流量来源报表
     */
    @GetMapping("/get")
    @ApiAuth
    public ResponseResult<Page<ImVisitorSourceReport>> findPage(ImVisitorSourceReportQueryDto queryDto) {
        // Page sizes above 100 fall back to 10, not 100; for example, 500 becomes 10, while 100
        // stays 100.
        if(queryDto.getPageSize() > 100) queryDto.setPageSize(10);
        UserKefu userKefu = UserInfoUtil.getUser();
        // The business part from the login overrides any value bound from the query string.
        queryDto.setBusinessPartCode(userKefu.getBusinessPartCode());
        // 参数判断
        if(queryDto.getChannelId() != null){
            // A channel id that getByCode cannot map is rejected; leaving the id out skips the
            // check.
            ImChanelEnum imChanelEnum = ImChanelEnum.getByCode(queryDto.getChannelId());
            if(imChanelEnum == null){
                return ResponseResult.error("来源参数有误");
            }
        }
        // Spring's StringUtils.isEmpty treats both null and "" as missing, so each date must be
        // non-empty.
        if(StringUtils.isEmpty(queryDto.getStartDate()) || StringUtils.isEmpty(queryDto.getEndDate())){
            return ResponseResult.error("必须填写时间区间");
        }

        PageInfo<ImVisitorSourceReport> result = visitorSourceReportService.findPageByParams(queryDto);
        // The page echoes the requested pageNum and pageSize alongside the service's total and
        // rows.
        Page<ImVisitorSourceReport> page = new Page<ImVisitorSourceReport>(result.getTotal(), queryDto.getPageNum(), queryDto.getPageSize(), result.getList());
        return ResponseResult.success(page);
    }

    /**
     * 导出访客流量来源报表
     */
    @GetMapping("/export")
    @ApiAuth
    public void export(ModelMap modelMap, ImVisitorSourceReportQueryDto queryDto, HttpServletRequest request, HttpServletResponse response) throws IOException {
        if(queryDto.getPageSize() > 100) queryDto.setPageSize(10);
        UserKefu userKefu = UserInfoUtil.getUser();
        if(userKefu == null){
           // The export writes the response itself, so problems are thrown as BizException instead
           // of being returned as error bodies.
           throw new BizException("业务线不存在无数据导出");
        }
        queryDto.setBusinessPartCode(userKefu.getBusinessPartCode());
        // 参数判断
        if(queryDto.getChannelId() != null){
            ImChanelEnum imChanelEnum = ImChanelEnum.getByCode(queryDto.getChannelId());
            if(imChanelEnum == null){
                throw new BizException("来源参数有误");
            }
        }
        if(StringUtils.isEmpty(queryDto.getStartDate()) || StringUtils.isEmpty(queryDto.getEndDate())){
            throw new BizException("必须填写时间区间");
        }
        // A page of one row keeps the first query small while still reporting the full total for
        // the limit check.
        queryDto.setPageSize(1);
        PageInfo<ImVisitorSourceReport> visitorSourceReportIPage = visitorSourceReportService.findPageByParams(queryDto);
        // For example, 10000 matching rows pass and 10001 are refused.
        if(visitorSourceReportIPage.getTotal() > 10000){
            throw new BizException("超过导出长度限制");
        }
        // Matches the limit above, so one page can hold every matching row.
        queryDto.setPageSize(10000);
        // fastjson copies each report row into an export VO by property name.
        List<VisitorSourceReportExportVO> visitorSourceReportExportVOS = ImBeanUtils.copyListPropertiesByFastJSON(visitorSourceReportService.findPageByParams(queryDto).getList(), new TypeReference<VisitorSourceReportExportVO>(){});
        // Writes the rows as a spreadsheet titled "访客来源报表", using the VO class to define the
        // columns.
        ExcelCommonUtil.exportExcelCommon(modelMap, request, response,"访客来源报表",visitorSourceReportExportVOS,VisitorSourceReportExportVO.class);
    }


}
