/*
 * Exposes GET adviceRefresh/refreshAdviceToEs, which passes the startDate and endDate query
 * strings unchanged to AdviceDataRefreshComponent and returns success once that call finishes. An
 * exception thrown there propagates to OpExceptionHandler, which gives the generic system-error
 * reply unless it is a BizException.
 */
package com.garneno.im.api.controller.dataRefresh;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dataRefresh.AdviceDataRefreshComponent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("adviceRefresh")
@RestController
public class AdviceRefreshController {

    @Autowired
    private AdviceDataRefreshComponent adviceDataRefreshComponent;

    @ResponseBody
    @GetMapping("refreshAdviceToEs")
    public ResponseResult refreshAdviceToEs(String startDate,String endDate) throws Exception {

        adviceDataRefreshComponent.refreshAdviceToEs(startDate, endDate);

        return ResponseResult.success();
    }

}
