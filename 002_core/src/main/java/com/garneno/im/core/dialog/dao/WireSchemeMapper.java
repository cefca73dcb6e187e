package com.garneno.im.core.dialog.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.dialog.model.dto.WireSchemeForRollOutDTO;
import com.garneno.im.core.dialog.model.dto.WireSchemeIdAndRollOutDTO;
import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.dialog.model.request.WireSchemeListQueryRequest;
import com.garneno.im.core.dialog.model.vo.WireSchemeDetailVO;
import com.garneno.im.core.vo.WireSchemeBO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis-Plus mapper for wire schemes that inherits CRUD from BaseMapper. Its added queries
 * relate schemes to roll-out and roll-in organizations by business part code: a page of scheme and
 * roll-out pairs, one scheme's detail view, the scheme for a roll-out organization, and sets of
 * roll-out codes for given roll-in codes. Because those lookups return Set, a code that comes back
 * in several rows appears once.
 */
@Mapper
public interface WireSchemeMapper extends BaseMapper<WireSchemePO> {
    /**
     * 方案+转出组织分页查询
     * @param page
     * @param req
     * @return
     */
    IPage<WireSchemeIdAndRollOutDTO> queryWireSchemeIdAndRollOutForPage(Page page, @Param("req") WireSchemeListQueryRequest req);

    /**
     * 根据状态和转出组织选择 方案
     * @param rollOutViewBusinessPartCodes
     * @param status
     * @return
     */
    List<WireSchemeBO> selectWireSchemesByRollOutViewBusinessPartCodesAndStatus(@Param("rollOutViewBusinessPartCodes") Collection<String> rollOutViewBusinessPartCodes, @Param("status")Integer status);


    /**
     * Returns a detail view object rather than the table entity, so its fields come from the
     * query's column mapping.
     */
    WireSchemeDetailVO selectWireSchemeById(@Param("wireSchemeId") Long wireSchemeId);

    /**
     * The return type is a single object, so MyBatis gives null when no row matches and throws
     * TooManyResultsException when more than one row does.
     */
    WireSchemeForRollOutDTO queryWireSchemeForRollOut(@Param("rollOutViewBusinessPartCode") String rollOutViewBusinessPartCode);

    /**
     * 查询启用的 转出组织
     * @param rollInViewBusinessPartCode
     * @return
     */
    Set<String> selectEnabledRollOutViewBusinessPartCodeBy(@Param("rollInViewBusinessPartCode") String rollInViewBusinessPartCode);
    /**
     * 查询启用的 转出组织
     * @param rollInViewBusinessPartCodes
     * @return
     */
    Set<String> selectEnabledRollOutViewBusinessPartCodesBy(@Param("rollInViewBusinessPartCodes") Collection<String> rollInViewBusinessPartCodes);

    /**
     * 查询所有的 转出组织
     * @param rollInViewBusinessPartCodes
     * @return
     */
    Set<String> selectAllRollOutViewBusinessPartCodesBy(@Param("rollInViewBusinessPartCodes") Collection<String> rollInViewBusinessPartCodes);


}
