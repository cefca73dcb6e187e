/*
 * Declares the dictionary service over ImDictionary, extending MyBatis-Plus IService, in which
 * settings are addressed by a business part code plus a dictionary key. Plain lookups return one
 * value, one entity, a map or a list. Typed settings have their own read and write methods, among
 * them dialog assignment rules, auto replies, reception number rules and the flag read by
 * getWeixinBind.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dto.ReceptionKfBindDto;
import com.garneno.im.core.dto.ReceptionNumRuleDto;
import com.garneno.im.core.dto.ReceptionNumRuleUpdateDto;
import com.garneno.im.core.entity.request.ReceptionNumRuleQueryReq;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.manage.model.vo.SystemUserDeptInfoVo;
import com.garneno.im.core.vo.DialogAssignRule;

import java.util.List;
import java.util.Map;

public interface IImDictionaryService extends IService<ImDictionary> {
    void addAutoReply(String businessPartCode, List<ImDictionary> voList);

    void autoMsgReplyAdd(String businessPartCode, Map<String, String> map);

    List<ImDictionary> listAutoReply(String businessPartCode);

    void save(String businessPartCode, String dicKey, String dicValue, String userId);

    String getDicValueByDicKey(String businessPartCode, String dicKey);

    ImDictionary getDicBykey(String businessPartCode, String key);

    /**
     * The varargs overload and the List overload take the same keys in two shapes, and both return
     * a map from String to String.
     */
    Map<String,String> getValuesByKeys(String businessPartCode, String... key);

    Map<String,String> getValuesByKeys(String businessPartCode, List<String> key);

    List<ImDictionary> getValuesByBusinessPartCodeAndKeys(String businessPartCode, List<String> keys);

    String getWelcom(Integer id);

    List<ImDictionary> getDictionary(String businessPartCode, String dicType);

    List<ImDictionary> getAllAutoReplyMsg(String businessPartCode);

    DialogAssignRule getDialogAssignRule(String businessPartCode);

    void addAssignRule(String businessPartCode, List<ImDictionary> voList);

    /**
     * Takes a dictionary list and a reception number rule DTO together, combining what
     * addAssignRule and updateReceptionNumRule take separately.
     */
    void addAssignRuleAndReceptionNumRule(String businessPartCode, List<ImDictionary> cachedValueList,ReceptionNumRuleUpdateDto voList);

    /**
     * The bind flag is a primitive int both when it is read here and when saveWeixinBind writes
     * it.
     */
    int getWeixinBind(String businessPartCode);

    void saveWeixinBind(String businessPartCode, int bindFlag);

    void saveLeaveMsgTip(String businessPartCode, String s);

    public ResponseResult<Object> checkAndAddAutoReply(String businessPartCode, List<ImDictionary> voList);

    void clearCache(String businessPartCode);

    DialogAssignRule getKefuWorkTime(String businessPartCode);

    ReceptionNumRuleDto getReceptionNumRule(String businessPartCode);

    void updateReceptionNumRule(ReceptionNumRuleUpdateDto vo);

    List<SystemUserDeptInfoVo> getKefuListByBusinessPartCode(ReceptionNumRuleQueryReq queryReq);

    void checkKefuEnable(List<ReceptionKfBindDto> vo);

    Map<String,Integer> getReceptionNumBykefuIds(String businessPartCode,List<String> kfIds);
}
