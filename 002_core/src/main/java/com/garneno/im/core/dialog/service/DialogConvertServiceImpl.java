/*
 * Turns wire-scheme save and update requests into WireSchemePO objects for persistence by copying
 * the same six fields one at a time. The update variant also copies wireSchemeId, so its result
 * can address an existing row. Neither method returns null: a null request yields a fresh,
 * unpopulated WireSchemePO.
 */
package com.garneno.im.core.dialog.service;

import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.vo.WireSchemeSaveReq;
import com.garneno.im.core.vo.WireSchemeUpdateReq;

import org.springframework.stereotype.Component;

/**
 * @Description dialog模块model转换层实现类
 */
@Component
public class DialogConvertServiceImpl implements DialogConvertService {

    @Override
    public WireSchemePO convertWireSchemeSaveReq2WireSchemePO(WireSchemeSaveReq req) {
        // The object is created before the null check, so a null request still returns an empty
        // PO. The save variant never sets wireSchemeId and leaves it unset.
        WireSchemePO wireSchemePO = new WireSchemePO();
        if (req != null) {
            wireSchemePO.setSchemeName(req.getSchemeName());
            wireSchemePO.setRollInViewBusinessPartCode(req.getRollInViewBusinessPartCode());
            wireSchemePO.setRollOutNodeFlag(req.getRollOutNodeFlag());
            wireSchemePO.setDiyTimes(req.getDiyTimes());
            wireSchemePO.setShowTransferFlag(req.getShowTransferFlag());
            wireSchemePO.setTransferDesc(req.getTransferDesc());
        }
        return wireSchemePO;
    }

    @Override
    public WireSchemePO convertWireSchemeUpdateReq2WireSchemePO(WireSchemeUpdateReq req) {
        WireSchemePO wireSchemePO = new WireSchemePO();
        if (req != null) {
            // wireSchemeId is the only field copied here that the save variant does not copy.
            wireSchemePO.setWireSchemeId(req.getWireSchemeId());
            wireSchemePO.setSchemeName(req.getSchemeName());
            wireSchemePO.setRollInViewBusinessPartCode(req.getRollInViewBusinessPartCode());
            wireSchemePO.setRollOutNodeFlag(req.getRollOutNodeFlag());
            wireSchemePO.setDiyTimes(req.getDiyTimes());
            wireSchemePO.setShowTransferFlag(req.getShowTransferFlag());
            wireSchemePO.setTransferDesc(req.getTransferDesc());
        }
        return wireSchemePO;
    }


}
