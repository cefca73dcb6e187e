/*
 * Serves per-business-part settings under /setting, each handler resolving the logged-in agent
 * through UserInfoUtil.getUser() and reading or writing dictionary entries keyed by that agent's
 * business part code through IImDictionaryService. The leave-message distribution switch and its
 * time pattern live as two plain dictionary keys. The WeChat bind switch and the unassigned
 * leave-message tip go through dedicated service methods. A generic endpoint inserts or updates
 * any dictionary row. Most handlers log an exception and turn it into an error ResponseResult, so
 * the client gets an error body rather than an HTTP failure.
 */
package com.garneno.im.api;

import com.google.common.collect.Lists;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.api.vo.LeavMessageSettingVo;
import com.garneno.im.api.vo.LeavMessageTipVo;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.util.DateUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设置相关接口
 */
@RestController
@RequestMapping("/setting")
public class SettingController {

    /**
     * ZooKeeper connection string taken from jzt.elastic.job.zk.serverLists, falling back to "127"
     * when the property is absent; only the zooKeeper() helper reads it.
     */
    @Value("${jzt.elastic.job.zk.serverLists:127}")
    private String zkConnectString;

    private static final Logger logger = LoggerFactory.getLogger(SettingController.class);

    @Autowired
    IImDictionaryService imDictionaryService;

    /**
     * Reads both leave-message distribution keys for the agent's business part and packs them into
     * one LeavMessageSettingVo.
     */
    @GetMapping("/leavmessage")
    @ApiAuth
    public ResponseResult getLeavMessageSetting(){
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            String isOpen = imDictionaryService.getDicValueByDicKey(userKefu.getBusinessPartCode(), "auto_assign_leaving_message");
            // The time pattern is handed back exactly as the service returns it, with no parsing
            // or default here.
            String patten = imDictionaryService.getDicValueByDicKey(userKefu.getBusinessPartCode(), "auto_assign_leaving_message_time");
            // The switch is off only when the key is missing or holds "0"; any other stored value,
            // for example "1" or even "2", reads as on.
            boolean open = !(isOpen==null ||  isOpen.equals("0"));
            return ResponseResult.success(new LeavMessageSettingVo(open, patten));
        }catch (Exception e){
            logger.error("留言设置链接zk失败",e);
            return ResponseResult.error("获取设置信息出错");
        }
    }

    /**
     * 保存留言分发设置
     * @return
     */
    @PostMapping("/leavmessage/save")
    public ResponseResult saveLeavMessageSetting(@RequestBody LeavMessageSettingVo vo){
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // Stores "1" or "0" so the read side's null-or-"0" rule round-trips: open=true saves
            // "1", which reads back as on.
            imDictionaryService.save(userKefu.getBusinessPartCode(), "auto_assign_leaving_message", vo.isOpen()? "1" :"0" , "留言分发设置");
            // The pattern is saved as sent, with no format check in this handler.
            imDictionaryService.save(userKefu.getBusinessPartCode(), "auto_assign_leaving_message_time", vo.getPattern(), "留言分发时间");
            // Echoes the request body back rather than re-reading the stored values.
            return ResponseResult.success(vo);
        }catch (Exception e){
            logger.error("留言设置链接zk失败",e);
            return ResponseResult.error("更新设置信息出错");
        }
    }

    /**
     * Builds a ZooKeeper client for zkConnectString with a 5000 ms session timeout and a watcher
     * that ignores every event.
     */
    private ZooKeeper zooKeeper() throws IOException {
        ZooKeeper zk = new ZooKeeper(zkConnectString, 5000, new Watcher() {
            @Override
            public void process(WatchedEvent watchedEvent) {

            }
        });
        return zk;
    }

    @GetMapping("/weixinbind")
    public ResponseResult weixinBind(){
        // Unlike the other handlers, this one has no try/catch, so a failure in getUser or
        // getWeixinBind propagates out of the controller.
        UserKefu userKefu = UserInfoUtil.getUser();
        int status = imDictionaryService.getWeixinBind(userKefu.getBusinessPartCode());
        Map result = new HashMap();
        // The status integer is returned under the literal key "on-off".
        result.put("on-off", status);
        return ResponseResult.success(result);
    }

    @PutMapping("/weixinbind/{status}")
    public ResponseResult saveWeixinBind(@PathVariable("status") int status){
        try{
            UserKefu userKefu = UserInfoUtil.getUser();
            // The path status is passed through as given; this handler does no range check on it.
            imDictionaryService.saveWeixinBind(userKefu.getBusinessPartCode(), status);
            return ResponseResult.success("保存成功");
        }catch (Exception ex){
            logger.error("保存微信绑定开关设置异常",ex);
            return ResponseResult.error("执行异常");
        }
    }

    /**
     * 保存分配不到客服留言提示设置
     * @return
     */
    @PostMapping("/leavemsgtip")
    public ResponseResult leavemsgtip(@RequestBody LeavMessageTipVo vo){
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // The tip text from the body is stored as is, scoped to the agent's business part.
            imDictionaryService.saveLeaveMsgTip(userKefu.getBusinessPartCode(), vo.getTip());
            return ResponseResult.success("保存成功");
        }catch (Exception ex){
            logger.error("分配不到客服留言提示设置异常",ex);
            return ResponseResult.error("执行异常");
        }
    }


    /**
     * 添加字典值
     * @param dictionary
     * @return
     */
    @RequestMapping(value = "/saveOrUpdateDictionary")
    @ResponseBody
    public ResponseResult saveOrUpdate(ImDictionary dictionary) {
        try {
            // Key and value are checked before the login lookup, so a blank key or value is
            // rejected even for a request with no logged-in agent.
            if(null == dictionary || StringUtils.isBlank(dictionary.getDicKey()) || StringUtils.isBlank(dictionary.getDicVal())) {
                return ResponseResult.error("必要的参数不能为空");
            }
            UserKefu userKefu = UserInfoUtil.getUser();
            // This is the only handler here that checks for a missing user before using it.
            if(null == userKefu) {
                return ResponseResult.error("请先登录");
            }
            // Modify-audit fields are stamped on every save, insert or update alike.
            dictionary.setModifyTime(DateUtil.asLocalDateTime(new Date()));
            dictionary.setModifyId(userKefu.getId().longValue());
            dictionary.setModifyName(userKefu.getName());
            // Lookup by business part plus key decides the path: if key "x" already exists for
            // this part, its id is copied in and the row is updated; otherwise the id is nulled
            // and a new row is inserted.
            ImDictionary existImDictionary = imDictionaryService.getDicBykey(userKefu.getBusinessPartCode(), dictionary.getDicKey());
            if(null != existImDictionary) {
                dictionary.setId(existImDictionary.getId());
            }else {
                // 新增
                dictionary.setId(null);
                // A new row without a name gets an empty string instead of null.
                if(null == dictionary.getDicName()) {
                    dictionary.setDicName("");
                }

                // 类型只允许 1 到 4
                if(null == dictionary.getType() || !Lists.newArrayList(1,2,3,4).contains(dictionary.getType())) {
                    // This type rule is applied only on insert; an update passes the request's
                    // type through unchecked.
                    return ResponseResult.error( "必要的参数不能为空");
                }

                // Creation audit fields are set only for new rows, so an update keeps whatever
                // creator data the service's saveOrUpdate leaves in place.
                dictionary.setCreateTime(DateUtil.asLocalDateTime(new Date()));
                dictionary.setCreatorId(userKefu.getId().longValue());
                dictionary.setCreatorName(userKefu.getName());
            }
            // The business part always comes from the login, overriding any value bound from the
            // request.
            dictionary.setBusinessPartCode(userKefu.getBusinessPartCode());
            imDictionaryService.saveOrUpdate(dictionary);
            // clearCache runs only after saveOrUpdate has returned without error, for the same
            // business part.
            imDictionaryService.clearCache(userKefu.getBusinessPartCode());
            return ResponseResult.success("保存成功");
        } catch(Exception ex){
            logger.error("更新字典值异常", ex);
            return ResponseResult.error("保存失败");
        }
    }


    /**
     * 获取字典值
     * @param dicKey
     * @return
     */
    @GetMapping("/getImDictionary")
    public ResponseResult getImDictionary(String dicKey){
        try{
            UserKefu userKefu = UserInfoUtil.getUser();
            // dicKey is an optional query parameter and reaches the service unchecked, possibly
            // null.
            String dicValue = imDictionaryService.getDicValueByDicKey(userKefu.getBusinessPartCode(), dicKey);
            return ResponseResult.success(dicValue);
        }catch (Exception e){
            logger.error("获取客户名称对应关系异常",e);
            return ResponseResult.error("获取客户名称对应关系异常");
        }
    }

}
