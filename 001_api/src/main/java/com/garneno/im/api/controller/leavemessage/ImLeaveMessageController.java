/*
 * REST endpoints under /leave-message for leave-message dialogs: listing, online agents,
 * assignment to a group or an agent, and handling messages of dialogs the service reports. Every
 * endpoint fetches the current UserKefu through UserInfoUtil.getUser and scopes its service call
 * by that user's business part code. The assignment endpoints read a loose JSON map, check for
 * dialog id(s), id and type, and branch on whether type equals the ASSIGN_GROUP code.
 */
package com.garneno.im.api.controller.leavemessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.vo.ImLeaveMessageSearchVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.NumberUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/leave-message")
public class ImLeaveMessageController
{
    private static final Logger log = LoggerFactory.getLogger(ImLeaveMessageController.class);

    @Autowired
    private IImLeaveMessageService imLeaveMessageService;

    @Autowired
    private IDialoginfoService dialoginfoService;

    @GetMapping("/list")
    @ApiAuth
    public ResponseResult list(ImLeaveMessageSearchVo leaveMessage, @RequestParam(defaultValue = "1") int page, @RequestParam(defaultValue = "10") int size) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // The caller's business part code overwrites any value bound from the query, so results
        // stay within that business part.
        leaveMessage.setBusinessPartCode(userKefu.getBusinessPartCode());
        // MyBatis-Plus pages start at 1, so page=2 with size=10 asks for records 11-20. The result
        // is rewrapped into the project's Page together with the total, page and size.
        IPage<ImLeaveMessage> result = imLeaveMessageService.customPage(leaveMessage, new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(page, size));
        Page<ImLeaveMessage> list = new Page<>(result.getTotal(), page, size, result.getRecords());
        return ResponseResult.success(list);
    }

    @RequestMapping("/updateHaveMsgField")
    public ResponseResult updateHaveMsgField(){
        UserKefu userKefu = UserInfoUtil.getUser();
        imLeaveMessageService.updateHaveMsgLeaveMessageDialog(userKefu.getBusinessPartCode());
        return ResponseResult.success();
    }

    @GetMapping("/onlinekefu")
    public ResponseResult onlinekefu(@RequestParam(defaultValue = "false") boolean undergroup) {
        UserKefu userKefu = UserInfoUtil.getUser();
        List<Map<String, Object>> list = imLeaveMessageService.onlinekefu(userKefu.getBusinessPartCode(), undergroup);
        return ResponseResult.success(list);
    }

    @GetMapping("/can-assign")
    public ResponseResult canAssign() {
        UserKefu userKefu = UserInfoUtil.getUser();
        boolean can = imLeaveMessageService.canAssignByKefu(userKefu.getBusinessPartCode());
        return ResponseResult.success(can);
    }

    @ApiAuth
    @PostMapping("/assign")
    public ResponseResult assign(@RequestBody Map<String, Object> map) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // Values are stringified first, so a JSON number or string both work: id 12 and "12" both
        // parse. A non-numeric id throws NumberFormatException before the try block and reaches
        // OpExceptionHandler's generic reply.
        String dialogId = map.get("dialogId") == null ? null : String.valueOf(map.get("dialogId"));
        Integer id = map.get("id") == null ? null : Integer.parseInt(String.valueOf(map.get("id")));
        String type = map.get("type") == null ? null : String.valueOf(map.get("type"));
        if (dialogId == null || id == null || type == null) {
            return ResponseResult.error("缺少参数");
        }
        try {
            // dialogId is parsed twice, by NumberUtils.parseNumber for the lookup and by
            // NumberUtil.getLong for the assignment. A non-numeric value fails here inside the try
            // and returns 留言指派失败.
            Dialoginfo dialoginfo = dialoginfoService.infos(NumberUtils.parseNumber(dialogId, Long.class));
            if (dialoginfo == null) {
                return ResponseResult.error("会话信息不存在");
            }
            // Any type other than the ASSIGN_GROUP code, including an unknown one, is assigned to
            // an individual agent.
            if (type.equals(LeaveMessageEnum.AssignTypeEnum.ASSIGN_GROUP.getAssignType())) {
                imLeaveMessageService.assignToGroupByKefu(userKefu.getBusinessPartCode(),NumberUtil.getLong(dialogId), id);
            } else {
                imLeaveMessageService.assignToKefuByKefu(userKefu.getBusinessPartCode(),NumberUtil.getLong(dialogId), id);
            }
        } catch (Exception e) {
            log.error("留言{}指派异常", dialogId, e);
            if (e instanceof BizException) {
                return ResponseResult.error(e.getMessage());
            }
            return ResponseResult.error("留言指派失败");
        }
        return ResponseResult.success();
    }

    @PostMapping("/assign-batch")
    public ResponseResult AssignBatch(@RequestBody Map<String, Object> map) {
        // Unlike assign, these are plain casts. A string id such as "5" makes the Integer cast
        // throw ClassCastException before the try block, and dialogIds may hold numbers despite
        // its declared type.
        List<String> dialogIds = (List<String>) map.get("dialogIds");
        Integer id = (Integer) map.get("id");
        String type = (String) map.get("type");
        UserKefu userKefu = UserInfoUtil.getUser();
        if (dialogIds == null || id == null || type == null) {
            return ResponseResult.error("缺少参数");
        }

        if (dialogIds.size() == 0) {
            return ResponseResult.error("请选择至少一个留言");
        }
        try {
            // 统一转换为字符串列表
            dialogIds = JSON.parseObject(JSON.toJSONString(dialogIds), new TypeReference<List<String>>() {});
            int succCount = 0;
            if (type.equals(LeaveMessageEnum.AssignTypeEnum.ASSIGN_GROUP.getAssignType())) {
                // A single id uses the same per-dialog call as assign and counts as 1 if that call
                // returns without throwing. Two or more ids go to the batch method, whose return
                // value is taken as the success count.
                if (dialogIds.size() == 1) {
                    imLeaveMessageService.assignToGroupByKefu(userKefu.getBusinessPartCode(), NumberUtil.getLong(dialogIds.get(0)), id);
                    succCount++;
                } else {
                    succCount = imLeaveMessageService.assignBatchToGroup(userKefu.getBusinessPartCode(), dialogIds, id);
                }
            } else {
                if (dialogIds.size() == 1) {
                    imLeaveMessageService.assignToKefuByKefu(userKefu.getBusinessPartCode(),NumberUtil.getLong(dialogIds.get(0)), id);
                    succCount++;
                } else {
                    succCount = imLeaveMessageService.assignBatchToKefu(userKefu.getBusinessPartCode(), dialogIds, id);
                }
            }
            // A count of 0 becomes an error reply; otherwise the count is the payload, so 2 of 3
            // assigned returns 2.
            if (succCount == 0) return ResponseResult.error("留言指派失败，已指派");
            return ResponseResult.success(succCount);
        } catch (Exception e) {
            log.error("留言{}批量指派异常", dialogIds, e);
            if (e instanceof BizException) {
                return ResponseResult.error(e.getMessage());
            }
            return ResponseResult.error("留言批量指派失败");
        }
    }

    @RequestMapping("/dealHistoryLeaveMessage")
    public ResponseResult dealHistoryLeaveMessage(){
        UserKefu userKefu = UserInfoUtil.getUser();
        // This works in two steps: first the dialogs the service returns for this business part,
        // then the unhandled leave messages for those dialog ids. Those messages are passed
        // together to dealLeaveMessageForHandle.
        List<Dialoginfo> dialogInfoList = dialoginfoService.getRemoveLeaveMessageDialog(userKefu.getBusinessPartCode());
        // An empty step still replies success with an explanatory text as data, so the reply
        // status alone does not show whether any message was handled.
        if(CollectionUtils.isEmpty(dialogInfoList)){
            return ResponseResult.success("当前没有已移除的留言会话");
        }
        List<Long> dialogIdList = dialogInfoList.stream().map(dialogInfo -> dialogInfo.getId()).collect(Collectors.toList());
        List<ImLeaveMessage> leaveMessageList = imLeaveMessageService.getHandleNoLeaveMessageByDialogIdList(dialogIdList);
        if(CollectionUtils.isEmpty(leaveMessageList)){
            return ResponseResult.success("未查询到已移除未处理的留言");
        }
        imLeaveMessageService.dealLeaveMessageForHandle(leaveMessageList);
        return ResponseResult.success("批量处理已移除未处理的留言成功");
    }

}
