/*
 * Base class for the API controllers. It injects the current request, the response and the user
 * service. It also gives subclasses a helper that writes rows as an Excel attachment to the
 * response, and a shortcut to the current agent id.
 */
package com.garneno.im.api;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.ContentDispositionFileNameUtil;

import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class BaseController {
    private static final Logger log = LoggerFactory.getLogger(BaseController.class);

    @Autowired
    protected HttpServletRequest request;


    @Autowired
    protected HttpServletResponse httpServletResponse;

    @Autowired
    protected IUserKefuService userKefuService;


    /**
     * Row keys are matched against headerAlias, and because of setOnlyAlias only aliased keys
     * become columns. The header row is written before the data. The file is named
     * fileName_today.xls, with today as yyyy-MM-dd, and the User-Agent is passed to the name
     * builder. It returns true only when the flush finishes; any exception is logged and yields
     * false instead of being rethrown.
     */
    protected Boolean ExportExcel(Map<String, String> headerAlias, Iterable<?> data,String fileName) {
        Boolean result = false;
        ServletOutputStream out = null;
        ExcelWriter writer = ExcelUtil.getWriter();
        writer.setOnlyAlias(true);
        try {
            writer.setHeaderAlias(headerAlias);
            writer.write(data, true);
            httpServletResponse.setContentType("application/vnd.ms-excel;charset=utf-8");
            httpServletResponse.setCharacterEncoding("UTF-8");
            httpServletResponse.setHeader("Content-disposition","attachment;"+ContentDispositionFileNameUtil.
                    buildFileName(fileName+"_"+DateUtil.today()+".xls", request.getHeader("User-Agent")));
            out = httpServletResponse.getOutputStream();
            writer.autoSizeColumnAll();
            writer.flush(out, true);
            writer.close();
            IoUtil.close(out);
            result = true;
        } catch (Exception e) {
            log.error("导出excel异常",e);
            result = false;
        }finally {
            if(out != null){
                IoUtil.close(out);
            }
            if(writer != null ){
                writer.close();
            }
        }

        return result;
    }

    /**
     * Gives subclasses the current agent id by calling UserInfoUtil.getKefuId().
     */
    protected long getKefuId() {
        return UserInfoUtil.getKefuId();
    }
}
