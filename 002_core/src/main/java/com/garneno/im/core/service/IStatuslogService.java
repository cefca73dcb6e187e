package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.StatusLogDto;
import com.garneno.im.core.entity.Statuslog;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 客服状态表 服务类
 * </p>
 *
 */
public interface IStatuslogService extends IService<Statuslog> {

    /**
     * 保存客服状态日志
     * @param statuslog 状态日志
     */
    void saveKefuStatusLog(Statuslog statuslog);

    /**
     * 状态变更
     * @param statusType 状态类型
     * @param userName 用户名
     * @param loginDate 登陆时间
     * @param status 变更状态
     * @return 是否变更成功
     */
    boolean changeStatus(int statusType, String userName, Date loginDate, int status);

    /**
     * 查找客户当前状态
     * @param userName 用户名
     * @return 当前用户状态
     */
    Statuslog lastStatus(String userName);

    /**
     * 查找最后登录状态
     * @param userName 用户名
     * @return 当前用户状态
     */
    Statuslog lastLoginStatus(String userName);

    /**
     * 最新状态
     * @param statusType 状态类型
     * @param userName 用户名
     * @param loginDate 登陆时间
     * @return -1没有上条数据不需要, 0不需要, 1需要修改为登陆, 2修改为登陆离线
     */
    int newStatus(int statusType, String userName, Date loginDate);

    /**
     * @Description: 分页查询我的排班列表
     */
    public Page<Statuslog> queryStatuslogPage(Page page, StatusLogDto statusLogDto);

    /**
     * @Description: 查询客服状态数据
     */
    public List<Statuslog> queryStatuslogList(StatusLogDto statusLogDto);

    /*
     * 根据工号、日期范围、状态类型查询排班信息
     */
    public List<Statuslog> queryStatuslogListByUserCodeListAndTime(String corpId, Integer kefuId, Integer statusType, List<String> userCodeList, List<Integer> statusList, Date startTime, Date endTime);


    /**
     *  新登陆逻辑
     *
     * 保存客服客服状态日志  当前登陆状态  其它登陆  其它登陆状态
     * @param statusType 登陆类型  1.web端  2.个推端  3.业务工作台端
     */
    public void saveLoginStatus(int statusType);

    /**
     * 判断对应终端是否登陆
     *
     * @param statusType 登陆入口   1.web端  2.个推端 3.业务工作台端
     */
    public boolean hasLoginStatus(int statusType);

    /**
     * 删除客服状态前，把对应终端其它状态（登出除外）不变
     * @param statusType 终端标记 0.所有终端 1.web端  2.个推端 3.业务工作台端
     */
    void delLoginStatus(int statusType);
}
