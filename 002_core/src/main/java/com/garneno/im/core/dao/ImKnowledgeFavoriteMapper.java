package com.garneno.im.core.dao;

import com.garneno.im.core.dto.konwledge.KnowledgeFavoriteDto;
import com.garneno.im.core.entity.ImKnowledgeFavorite;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.vo.knowledge.CollectionCountVo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * This interface extends no BaseMapper, so there is no inherited CRUD. Every method here must have
 * its own statement in the mapper XML.
 */
public interface ImKnowledgeFavoriteMapper {

    /**
     * 根据用户id, 获取收藏知识库的总数
     *
     * @param userId
     * @return
     */
    Integer countByUserId(@Param("userId") String userId);

    /**
     * 根据知识库id, 用户id. 和 收藏状态 进行数量统计
     *
     * @param userId
     * @param knowledgeId
     * @param state
     * @return
     */
    Integer countByUserIdAndKnowledgeIdInteger(@Param("userId") String userId,
                                               @Param("knowledgeId") Long knowledgeId,
                                               @Param("state") Integer state);


    /**
     * 实现取消收藏和收藏功能
     *
     * @param userId
     * @param knowledgeId
     * @return
     */
    Integer updateFavoriteState(@Param("userId") String userId,
                                @Param("knowledgeId") Long knowledgeId,
                                @Param("state") int state,
                                @Param("updateTime") Long updateTime);


    /**
     * 保存收藏的知识库
     *
     * @param favorite
     * @return
     */
    Integer save(ImKnowledgeFavorite favorite);

    /**
     * 获取全部收藏库
     *
     * @param userId
     * @return
     */
    List<ImKnowledgeManagement> listKnowledge(@Param("userId") String userId);


    /**
     * 分页查询我的知识库
     *
     * @param knowledgeFavoriteDto
     * @return
     */
    List<ImKnowledgeManagement> listKnowledgeByCondition(KnowledgeFavoriteDto knowledgeFavoriteDto);


    /**
     * 获取收藏总计
     *
     * @param knowledgeIds
     * @return
     */
    @MapKey("knowledgeId")
    Map<Long, CollectionCountVo> countFavoriteCount(@Param("knowledgeIds") Set<Long> knowledgeIds);
}
