/*
 * MyBatis mapper for import/export task records, adding bulk status updates, cleanup, recovery and
 * a filtered query to the BaseMapper CRUD calls. Status arguments are plain int codes, such as
 * those of TaskStatusEnum, and each int result is the affected row count.
 */
package com.garneno.im.core.ixport.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.TaskPo;
import com.garneno.im.core.ixport.model.request.QueryTaskRequest;
import com.garneno.im.core.ixport.model.vo.TaskVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TaskMapper extends BaseMapper<TaskPo> {

    /**
     * Sets one status code on every task whose id is in idList.
     */
    int updateTaskStatus(@Param("idList") List<Long> idList, @Param("taskStatus") int taskStatus);

    int deleteTodoAndFailedTask(@Param("taskId") long taskId, @Param("todoStatus") int todoStatus, @Param("failedStatus") int failedStatus);

    /**
     * exceptionTaskSeconds is a span in seconds, and failedMsg is the text recorded for tasks
     * moved to the failed code.
     */
    int recoveryExceptionTask(@Param("exceptionTaskSeconds") int exceptionTaskSeconds, @Param("doingStatus") int doingStatus, @Param("failedStatus") int failedStatus, @Param("failedMsg") String failedMsg);

    int updateDoingStatus(@Param("entity") TaskDto entity);

    List<TaskVo> selectByQuery(@Param("query") QueryTaskRequest query);
}
