/*
 * MyBatis-Plus mapper for the transfer record table; it inherits CRUD from BaseMapper and adds a
 * per-dialog lookup and two checks on wire scheme use.
 */
package com.garneno.im.core.dialog.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dialog.model.po.ImTransferOrganizationRecordSpecificPO;

import java.util.Collection;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 会话转接图文专科交易表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ImTransferOrganizationRecordSpecificMapper extends BaseMapper<ImTransferOrganizationRecordSpecificPO> {

    ImTransferOrganizationRecordSpecificPO queryMaxByDialogId(Long dialogId);

    /**
     * The id collection is bound under the name wireSchemeIds, which the query text must use.
     */
    boolean existDirectUseWireScheme(@Param("wireSchemeIds")Collection<Long> wireSchemeIds);

    boolean existIndirectUseWireScheme(@Param("wireSchemeIds")Collection<Long> wireSchemeIds);
}
