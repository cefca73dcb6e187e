/*
 * Dictionary key/value access within a business part. It reads values for a list of keys, by id
 * and by a single key, and updates values in a batch, on top of the MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.ImDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 映射表
 **/
public interface ImDictionaryMapper extends BaseMapper<ImDictionary>{

    /**
     * keys is a raw List, so its element type is not checked at compile time.
     */
    List<ImDictionary> queryValuesByKeys(@Param("businessPartCode")String businessPartCode, @Param("keys")List keys);

    /**
     * The Java argument dictionaryId is exposed to the statement as id.
     */
    ImDictionary getKeyValueById(@Param("id") int dictionaryId);

    ImDictionary getDicValueBykey(@Param("businessPartCode")String businessPartCode,@Param("key")String key);

    /**
     * The whole batch reaches the statement as list, and the method returns no row count.
     */
    void batchUpdateValue(@Param("list")List<ImDictionary> list);
}
