/*
 * Implements the form-type mapper by hand as a Spring component, copying fields one by one. Each
 * method builds a new target, so a null input yields an empty VO, empty PO or empty list rather
 * than null. List fields are copied into fresh ArrayLists, so later edits to an output list do not
 * reach the source.
 */
package com.garneno.im.core.flow.service;

import com.garneno.im.core.flow.model.po.FormTypePO;
import com.garneno.im.core.flow.model.request.FormTypeRequest;
import com.garneno.im.core.flow.model.vo.FormTypeVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TypeFlowConvertServiceImpl implements TypeFlowConvertService {
    @Override
    public FormTypeVO formTypeConvertPOVO(FormTypePO po) {
        FormTypeVO vo = new FormTypeVO();
        // A null po skips all copying, and the caller still gets a non-null, empty VO.
        if (po != null) {
            vo.setId(po.getId());
            vo.setName(po.getName());
            vo.setCodePrefix(po.getCodePrefix());
            vo.setDescription(po.getDescription());
            vo.setCreatorId(po.getCreatorId());
            vo.setCreatorName(po.getCreatorName());
            vo.setDptCode(po.getDptCode());
            // Copied into a new list so the VO and PO never share it; a null list is left unset on
            // the VO.
            List<String> dptCodeList = po.getDptCodeList();
            if (dptCodeList != null) {
                vo.setDptCodeList(new ArrayList<>(dptCodeList));
            }
            vo.setEditorId(po.getEditorId());
            vo.setEditorName(po.getEditorName());
            vo.setStatus(po.getStatus());
            vo.setDeleted(po.getDeleted());
            vo.setOrgId(po.getOrgId());
            vo.setGmtCreate(po.getGmtCreate());
            vo.setGmtModified(po.getGmtModified());
            vo.setVersionCode(po.getVersionCode());
            vo.setVersionEndTime(po.getVersionEndTime());
            vo.setTypeFlag(po.getTypeFlag());
            vo.setCanView(po.getCanView());
            vo.setTakeEffectRange(po.getTakeEffectRange());
            vo.setDefaultValue(po.getDefaultValue());
            vo.setOrganizationName(po.getOrganizationName());

            // Business part codes get the same defensive copy as the department code list.
            List<String> businessParamCodeList = po.getBusinessPartCodeList();
            if (businessParamCodeList != null) {
                vo.setBusinessPartCodeList(new ArrayList<>(businessParamCodeList));
            }
            vo.setBusinessPartCode(po.getBusinessPartCode());
        }
        return vo;
    }

    @Override
    public List<FormTypeVO> formTypeListConvertPOVO(List<FormTypePO> poList) {
        // A null list maps to an empty list; null elements inside a list become empty VOs through
        // the single-item method.
        if (poList == null) {
            return new ArrayList<>();
        }

        // Output keeps input order and size; for example, three POs give three VOs.
        List<FormTypeVO> list = new ArrayList<>(poList.size());
        for (FormTypePO po : poList) {
            list.add(formTypeConvertPOVO(po));
        }
        return list;
    }

    @Override
    public FormTypePO formTypeConvertReqPO(FormTypeRequest req) {
        // Only the fields below come from the request, so creator, editor, org, timestamp, version
        // and department fields stay unset on the returned PO.
        FormTypePO po = new FormTypePO();
        if (req != null) {
            po.setId(req.getId());
            po.setName(req.getName());
            po.setDescription(req.getDescription());
            po.setStatus(req.getStatus());
            po.setTypeFlag(req.getTypeFlag());
            po.setCanView(req.getCanView());
            po.setTakeEffectRange(req.getTakeEffectRange());
            List<String> businessPartCodeList = req.getBusinessPartCodeList();
            if (businessPartCodeList != null) {
                po.setBusinessPartCodeList(new ArrayList<>(businessPartCodeList));
            }
        }
        return po;
    }
}
