/*
 * Declares the task operations built on the MyBatis-Plus IService for TaskPo; the template service
 * contract sits beside it in this package.
 */
package com.garneno.im.core.ixport.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.TaskPo;
import com.garneno.im.core.ixport.model.request.QueryTaskRequest;
import com.garneno.im.core.ixport.model.request.TaskAddRequest;
import com.garneno.im.core.ixport.model.vo.TaskVo;

import java.util.List;

public interface TaskService extends IService<TaskPo> {
    /**
     * 新增任务
     * @param task
     * @return
     */
    TaskDto addTask(TaskAddRequest task);

    /**
     * Takes a list of task ids and returns an int count.
     */
    int updateTaskToDoing(List<Long> taskId);
    /**
     * 批量更新任务
     * @param taskDto
     */
    int batchUpdateTask(List<TaskDto> taskDto);

    /**
     * Takes one TaskDto and returns nothing.
     */
    void handleExportTask(TaskDto taskDto);

    Integer deleteTask(long taskId);

    PageInfo<TaskVo> selectByQuery(QueryTaskRequest request);

    /**
     * Takes no arguments and returns an int count.
     */
    int updateExceptionInterruptTask();

}
