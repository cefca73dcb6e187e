/*
 * Kefu user access on top of the MyBatis-Plus CRUD methods. Users can be looked up by kefu group,
 * by username within a business part, and by id list for names. There is also a multi-field
 * filtered search with ordering and a business-part lookup by user id. Most parameters are named
 * with @Param, while selectIdByMap and insertSelective pass their argument object whole.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.UserKefu;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserKefuMapper extends BaseMapper<UserKefu> {

    /**
     * The single unannotated Integer is bound as the statement's only parameter.
     */
    List<UserKefu> selectByImKefuGroupId(Integer imKefuGroupId);

    /**
     * The lookup takes businessPartCode together with the username, so callers must supply both.
     */
    UserKefu getUserKefuByUserName(@Param("businessPartCode") String businessPartCode, @Param("username") String username);

    /**
     * Returns only ids, not entities; the map's keys become the statement's parameters.
     */
    List<Integer> selectIdByMap(Map<String, Object> param);

    /**
     * The id list reaches the statement as kefuids.
     */
    List<UserKefu> getKefuNames(@Param("kefuids") List<Integer> kefuids);

    /**
     * role and orderBy are primitive ints, so they can never be null; callers must pass a value
     * for each even when they do not filter or sort.
     */
    List<UserKefu> queryByParams(@Param("businessPartCode") String businessPartCode, @Param("code") String code, @Param("name") String name, @Param("username") String username, @Param("nickname") String nickname, @Param("role") int role, @Param("kefuGroupName") String kefuGroupName, @Param("orderBy") int orderBy);

    /**
     * The Integer is the affected-row count MyBatis reports for the insert.
     */
    Integer insertSelective(UserKefu record);

    /**
     * getCaKefu
     * @param businessPartCode 
     * @param userId
     * @return com.garneno.im.core.entity.UserKefu
     **/
    UserKefu getCaKefu(@Param("businessPartCode") String businessPartCode, @Param("userId") Long userId);
}
