/*
 * Serves GET /test by asking the test service for rows with an empty MyBatis-Plus QueryWrapper and
 * returning the list inside a success response.
 */
package com.garneno.im.api;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.service.ImTestService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class AAImTestController {
    private static final Logger log = LoggerFactory.getLogger(AAImTestController.class);

    @Resource
    private ImTestService imTestService;

    @GetMapping
    public ResponseResult getTestSqlData() {
        // The empty wrapper adds no conditions or paging, so the whole result set comes back in
        // one response.
        return ResponseResult.success(imTestService.selectList(new QueryWrapper<>()));
    }
}
