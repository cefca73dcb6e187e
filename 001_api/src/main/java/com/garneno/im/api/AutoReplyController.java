/*
 * Stores and reads back per-tenant auto-reply and automatic-message settings as dictionary entries
 * through IImDictionaryService, scoped by the business part code of the user returned by
 * UserInfoUtil. The add endpoint turns a JSON array into ImDictionary rows and hands them to the
 * service for checking and saving. The autoMsgAdd endpoint validates the timeout fields of an
 * AutoReplyMsgPO, then passes its non-null properties on as a map. The autoMsgs and list endpoints
 * read the stored entries back, and assemble maps PO fields onto dictionary keys.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.BaseConfigConstant;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.po.AutoReplyMsgPO;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.util.ConverterUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自动回复
 */
@RestController
@RequestMapping("/autoReply")
@Api(tags = "自动消息管理")
public class AutoReplyController extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(AutoReplyController.class);

    /**
     * Every endpoint delegates its storage and lookup to this service, always passing the current
     * user's business part code.
     */
    @Autowired
    private IImDictionaryService iImDictionaryService;

    /**
     * 保存欢迎语
     */
    @PostMapping("/add")
    public Object add(@RequestBody Map<String,Object> map) {
        // This only becomes non-null in the catch block, because the success path returns from
        // inside the try.
        ResponseResult<Object> responseResult = null;
        try {
            // 获取当前用户信息
            UserKefu info = UserInfoUtil.getUser();
            // Serializing the raw map value and parsing it again accepts whatever collection type
            // the request body produced for "aotoRepleList".
            JSONArray aotoRepleList = JSONArray.parseArray(JSON.toJSONString(map.get("aotoRepleList")));
            List<ImDictionary> list = new ArrayList<>();
            for(int i = 0; i < aotoRepleList.size(); i ++) {
                JSONObject im = aotoRepleList.getJSONObject(i);
                // Each element is round-tripped through its JSON text into an ImDictionary, and
                // entries with a null dicVal are dropped, so an empty-string value is still kept.
                ImDictionary imDictionary = JSONObject.parseObject(im.toString(), ImDictionary.class);
                if (imDictionary.getDicVal() != null) {
                    list.add(imDictionary);
                }
            }

            // The service's own result is returned as the response, so it decides what success or
            // rejection looks like. A null user makes this call throw, which the catch turns into
            // the generic error.
            return iImDictionaryService.checkAndAddAutoReply(info.getBusinessPartCode(), list);

        } catch (Exception e) {
            log.error("保存欢迎语 异常", e);
            responseResult = ResponseResult.error("保存欢迎语 异常");
        }

        return responseResult;
    }

    /**
     * 自动消息配置
     */
    @PostMapping("/autoMsgAdd")
    @ApiOperation(value = "自动消息配置", notes = "自动消息配置添加")
    public Object autoMsgAdd(@RequestBody AutoReplyMsgPO param, HttpServletRequest request) {
        try {

            // These zero checks compare strings exactly, so null, "00" or " 0" pass here and only
            // "0" is rejected.
            if ("0".equals(param.getKefuNoMsgTimeOut())){
                return ResponseResult.error("客服超时会话结束超时时间不能为0");
            }
            if ("0".equals(param.getCustomNomsgOuttime())){
                return ResponseResult.error("访客无应答超时时间不能为0");
            }
            if ("0".equals(param.getCustomTimeout())){
                return  ResponseResult.error("访客超时会话结束超时时间不能为0");
            }
            if ("0".equals(param.getKefuNomsgOuttime())){
                return  ResponseResult.error("坐席无应答超时时间不能为0");
            }

            // This only applies when the end-session switch is "1". Integer.parseInt throws on a
            // null or non-numeric value, and the outer catch reports that as a save error. For
            // example, a timeout of 60 with a no-reply time of 60 is rejected, while 61 is
            // accepted.
            if ("1".equals(param.getKefuNoMsgTimeOutOpen()) && (Integer.parseInt(param.getKefuNoMsgTimeOut()) <= Integer.parseInt(param.getKefuNomsgOuttime()))){
                return ResponseResult.error("客服超时会话结束超时时间要大于坐席无应答超时时间");
            }
            // The reminder needs the visitor-timeout switch not to be "0", and its lead time must
            // be strictly below the timeout. For example, a timeout of 300 with a reminder at 300
            // is rejected, while a reminder at 240 passes.
            if("1".equals(param.getCustomTimeoutRemindKefuOpen())){
                if("0".equals(param.getCustomTimeoutOpen())){
                    return ResponseResult.error("设置访客即将超时提醒坐席需开启访客超时结束会话");
                }
                if(Integer.parseInt(param.getCustomTimeout())<=Integer.parseInt(param.getCustomTimeoutRemindKefuTime())){
                    return ResponseResult.error("访客即将超时时长需小于访客超时时长");
                }
            }

            // The user lookup comes after validation, so bad input is reported even without a
            // valid session.
            UserKefu info = UserInfoUtil.getUser();
            if (info == null) {
                log.error("获取用户信息失败");
                return ResponseResult.error("获取用户信息失败，请重新登录尝试");
            }

            // Copies the PO's set properties into a map keyed by property name, which the service
            // stores for the user's business part code.
            Map<String,String>map=new HashMap<>(BeanMap.create(param));
            // Removing entries through the values view drops PO properties that were never set, so
            // they are not passed to the service.
            map.values().removeIf(Objects::isNull);
            iImDictionaryService.autoMsgReplyAdd(info.getBusinessPartCode(), map);
        } catch (Exception e) {
            log.error("保存自动回复消息错误", e);
            return ResponseResult.error("保存自动回复消息错误");
        }

        // This is reached only when the service call returned without throwing.
        return ResponseResult.success();
    }


    /**
     * 自动消息列表查询
     */
    @GetMapping(value = {"/autoMsgs"})
    @ApiAuth
    public ResponseResult<Map<String, String>> autoMsgs() {
        // There is no try/catch here, so a null user or a service exception propagates out of the
        // method.
        UserKefu info = UserInfoUtil.getUser();
        List<ImDictionary> dicList = iImDictionaryService.getAllAutoReplyMsg(info.getBusinessPartCode());
        // A null or empty result is reported as an error rather than returned as an empty map.
        if (CollectionUtils.isEmpty(dicList)) {
            return ResponseResult.error("查询不到响应配置");
        }
        // ConverterUtils flattens the entries into one map before it is returned.
        Map<String, String> map = ConverterUtils.trancDicListToMap(dicList);
        return ResponseResult.success(map);
    }

    /**
     * 数据组装
     */
    private void assemble(List<ImDictionary> list, AutoReplyMsgPO param) {
        // Each non-blank field of the eleven handled becomes one ImDictionary under its
        // BaseConfigConstant key, appended in this fixed order. Whitespace-only values are
        // skipped. For example, customNomsgOpen "1" with customNomsgOuttime "  " adds a single
        // entry.
        if(StringUtils.isNotBlank(param.getCustomNomsgOpen())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customNomsgOpen);
            im.setDicVal(param.getCustomNomsgOpen());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getCustomNomsgOuttime())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customNomsgOuttime);
            im.setDicVal(param.getCustomNomsgOuttime());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getCustomNomsgtip())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customNomsgtip);
            im.setDicVal(param.getCustomNomsgtip());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getCustomTimeout())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customTimeout);
            im.setDicVal(param.getCustomTimeout());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getCustomTimeoutOpen())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customTimeoutOpen);
            im.setDicVal(param.getCustomTimeoutOpen());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getCustomTimeoutTip())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.customTimeoutTip);
            im.setDicVal(param.getCustomTimeoutTip());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getKefuNomsgOpen())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.kefuNomsgOpen);
            im.setDicVal(param.getKefuNomsgOpen());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getKefuNomsgOuttime())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.kefuNomsgOuttime);
            im.setDicVal(param.getKefuNomsgOuttime());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getKefuNomsgTip())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.kefuNomsgTip);
            im.setDicVal(param.getKefuNomsgTip());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getDialogFinishOpen())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.dialogFinishOpen);
            im.setDicVal(param.getDialogFinishOpen());
            list.add(im);
        }
        if(StringUtils.isNotBlank(param.getDialogFinishTip())){
            ImDictionary im = new ImDictionary();
            im.setDicKey(BaseConfigConstant.dialogFinishTip);
            im.setDicVal(param.getDialogFinishTip());
            list.add(im);
        }
    }


    @GetMapping("/list")
    @ApiAuth
    public Object list() {
        // Any failure, including a null user breaking getBusinessPartCode, is logged and falls
        // through to the generic error response below.
        try {
            // 获取当前登录用户信息
            UserKefu info = UserInfoUtil.getUser();
            List<ImDictionary> list = iImDictionaryService.listAutoReply(info.getBusinessPartCode());
            return ResponseResult.success(list);
        } catch (Exception e) {
            log.error("展示欢迎语 异常", e);
        }

        return ResponseResult.error("展示欢迎语 异常");
    }
}
