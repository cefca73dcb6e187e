package com.garneno.im.core.dialog.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dialog.model.dto.WireSchemeForRollOutDTO;
import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.dialog.model.request.WireSchemeListQueryRequest;
import com.garneno.im.core.dialog.model.vo.WireSchemeDetailVO;
import com.garneno.im.core.dialog.model.vo.WireSchemeListVO;
import com.garneno.im.core.vo.WireSchemeSaveReq;
import com.garneno.im.core.vo.WireSchemeUpdateReq;

import java.util.Collection;
import java.util.Set;

/**
    接线方案	服务类
 *
 */
public interface WireSchemeService extends IService<WireSchemePO> {

    /**
     * 查询接线方案列表
     * @param request
     * @return
     */
    PageInfo<WireSchemeListVO> queryWireSchemeForPage(WireSchemeListQueryRequest request);

    /**
     * 保存接线方案
     * @param req
     */
    void saveWireScheme(WireSchemeSaveReq req);

    /**
     * 更新接线方案
     * @param req
     */
    void updateWireScheme(WireSchemeUpdateReq req);

    /**
     * 删除接线方案
     * @param wireSchemeId
     */
    void removeWireScheme(Long wireSchemeId);

    /**
     * 接线方案改为生效中
     * @param wireSchemeId
     * @param throwExWhenNotNeed
     */
    void enableWireScheme(Long wireSchemeId, boolean throwExWhenNotNeed);

    /**
     * 接线方案改为未生效
     * @param wireSchemeId
     */
    void disableWireScheme(Long wireSchemeId);

    /**
     * 获取接线方案明细
     * @param wireSchemeId
     * @return
     */
    WireSchemeDetailVO getWireScheme(Long wireSchemeId);

    /**
     * 查询可转出的接线方案
     * @param viewBusinessPartCode 可转入技能组编码
     * @return
     */
    WireSchemeForRollOutDTO queryWireSchemeForRollOut(String viewBusinessPartCode);

    /**
     * 获取某技能组可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     * @param viewBusinessPartCode 技能组编码
     * @return 可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     */
    Set<String> getEnabledRollOutViewBusinessPartCodeBy(String viewBusinessPartCode);

    /**
     * 获取多个技能组可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     * @param viewBusinessPartCodes 技能组编码集合
     * @return 可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     */
    Set<String> getEnabledRollOutViewBusinessPartCodesBy(Collection<String> viewBusinessPartCodes);

    /**
     * 递归获取多个技能组可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     * @param viewBusinessPartCodes 技能组编码集合
     * @return 可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     */
    Set<String> getRecursiveEnabledRollOutViewBusinessPartCodesBy(Collection<String> viewBusinessPartCodes);

    /**
     * 获取多个技能组可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     * @param viewBusinessPartCodes 技能组编码集合
     * @return 可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     */
    Set<String> getAllRollOutViewBusinessPartCodesBy(Collection<String> viewBusinessPartCodes);

    /**
     * 递归获取多个技能组可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     * @param viewBusinessPartCodes 技能组编码集合
     * @return 可转出的所有技能组编码（含no_way、手动接入及所有非接线方案技能组编码）
     */
    Set<String> getRecursiveAllRollOutViewBusinessPartCodesBy(Collection<String> viewBusinessPartCodes);
}
