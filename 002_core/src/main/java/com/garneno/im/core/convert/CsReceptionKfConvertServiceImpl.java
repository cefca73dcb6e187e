/*
 * Converts reception-kf records between CsReceptionKfPO and ReceptionKfBindDto as a Spring bean:
 * toList maps a PO list element by element through the protected helper, and toPO builds a PO from
 * one DTO. Both directions copy the same four properties: receptionKfId, kefuId, configureNumber
 * and businessPartCode.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.ReceptionKfBindDto;
import com.garneno.im.core.po.CsReceptionKfPO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CsReceptionKfConvertServiceImpl implements CsReceptionKfConvertService {
    @Override
    public List<ReceptionKfBindDto> toList(List<CsReceptionKfPO> list) {
        // A null list gives a new empty list rather than null, so callers can iterate the result
        // without a null check.
        if (list == null) {
            return new ArrayList<>();
        } else {
            List<ReceptionKfBindDto> list1 = new ArrayList<>(list.size());
            // The output keeps the input's order and size. A null element becomes an empty DTO, so
            // [po, null] gives two entries, and the second has no properties set.
            for (CsReceptionKfPO csReceptionKfPO : list) {
                list1.add(csReceptionKfPOToReceptionKfBindDto(csReceptionKfPO));
            }

            return list1;
        }
    }

    @Override
    public CsReceptionKfPO toPO(ReceptionKfBindDto dto) {
        CsReceptionKfPO csReceptionKfPO = new CsReceptionKfPO();
        // A null dto still returns a fresh CsReceptionKfPO with nothing set, never null.
        if (dto != null) {
            csReceptionKfPO.setReceptionKfId(dto.getReceptionKfId());
            csReceptionKfPO.setKefuId(dto.getKefuId());
            csReceptionKfPO.setConfigureNumber(dto.getConfigureNumber());
            csReceptionKfPO.setBusinessPartCode(dto.getBusinessPartCode());
        }
        return csReceptionKfPO;
    }

    protected ReceptionKfBindDto csReceptionKfPOToReceptionKfBindDto(CsReceptionKfPO po) {
        ReceptionKfBindDto receptionKfBindDto = new ReceptionKfBindDto();
        if (po != null) {
            receptionKfBindDto.setReceptionKfId(po.getReceptionKfId());
            receptionKfBindDto.setKefuId(po.getKefuId());
            receptionKfBindDto.setBusinessPartCode(po.getBusinessPartCode());
            receptionKfBindDto.setConfigureNumber(po.getConfigureNumber());
        }
        return receptionKfBindDto;
    }
}
