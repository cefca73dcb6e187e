/*
 * Declares the MyBatis statements for audit flow records, queried by work order, node, user and
 * time parameters. No method carries an SQL annotation, so each one binds by its name to a
 * statement defined outside this interface. Each @Param string is the name that statement reads:
 * renaming a Java parameter is harmless, but changing the string breaks the binding. Most methods
 * take businessPartCode, but several lookups by id or work order do not. Identifiers come in mixed
 * types: BigInteger keys and node ids, String work order ids in most queries and Long ones in a
 * few.
 */
package com.garneno.im.core.dao;

import com.garneno.im.core.po.AuditFlowPO;
import com.garneno.im.core.vo.AuditFlowVO;
import com.garneno.im.core.vo.FlowInfoVO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AuditFlowMapper {

    /**
     * This is one of the few methods without businessPartCode. It returns bare Long ids rather
     * than records, and id and pageSize reach the SQL under those names.
     */
    List<Long> selectPageById(@Param("id") Long id, @Param("pageSize") Integer pageSize);

    /**
     * The key combines businessPartCode with a BigInteger id. The int is the affected-row count
     * MyBatis reports, so 0 means nothing matched.
     */
    int deleteByPrimaryKey(@Param("businessPartCode") String businessPartCode, @Param("id") BigInteger id);

    /**
     * The single unannotated argument lets the SQL read AuditFlowPO properties by name. The int is
     * the affected-row count.
     */
    int insert(AuditFlowPO record);

    int insertSelective(AuditFlowPO record);

    /**
     * This returns a single row. MyBatis returns null when no row matches and throws
     * TooManyResultsException when the statement yields more than one, as do the other
     * single-record lookups here.
     */
    AuditFlowPO selectByPrimaryKey(@Param("businessPartCode") String businessPartCode, @Param("id") BigInteger id);

    int updateByPrimaryKeySelective(AuditFlowPO record);


    /**
     * Each HashMap holds one row keyed by the column labels the SQL selects, so key names and
     * value types are not checked by the compiler.
     */
    List<HashMap<String, Object>> listAuditFlowSelective(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * 定时任务使用，查询待预警的
     * 
     */
    List<AuditFlowPO> listWorkorderWarningTime(@Param("businessPartCode") String businessPartCode, @Param("nowMillis") long nowMillis);

    /**
     * 定时任务使用，查询已经超时的
     * 
     * @param nowMillis 当前时间戳毫秒
     * @return 超时单子集
     */
    List<Map<String, Object>> listWorkorderTimeout(@Param("businessPartCode") String businessPartCode, @Param("nowMillis") long nowMillis);

    /**
     * 查询已处理过工单id
     * @return 处理过的工单id
     * @param businessPartCode 业务板块代码
     * @param workorderList 所有工单
     * @param userId 用户id
     */
    List<String> listAuditFlowRecord(@Param("businessPartCode") String businessPartCode, @Param("workorderList") ArrayList<String> workorderList, @Param("userId") String userId);

    /**
     * 根据用户id 统计未接单的工单数量
     * @param businessPartCode 业务板块代码
     * @param formTypeId 工单类型id
     * @param userId 用户id
     * @return 未接单数量
     */
    Integer countNotReceivedNum(@Param("businessPartCode") String businessPartCode, @Param("formTypeId") BigInteger formTypeId, @Param("userId") String userId);

    /**
     * 分页查询，根据处理时间排序
     */
    List<BigInteger> listSortedWorkorder(@Param("businessPartCode") String businessPartCode, @Param("userId") String userId, @Param("workorderIdList") List<String> list);

    /**
     * This returns one row as a map. It is null when nothing matches and fails if several rows
     * come back.
     */
    HashMap<String, Object> getCurrentNodeInfo(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * Work order and processor form one lookup. Several matching rows make MyBatis throw rather
     * than pick one.
     */
    AuditFlowPO getAuditFlowByWorkorderIdAndProcessorId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId, @Param("userId") String userId);

    /**
     * Like updateByPrimaryKeySelective, the SQL reads its values from the record's properties and
     * returns the affected-row count.
     */
    int updateStartTime(AuditFlowPO record);


    /**
     * 根据工单id，查询最后一条流程记录
     */
    Map<String, Object> getLatestAuditFlowByWorkorderId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * 查询和我有关的历史工单id
     *
     * @param businessPartCode 业务板块代码
     * @param userId 用户id
     * @return 与当前用户有关的已处理的工单id list
     */
    List<String> listMyProcessed(@Param("businessPartCode") String businessPartCode, @Param("userId") String userId);

    /**
     * 根据工单id 查询最新一条工单状态
     */
    List<AuditFlowPO> listAuditFlowByWorkorderIdList(@Param("businessPartCode") String businessPartCode, @Param("unclaimedWorkorderId") List<String> unclaimedWorkorderIdList);

    /**
     * 查询我处理过的每一份工单，按照处理时间排序（最新处理的在前面）
     */
    List<AuditFlowPO> listMyProcessedByUserIdAndWorkorderId(@Param("businessPartCode") String businessPartCode, @Param("userId") String userId, @Param("workorderId") String workorderId);

    /**
     * 查询工单流转信息
     */
    List<AuditFlowPO> listAuditFlowInfoByWorkorderId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);


    /**
     * It has the same arguments and element type as listAuditFlowInfoByWorkorderId, but it is
     * bound to its own statement, so changing one leaves the other untouched.
     */
    List<AuditFlowPO> listAuditFlowInfoByWorkorderIdDesc(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * 饼图，根据节点code和超时状态、当前状态，获取组-总数
     */
    List<HashMap<String, Object>> listGroupTotalByNodeCode(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState,
                                                           @Param("currentState") Integer currentStateNotFinish, @Param("nodeCode") String code);

    /**
     * 饼图，根据节点code和超时状态、当前状态，获取该分组下的该种数据的人员
     */
    List<HashMap<String, Object>> listUserTotalByGroupId(@Param("businessPartCode") String businessPartCode, @Param("listWorkorderId") List<String> list, @Param("groupId") BigInteger groupId);

    /**
     * 饼图，根据组id和超时状态、当前状态，获取组-总数
     */
    List<HashMap<String, Object>> listGroupTotalByRefNodeCode(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState,
                                                              @Param("currentState") Integer currentStateNotFinish, @Param("nodeCode") String code);

    /**
     * 关联组id查询
     */
    List<AuditFlowPO> listGroupProcessorByWorkorderIdState(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState,
                                                           @Param("currentState") Integer currentState, @Param("nodeCode") String code);

    /**
     * 关联组id查询
     */
    List<AuditFlowPO> listGroupProcessorByRefNodeCode(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState,
                                                      @Param("currentState") Integer currentState, @Param("nodeCode") String code);

    /**
     * getLastProcessorInfo, getLastRecordByWorkorderId and getCurrentAuditFlowByWorkorderId take
     * the same two arguments and return one record each. Which row each one picks is decided only
     * by its own statement.
     */
    AuditFlowPO getLastProcessorInfo(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    AuditFlowPO getLastRecordByWorkorderId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * nodeId is a BigInteger while workorderId is a String, so callers holding a numeric work
     * order id must convert it.
     */
    AuditFlowPO getAuditFlowByWorkOrderIdAndNodeId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId, @Param("nodeId") BigInteger nodeId);

    /**
     * Unlike the single-record lookup above, it takes no businessPartCode and returns every
     * matching row as a list.
     */
    List<AuditFlowPO> selectListAuditFlowByWorkOrderIdAndNodeId(@Param("workorderId") String workorderId, @Param("nodeId") BigInteger nodeId);

    /**
     * 获取节点对应处理状态的工单
     * @param auditNodeId 节点id
     * @param auditStatusList 处理状态
     * @return 结果集
     */
    List<AuditFlowPO> getByAuditStatusAndNodeId(@Param("nodeId")BigInteger auditNodeId, @Param("auditStatusList") List<Integer> auditStatusList, @Param("businessPartCode") String businessPartCode);

    AuditFlowPO getCurrentAuditFlowByWorkorderId(@Param("businessPartCode") String businessPartCode, @Param("workorderId") String workorderId);

    /**
     * 饼图的excel导出，获取数量
     */
    Integer getCountByConditions(@Param("businessPartCode") String businessPartCode, @Param("workorderIdList") List<String> workorderIdList, @Param("timeoutState") Integer timeoutState, @Param("currentState") Integer currentStateNotFinish, @Param("nodeCode") String code);

    /**
     * 根据工单id获取处理中的节点信息
     * @param workOrderIds 工单id
     * @return 处理中的流程记录
     */
    List<AuditFlowPO> getByWorkOrderIds(@Param("list")List<String> workOrderIds);

    /**
     * Takes Long ids bound as list, whereas getByWorkOrderIds takes String ids under the same
     * name, so one caller's list cannot serve both without conversion.
     */
    List<AuditFlowPO> getByWorkOrderIdListWithoutSort(@Param("list") List<Long> workOrderIdList);

    /**
     * Takes no parameters, so no business part or current time is passed. Any time bound must come
     * from the statement itself.
     */
    List<AuditFlowPO> getWillTimeOutFlowList();

    /**
     * 根据工单id，批量获取流转id
     */
    List<Long> getFlowIdByWorkorderIdList(@Param("list") List<String> workorderIdList);

    /**
     * 批量更新工单结束状态
     */
    int batchFinishByWorkorderId(@Param("list")List<Long> workorderIdList);

    /**
     * 根据流程id查询流程信息
     */
    AuditFlowPO selectAuditFlowById(@Param("id") Long id);

    /**
     * 根据工单Id查询流程历史
     */
    List<FlowInfoVO> selectFlowListByWorkorderId(@Param("workorderId") String workorderId);

    /**
     * 回访需要回退的流程
     */
    AuditFlowPO selectRollbackFlow(@Param("workorderId") String workorderId, @Param("flowName") String flowName);

    /**
     * 编辑工单的时候更新工单的时间限制部分
     * @param workorderIds 工单组ID
     * @return 执行结果
     */
    long updateTimeLimits(@Param("ids")List<Long> workorderIds);

    /**
     * 查询当前工单可回退到的流程节点记录
     * @param workorderId 工单ID
     * @return 符合条件的流程结果
     */
    List<AuditFlowVO> selectAvailableRollbackAuditFlows(@Param("workorderId")Long workorderId);
}
