/*
 * Receives a JSON object posted by the front end at /front/sendlog, writes it to the server log as
 * JSON text after a banner line, and always answers success.
 */
package com.garneno.im.api.controller.front;

import com.garneno.im.api.aop.ApiLogExclude;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.util.JsonUtils;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 前端日志处理
 */
@RestController
@RequestMapping("/front")
public class FrontLogController {

    private static final Logger log = LoggerFactory.getLogger(FrontLogController.class);

    /**
     * 保存前端输出日志
     * @param map
     * @return
     */
    @PostMapping("/sendlog")
    @ApiOperation("前端发送日志接口")
    @ApiLogExclude(value = true)
    public ResponseResult saveLog(@RequestBody Map map){
        log.info("-----------------------Print Front Log------------------------");
        // An empty body {} is logged as an empty string instead of serialized JSON;
        // MapUtils.isEmpty also treats null as empty.
        String content =  MapUtils.isEmpty(map) ? "" : JsonUtils.toJson(map);
        log.info("{}", content);

        return ResponseResult.success();
    }
}
