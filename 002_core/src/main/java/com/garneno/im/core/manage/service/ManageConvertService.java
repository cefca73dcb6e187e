/*
 * Declares MapStruct conversions from persistence objects, Mongo documents and DTOs to view
 * objects and DTOs for menus, roles, departments, users, dynamic templates, leave messages, send
 * logs, wiring schemes, questionnaires and short-message records. MapStruct generates the
 * implementation at build time. Each abstract method copies same-named properties, while @Mapping
 * entries rename fields or route them through the @Named default helpers. A list method calls the
 * single-element method declared for the same type pair, so field rules written once also apply to
 * lists.
 */
package com.garneno.im.core.manage.service;

import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.dialog.model.vo.WireSchemeListVO;
import com.garneno.im.core.dto.question.ImQuestionAnswerDTO;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.MessageTag;
import com.garneno.im.core.entity.ShortMessageRecordPO;
import com.garneno.im.core.leaveMessage.model.dto.ImLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.dto.LeaveMessageTemplateParamRelationDTO;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamPo;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamRelationPo;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplatePo;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageListVO;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateParamListVO;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateParamRelationVO;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;
import com.garneno.im.core.leaveMessage.model.vo.SpecificMessageBoxVO;
import com.garneno.im.core.manage.model.dto.SystemMenuDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplateAttributePO;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplatePO;
import com.garneno.im.core.manage.model.po.SystemMenuPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateDataVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;
import com.garneno.im.core.manage.model.vo.SystemMenuVO;
import com.garneno.im.core.manage.model.vo.SystemRoleVO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.vo.MessageRecordDetailVO;
import com.garneno.im.core.vo.ShortMessageRecordVO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * These settings apply to every method. The generated class becomes a Spring bean. DeepClone
 * builds new nested objects and collections instead of assigning source references. Target
 * properties with no source stay at their defaults, with no build warning. A null source argument
 * yields an empty bean or an empty list rather than null.
 */
@Mapper(componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE
)
public interface ManageConvertService {

    List<SystemMenuDTO> convertSystemMenuDTOBySystemMenuPO(List<SystemMenuPO> systemMenuPOList);
    List<SystemMenuVO> convertSystemMenuVOBySystemMenuPO(List<SystemMenuPO> systemMenuPOList);
    SystemDynamicTemplateVO convertSystemDynamicTemplateVOBySystemDynamicTemplatePO(SystemDynamicTemplatePO systemDynamicTemplatePO);
    List<SystemDynamicTemplateAttributeVO> convertDynamicTemplateAttributeVOListByDynamicTemplateAttributePOList(List<SystemDynamicTemplateAttributePO> list);

    List<SystemRoleVO> convertSystemRoleVOBySystemRolePO(List<SystemRolePO> systemRolePOList);
    /**
     * MapStruct fills this list by calling the single-element overload just below for each
     * element, so its three Long-to-String rules apply here too. An empty input list gives an
     * empty list.
     */
    List<DeptTreeNodeVo> convertDeptTreeNodeVoBySystemDeptPO(List<SystemDeptPO> systemDeptPOList);

    /**
     * Maps a SystemUsersPO by property names. A second method below builds the same SystemUsersVO
     * type from a Mongo SystemDynamicTemplateData document.
     */
    SystemUsersVO convertSystemUsersVOBySystemUsersPO(SystemUsersPO systemUsersPO);

    /**
     * The ids are Long on SystemDeptPO and String on the view object, so each one goes through
     * longToString. For example, a deptId of 1024 becomes "1024", and a null parentId stays null.
     */
    @Mappings({
            @Mapping(target = "firstDeptId", source = "source.firstDeptId", qualifiedByName = "longToString"),
            @Mapping(target = "deptId", source = "source.deptId", qualifiedByName = "longToString"),
            @Mapping(target = "parentId", source = "source.parentId", qualifiedByName = "longToString")
    })
    DeptTreeNodeVo convertDeptTreeNodeVoBySystemDeptPO(SystemDeptPO systemDeptPO);

    @Named("longToString")
    default String longToString(Long data) {
        if(data == null) {
            return null;
        }
        return data.toString();
    }

    @Named("stringToLong")
    default Long stringToLong(String data) {
        // isBlank treats null, "" and whitespace-only text as no value. Other text goes to
        // Long.valueOf without trimming, so " 12" or "12a" throws NumberFormatException.
        if(StringUtils.isBlank(data)) {
            return null;
        }
        return Long.valueOf(data);
    }

    @Named("longToInteger")
    default Integer longToInteger(Long data) {
        if(data == null) {
            return null;
        }
        // intValue keeps only the low 32 bits, so values outside the int range wrap; for example,
        // 4294967297L becomes 1.
        return data.intValue();
    }


    /**
     * Uses the same deptId rule as the dept mapping above. Every other SystemUsersVO property is
     * copied by name from the document.
     */
    @Mappings({
            @Mapping(target = "deptId", source = "source.deptId", qualifiedByName = "longToString")
    })
    SystemUsersVO convertSystemUsersVOBySystemDynamicTemplateData(SystemDynamicTemplateData data);


    List<SystemDynamicTemplateDataVO> convertSystemDynamicTemplateDataVOBySystemDynamicTemplateData(List<SystemDynamicTemplateData> systemDynamicTemplateDataList);

    LeaveMessageTemplateParamListVO convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(LeaveMessageTemplateParamPo leaveMessageTemplateParamPo);

    List<LeaveMessageTemplateParamListVO> convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(List<LeaveMessageTemplateParamPo> leaveMessageTemplateParamPos);

    LeaveMessageTemplateVO convertLeaveMessageTemplateVoByLeaveMessageTemplatePo(LeaveMessageTemplatePo leaveMessageTemplatePo);

    List<LeaveMessageTemplateParamRelationVO> convertLeaveMessageTemplateParamRelationVoByLeaveMessageTemplateParamRelationPo(List<LeaveMessageTemplateParamRelationPo> leaveMessageTemplateParamRelationPos);

    List<LeaveMessageTemplateParamRelationDTO> convertLeaveMessageTemplateParamRelationDTOByLeaveMessageTemplateParamRelationPo(List<LeaveMessageTemplateParamRelationPo> leaveMessageTemplateParamRelationPos);

    /**
     * The source id lands in leaveMessageId. The list overload below reuses this method for each
     * element, and the DTO pair after it follows the same rule.
     */
    @Mappings({
            @Mapping(target = "leaveMessageId", source = "source.id")
    })
    LeaveMessageListVO convertLeaveMessageListVOByImLeaveMessage(ImLeaveMessage imLeaveMessage);

    List<LeaveMessageListVO> convertLeaveMessageListVOByImLeaveMessage(List<ImLeaveMessage> imLeaveMessages);

    @Mappings({
            @Mapping(target = "leaveMessageId", source = "source.id")
    })
    LeaveMessageListVO convertLeaveMessageListVOByImLeaveMessageDTO(ImLeaveMessageDTO imLeaveMessageDTO);

    List<LeaveMessageListVO> convertLeaveMessageListVOByImLeaveMessageDTO(List<ImLeaveMessageDTO> imLeaveMessageDTO);

    /**
     * 标签编号列表转消息标签，列表为空时返回 null
     * @param msgTags 标签编号列表
     * @return MessageTag
     */
    @Named("convertMessageTag")
    default MessageTag convertMessageTag(List<Integer> msgTags) {
        if (msgTags == null || msgTags.isEmpty()) {
            return null;
        }
        // A new MessageTag is built on each call, so objects mapped through this method never
        // share a tag instance. init receives the caller's list.
        MessageTag tag = new MessageTag();
        tag.init(msgTags);
        return tag;
    }

    /**
     * msgTags passes through convertMessageTag, so a log with no tags gets a null messageTag.
     * RETURN_DEFAULT does not change this, because it only covers a null source argument.
     */
    @Mappings({
        @Mapping(target = "messageTag", source = "msgTags", qualifiedByName = "convertMessageTag")
    })
    SpecificMessageBoxVO messageSendLogToSpecificMessageBoxVO(MessageSendLog messageSendLog);

    /**
     * Each element goes through the single-log method above, so the tag rule still applies.
     */
    List<SpecificMessageBoxVO> convertSpecificMessageBoxVOMessageSendLog(List<MessageSendLog> messageSendLogs);

    List<WireSchemeListVO> convertWireSchemeListVOByWireSchemePO(List<WireSchemePO> wireSchemeListVOS);

    /**
     * 转换 问卷模板
     */
    ImQuestionAnswerDTO convertImQuestionAnswerDTOImQuestionPO(ImQuestionPO q);

    /**
     * Only deptId is converted to String here. The list form below applies this method to each
     * element.
     */
    @Mappings({
            @Mapping(target = "deptId", source = "source.deptId", qualifiedByName = "longToString")
    })
    UserOrganizationVO convertUserOrganizationVOBySystemDeptPO(SystemDeptPO systemDeptPO);

    List<UserOrganizationVO> convertUserOrganizationVOListBySystemDeptPOList(List<SystemDeptPO> systemDeptPOList);

    List<ShortMessageRecordVO> convertMessageRecordPOList2VOList(List<ShortMessageRecordPO> shortMessageRecordPOList);

    MessageRecordDetailVO convertMessageRecordPO2MessageRecordDetailVO(ShortMessageRecordPO messageRecordPO);
}
