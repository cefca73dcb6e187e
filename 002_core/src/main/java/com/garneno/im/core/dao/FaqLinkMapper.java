/*
 * MyBatis-Plus mapper for FaqLink. queryLinkPage binds the whole FaqLink as po, so its SQL reads
 * po fields.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.FaqLink;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FaqLinkMapper extends BaseMapper<FaqLink>{
    List<FaqLink> queryLinkPage(@Param("po")FaqLink faqLink);
}
