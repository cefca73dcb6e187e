/*
 * Provides list, lookup, save and delete endpoints for customer service staff groups, all scoped
 * by the business part code of the UserKefu from UserInfoUtil. Reads delegate to
 * IImKefuGroupService and IUserKefuService with that code. Operations by id compare the stored
 * group's code with it before returning or deleting. Each handler wraps its work in a try block
 * that logs an exception and returns a fixed error message, so service exceptions come back as
 * error results.
 */
package com.garneno.im.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客服员工组
 * <p>
 * 客服员工组 --> 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/imKefuGroup")
public class ImKefuGroupController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(ImKefuGroupController.class);
    /**
     * Injected from authority.apiurl, falling back to "123" when the property is absent.
     */
    @Value("${authority.apiurl:123}")
    String apiurl;

    /**
     * Injected from authority.menuRootCode, with "234" as the fallback.
     */
    @Value("${authority.menuRootCode:234}")
    String sysMenuCode;

    @Autowired
    private IImKefuGroupService iImKefuGroupService;

    @Autowired
    private IUserKefuService kefuService;

    /**
     * 客服员工组列表（分页）
     */

    @GetMapping("/list")
    @ApiAuth
    public Object list(@RequestParam(defaultValue = "10") int size, @RequestParam(defaultValue = "1") int page, @RequestParam(required = false) String groupName) {
        ResponseResult<Object> responseResult = null;
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // MyBatis-Plus Page takes (current, size), so the request's page and size map to those
            // in that order. groupName is optional and is passed as null when absent.
            responseResult = ResponseResult.success(iImKefuGroupService.imKefuGroupList(userKefu.getBusinessPartCode(), groupName, new Page<>(page, size)));
        } catch (Exception e) {
            log.error("客服员工组列表查询异常", e);
            responseResult = ResponseResult.error("客服员工组列表查询异常");
        }
        return responseResult;
    }

    /**
     * 查询所有客服组
     *
     * @return Object
     */
    @GetMapping("/all")
    @ApiAuth
    public Object list() {
        ResponseResult<Object> responseResult = null;
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // Returns every group for the user's business without paging.
            List<ImKefuGroup> imKefuGroupList = iImKefuGroupService.kefuGroupListAll(userKefu.getBusinessPartCode());
            responseResult = ResponseResult.success(imKefuGroupList);
        } catch (Exception e) {
            log.error("客服员工组列表查询 异常", e);
            responseResult = ResponseResult.error("客服员工组列表查询 异常");
        }
        return responseResult;
    }

    /**
     * 查询客服员工列表
     */
    @GetMapping("/listKefu")
    @ApiAuth
    public Object listKefu(@RequestParam(value = "code", required = false, defaultValue = "") String code,
                           @RequestParam(value = "nickName", required = false, defaultValue = "") String nickName,
                           @RequestParam(value = "id", required = false, defaultValue = "0") int id) {
        ResponseResult<Object> responseResult = null;
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            List<UserKefu> listKefu = kefuService.listKefu(userKefu.getBusinessPartCode(), code, nickName, id);
            // With a positive id, the result for that id is followed by the result for id 0,
            // joined as is. addAll needs the first list to be mutable; if it is not, the exception
            // is caught below.
            if (id > 0) {
                List<UserKefu> listKefuAll = kefuService.listKefu(userKefu.getBusinessPartCode(), code, nickName, 0);
                listKefu.addAll(listKefuAll);
            }

            responseResult = ResponseResult.success(listKefu);
        } catch (Exception e) {
            log.error("客服员工组列表查询 异常", e);
            responseResult = ResponseResult.error("客服员工组列表查询 异常");
        }
        return responseResult;
    }

    /**
     * 新增或编辑员工组
     */
    @PostMapping("/saveOrUpdate")
    public Object saveOrUpdate(@RequestBody Map<String, Object> map) {
        ResponseResult<Object> responseResult = null;
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // The user's code replaces any businessPartCode sent in the body before the map
            // reaches the service.
            map.put("businessPartCode", userKefu.getBusinessPartCode());
            iImKefuGroupService.saveOrUpdate(map);
            responseResult = ResponseResult.success();
        } catch (Exception e) {
            log.error("新增或保存客服 异常", e);
            responseResult = ResponseResult.error("新增或保存客服 异常");
        }
        return responseResult;
    }

    @GetMapping("/delete")
    @ApiAuth
    public Object delete(@RequestParam(required = true) Integer id) {
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            ImKefuGroup group = iImKefuGroupService.getById(id);
            // A group from another business is reported as not existing. A missing group passes
            // this check and is left to validDeleteGroup.
            if (group != null && !Objects.equals(userKefu.getBusinessPartCode(), group.getBusinessPartCode())) {
                return ResponseResult.error("员工组不存在");
            }
            // validDeleteGroup returns null when deletion may go ahead; otherwise its message is
            // returned as the error.
            String result = iImKefuGroupService.validDeleteGroup(id);
            if (result != null) {
                return ResponseResult.error(result);
            } else {
                // Only the id is given; the other two arguments are passed as null.
                iImKefuGroupService.delete(id, null, null);
                return ResponseResult.success();
            }

        } catch (Exception e) {
            log.error("删除客服 异常", e);
            return ResponseResult.error("删除客服 异常");
        }
    }

    @GetMapping("/selectById")
    public Object selectById(@RequestParam(required = true) Integer id) {
        ResponseResult<Object> responseResult = null;
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            ImKefuGroup group = iImKefuGroupService.getById(id);
            // A group from another business is answered as success with null data, the same as a
            // missing id.
            if (group != null && !Objects.equals(userKefu.getBusinessPartCode(), group.getBusinessPartCode())) {
                group = null;
            }
            responseResult = ResponseResult.success(group);
        } catch (Exception e) {
            log.error("根据ID查询员工组 异常", e);
            responseResult = ResponseResult.error("根据ID查询员工组 异常");
        }
        return responseResult;
    }


}
