package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.Illegalwords;

import java.util.List;

/**
 * 违禁词服务类
 */
public interface IIllegalwordsService extends IService<Illegalwords> {

    /**
     * Looks up a word within one app.
     */
    String get(String appId, String word);

    /**
     * 新增违禁词 弃用
     * @param appId
     * @param value
     * @return
     */
    @Deprecated
    int addIllegalWorlds(String appId, String value);

    /**
     * 修改违禁词 弃用
     * @param appId
     * @param id
     * @param value
     * @return
     */
    @Deprecated
    int updateIllegalWords(String appId, int id, String value);

    /**
     * 违禁词状态 弃用
     * @param appId
     * @param id
     * @param status
     */
    @Deprecated
    void updateIllegalWordsStatus(String appId, int id, int status);

    /**
     * 删除违禁词
     * @param id
     */
    void deleteIllegalWords(int id);

    /**
     * 检测违禁词是否存在
     * @param appId
     * @param value
     * @return
     */
    String checkContent(String appId, String value);

    /**
     * 违禁词分页查询
     * @param pageNum
     * @param pageSize
     * @return
     */
    @Deprecated
    PageInfo<Illegalwords> illegalWordsPage(int pageNum, int pageSize);

    /**
     * The paged query that is not deprecated. It takes the same pageNum and pageSize as
     * illegalWordsPage.
     */
    PageInfo<Illegalwords> queryIllegalWordsPage(int pageNum, int pageSize);

    /**
     * 新增违禁词
     * @param value
     * @return
     */
    int addIllegalWorlds(String value);

    /**
     *  修改违禁词
     * @param id
     * @param value
     * @return
     */
    int updateIllegalWords(int id, String value);

    /**
     * 修改违禁词状态
     * @param id
     * @param status
     */
    void updateIllegalWordsStatus(int id, int status);

    /**
     * Number of words of the business part.
     */
    int count(String businessPartCode);

    /**
     * One page of the business part's words, newest first; pageNum starts at 1.
     */
    List<Illegalwords> getIllegalWordsByPage(String businessPartCode, int pageNum, int pageSize);
}
