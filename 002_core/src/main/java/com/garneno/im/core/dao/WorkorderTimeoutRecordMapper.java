/*
 * Workorder timeout records handled as a plain MyBatis mapper with no BaseMapper. Key-based select
 * and delete calls take businessPartCode along with a BigInteger id. Two list queries take a
 * business part code, and one form-node lookup uses a node id alone.
 */
package com.garneno.im.core.dao;

import com.garneno.im.core.dto.workorder.FormNodeDto;
import com.garneno.im.core.po.WorkorderTimeoutRecordPO;

import java.math.BigInteger;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WorkorderTimeoutRecordMapper {
    /**
     * Deletion needs both businessPartCode and id, and it returns the number of rows removed.
     */
    int deleteByPrimaryKey(@Param("businessPartCode") String businessPartCode, @Param("id") BigInteger id);

    int insert(WorkorderTimeoutRecordPO record);

    int insertSelective(WorkorderTimeoutRecordPO record);

    /**
     * Same composite key as deleteByPrimaryKey: businessPartCode plus id.
     */
    WorkorderTimeoutRecordPO selectByPrimaryKey(@Param("businessPartCode") String businessPartCode, @Param("id") BigInteger id);

    int updateByPrimaryKeySelective(WorkorderTimeoutRecordPO record);

    int updateByPrimaryKey(WorkorderTimeoutRecordPO record);

    /**
     * The single unannotated String is bound as the statement's only parameter.
     */
    List<WorkorderTimeoutRecordPO> listWorkorderWarningTimeTecord(String businessPartCode);

    List<WorkorderTimeoutRecordPO> listWorkorderTimeoutTecord(String businessPartCode);

    /**
     * Only this query takes no businessPartCode; it looks up by nodeId alone.
     */
    FormNodeDto queryFormNodeByNodeId(@Param("nodeId") BigInteger nodeId);
}
