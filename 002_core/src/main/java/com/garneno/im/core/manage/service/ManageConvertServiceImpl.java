/*
 * Converts persistence objects, stored template records and DTOs into the view and transfer
 * objects that callers return, by copying fields from getter to setter with one target type per
 * method. Each list method returns a new empty ArrayList for a null list, sizes its result to the
 * input, and passes every element to a single-object converter, either a public overload or a
 * protected helper lower down, so element count and order are kept. Each single-object converter
 * creates its target first and fills it only for a non-null source, so a null source or null list
 * element yields an empty target, never null. Department and user identifiers are in places routed
 * through longToString, and message tags through convertMessageTag.
 */
package com.garneno.im.core.manage.service;

import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.dialog.model.vo.WireSchemeListVO;
import com.garneno.im.core.dto.question.ImQuestionAnswerDTO;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.MessageSendLog;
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

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so services can inject it through the ManageConvertService
 * interface. The class declares no fields, so each call works only from its arguments and the
 * objects it creates.
 */
@Component
public class ManageConvertServiceImpl implements ManageConvertService {

    /**
     * Builds one SystemMenuDTO per menu PO through systemMenuPOToSystemMenuDTO. For input [a,
     * null, b] the result has three entries, and the second is a DTO with no fields set. A caller
     * that needs to detect missing menus has to inspect fields, because the list never contains
     * null entries.
     */
    @Override
    public List<SystemMenuDTO> convertSystemMenuDTOBySystemMenuPO(List<SystemMenuPO> systemMenuPOS) {
        // A null list gives a fresh mutable list rather than a shared constant, so callers may add
        // to the result safely in either case.
        if (systemMenuPOS == null){ return new ArrayList<>(); }
        // The capacity equals the input size because exactly one DTO is added per element. The
        // size is read only after the null check above, which is why those two statements must
        // stay in this order.
        List<SystemMenuDTO> systemMenuDTOList =  new ArrayList<>(systemMenuPOS.size());
        for (SystemMenuPO systemMenuPO : systemMenuPOS){
            systemMenuDTOList.add(systemMenuPOToSystemMenuDTO(systemMenuPO));
        }
        return systemMenuDTOList;
    }

    /**
     * Same loop shape as the DTO variant, but each element goes through
     * systemMenuPOToSystemMenuVO. That helper also carries createTime, which the DTO mapping
     * leaves out.
     */
    @Override
    public List<SystemMenuVO> convertSystemMenuVOBySystemMenuPO(List<SystemMenuPO> systemMenuPOS) {
        if (systemMenuPOS == null){ return new ArrayList<SystemMenuVO>(); }
        List<SystemMenuVO> systemMenuVOList =  new ArrayList<SystemMenuVO>(systemMenuPOS.size());
        for (SystemMenuPO systemMenuPO : systemMenuPOS){
            systemMenuVOList.add(systemMenuPOToSystemMenuVO(systemMenuPO));
        }
        return systemMenuVOList;
    }

    /**
     * Copies only the template's id, code, name and type, and sets no attribute data. Attribute
     * POs are mapped on their own by the list converter below, so a caller needing both makes both
     * calls. A null PO returns a VO with these four fields unset.
     */
    @Override
    public SystemDynamicTemplateVO convertSystemDynamicTemplateVOBySystemDynamicTemplatePO(SystemDynamicTemplatePO systemDynamicTemplatePO) {
        SystemDynamicTemplateVO systemDynamicTemplateVO = new SystemDynamicTemplateVO();
        if (systemDynamicTemplatePO != null){
            systemDynamicTemplateVO.setDynamicTemplateId(systemDynamicTemplatePO.getDynamicTemplateId());
            systemDynamicTemplateVO.setDynamicTemplateCode(systemDynamicTemplatePO.getDynamicTemplateCode());
            systemDynamicTemplateVO.setDynamicTemplateName(systemDynamicTemplatePO.getDynamicTemplateName());
            systemDynamicTemplateVO.setDynamicTemplateType(systemDynamicTemplatePO.getDynamicTemplateType());
        }
        return systemDynamicTemplateVO;
    }

    /**
     * Maps each attribute PO through the protected helper, which copies thirteen fields, including
     * the insert, update, system-field and required flags. An empty input list returns an empty
     * list with capacity zero.
     */
    @Override
    public List<SystemDynamicTemplateAttributeVO> convertDynamicTemplateAttributeVOListByDynamicTemplateAttributePOList(List<SystemDynamicTemplateAttributePO> systemDynamicTemplateAttributePOList) {
        if (systemDynamicTemplateAttributePOList == null){ return new ArrayList<SystemDynamicTemplateAttributeVO>();}

        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateAttributeVOList = new ArrayList<SystemDynamicTemplateAttributeVO>(systemDynamicTemplateAttributePOList.size());
        for (SystemDynamicTemplateAttributePO systemDynamicTemplateAttributePO : systemDynamicTemplateAttributePOList){
            systemDynamicTemplateAttributeVOList.add(systemDynamicTemplateAttributePOToSystemDynamicTemplateAttributeVO(systemDynamicTemplateAttributePO));
        }
        return systemDynamicTemplateAttributeVOList;
    }

    /**
     * Turns each role PO into a SystemRoleVO through systemRolePOToSystemRoleVO, which copies five
     * fields. The output keeps the input order, so any sorting must happen before this call.
     */
    @Override
    public List<SystemRoleVO> convertSystemRoleVOBySystemRolePO(List<SystemRolePO> systemRolePOList) {
        if (systemRolePOList == null){ return new ArrayList<SystemRoleVO>(); }
        List<SystemRoleVO> systemRoleVOList =  new ArrayList<SystemRoleVO>(systemRolePOList.size());
        for (SystemRolePO systemRolePO : systemRolePOList){
            systemRoleVOList.add(systemRolePOToSystemRoleVO(systemRolePO));
        }
        return systemRoleVOList;
    }

    /**
     * Calls the single-PO overload of the same name, which Java selects by the SystemDeptPO
     * element type. The result is a flat list in input order: each node gets its parentId, but no
     * node is attached under another here.
     */
    @Override
    public List<DeptTreeNodeVo> convertDeptTreeNodeVoBySystemDeptPO(List<SystemDeptPO> systemDeptPOS) {
        if (systemDeptPOS == null){ return new ArrayList<DeptTreeNodeVo>(); }
        List<DeptTreeNodeVo> deptTreeNodeVoList =  new ArrayList<DeptTreeNodeVo>(systemDeptPOS.size());
        for (SystemDeptPO systemDeptPO : systemDeptPOS){
            deptTreeNodeVoList.add(convertDeptTreeNodeVoBySystemDeptPO(systemDeptPO));
        }
        return deptTreeNodeVoList;
    }

    /**
     * Copies six user fields. deptId, nickName, avatar and deptName stay unset, unlike in
     * convertSystemUsersVOBySystemDynamicTemplateData, which fills all four, so which converter a
     * caller uses decides what the VO shows.
     */
    @Override
    public SystemUsersVO convertSystemUsersVOBySystemUsersPO(SystemUsersPO systemUsersPO) {
        SystemUsersVO systemUsersVO = new SystemUsersVO();
        if (systemUsersPO != null){
            systemUsersVO.setUserId(systemUsersPO.getUserId());
            systemUsersVO.setUserName(systemUsersPO.getUserName());
            systemUsersVO.setEmail(systemUsersPO.getEmail());
            systemUsersVO.setZiyCode(systemUsersPO.getZiyCode());
            systemUsersVO.setPhone(systemUsersPO.getPhone());
            systemUsersVO.setBelongDeptId(systemUsersPO.getBelongDeptId());
        }
        return systemUsersVO;
    }

    /**
     * Builds one tree node from a department PO.
     */
    @Override
    public DeptTreeNodeVo convertDeptTreeNodeVoBySystemDeptPO(SystemDeptPO systemDeptPO) {
        DeptTreeNodeVo deptTreeNodeVo = new DeptTreeNodeVo();
        // With a null department the node comes back with every field unset, so the list overload
        // above still yields one node per input element.
        if (systemDeptPO != null){
            // The three identifier fields, firstDeptId, deptId and parentId, go through
            // longToString before being set. The other six (code, name, level, source, status,
            // createSource) are passed as the getters return them.
            deptTreeNodeVo.setFirstDeptId(longToString(systemDeptPO.getFirstDeptId()));
            deptTreeNodeVo.setDeptId(longToString(systemDeptPO.getDeptId()));
            deptTreeNodeVo.setParentId(longToString(systemDeptPO.getParentId()));
            deptTreeNodeVo.setDeptCode(systemDeptPO.getDeptCode());
            deptTreeNodeVo.setDeptName(systemDeptPO.getDeptName());
            deptTreeNodeVo.setDeptLevel(systemDeptPO.getDeptLevel());
            deptTreeNodeVo.setDeptSource(systemDeptPO.getDeptSource());
            deptTreeNodeVo.setStatus(systemDeptPO.getStatus());
            deptTreeNodeVo.setCreateSource(systemDeptPO.getCreateSource());
        }
        return deptTreeNodeVo;
    }

    /**
     * Fills a SystemUsersVO from a template data record and sets ten fields. This overlaps with
     * the PO-based user converter but adds deptId, nickName, avatar and deptName.
     */
    @Override
    public SystemUsersVO convertSystemUsersVOBySystemDynamicTemplateData(SystemDynamicTemplateData systemDynamicTemplateData) {
        SystemUsersVO systemUsersVO = new SystemUsersVO();
        if (systemDynamicTemplateData != null){
            // deptId is the only field routed through longToString here, while belongDeptId
            // further down is passed unchanged from the getter.
            systemUsersVO.setDeptId(longToString(systemDynamicTemplateData.getDeptId()));
            systemUsersVO.setUserId(systemDynamicTemplateData.getUserId());
            systemUsersVO.setNickName(systemDynamicTemplateData.getNickName());
            systemUsersVO.setUserName(systemDynamicTemplateData.getUserName());
            systemUsersVO.setEmail(systemDynamicTemplateData.getEmail());
            systemUsersVO.setZiyCode(systemDynamicTemplateData.getZiyCode());
            systemUsersVO.setPhone(systemDynamicTemplateData.getPhone());
            systemUsersVO.setAvatar(systemDynamicTemplateData.getAvatar());
            systemUsersVO.setBelongDeptId(systemDynamicTemplateData.getBelongDeptId());
            systemUsersVO.setDeptName(systemDynamicTemplateData.getDeptName());
        }
        return systemUsersVO;
    }

    /**
     * Converts template data records into SystemDynamicTemplateDataVO through the protected
     * helper, which copies seventeen fields per record, role and department data included.
     */
    @Override
    public List<SystemDynamicTemplateDataVO> convertSystemDynamicTemplateDataVOBySystemDynamicTemplateData(List<SystemDynamicTemplateData> systemDynamicTemplateDataList) {
        if (systemDynamicTemplateDataList == null){ return new ArrayList<SystemDynamicTemplateDataVO>(); }
        List<SystemDynamicTemplateDataVO> systemDynamicTemplateDataVOList =  new ArrayList<SystemDynamicTemplateDataVO>(systemDynamicTemplateDataList.size());
        for (SystemDynamicTemplateData systemDynamicTemplateData : systemDynamicTemplateDataList){
            systemDynamicTemplateDataVOList.add(systemDynamicTemplateDataToSystemDynamicTemplateDataVO(systemDynamicTemplateData));
        }
        return systemDynamicTemplateDataVOList;
    }

    /**
     * Copies the parameter's id, name and description. A null PO gives a VO with all three unset.
     */
    @Override
    public LeaveMessageTemplateParamListVO convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(LeaveMessageTemplateParamPo leaveMessageTemplateParamPo) {
        LeaveMessageTemplateParamListVO leaveMessageTemplateParamListVO = new LeaveMessageTemplateParamListVO();
        if (leaveMessageTemplateParamPo != null){
            leaveMessageTemplateParamListVO.setLeaveMessageTemplateParamId(leaveMessageTemplateParamPo.getLeaveMessageTemplateParamId());
            leaveMessageTemplateParamListVO.setParamName(leaveMessageTemplateParamPo.getParamName());
            leaveMessageTemplateParamListVO.setParamDes(leaveMessageTemplateParamPo.getParamDes());
        }
        return leaveMessageTemplateParamListVO;
    }

    /**
     * The loop calls the single-object overload of the same name, resolved by the
     * LeaveMessageTemplateParamPo element type. Renaming either overload therefore changes which
     * one the loop binds to.
     */
    @Override
    public List<LeaveMessageTemplateParamListVO> convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(List<LeaveMessageTemplateParamPo> leaveMessageTemplateParamPoList) {
        if (leaveMessageTemplateParamPoList == null){ return new ArrayList<LeaveMessageTemplateParamListVO>(); }
        List<LeaveMessageTemplateParamListVO> leaveMessageTemplateParamListVOList =  new ArrayList<LeaveMessageTemplateParamListVO>(leaveMessageTemplateParamPoList.size());
        for (LeaveMessageTemplateParamPo leaveMessageTemplateParamPo : leaveMessageTemplateParamPoList){
            leaveMessageTemplateParamListVOList.add(convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(leaveMessageTemplateParamPo));
        }
        return leaveMessageTemplateParamListVOList;
    }

    /**
     * Copies eight template fields, including the queue upper limit and the transfer template
     * status. Parameter relations are not attached here; the relation converters below produce
     * them from their own PO list.
     */
    @Override
    public LeaveMessageTemplateVO convertLeaveMessageTemplateVoByLeaveMessageTemplatePo(LeaveMessageTemplatePo leaveMessageTemplatePo) {
        LeaveMessageTemplateVO leaveMessageTemplateVO = new LeaveMessageTemplateVO();
        if (leaveMessageTemplatePo != null){
            leaveMessageTemplateVO.setLeaveMessageTemplateId(leaveMessageTemplatePo.getLeaveMessageTemplateId());
            leaveMessageTemplateVO.setTemplateCode(leaveMessageTemplatePo.getTemplateCode());
            leaveMessageTemplateVO.setTemplateName(leaveMessageTemplatePo.getTemplateName());
            leaveMessageTemplateVO.setTemplateStatus(leaveMessageTemplatePo.getTemplateStatus());
            leaveMessageTemplateVO.setTemplateContent(leaveMessageTemplatePo.getTemplateContent());
            leaveMessageTemplateVO.setQueueUpperLimit(leaveMessageTemplatePo.getQueueUpperLimit());
            leaveMessageTemplateVO.setTransferTemplateStatus(leaveMessageTemplatePo.getTransferTemplateStatus());
            leaveMessageTemplateVO.setBusinessPartCode(leaveMessageTemplatePo.getBusinessPartCode());
        }
        return leaveMessageTemplateVO;
    }


    /**
     * Maps relation POs to VOs through the protected helper. That helper carries the relation's
     * own id, which the DTO variant below omits.
     */
    @Override
    public List<LeaveMessageTemplateParamRelationVO> convertLeaveMessageTemplateParamRelationVoByLeaveMessageTemplateParamRelationPo(List<LeaveMessageTemplateParamRelationPo> leaveMessageTemplateParamRelationPoList) {
        if (leaveMessageTemplateParamRelationPoList == null){ return new ArrayList<LeaveMessageTemplateParamRelationVO>(); }
        List<LeaveMessageTemplateParamRelationVO> leaveMessageTemplateParamRelationVOList =  new ArrayList<LeaveMessageTemplateParamRelationVO>(leaveMessageTemplateParamRelationPoList.size());
        for (LeaveMessageTemplateParamRelationPo leaveMessageTemplateParamRelationPo : leaveMessageTemplateParamRelationPoList){
            leaveMessageTemplateParamRelationVOList.add(leaveMessageTemplateParamRelationPoToLeaveMessageTemplateParamRelationVO(leaveMessageTemplateParamRelationPo));
        }
        return leaveMessageTemplateParamRelationVOList;
    }

    /**
     * Same loop as the VO variant, but each element goes through the DTO helper, which copies five
     * fields and leaves out leaveMessageTemplateParamRelationId.
     */
    @Override
    public List<LeaveMessageTemplateParamRelationDTO> convertLeaveMessageTemplateParamRelationDTOByLeaveMessageTemplateParamRelationPo(List<LeaveMessageTemplateParamRelationPo> leaveMessageTemplateParamRelationPoList) {
        if (leaveMessageTemplateParamRelationPoList == null){ return new ArrayList<LeaveMessageTemplateParamRelationDTO>(); }
        List<LeaveMessageTemplateParamRelationDTO> leaveMessageTemplateParamRelationDTOList =  new ArrayList<LeaveMessageTemplateParamRelationDTO>(leaveMessageTemplateParamRelationPoList.size());
        for (LeaveMessageTemplateParamRelationPo leaveMessageTemplateParamRelationPo : leaveMessageTemplateParamRelationPoList){
            leaveMessageTemplateParamRelationDTOList.add(leaveMessageTemplateParamRelationPoToLeaveMessageTemplateParamRelationDTO(leaveMessageTemplateParamRelationPo));
        }
        return leaveMessageTemplateParamRelationDTOList;
    }

    /**
     * Maps a stored leave-message entity to its list row, copying sixteen fields. The entity's id
     * becomes leaveMessageId, and both roll-in and roll-out view codes are kept.
     */
    @Override
    public LeaveMessageListVO convertLeaveMessageListVOByImLeaveMessage(ImLeaveMessage imLeaveMessage) {
        LeaveMessageListVO leaveMessageListVO = new LeaveMessageListVO();
        if (imLeaveMessage != null){
            leaveMessageListVO.setLeaveMessageId(imLeaveMessage.getId());
            leaveMessageListVO.setDialogId(imLeaveMessage.getDialogId());
            leaveMessageListVO.setUserName(imLeaveMessage.getUserName());
            leaveMessageListVO.setState(imLeaveMessage.getState());
            leaveMessageListVO.setReplyState(imLeaveMessage.getReplyState());
            leaveMessageListVO.setLeaveTime(imLeaveMessage.getLeaveTime());
            leaveMessageListVO.setAssignTime(imLeaveMessage.getAssignTime());
            leaveMessageListVO.setAssignUserName(imLeaveMessage.getAssignUserName());
            leaveMessageListVO.setKefuName(imLeaveMessage.getKefuName());
            leaveMessageListVO.setHandleUserId(imLeaveMessage.getHandleUserId());
            leaveMessageListVO.setHandleUserName(imLeaveMessage.getHandleUserName());
            // businessPartCode is set only in this entity overload. The DTO overload below does
            // not set it, so rows built from DTOs leave it unset.
            leaveMessageListVO.setBusinessPartCode(imLeaveMessage.getBusinessPartCode());
            leaveMessageListVO.setStoreName(imLeaveMessage.getStoreName());
            leaveMessageListVO.setRollInViewBusinessPartCode(imLeaveMessage.getRollInViewBusinessPartCode());
            leaveMessageListVO.setRollOutViewBusinessPartCode(imLeaveMessage.getRollOutViewBusinessPartCode());
            leaveMessageListVO.setMessageTagType(imLeaveMessage.getMessageTagType());
        }
        return leaveMessageListVO;
    }

    /**
     * Delegates each element to the entity overload above, chosen by the ImLeaveMessage element
     * type.
     */
    @Override
    public List<LeaveMessageListVO> convertLeaveMessageListVOByImLeaveMessage(List<ImLeaveMessage> imLeaveMessageList) {
        if (imLeaveMessageList == null){ return new ArrayList<LeaveMessageListVO>(); }
        List<LeaveMessageListVO> leaveMessageListVOList =  new ArrayList<LeaveMessageListVO>(imLeaveMessageList.size());
        for (ImLeaveMessage imLeaveMessage : imLeaveMessageList){
            leaveMessageListVOList.add(convertLeaveMessageListVOByImLeaveMessage(imLeaveMessage));
        }
        return leaveMessageListVOList;
    }

    /**
     * Builds the same list row from an ImLeaveMessageDTO, also with sixteen setters, but the field
     * set differs from the entity overload. businessPartCode is not copied here, while isInvalid
     * is, so one record converted by the two paths gives rows that differ in those two fields.
     */
    @Override
    public LeaveMessageListVO convertLeaveMessageListVOByImLeaveMessageDTO(ImLeaveMessageDTO imLeaveMessageDTO) {
        LeaveMessageListVO leaveMessageListVO = new LeaveMessageListVO();
        if (imLeaveMessageDTO != null){
            leaveMessageListVO.setLeaveMessageId(imLeaveMessageDTO.getId());
            leaveMessageListVO.setDialogId(imLeaveMessageDTO.getDialogId());
            leaveMessageListVO.setUserName(imLeaveMessageDTO.getUserName());
            leaveMessageListVO.setState(imLeaveMessageDTO.getState());
            leaveMessageListVO.setReplyState(imLeaveMessageDTO.getReplyState());
            leaveMessageListVO.setLeaveTime(imLeaveMessageDTO.getLeaveTime());
            leaveMessageListVO.setAssignTime(imLeaveMessageDTO.getAssignTime());
            leaveMessageListVO.setAssignUserName(imLeaveMessageDTO.getAssignUserName());
            leaveMessageListVO.setKefuName(imLeaveMessageDTO.getKefuName());
            leaveMessageListVO.setHandleUserId(imLeaveMessageDTO.getHandleUserId());
            leaveMessageListVO.setHandleUserName(imLeaveMessageDTO.getHandleUserName());
            leaveMessageListVO.setStoreName(imLeaveMessageDTO.getStoreName());
            leaveMessageListVO.setRollInViewBusinessPartCode(imLeaveMessageDTO.getRollInViewBusinessPartCode());
            leaveMessageListVO.setRollOutViewBusinessPartCode(imLeaveMessageDTO.getRollOutViewBusinessPartCode());
            leaveMessageListVO.setMessageTagType(imLeaveMessageDTO.getMessageTagType());
            // isInvalid exists only on this DTO path; the entity overload never sets it.
            leaveMessageListVO.setIsInvalid(imLeaveMessageDTO.getIsInvalid());
        }
        return leaveMessageListVO;
    }

    /**
     * Delegates each element to the DTO overload above. A null list returns an empty list, and
     * null elements become empty rows.
     */
    @Override
    public List<LeaveMessageListVO> convertLeaveMessageListVOByImLeaveMessageDTO(List<ImLeaveMessageDTO> imLeaveMessageDTOList) {
        if (imLeaveMessageDTOList == null){ return new ArrayList<LeaveMessageListVO>(); }
        List<LeaveMessageListVO> leaveMessageListVOList =  new ArrayList<LeaveMessageListVO>(imLeaveMessageDTOList.size());
        for (ImLeaveMessageDTO imLeaveMessageDTO : imLeaveMessageDTOList){
            leaveMessageListVOList.add(convertLeaveMessageListVOByImLeaveMessageDTO(imLeaveMessageDTO));
        }
        return leaveMessageListVOList;
    }

    /**
     * Maps one message log to a message box entry. Fifteen fields are copied straight across, and
     * the message tag is derived.
     */
    @Override
    public SpecificMessageBoxVO messageSendLogToSpecificMessageBoxVO(MessageSendLog messageSendLog) {
        SpecificMessageBoxVO specificMessageBoxVO = new SpecificMessageBoxVO();
        if (messageSendLog != null){
            // messageTag is not a plain copy: it is whatever convertMessageTag returns for the
            // log's msgTags. It is called only when the log is non-null, so a null log leaves the
            // tag unset.
            specificMessageBoxVO.setMessageTag(convertMessageTag(messageSendLog.getMsgTags()));
            specificMessageBoxVO.setMessageId(messageSendLog.getMessageId());
            specificMessageBoxVO.setDialogId(messageSendLog.getDialogId());
            specificMessageBoxVO.setChildDialogId(messageSendLog.getChildDialogId());
            specificMessageBoxVO.setCreateTime(messageSendLog.getCreateTime());
            specificMessageBoxVO.setUserId(messageSendLog.getUserId());
            specificMessageBoxVO.setKefuId(messageSendLog.getKefuId());
            specificMessageBoxVO.setContent(messageSendLog.getContent());
            specificMessageBoxVO.setOriginalContent(messageSendLog.getOriginalContent());
            specificMessageBoxVO.setDialogType(messageSendLog.getDialogType());
            specificMessageBoxVO.setMsgFrom(messageSendLog.getMsgFrom());
            specificMessageBoxVO.setKefuName(messageSendLog.getKefuName());
            specificMessageBoxVO.setAvatar(messageSendLog.getAvatar());
            specificMessageBoxVO.setCustomerName(messageSendLog.getCustomerName());
            specificMessageBoxVO.setType(messageSendLog.getType());
            specificMessageBoxVO.setMsgStatus(messageSendLog.getMsgStatus());
        }
        return specificMessageBoxVO;
    }

    /**
     * Converts each message log through messageSendLogToSpecificMessageBoxVO. For a log list of
     * length n the result always has n entries in the same order.
     */
    @Override
    public List<SpecificMessageBoxVO> convertSpecificMessageBoxVOMessageSendLog(List<MessageSendLog> messageSendLogList) {
        if (messageSendLogList == null){ return new ArrayList<SpecificMessageBoxVO>(); }
        List<SpecificMessageBoxVO> specificMessageBoxVOList =  new ArrayList<SpecificMessageBoxVO>(messageSendLogList.size());
        for (MessageSendLog messageSendLog : messageSendLogList){
            specificMessageBoxVOList.add(messageSendLogToSpecificMessageBoxVO(messageSendLog));
        }
        return specificMessageBoxVOList;
    }

    /**
     * Maps wire scheme POs to list rows through the protected helper. Each row keeps six fields,
     * including the last update time and the updating user's name.
     */
    @Override
    public List<WireSchemeListVO> convertWireSchemeListVOByWireSchemePO(List<WireSchemePO> wireSchemePOList) {
        if (wireSchemePOList == null){ return new ArrayList<WireSchemeListVO>(); }
        List<WireSchemeListVO> wireSchemeListVOList =  new ArrayList<WireSchemeListVO>(wireSchemePOList.size());
        for (WireSchemePO wireSchemePO : wireSchemePOList){
            wireSchemeListVOList.add(wireSchemePOToWireSchemeListVO(wireSchemePO));
        }
        return wireSchemeListVOList;
    }

    /**
     * Sets only the six question fields: id, name, type, classification id, click count and
     * status. Anything else the DTO holds is left for the caller to fill after conversion.
     */
    @Override
    public ImQuestionAnswerDTO convertImQuestionAnswerDTOImQuestionPO(ImQuestionPO imQuestionPO) {
        ImQuestionAnswerDTO imQuestionAnswerDTO =  new ImQuestionAnswerDTO();
        if (imQuestionPO != null){
            imQuestionAnswerDTO.setQuestionId(imQuestionPO.getQuestionId());
            imQuestionAnswerDTO.setQuestionName(imQuestionPO.getQuestionName());
            imQuestionAnswerDTO.setQuestionType(imQuestionPO.getQuestionType());
            imQuestionAnswerDTO.setClassificationId(imQuestionPO.getClassificationId());
            imQuestionAnswerDTO.setClickCount(imQuestionPO.getClickCount());
            imQuestionAnswerDTO.setStatus(imQuestionPO.getStatus());
        }
        return imQuestionAnswerDTO;
    }

    /**
     * Builds an organization entry from a department PO with eight fields.
     */
    @Override
    public UserOrganizationVO convertUserOrganizationVOBySystemDeptPO(SystemDeptPO systemDeptPO) {
        UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
        if (systemDeptPO != null){
            // Only deptId passes through longToString here. parentId and firstDeptId are set
            // directly from the PO getters, unlike in the tree-node converter, which routes all
            // three ids through longToString.
            userOrganizationVO.setDeptId(longToString(systemDeptPO.getDeptId()));
            userOrganizationVO.setDeptName(systemDeptPO.getDeptName());
            userOrganizationVO.setDeptCode(systemDeptPO.getDeptCode());
            userOrganizationVO.setDeptLevel(systemDeptPO.getDeptLevel());
            userOrganizationVO.setParentId(systemDeptPO.getParentId());
            userOrganizationVO.setFirstDeptId(systemDeptPO.getFirstDeptId());
            userOrganizationVO.setCreateTime(systemDeptPO.getCreateTime());
            userOrganizationVO.setPartyName(systemDeptPO.getPartyName());
        }
        return userOrganizationVO;
    }

    /**
     * Calls the single-PO organization converter for every department. The result matches the
     * input in length and order.
     */
    @Override
    public List<UserOrganizationVO> convertUserOrganizationVOListBySystemDeptPOList(List<SystemDeptPO> systemDeptPOList) {
        if (systemDeptPOList == null){ return new ArrayList<UserOrganizationVO>(); }
        List<UserOrganizationVO> userOrganizationVOList =  new ArrayList<UserOrganizationVO>(systemDeptPOList.size());
        for (SystemDeptPO systemDeptPO : systemDeptPOList){
            userOrganizationVOList.add(convertUserOrganizationVOBySystemDeptPO(systemDeptPO));
        }
        return userOrganizationVOList;
    }


    /**
     * Maps each short message record PO to its list VO through the protected helper; the loop
     * variable named vo holds each PO. A null records list returns an empty list.
     */
    @Override
    public List<ShortMessageRecordVO> convertMessageRecordPOList2VOList(List<ShortMessageRecordPO> records) {
        if (records == null){ return new ArrayList<ShortMessageRecordVO>(); }
        List<ShortMessageRecordVO> dtoList =  new ArrayList<ShortMessageRecordVO>(records.size());
        for (ShortMessageRecordPO vo : records){
            dtoList.add(shortMessageRecordPOToShortMessageRecordVO(vo));
        }
        return dtoList;
    }

    /**
     * Builds the detail view of one short message record with eleven fields. templateCode and
     * templateName are included here but not in the list VO, so the detail view carries the
     * template information the list rows lack.
     */
    @Override
    public MessageRecordDetailVO convertMessageRecordPO2MessageRecordDetailVO(ShortMessageRecordPO vo) {
        MessageRecordDetailVO messageRecordDetailVO = new MessageRecordDetailVO();
        if (vo != null){
          messageRecordDetailVO.setId(vo.getId());
            messageRecordDetailVO.setCustomerName(vo.getCustomerName());
            messageRecordDetailVO.setCustomerNumber(vo.getCustomerNumber());
            messageRecordDetailVO.setContent(vo.getContent());
            messageRecordDetailVO.setTemplateCode(vo.getTemplateCode());
            messageRecordDetailVO.setTemplateName(vo.getTemplateName());
            messageRecordDetailVO.setUserId(vo.getUserId());
            messageRecordDetailVO.setUserName(vo.getUserName());
            messageRecordDetailVO.setSendTime(vo.getSendTime());
            messageRecordDetailVO.setSendNum(vo.getSendNum());
            messageRecordDetailVO.setStatus(vo.getStatus());
        }
        return messageRecordDetailVO;
    }


    /**
     * 转换service接口参数类
     * @param systemMenuPO
     * @return
     */
    protected SystemMenuDTO systemMenuPOToSystemMenuDTO(SystemMenuPO systemMenuPO) {
        // Protected, so a subclass can replace the per-menu mapping that
        // convertSystemMenuDTOBySystemMenuPO applies to every element. Twelve fields are copied,
        // and createTime is not among them.
        SystemMenuDTO systemMenuDTO = new SystemMenuDTO();
        if (systemMenuPO != null) {
            systemMenuDTO.setMenuId(systemMenuPO.getMenuId());
            systemMenuDTO.setTitle(systemMenuPO.getTitle());
            systemMenuDTO.setPermission(systemMenuPO.getPermission());
            systemMenuDTO.setType(systemMenuPO.getType());
            systemMenuDTO.setMenuSort(systemMenuPO.getMenuSort());
            systemMenuDTO.setParentId(systemMenuPO.getParentId());
            systemMenuDTO.setPath(systemMenuPO.getPath());
            systemMenuDTO.setIcon(systemMenuPO.getIcon());
            systemMenuDTO.setComponent(systemMenuPO.getComponent());
            systemMenuDTO.setName(systemMenuPO.getName());
            systemMenuDTO.setHidden(systemMenuPO.getHidden());
            systemMenuDTO.setCache(systemMenuPO.getCache());
        }
        return systemMenuDTO;
    }

    /**
     * 转换接口返回前端参数类
     * @param systemMenuPO
     * @return
     */
    protected SystemMenuVO systemMenuPOToSystemMenuVO(SystemMenuPO systemMenuPO) {
        // Copies thirteen fields, the twelve of the DTO mapping plus createTime. Setter order has
        // no effect because each setter writes a different field.
        SystemMenuVO systemMenuVO = new SystemMenuVO();
        if (systemMenuPO != null) {
            systemMenuVO.setMenuId(systemMenuPO.getMenuId());
            systemMenuVO.setName(systemMenuPO.getName());
            systemMenuVO.setTitle(systemMenuPO.getTitle());
            systemMenuVO.setPermission(systemMenuPO.getPermission());
            systemMenuVO.setType(systemMenuPO.getType());
            systemMenuVO.setMenuSort(systemMenuPO.getMenuSort());
            systemMenuVO.setParentId(systemMenuPO.getParentId());
            systemMenuVO.setPath(systemMenuPO.getPath());
            systemMenuVO.setIcon(systemMenuPO.getIcon());
            systemMenuVO.setComponent(systemMenuPO.getComponent());
            systemMenuVO.setHidden(systemMenuPO.getHidden());
            systemMenuVO.setCache(systemMenuPO.getCache());
            systemMenuVO.setCreateTime(systemMenuPO.getCreateTime());
        }
        return systemMenuVO;
    }

    /**
     * 转换接口返回前端参数类
     * @param systemDynamicTemplateAttributePO
     * @return
     */
    protected SystemDynamicTemplateAttributeVO systemDynamicTemplateAttributePOToSystemDynamicTemplateAttributeVO(SystemDynamicTemplateAttributePO systemDynamicTemplateAttributePO) {
        // A null attribute element returns a VO with all thirteen fields unset, so it still takes
        // its place in the list built above.
        SystemDynamicTemplateAttributeVO systemDynamicTemplateAttributeVO = new SystemDynamicTemplateAttributeVO();
        if (systemDynamicTemplateAttributePO != null){
            systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeId(systemDynamicTemplateAttributePO.getDynamicTemplateAttributeId());
            systemDynamicTemplateAttributeVO.setDynamicTemplateId(systemDynamicTemplateAttributePO.getDynamicTemplateId());
            systemDynamicTemplateAttributeVO.setFieldName(systemDynamicTemplateAttributePO.getFieldName());
            systemDynamicTemplateAttributeVO.setFieldKey(systemDynamicTemplateAttributePO.getFieldKey());
            systemDynamicTemplateAttributeVO.setFieldDescribe(systemDynamicTemplateAttributePO.getFieldDescribe());
            systemDynamicTemplateAttributeVO.setLimitNumberCharacters(systemDynamicTemplateAttributePO.getLimitNumberCharacters());
            systemDynamicTemplateAttributeVO.setFieldDefaultText(systemDynamicTemplateAttributePO.getFieldDefaultText());
            systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeStyle(systemDynamicTemplateAttributePO.getDynamicTemplateAttributeStyle());
            systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeStyleValue(systemDynamicTemplateAttributePO.getDynamicTemplateAttributeStyleValue());
            systemDynamicTemplateAttributeVO.setIsAllowInsert(systemDynamicTemplateAttributePO.getIsAllowInsert());
            systemDynamicTemplateAttributeVO.setIsAllowUpdate(systemDynamicTemplateAttributePO.getIsAllowUpdate());
            systemDynamicTemplateAttributeVO.setIsSystemField(systemDynamicTemplateAttributePO.getIsSystemField());
            systemDynamicTemplateAttributeVO.setIsRequire(systemDynamicTemplateAttributePO.getIsRequire());
        }
        return systemDynamicTemplateAttributeVO;
    }

    /**
     * Used by convertSystemRoleVOBySystemRolePO for each element. It copies role id, code, name,
     * type and the isSystem flag.
     */
    protected SystemRoleVO systemRolePOToSystemRoleVO(SystemRolePO systemRolePO) {
        SystemRoleVO systemRoleVO = new SystemRoleVO();
        if (systemRolePO != null){
            systemRoleVO.setRoleId(systemRolePO.getRoleId());
            systemRoleVO.setRoleCode(systemRolePO.getRoleCode());
            systemRoleVO.setRoleName(systemRolePO.getRoleName());
            systemRoleVO.setRoleType(systemRolePO.getRoleType());
            systemRoleVO.setIsSystem(systemRolePO.getIsSystem());
        }
        return systemRoleVO;
    }

    /**
     * Per-record mapping for the template data list. deptId is copied directly from the getter
     * here, without the longToString step used when the same record is turned into a
     * SystemUsersVO.
     */
    protected SystemDynamicTemplateDataVO systemDynamicTemplateDataToSystemDynamicTemplateDataVO(SystemDynamicTemplateData systemDynamicTemplateData) {
        SystemDynamicTemplateDataVO systemDynamicTemplateDataVO = new SystemDynamicTemplateDataVO();
        if (systemDynamicTemplateData != null){
            systemDynamicTemplateDataVO.setId(systemDynamicTemplateData.getId());
            systemDynamicTemplateDataVO.setUserId(systemDynamicTemplateData.getUserId());
            systemDynamicTemplateDataVO.setPhone(systemDynamicTemplateData.getPhone());
            systemDynamicTemplateDataVO.setZiyCode(systemDynamicTemplateData.getZiyCode());
            systemDynamicTemplateDataVO.setUserName(systemDynamicTemplateData.getUserName());
            systemDynamicTemplateDataVO.setRoleId(systemDynamicTemplateData.getRoleId());
            systemDynamicTemplateDataVO.setRoleName(systemDynamicTemplateData.getRoleName());
            systemDynamicTemplateDataVO.setDeptId(systemDynamicTemplateData.getDeptId());
            systemDynamicTemplateDataVO.setDeptCode(systemDynamicTemplateData.getDeptCode());
            systemDynamicTemplateDataVO.setDeptName(systemDynamicTemplateData.getDeptName());
            systemDynamicTemplateDataVO.setDeptLevel(systemDynamicTemplateData.getDeptLevel());
            systemDynamicTemplateDataVO.setDeptSource(systemDynamicTemplateData.getDeptSource());
            systemDynamicTemplateDataVO.setDeptStatus(systemDynamicTemplateData.getDeptStatus());
            systemDynamicTemplateDataVO.setUserDeptStatus(systemDynamicTemplateData.getUserDeptStatus());
            systemDynamicTemplateDataVO.setBelongDeptId(systemDynamicTemplateData.getBelongDeptId());
            systemDynamicTemplateDataVO.setAvatar(systemDynamicTemplateData.getAvatar());
            systemDynamicTemplateDataVO.setNickName(systemDynamicTemplateData.getNickName());
        }
        return systemDynamicTemplateDataVO;
    }



    /**
     * Per-relation mapping for the VO list. It copies six fields, the relation's own id, the
     * template and parameter ids, name, description and sort, so the sort value reaches callers
     * for ordering.
     */
    protected LeaveMessageTemplateParamRelationVO leaveMessageTemplateParamRelationPoToLeaveMessageTemplateParamRelationVO(LeaveMessageTemplateParamRelationPo leaveMessageTemplateParamRelationPo) {
        LeaveMessageTemplateParamRelationVO instance = new LeaveMessageTemplateParamRelationVO();
        if (leaveMessageTemplateParamRelationPo != null){
            instance.setLeaveMessageTemplateParamRelationId(leaveMessageTemplateParamRelationPo.getLeaveMessageTemplateParamRelationId());
            instance.setLeaveMessageTemplateId(leaveMessageTemplateParamRelationPo.getLeaveMessageTemplateId());
            instance.setLeaveMessageTemplateParamId(leaveMessageTemplateParamRelationPo.getLeaveMessageTemplateParamId());
            instance.setParamName(leaveMessageTemplateParamRelationPo.getParamName());
            instance.setParamDes(leaveMessageTemplateParamRelationPo.getParamDes());
            instance.setSort(leaveMessageTemplateParamRelationPo.getSort());
        }
        return instance;
    }

    /**
     * Per-relation mapping for the DTO list. It copies the same fields as the VO helper except
     * leaveMessageTemplateParamRelationId, so the DTOs do not identify the relation row they came
     * from.
     */
    protected LeaveMessageTemplateParamRelationDTO leaveMessageTemplateParamRelationPoToLeaveMessageTemplateParamRelationDTO(LeaveMessageTemplateParamRelationPo leaveMessageTemplateParamRelationPo) {
        LeaveMessageTemplateParamRelationDTO instance = new LeaveMessageTemplateParamRelationDTO();
        if (leaveMessageTemplateParamRelationPo != null){
            instance.setLeaveMessageTemplateId(leaveMessageTemplateParamRelationPo.getLeaveMessageTemplateId());
            instance.setLeaveMessageTemplateParamId(leaveMessageTemplateParamRelationPo.getLeaveMessageTemplateParamId());
            instance.setParamName(leaveMessageTemplateParamRelationPo.getParamName());
            instance.setParamDes(leaveMessageTemplateParamRelationPo.getParamDes());
            instance.setSort(leaveMessageTemplateParamRelationPo.getSort());
        }
        return instance;
    }

    /**
     * Per-scheme mapping for the wire scheme list. It copies six fields, and a null scheme gives a
     * row with none of them set.
     */
    protected WireSchemeListVO wireSchemePOToWireSchemeListVO(WireSchemePO wireSchemePO) {
        WireSchemeListVO wireSchemeListVO = new WireSchemeListVO();
        if (wireSchemePO != null){
            wireSchemeListVO.setWireSchemeId(wireSchemePO.getWireSchemeId());
            wireSchemeListVO.setSchemeName(wireSchemePO.getSchemeName());
            wireSchemeListVO.setRollInViewBusinessPartCode(wireSchemePO.getRollInViewBusinessPartCode());
            wireSchemeListVO.setStatus(wireSchemePO.getStatus());
            wireSchemeListVO.setUpdateTime(wireSchemePO.getUpdateTime());
            wireSchemeListVO.setUpdateUserName(wireSchemePO.getUpdateUserName());
        }
        return wireSchemeListVO;
    }

    /**
     * 转换ShortMessageRecordVO
     * @param shortMessageRecordPO
     * @return
     */
    protected ShortMessageRecordVO shortMessageRecordPOToShortMessageRecordVO(ShortMessageRecordPO shortMessageRecordPO) {
        // Copies nine fields, without templateCode and templateName, which only the detail
        // converter above carries.
        ShortMessageRecordVO shortMessageRecordVO = new ShortMessageRecordVO();
        if (shortMessageRecordPO != null){
            shortMessageRecordVO.setId(shortMessageRecordPO.getId());
            shortMessageRecordVO.setCustomerName(shortMessageRecordPO.getCustomerName());
            shortMessageRecordVO.setCustomerNumber(shortMessageRecordPO.getCustomerNumber());
            shortMessageRecordVO.setContent(shortMessageRecordPO.getContent());
            shortMessageRecordVO.setUserId(shortMessageRecordPO.getUserId());
            shortMessageRecordVO.setUserName(shortMessageRecordPO.getUserName());
            shortMessageRecordVO.setSendTime(shortMessageRecordPO.getSendTime());
            shortMessageRecordVO.setSendNum(shortMessageRecordPO.getSendNum());
            shortMessageRecordVO.setStatus(shortMessageRecordPO.getStatus());
        }
        return shortMessageRecordVO;
    }
}
