package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.setting.ImBlackList;

import java.util.List;

/**
 * The two listByPage overloads page differently. The deprecated one uses a MyBatis-Plus Page and
 * returns IPage. The other takes page and rows ints and returns a PageHelper PageInfo.
 */
public interface IImBlackListService extends IService<ImBlackList> {
    public ImBlackList verifyUserId(String businessPartCode,String userId,Integer channelId);

    /**
     * Takes the same businessPartCode, userId and channelId triple as verifyUserId, but returns
     * only a boolean instead of the entry.
     */
    public boolean checkIn(String businessPartCode,String userId,Integer channelId);

    /**
     * 根据渠道id查询黑名单列表
     * @param businessPartCode
     * @param tPage
     * @param channelType 渠道id
     * @return
     */
    @Deprecated
    public IPage<ImBlackList> listByPage(String businessPartCode, Page<ImBlackList> tPage,Integer channelType, String userId, String username);

    /**
     * 添加到黑名单
     *
     * @param blackList 对象参数
     */
    void add(ImBlackList blackList);
    /**
     * 删除数据
     * @param list
     */
    void delete(List<Integer> list);

    /**
     * 分页查询列表
     * @param businessPartCode
     * @param page
     * @param rows
     * @param channelType
     * @param userId
     * @param username
     * @return
     */
    public PageInfo<ImBlackList> listByPage(String businessPartCode, int page, int rows, Integer channelType, String userId, String username);
}
