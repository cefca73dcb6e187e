package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.UserParam;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.po.KefuStatePO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.MutablePair;

/**
 * <p>
 * 客服员工 服务类
 * </p>
 *
 */
public interface IUserKefuService extends IService<UserKefu> {

    /**
     * 根据企业id查询所有客服
     *
     * @param corpId 企业ID
     * @param status 状态
     * @return 所有客服
     */
    @Deprecated
	List<UserKefu> listKefu(String corpId, String keyword, String businessCode, int status);

    /**
     * 更新客服员工信息
     *
     * @return 该用户之前组
     */
    @Deprecated
    String updateUser(UserKefu userKefu);

    /**
     * 获取下属
     *
     * @param oaIdList oaIds
     * @param kefuLevel 客服等级
     * @param userParam 查询参数
     * @return 用户信息树
     */
    @Deprecated
    List<UserKefu> getSubordinate(String oaIdList, int kefuLevel, UserParam userParam);

    /**
     * 获取customerId的客服基本信息
     *
     * @param userId 客服id
     */
    @Deprecated
    UserKefu getUser(int userId);

    /**
     * 根据id获取redis中的客服用户信息，如果没有则去查询mysql，并放入redis中
     */
    UserKefu getUserWithRedisById(int customerServiceId, String corpId);

    //根据Id获取客服信息
    List<UserKefu> queryUserWithRedisById(List<SystemUsersVO> systemUsersVOS);

    //根据Id获取用户信息包括一些系统的基本信息
    List<UserKefu> queryUserBaseInfoWithRedisById(List<SystemUsersVO> systemUsersVOS);

    /**
     * 根据id获取redis中的客服用户信息，如果没有则去查询mysql，并放入redis中
     * @deprecated 使用 {@link #getUserWithRedisById(int, String)}
     */
    @Deprecated
    UserKefu getUserWithRedisById(int customerServiceId);

    /**
     * 根据id获取redis中的客服用户信息，如果没有则去查询mysql，并放入redis中
     * 这个方法只能用在客服id一定合法的场景下
     */
    UserKefu getUserFromRedisById(int customerServiceId, String corpId);

    /**
     * 根据条件查询对应的客服信息
     *
     * @param corpId 企业id
     * @param businessCode 业务线标识
     * @param customerState 客服状态
     * @param enable 有效状态
     */
    @Deprecated
    List<UserKefu> getUser(String corpId, String businessCode, int customerState, int enable);
    
    /**
     * 获取所有客服
     * 
     * @param corpId
     * @return
     */
    @Deprecated
    List<UserKefu> getAllUser(String corpId, int enable);

	/**
	 * 根据用户名或电话或邮件查询客服
	 *
	 * @param corpId
	 * @param username
	 * @return
	 */
    @Deprecated
    UserKefu getUserKefuByUserName(String corpId, String username);

	/**
	 * 校验密码
	 *
	 * @param corpId
	 * @param password
	 * @return
	 */
	boolean validatePassword(String corpId, String password);

	/**
	 * 生成md5密码
	 *
	 * @param corpId
	 * @return
	 */
	String generateMd5Password(String corpId);

	/**
	 * 校验密码
	 *
	 * @param userKefu
	 * @param password
	 * @return
	 */
	boolean validate(UserKefu userKefu, String password);

	/**
	 * 修改客服的在线状态
     */
	int changeState(KefuStatePO kefuStatePO, String loginAuditIds, String corpId);

	/**
	 * 根据客服code获取企业id
	 *
	 * @param kefuCode
	 * @return
	 */
    @Deprecated
	int getKefuCorpid(String kefuCode);

	/**
	 * 校验唯一性
	 *
	 * @param kefuCode
	 * @param id
	 * @return
	 */
    @Deprecated
    boolean unique(String kefuCode, long id);

    /**
	 * 删除客服接待会话的上限
	 * 
	 * @param kefuId
	 * @param corpId
	 *
	 */
    void deleteKefuDialogNumRationZ(int kefuId, String corpId);

    /**
	 * 客服是否在线
	 */
	boolean isKefuOnlineStatusOk(int kefuId);

	/**
	 * Checks from an already loaded UserKefu, unlike isKefuOnlineStatusOk, which takes only the
	 * id.
	 */
	boolean isKefuInfoStateOk(UserKefu userKefu);

	/**
	 * 更新客服接待会话的上限
	 * 
	 * @param kefuId
	 * @param num
	 * @param corpId
	 * 
	 */
	void updateKefuDialogNumRatioZ(int kefuId, long num, String corpId);

    /**
     * 根据公司缩写、工号、公司名查询用户信息
     *
     * @param kefuOaId
     *            工号
     * @param corpId
     *            公司id
     * @param partCode
     *            业务线
     * @return
     */
    @Deprecated
    List<Map<String, Object>> getOaUser(String kefuOaId, String partCode, String corpId, String prefix);

	/**
	 * 更新
	 * @param tempUser
	 *
	 * 更新客服用户信息或者插入
	 */
	@Deprecated
	void updateUse(UserKefu tempUser);

	/**
	 * 输出树形用户客服列表
	 * @param userKefus
	 * @return
	 */
	@Deprecated
	List<Map<String,Object>> toSelect(List<UserKefu> userKefus);

	/**
	 * 根据客服id查询客服信息
	 * @param kefuIds
	 * @return
	 */
	@Deprecated
	List<UserKefu> getKefuNames(List<Integer> kefuIds);

	/**
	 * Takes a boxed Integer group id, unlike selectByImKefuGroupId, which takes a primitive int.
	 */
	@Deprecated
	List<UserKefu> listByGroupId(Integer groupId);

	/**
	 * 根据组Id查询该组下所有客服
	 * @param groupId
	 * @return
	 */
	@Deprecated
	List<UserKefu> selectByImKefuGroupId(int groupId);

    /**
     * 根据企业查询所有客服，根据参数是否分页
     * @param corpId
     * @param status
     * @return
     */
	@Deprecated
    List<UserKefu> queryAllByParams(String corpId, int status);


    /**
     * The result is keyed by agent id.
     */
    @Deprecated
    Map<Integer,String > keFuNameCode(List<Integer> kefuIds);

    /**
	 * 根据客服组查询组下所有客服
	 *
	 * @param groupIds
	 * @return
	 */
    @Deprecated
	List<UserKefu> getUserByKefuGroups(List<Integer> groupIds);

	/**
	 * 带登录状态  *该方法同getUserByKefuGroups 二选一  有登录状态需求可使用该方法
	 * @param groupIds
	 * @return
	 */
	@Deprecated
	List<UserKefu> getUserWithStateByKefuGroups(List<Integer> groupIds);


	/**
	 * Returns a single agent for the oaid; getUserByOaid returns all matches as a list.
	 */
	@Deprecated
    UserKefu getByOaid(String oaid, String corpId);


	/**
	 * 查询客服当前会话总数
	 * @param kefuId
	 * @param corpId
	 * @return
	 */
    Integer getCurrentDialogCount(Integer kefuId, String corpId);

       /**
     * 获取留言会话数量
     * @param kefuId
     * @param corpId
     * @return
     */
    Integer getCurrentLeaveMessageCount(Integer kefuId, String corpId);

    /**
     * Ids are passed as strings here, while the other id lookups use Integer.
     */
    @Deprecated
    List<UserKefu> getUsersByIdList(List<String> kefuIds);

	/**
	 * Argument order is kefuId, count, corpId.
	 */
	int incrementCurrentLeaveMessageCount(Integer kefuId,long count, String corpId);

	/**
	 * Argument order differs from the increment method: corpId comes first, then kefuId and count.
	 */
	int decrementCurrentLeaveMessageCount(String corpId,Integer kefuId,long count);

	/**
	 * Takes a long hashCode and a company id rather than an agent id.
	 */
	@Deprecated
	void logout(long hashCode, String corpId);

	/**
	 * 增加当前客服的会话数
	 * @param originalReceptCode
	 * @param i
	 * @param corpId
	 * @return
	 */
	int incrementCurrentDialogCount(Integer originalReceptCode,long i,String corpId);

	/**
	 * 减少当前客服的会话数
	 * @param corpId
	 * @param chatkefuId
	 * @param i
	 * @return
	 */
	int decrementCurrentDialogCount(String corpId,Integer chatkefuId,long i);

	/**
	 * 取得客服聚合token
	 */
	String getDialogKefuPageId(int id);

	/**
	 * 保存当前客服接待数量
	 * @param customerServiceId
	 * @param count
	 * @param corpId
	 */
	void saveCurrentDialogCount(Integer customerServiceId,Integer count,String corpId);

	/**
	 * Takes only the agent id, with no company id.
	 */
	void updateLastRequest(int customerServiceId);

	/**
	 * 更新客服聚合token
	 */
	void setDialogKefuPageId(int id, String pageId);

	/**
	 * This annotation applies to getNormalKefu below the Javadoc.
	 */
	@Deprecated
	/**
     * 获取当前企业在线客服
     * @param corpId
     * @return
     */
    List<UserKefu> getNormalKefu(String corpId);

	/**
	 * Ids come as a Set, so duplicates cannot be passed. The result is keyed by agent id.
	 */
	Map<Integer,UserKefu> getUserKefuByIds(Set<Integer> set, String corpId);

	@Deprecated
	void insertSelective(UserKefu userKefu);
	
	/**
	 * List form of getByOaid; an oaid can match more than one agent.
	 */
	@Deprecated
    List<UserKefu> getUserByOaid(String oaId,String corpId);

	/**
	 * 清除客服信息缓存
	 * @param kefuId
	 * @param corpId
	 */
	void clearUserKefuCache(int kefuId, String corpId);

	/**
	 * 根据客服id清除接待比例及上限，接待时间
	 * @param corpId 企业id
	 * @param kefuId 客服id
	 * @param clearRatio 是否清除接待比例及上限
	 * @param clearTime 是否清除接待时间
	 */
	void clearDialogNumRatioAndDialogTime(String corpId, int kefuId, boolean clearRatio, boolean clearTime);

	/**
	 * 清除客服接待时间
	 * @param pairs pair.left kefuId 客服id, pair.right corpId 企业ID
	 */
	void clearDialogTime(List<MutablePair<Long, Long>> pairs);

	/**
	 * 校验客服是否在线
	 * @param kefuId
	 * @return
	 */
    boolean isKefuOnline(int kefuId);

    /**
     * Argument order is corpId, InternalId, i. This differs from updateKefuDialogNumRatioZ, which
     * takes kefuId, num, corpId.
     */
    void updateKefuDialogNumRatioZWithNoOnline(String corpId, int InternalId, long i);

    /**
     * Returns a Message; callers should use the returned value.
     */
    Message setDefaultAvatarAndKefuName(Message message, String corpId);

    /**
     * 获取CA（云舌）的客服
     *
     * @return CA客服
     */
	UserKefu getCaKefu(String corpId, Long appId);

    /**
     * 根据BusinessPartCode 获取相应的 客服默认头像
     * @param businessPartCode
     * @return
     */
    String getKefuDefaultHeaderByBusinessPartCode(String businessPartCode);
}
