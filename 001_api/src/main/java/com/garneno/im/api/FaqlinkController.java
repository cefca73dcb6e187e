/*
 * Exposes REST endpoints to list, search, delete and save link records, each scoped by the
 * business part code of the UserKefu that UserInfoUtil.getUser() returns. Listing and search build
 * their filter from that code and delegate to IFaqLinkService. Delete and edit first load the
 * stored record and act only when its code matches. Every save stamps the user's code onto the
 * record, so the request body cannot choose which business a link belongs to.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.Page;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.FaqLink;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IFaqLinkService;
import com.garneno.im.core.util.SecureUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/link")
public class FaqlinkController{
    private static final Logger log = LoggerFactory.getLogger(FaqlinkController.class);
    public static int pageSize = 20;
    @Autowired
    private IFaqLinkService faqLinkService;

    @GetMapping("/list")
    @ApiAuth
    public Object list(HttpServletResponse response, HttpServletRequest request,
                       @RequestParam(value = "title", required = true, defaultValue = "") String title,
                       @RequestParam(value = "size", required = true, defaultValue = "10") int size,
                       @RequestParam(value = "page", required = true, defaultValue = "1") int page){
        UserKefu userKefu = UserInfoUtil.getUser();
        FaqLink faqLink = new FaqLink();
        faqLink.setTitle(title);
        faqLink.setBusinessPartCode(userKefu.getBusinessPartCode());
        // The service returns a PageHelper PageInfo, and only its total and list are copied; page
        // and size are echoed from the request. For example, page=2 and size=10 with 35 matches
        // gives total 35 plus that page's rows.
        PageInfo<FaqLink> pageInfo = faqLinkService.queryLinkPage(faqLink, page, size);
        Page<FaqLink> faqLinkPage = new Page<>(pageInfo.getTotal(), page, size, pageInfo.getList());
        return ResponseResult.success(faqLinkPage);
    }

    @RequestMapping("/ajax/list")
    @ApiAuth
    @ResponseBody
    public Object ajaxList(HttpServletResponse response, HttpServletRequest request,
                           @RequestParam(value = "keyStr", required = false, defaultValue = "") String keyStr,
                           @RequestParam(value = "limit", required = true, defaultValue = "0") int limit){
        UserKefu userKefu = UserInfoUtil.getUser();
        // keyStr and limit go straight to the service. limit defaults to 0, and the code here does
        // not interpret it.
        List<FaqLink> faqLinks = faqLinkService.queryLinks(userKefu.getBusinessPartCode(), keyStr, limit);
        return ResponseResult.success(faqLinks);
    }

    @PostMapping("/delete")
        public Object delete(@RequestParam(value = "linkId", required = true, defaultValue = "0") long linkId) {
        try {
            FaqLink faqLink = faqLinkService.getById(linkId);
            // A missing record and a record from another business are both skipped without a
            // message and still answered with success, so callers cannot tell the cases apart. Any
            // exception becomes an error result carrying its message.
            if (faqLink != null && Objects.equals(faqLink.getBusinessPartCode(), UserInfoUtil.getUser().getBusinessPartCode())) {
                faqLinkService.delete(linkId);
            }
            return ResponseResult.success();
        } catch (Exception e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @PostMapping("/edit")
    public Object edit(@RequestBody FaqLink faqLink){
        try {
            // Assert.notNull throws IllegalArgumentException, which is caught below, so a null
            // title or link becomes an error result; empty strings still pass.
            Assert.notNull(faqLink.getTitle(), "名称不能为空");
            Assert.notNull(faqLink.getLink(), "链接不能为空");
        } catch (IllegalArgumentException e) {
            return ResponseResult.error(e.getMessage());
        }
        // A null id marks a new record, so only then is the creation time set. An id with no
        // stored row goes on without one.
        if(faqLink.getId() == null){
            faqLink.setCreateTime(new Date());
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        FaqLink old = faqLink.getId() == null ? null : faqLinkService.getById(faqLink.getId());
        // Editing another business's record ends here with success, and nothing is saved.
        if (old != null && !Objects.equals(old.getBusinessPartCode(), userKefu.getBusinessPartCode())) {
            return ResponseResult.success();
        }
        // This is set after the ownership check, so any code supplied in the body is overwritten.
        faqLink.setBusinessPartCode(userKefu.getBusinessPartCode());
        if(faqLink.getDes() != null){
            // The description is trimmed, passed through SecureUtil.html, and that result is
            // passed through SecureUtil.sql. A null description is left untouched.
            faqLink.setDes(SecureUtil.sql(SecureUtil.html(faqLink.getDes().trim())));
        }
        faqLinkService.insertOrUpdate(faqLink);
        return ResponseResult.success();
    }



}
