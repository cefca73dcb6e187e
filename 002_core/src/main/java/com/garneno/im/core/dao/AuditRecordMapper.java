/*
 * Declares MyBatis statements over audit records, each bound by method name to a statement defined
 * outside this interface. Inserts and selective updates take the PO whole, lookups pair
 * businessPartCode with a BigInteger id, and list queries take lists of work order ids.
 */
package com.garneno.im.core.dao;

import com.garneno.im.core.po.AuditFlowPO;
import com.garneno.im.core.po.AuditRecordPO;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AuditRecordMapper {
    int insert(AuditRecordPO record);

    int insertSelective(AuditRecordPO record);

    AuditRecordPO selectByPrimaryKey(@Param("businessPartCode") String businessPartCode, @Param("id") BigInteger id);

    int updateByPrimaryKeySelective(AuditRecordPO record);

    //根据工单id ,查询流程中得当前节点id
    AuditRecordPO getAuditRecordByWorkorderId(@Param("workorderId")String workorderId);

    /**
     * 根据工单id，查询正在流转的工单、节点。不去验证工单是否结束
     * @param workorderList 工单id
     * @return 工单、节点
     */
    List<Map<String,Object>> listWorkorderNode(@Param("businessPartCode") String businessPartCode, @Param("workorderList") List<String> workorderList);

    /**
     * workorderGmtCreate is a primitive long, so callers must always supply a value. Each HashMap
     * row is keyed by the statement's column labels.
     */
    List<HashMap<String,Object>> getCurrentNodeGroupInfo(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId, @Param("workorderGmtCreate") long workorderGmtCreate);

    List<Map<String, Object>> countCustomNodeByWorkorderIds(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState, @Param("currentState") Integer currentStateNotFinish);

    /**
     * Same parameters as countCustomNodeByWorkorderIds. The Java name currentStateNotFinish
     * reaches the SQL as currentState.
     */
    List<Map<String, Object>> countRefNodeByWorkorderIds(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState, @Param("currentState") Integer currentStateNotFinish);

    /**
     * Binds String ids as workorderIds, while AuditFlowMapper's method of the same name binds Long
     * ids as list.
     */
    int batchFinishByWorkorderId(@Param("workorderIds")List<String> workorderIds);

    /**
     * 根据工单id查询流程数据
     * @param workorderIds  工单id
     * @return  结果集
     */
    List<AuditFlowPO> getList(@Param("workorderIds")List<String> workorderIds);
}
