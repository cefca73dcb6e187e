/*
 * Sends SMS messages for support staff through ExternalService and keeps a database record of each
 * send, plus paged listing and detail views of those records. Both send paths use the fixed
 * template code "defaultKefuShortMessageTemplateCode": they take the first template returned and
 * put the whole message into its first parameter. Both reject messages over 350 characters and
 * enforce a per-number daily limit before anything is sent. A send makes one external call, and
 * its single success flag is then stored on every record written for that send.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ShortMessageRecordMapper;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.ShortMessageRecordPO;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.service.ShortMessageRecordService;
import com.garneno.im.core.vo.MessageRecordDetailVO;
import com.garneno.im.core.vo.MessageRecordQuery;
import com.garneno.im.core.vo.MessageTemplateVO;
import com.garneno.im.core.vo.SendBatchMessageReq;
import com.garneno.im.core.vo.SendMessageReq;
import com.garneno.im.core.vo.SendMsgQry;
import com.garneno.im.core.vo.ShortMessageCountBO;
import com.garneno.im.core.vo.ShortMessageRecordVO;
import com.garneno.im.core.vo.TemplateParamVO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

/**
 * @desc:短信记录服务实现类
 */
@Service
public class ShortMessageRecordServiceImpl extends ServiceImpl<ShortMessageRecordMapper, ShortMessageRecordPO> implements ShortMessageRecordService {
    private static final Logger log = LoggerFactory.getLogger(ShortMessageRecordServiceImpl.class);

    @Autowired
    private ManageConvertService manageConvertService;
    @Autowired
    private ExternalService externalService;
    @Autowired
    private RestTemplate restTemplate;
    @Value("${kefu.web.url:}")
    private String kefuWebUrl;
    @Autowired
    private ShortMessageRecordMapper shortMessageRecordMapper;

    @Override
    public Page<ShortMessageRecordVO> getMessageRecordList(MessageRecordQuery query) {
        Assert.notNull(query, "query should not be null");
        // The MyBatis-Plus page carries the requested page number and size into the mapper, which
        // fills in the records and the total; the project Page is then rebuilt from that total and
        // the query's own paging values.
        IPage<ShortMessageRecordPO> page = new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(query.getPageNum(), query.getPageSize());
        page = shortMessageRecordMapper.selectMessageRecordPage(page,query);
        List<ShortMessageRecordVO> shortMessageRecordVOList = manageConvertService.convertMessageRecordPOList2VOList(page.getRecords());
        return new Page<>(page.getTotal(), query.getPageNum(), query.getPageSize(), shortMessageRecordVOList);
    }

    @Override
    public MessageRecordDetailVO getMessageRecordDetail(Long id) {
        Assert.notNull(id, "id should not be null");
        // getById yields null when no row has this id, and that case is turned into a business
        // exception instead of being passed to the converter.
        ShortMessageRecordPO shortMessageRecordPO = getById(id);
        if (Objects.isNull(shortMessageRecordPO)) {
            throw new BusinessException("短信记录不存在");
        }
        return manageConvertService.convertMessageRecordPO2MessageRecordDetailVO(shortMessageRecordPO);
    }

    @Override
    public void sendMessage(SendMessageReq req) {
        Assert.notNull(req, "req should not be null");
        // Only the first template for the fixed code is used, and only the name of its first
        // parameter is needed, because the whole message body is sent as that one parameter's
        // value.
        List<MessageTemplateVO> templates = externalService.getMessageTemplateList("defaultKefuShortMessageTemplateCode");
        if (CollectionUtils.isEmpty(templates)) {
            throw new BusinessException("未查询到有效的模板");
        }
        MessageTemplateVO messageTemplateVO = templates.get(0);
        if (CollectionUtils.isEmpty(messageTemplateVO.getTemplateParamList())) {
            throw new BusinessException("默认模板对应的参数列表为空");
        }
        // The length is measured on the raw content, including any signature prefix that
        // modifyContent later strips.
        if (req.getContent().length() > 350) {
            throw new BusinessException("短信内容不能超过350个字符");
        }

        // The daily limit is checked before the external call, so a number already at its limit
        // receives nothing and no record is saved.
        validateExceedMessageSendThreshold(Collections.singletonList(req.getCustomerNumber()));

        SendMsgQry sendMsgQry = new SendMsgQry();
        sendMsgQry.setTemplateCode("defaultKefuShortMessageTemplateCode");
        sendMsgQry.setPlatformType(8);
        sendMsgQry.setTagerts(Collections.singletonList(req.getCustomerNumber()));
        String templateParamName = messageTemplateVO.getTemplateParamList().get(0).getTemplateParamName();
        Map<String, String> param = new HashMap<>();
        // The stripped text is what goes out, while the record at the end keeps the content
        // exactly as the request gave it.
        param.put(templateParamName, modifyContent(req.getContent()));
        sendMsgQry.setParam(param);
        // The record is saved whether or not the send succeeded; status 1 means the external call
        // reported success and 0 means it did not.
        boolean success = externalService.sendMessage(sendMsgQry);
        ShortMessageRecordPO shortMessageRecordPO = new ShortMessageRecordPO();
        shortMessageRecordPO.init();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        shortMessageRecordPO.setUserId(loginUserId);
        shortMessageRecordPO.setUserName(loginUserName);
        // The record takes the template code from the request, even though the send itself always
        // used the fixed default code.
        shortMessageRecordPO.setTemplateCode(req.getTemplateCode());
        shortMessageRecordPO.setCustomerNumber(req.getCustomerNumber());
        shortMessageRecordPO.setCustomerName(req.getCustomerName());
        shortMessageRecordPO.setTemplateName(messageTemplateVO.getTemplateName());
        shortMessageRecordPO.setSendTime(new Date());
        // The segment count comes from the unstripped content, so a signature prefix counts toward
        // the length.
        shortMessageRecordPO.setSendNum(getSendNum(req.getContent().length()));
        shortMessageRecordPO.setStatus(success ? 1 : 0);
        shortMessageRecordPO.setContent(req.getContent());
        save(shortMessageRecordPO);
    }

    /**
     * 校验是否超过短信发送阈值
     *
     * @param customerNumbers
     */
    private void validateExceedMessageSendThreshold(List<String> customerNumbers) {
        // The mapper supplies today's send count for each number. Any count of 10 or more throws,
        // which aborts the whole send, including every other number in a batch.
        List<ShortMessageCountBO> shortMessageCountBOS = shortMessageRecordMapper.selectMessageCountToday(customerNumbers);
        shortMessageCountBOS.forEach(shortMessageCountBO -> {
            if (shortMessageCountBO.getCount() >= 10) {
                throw new BusinessException("手机号：" + shortMessageCountBO.getCustomerNumber() + "当日发送短信条数超过限制");
            }
        });
    }

    private int getSendNum(int contentLength) {
        // This is ceiling division by 70. A length of 70 gives 1, 71 gives 2, 350 gives 5, and 0
        // gives 0.
        return contentLength / 70 + (contentLength % 70 != 0 ? 1 : 0);
    }

    @Override
    public void sendBatchMessage(SendBatchMessageReq req) {
        Assert.notNull(req, "req should not be null");
        List<MessageTemplateVO> templates = externalService.getMessageTemplateList("defaultKefuShortMessageTemplateCode");
        if (CollectionUtils.isEmpty(templates)) {
            throw new BusinessException("未查询到有效的模板");
        }
        MessageTemplateVO messageTemplateVO = templates.get(0);
        if (CollectionUtils.isEmpty(messageTemplateVO.getTemplateParamList())) {
            throw new BusinessException("默认模板对应的参数列表为空");
        }
        if (req.getContent().length() > 350) {
            throw new BusinessException("短信内容不能超过350个字符");
        }
        // Numbers may be separated by ASCII or full-width commas or semicolons. Duplicates are
        // removed while keeping first-seen order, so "A,A；B" becomes [A, B]. A doubled separator
        // produces an empty entry, which then fails the length check.
        List<String> customerNumbers = Arrays.stream(req.getCustomerNumbers().split(",|，|;|；")).distinct().collect(Collectors.toList());
        customerNumbers.forEach(customerNumber -> {
            // Each entry must have exactly 11 characters and pass hutool's numeric check. The
            // first bad entry throws, naming that entry.
            if (customerNumber.length() != 11) {
                throw new BusinessException(customerNumber + "手机号长度不合法");
            }
            if (!NumberUtil.isNumber(customerNumber)) {
                throw new BusinessException(customerNumber + "字符不合法");
            }

        });
        // The 20-number cap is applied after deduplication and after the format checks, so a
        // malformed number is reported before an oversized list.
        if (customerNumbers.size() > 20) {
            throw new BusinessException("批量发送手机号个数不能超过20");
        }

        validateExceedMessageSendThreshold(customerNumbers);

        SendMsgQry sendMsgQry = new SendMsgQry();
        sendMsgQry.setTemplateCode("defaultKefuShortMessageTemplateCode");
        sendMsgQry.setPlatformType(8);
        sendMsgQry.setTagerts(customerNumbers);
        String templateParamName = messageTemplateVO.getTemplateParamList().get(0).getTemplateParamName();
        Map<String, String> param = new HashMap<>();
        param.put(templateParamName, modifyContent(req.getContent()));
        sendMsgQry.setParam(param);
        // All numbers go out in one external call, so a single success flag covers the whole
        // batch.
        boolean success = externalService.sendMessage(sendMsgQry);
        List<ShortMessageRecordPO> shortMessageRecordPOS = customerNumbers.stream().map(customerNumber -> {
            ShortMessageRecordPO shortMessageRecordPO = new ShortMessageRecordPO();
            shortMessageRecordPO.init();
            Long loginUserId = SaTokenUtil.getLoginUserId();
            String loginUserName = SaTokenUtil.getLoginUserName();
            shortMessageRecordPO.setUserId(loginUserId);
            shortMessageRecordPO.setUserName(loginUserName);
            shortMessageRecordPO.setTemplateCode(req.getTemplateCode());
            // Batch requests carry no customer names, so each record gets this fixed label
            // instead.
            shortMessageRecordPO.setCustomerName("客服发送");
            shortMessageRecordPO.setCustomerNumber(customerNumber);
            shortMessageRecordPO.setTemplateName(messageTemplateVO.getTemplateName());
            shortMessageRecordPO.setSendTime(new Date());
            shortMessageRecordPO.setSendNum(getSendNum(req.getContent().length()));
            shortMessageRecordPO.setStatus(success ? 1 : 0);
            shortMessageRecordPO.setContent(req.getContent());
            return shortMessageRecordPO;
        }).collect(Collectors.toList());
        // Records are written only after the send, one for each distinct number.
        saveBatch(shortMessageRecordPOS);
    }

    @Override
    public List<MessageTemplateVO> getMessageTemplateList() {
        // Passing null as the code asks for every template rather than one code.
        List<MessageTemplateVO> messageTemplateList = externalService.getMessageTemplateList(null);
        return messageTemplateList.stream()
                .peek(e -> {
                    // For the default template only, the displayed content is cut just before the
                    // first "{", which leaves the fixed leading text and drops the parameter
                    // placeholder. peek changes the returned objects in place.
                    if (StringUtils.equals(e.getTemplateCode(), "defaultKefuShortMessageTemplateCode")) {
                        e.setTemplateContent(e.getTemplateContent().substring(0, e.getTemplateContent().indexOf("{")));
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * 去掉内容开头的短信签名前缀
     */
    private String modifyContent(String content) {
        // Only the first matching prefix is removed, and only when the content starts with it.
        // Text that merely contains a prefix elsewhere is returned unchanged.
        if (content.startsWith("【示例品牌一】")) {
            return content.replaceFirst("【示例品牌一】", "");
        }
        if (content.startsWith("【示例品牌二】")) {
            return content.replaceFirst("【示例品牌二】", "");
        }
        if (content.startsWith("【示例品牌三】")) {
            return content.replaceFirst("【示例品牌三】", "");
        }
        if (content.startsWith("【示例品牌四】")) {
            return content.replaceFirst("【示例品牌四】", "");
        }
        return content;
    }
}
