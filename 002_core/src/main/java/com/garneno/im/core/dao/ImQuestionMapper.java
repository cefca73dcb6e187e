/*
 * MyBatis-Plus mapper for ImQuestionPO rows that adds a paged VO listing, a grouped question list
 * and a lookup returning ImQuestionContainPO rows for an id list.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.dto.question.ImQuestionDTO;
import com.garneno.im.core.dto.question.ImQuestionPageDTO;
import com.garneno.im.core.po.ImQuestionContainPO;
import com.garneno.im.core.po.ImQuestionGroupByPO;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.vo.question.ImQuestionVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 常见问题表 mapper
 *
 */
@Mapper
public interface ImQuestionMapper extends BaseMapper<ImQuestionPO> {


    /**
     * The Page argument drives MyBatis-Plus pagination and carries the results back, and the
     * filters come from the parameter named dto.
     */
    IPage<ImQuestionVO> pageList(Page<ImQuestionVO> page, @Param("dto") ImQuestionPageDTO pageDTO);

    List<ImQuestionGroupByPO> getQuestionList(@Param("dto") ImQuestionDTO getDTO);

    /**
     * The caller's variable is outIds, but the SQL reads the list as ids.
     */
    List<ImQuestionContainPO> getQuestionContainIds(@Param("ids") List<Long> outIds);
}
