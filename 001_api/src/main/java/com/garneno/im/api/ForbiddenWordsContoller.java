/*
 * Manages each business's forbidden word list through IIllegalwordsService: paged listing, adding,
 * deleting, editing text and changing status. Every call is keyed by the business part code of the
 * user from UserInfoUtil. Lookups by id are checked against that code before any change, and a
 * mismatch ends without touching the record. Add and edit catch Throwable and return its message
 * in an error result.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.Illegalwords;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IIllegalwordsService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/forbiddenwords")
public class ForbiddenWordsContoller {

    @Autowired
    private IIllegalwordsService iIllegalwordsService;

    @PostMapping("/list")
    @ApiAuth
    public Object list(@RequestParam(value = "page", required = false, defaultValue = "1") int pageNum,
                                          @RequestParam(defaultValue = "10") int pageSize) {

        UserKefu userKefu =  UserInfoUtil.getUser();

        // The total is read first so that an out-of-range page can be clamped before the page
        // query runs.
        int count = iIllegalwordsService.count(userKefu.getBusinessPartCode());
        if (pageNum < 1) {
            pageNum = 1;
        } else if (pageSize * (pageNum-1) + 1 > count) {
            // 超出范围时回到最后一页
            pageNum = (count - 1)/pageSize + 1;
        }
        // The page query is skipped when there are no rows, leaving the shared empty list as
        // content.
        List<Illegalwords> illegalWordses = Collections.EMPTY_LIST;
        if (count > 0) {
            illegalWordses = iIllegalwordsService.getIllegalWordsByPage(userKefu.getBusinessPartCode(), pageNum, pageSize);
        }
        // The response is a raw map with the keys total, pageNum (after clamping), pageSize and
        // content.
        Map page = new HashMap();

        page.put("total",count);

        page.put("pageNum",pageNum);

        page.put("pageSize",pageSize);

        page.put("content",illegalWordses);

        return ResponseResult.success(page);
    }



    @PostMapping("/add")
    @ResponseBody
    public Object save(@RequestParam(value = "words", defaultValue = "") String words) {
        try {
            UserKefu userKefu =  UserInfoUtil.getUser();
            // words defaults to an empty string and is passed as is; any parsing or validation is
            // left to the service.
            iIllegalwordsService.addIllegalWorlds(userKefu.getBusinessPartCode(), words);
            return ResponseResult.success();
        } catch (Throwable t) {
            return ResponseResult.error(t.getMessage());
        }
    }

    @RequestMapping("/delete")
                                            public Object remove(@RequestParam("id") int id) {
        Illegalwords illegalwords = iIllegalwordsService.getById(id);
        // A missing id, or a word from another business, is ignored and still answered with
        // success.
        if (illegalwords != null && Objects.equals(illegalwords.getBusinessPartCode(), UserInfoUtil.getUser().getBusinessPartCode())) {
            iIllegalwordsService.deleteIllegalWords(id);
        }
        return ResponseResult.success();
    }

    @RequestMapping("/edit")
    @ResponseBody
    public Object editWords(@RequestParam("id") int id, @RequestParam(value = "words", defaultValue = "") String words) {
        try {
            UserKefu userKefu =  UserInfoUtil.getUser();
            Illegalwords illegalwords = iIllegalwordsService.getById(id);
            // Only an existing record from another business is rejected, with a null message. A
            // missing id still reaches the update with the user's code.
            if (illegalwords != null && !Objects.equals(illegalwords.getBusinessPartCode(), userKefu.getBusinessPartCode())) {
                return ResponseResult.error((String) null);
            }
            iIllegalwordsService.updateIllegalWords(userKefu.getBusinessPartCode(),id, words);
            return ResponseResult.success();
        } catch (Throwable t) {
            return ResponseResult.error( t.getMessage());
        }
    }

    @RequestMapping("/edit/status")
    @ResponseBody
    public Object editStatus(@RequestParam("status") int status, @RequestParam("id") int id) {
        try {
            UserKefu userKefu =  UserInfoUtil.getUser();
            Illegalwords illegalwords = iIllegalwordsService.getById(id);
            if (illegalwords != null && !Objects.equals(illegalwords.getBusinessPartCode(), userKefu.getBusinessPartCode())) {
                return ResponseResult.error((String) null);
            }
            // status is passed through unchecked, so its allowed values are up to the service.
            iIllegalwordsService.updateIllegalWordsStatus(userKefu.getBusinessPartCode(),id, status);
            return ResponseResult.success();
        } catch (Throwable t) {
            return ResponseResult.error(t.getMessage());
        }
    }





}
