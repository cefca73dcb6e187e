/*
 * Reuses a user's existing favorite record for a knowledge item when there is one and flips its
 * state between favorite and cancelled; otherwise it inserts a new record. It also answers
 * per-user and per-item questions over those records through the favorite mapper. doFavorite and
 * cancelFavorite write the state with a fresh millisecond timestamp, and isFavorite,
 * getAllFavorite and the count methods read it back. selectKnowledge pages a user's favorited
 * knowledge with PageHelper and can fill each item's content from KnowledgeQueryService in one
 * batch lookup.
 */
package com.garneno.im.core.service.knowledge.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dao.ImKnowledgeFavoriteMapper;
import com.garneno.im.core.dto.konwledge.KnowledgeFavoriteDto;
import com.garneno.im.core.dto.konwledge.KnowledgeQueryResultDto;
import com.garneno.im.core.entity.ImKnowledgeFavorite;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.enums.KnowledgeFavoriteStateEnum;
import com.garneno.im.core.service.knowledge.KnowledgeFavoriteService;
import com.garneno.im.core.service.knowledge.KnowledgeQueryService;
import com.garneno.im.core.vo.knowledge.CollectionCountVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KnowledgeFavoriteServiceImpl implements KnowledgeFavoriteService {

    private static final Logger log = LoggerFactory.getLogger(KnowledgeFavoriteServiceImpl.class);

    @Autowired
    private ImKnowledgeFavoriteMapper favoriteMapper;
    @Autowired
    private KnowledgeQueryService knowledgeQueryService;

    @Override
    public void doFavorite(String userId, Long knowledgeId) {
        // Passing null as the state counts rows in any state, so a cancelled record is found and
        // switched back to favorite instead of a second row being inserted.
        Integer count = favoriteMapper.countByUserIdAndKnowledgeIdInteger(userId, knowledgeId, null);
        long current = System.currentTimeMillis();
        if (count != null && count != 0) {
            favoriteMapper.updateFavoriteState(userId, knowledgeId,
                    KnowledgeFavoriteStateEnum.FAVORITE.getState(), current);
        } else {
            // No record exists in any state yet, so a new one is inserted with equal creation and
            // update times.
            ImKnowledgeFavorite favorite = new ImKnowledgeFavorite();
            favorite.setUserId(userId);
            favorite.setKnowledgeId(knowledgeId);
            favorite.setCreateTime(current);
            favorite.setUpdateTime(current);
            favorite.setState(KnowledgeFavoriteStateEnum.FAVORITE.getState());
            favoriteMapper.save(favorite);
        }
    }

    @Override
    public void cancelFavorite(String userId, Long knowledgeId) {
        // This only updates the state and never inserts, so cancelling an item that was never
        // favorited creates no record.
        long current = System.currentTimeMillis();
        favoriteMapper.updateFavoriteState(userId, knowledgeId,
                KnowledgeFavoriteStateEnum.FAVORITE_CANCEL.getState(), current);
    }

    @Override
    public Integer getFavoriteCount(String userId) {
        return favoriteMapper.countByUserId(userId);
    }

    @Override
    public PageInfo<ImKnowledgeManagement> selectKnowledge(KnowledgeFavoriteDto favoriteDto) throws IOException {
        // Page size defaults to 20, and an explicit from offset takes precedence over the page
        // number. For example, from=40 with no size reads 20 rows starting at offset 40, while
        // from and pageNum both null give the first page.
        int pageSize = favoriteDto.getPageSize() == null ? 20 : favoriteDto.getPageSize();
        if (favoriteDto.getFrom() != null) {
            PageHelper.offsetPage(favoriteDto.getFrom(), pageSize);
        } else {
            int pageNum = favoriteDto.getPageNum() == null ? 1 : favoriteDto.getPageNum();
            PageHelper.startPage(pageNum, pageSize);
        }
        // PageHelper applies to the next query on this thread, so this mapper call must directly
        // follow the paging setup above.
        List<ImKnowledgeManagement> imKnowledgeManagements = favoriteMapper.listKnowledgeByCondition(favoriteDto);
        // Content is filled after the paged query runs, so it changes neither the page size nor
        // the totals.
        if(favoriteDto.getLoadContent()!=null&&favoriteDto.getLoadContent()){
            setKnowledgeContent(imKnowledgeManagements);
        }
         return new PageInfo<>(imKnowledgeManagements);
    }

    @Override
    public boolean isFavorite(String userId, Long knowledgeId) {
        // Unlike doFavorite, this count is restricted to the favorite state, so a cancelled record
        // answers false.
        Integer count = favoriteMapper.countByUserIdAndKnowledgeIdInteger(userId, knowledgeId,
                KnowledgeFavoriteStateEnum.FAVORITE.getState());
        return count != null && count > 0;
    }

    @Override
    public Set<Long> getAllFavorite(String userId){
        Set<Long> set = new HashSet<>();
        // Ids go into a set, so duplicates collapse, and a null list gives an empty set.
        List<ImKnowledgeManagement> imKnowledgeManagements = favoriteMapper.listKnowledge(userId);
        if(imKnowledgeManagements!=null){
            imKnowledgeManagements.forEach(e->{
                set.add(e.getId());
            });
        }
        return set;
    }


    @Override
    public Map<Long,Long> getFavoriteCountByKnowledgeIds(Set<Long> knowledgeIds){
        Map<Long,Long> map = new HashMap<>();
        // Null or empty input returns an empty map without querying.
        if(knowledgeIds==null||knowledgeIds.size()==0){
            return map;
        }
        // The mapper result is keyed by knowledge id, and each value is reduced to its collect
        // count. Ids with no entry stay absent from the returned map.
        Map<Long, CollectionCountVo> queryMap = favoriteMapper.countFavoriteCount(knowledgeIds);
        if(queryMap!=null){
            queryMap.forEach((k,v)->{
               map.put(k,v.getCollectCount());
            });
        }
        return map;
    }



    /**
     * Collects the ids on the page, fetches their content in one batch call and copies it onto the
     * matching items. Items with no result keep their current content, and a null or empty list
     * returns at once.
     */
    private void setKnowledgeContent(List<ImKnowledgeManagement> knowledges) throws IOException{
        if(knowledges==null||knowledges.size()==0){
            return;
        }
        Set<Long> ids = new HashSet<>();
        knowledges.forEach(k->{
            ids.add(k.getId());
        });
        Map<Long, KnowledgeQueryResultDto> map = knowledgeQueryService.listKnowledgeByIds(ids);
        knowledges.forEach(k->{
            KnowledgeQueryResultDto knowledgeQueryResultDto = map.get(k.getId());
            if(knowledgeQueryResultDto!=null){
                k.setKnowledgeContent(knowledgeQueryResultDto.getKnowledgeContent());
            }
        });
    }


}
