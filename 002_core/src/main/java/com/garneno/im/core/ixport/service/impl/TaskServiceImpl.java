/*
 * Creates Excel export tasks and drives them to completion. addTask checks a request against its
 * template and inserts a task row. triggerExportTask marks a batch DOING, hands it to TaskHandler
 * and writes the results back. handleExportTask runs one task that way, then drops it from the
 * Redis queue kept by TaskProgressUpdater. Listing pages the logged-in user's tasks and fills in
 * live progress or queue position from that same Redis state.
 */
package com.garneno.im.core.ixport.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.ixport.component.TaskHandler;
import com.garneno.im.core.ixport.dao.TaskMapper;
import com.garneno.im.core.ixport.enums.TaskStatusEnum;
import com.garneno.im.core.ixport.enums.TaskStatusMsgEnum;
import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.model.po.TaskPo;
import com.garneno.im.core.ixport.model.request.QueryTaskRequest;
import com.garneno.im.core.ixport.model.request.TaskAddRequest;
import com.garneno.im.core.ixport.model.vo.TaskVo;
import com.garneno.im.core.ixport.properties.IxportConfigurationProperties;
import com.garneno.im.core.ixport.service.ExcelTemplateService;
import com.garneno.im.core.ixport.service.IxportConvertService;
import com.garneno.im.core.ixport.service.TaskService;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

@Service
public class TaskServiceImpl extends ServiceImpl<TaskMapper, TaskPo> implements TaskService {
	private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);
	/**
	 * 导入任务
	 */
	private static final int TYPE_IMPORT = 1;
	/**
	 * 导出任务
	 */
	private static final int TYPE_EXPORT = 2;

	@Resource
	private ExcelTemplateService excelTemplateService;

	@Resource
	private IxportConfigurationProperties ixportConfigurationProperties;

	@Resource
	private TaskMapper taskMapper;

	@Resource
	private IxportConvertService ixportConvertService;

	@Resource
	private TaskProgressUpdater taskProgressUpdater;

	@Resource
	private TaskHandler taskHandler;

	/***
	 * 添加导出任务
	 *
	 * @param request
	 * @return
	 */
	@Override
	public TaskDto addTask(TaskAddRequest request) {
		// Checks run in this order: template code, callback URL, type 1 or 2, import rejected,
		// export body present, template found, at most one sheet; each failure throws
		// BusinessException before anything is stored.
		log.info("添加任务, 入参 request:{}", request);
		String templateCode = request.getTemplateCode();
		Integer templateType = request.getTemplateType();
		String callbackUrl = request.getCallbackUrl();

		if(StringUtils.isBlank(templateCode)){
			throw new BusinessException("任务所需模板不能为空");
		}

		if(StringUtils.isBlank(callbackUrl)){
			throw new BusinessException("任务回调地址不能为空");
		}

		if(templateType == null || ( templateType.intValue() != TYPE_IMPORT && templateType.intValue() != TYPE_EXPORT)){
			throw new BusinessException("任务类型错误（1-导入 2-导出）");
		}

		if(templateType.intValue() == TYPE_IMPORT){
			throw new BusinessException("暂时不支持导入功能");
		}

		if(TYPE_EXPORT == templateType.intValue()){
			if(StringUtils.isBlank(request.getCallbackRequestBody())){
				throw new BusinessException("导出任务时请求参数不能为空");
			}
		}

		List<ExcelTemplatePo> templatePos = excelTemplateService.selectByTemplateCode(templateCode);
		if(CollectionUtils.isEmpty(templatePos)){
			throw new BusinessException("任务所需模板不能为空");
		}
		// Only the first template with this code is used.
		ExcelTemplatePo excelTemplatePo = templatePos.get(0);

		String temlateMetaData = excelTemplatePo.getMetadata();
		int sheetNum = getSheetNum(temlateMetaData);
		// Blank metadata counts as 0 sheets and passes, while a JSON array of two entries counts
		// as 2 and is rejected.
		if(sheetNum > 1){
			throw new BusinessException("暂时不支持多sheet");
		}

		boolean isRequestBodyTruncated = false;

		String originalCallBackRequestBody = request.getCallbackRequestBody();
		// A body at or above the maximum is cut so its stored length equals the maximum: with a
		// maximum of 1000, a 1500-character body keeps 997 characters plus "...".
		if(originalCallBackRequestBody != null && originalCallBackRequestBody.length() >= ixportConfigurationProperties.getRequestBodyMaxSize()){
			log.warn("添加任务的请求体过大,任务:{}", request);
			isRequestBodyTruncated = true;
			String ignore = "...";
			request.setCallbackRequestBody(originalCallBackRequestBody.substring(0, ixportConfigurationProperties.getRequestBodyMaxSize() - ignore.length()) + ignore);
		}

		Date now = new Date();
		Long loginUserId = SaTokenUtil.getLoginUserId();
		String loginUserName = SaTokenUtil.getLoginUserName();
		TaskPo taskPo = new TaskPo();
		taskPo.setExcelUrl(request.getExcelUrl());
		taskPo.setCallbackUrl(request.getCallbackUrl());
		taskPo.setCallbackRequestBody(request.getCallbackRequestBody());
		taskPo.setIxportExcelTemplateId(excelTemplatePo.getIxportExcelTemplateId());
		// The task name is the template name followed by the current time to the second.
		taskPo.setTaskName(excelTemplatePo.getTemplateName() + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		taskPo.setCreateTime(now);
		taskPo.setUpdateTime(now);
		taskPo.setEnabled(true);
		taskPo.setCreateUser(loginUserId);
		taskPo.setUpdateUser(loginUserId);
		taskPo.setUserName(loginUserName);
		taskPo.setCreateUserName(loginUserName);
		taskPo.setUpdateUserName(loginUserName);

		// taskPo already holds the shortened body, so restoring changes only the caller's request
		// object.
		if(isRequestBodyTruncated){
			//把任务的请求体恢复
			request.setCallbackRequestBody(originalCallBackRequestBody);
		}

		// The insert fills in the generated task id, which the log and conversion below read from
		// taskPo.
		taskMapper.insert(taskPo);
		log.info("添加任务成功: taskId:{}", taskPo.getIxportTaskId());
		TaskDto taskDto = ixportConvertService.convertTaskPoToTaskDto(taskPo);
		taskDto.setTemplateCode(templateCode);
		taskDto.setOriginalTemplateId(excelTemplatePo.getIxportExcelTemplateId());
		taskDto.setTemplateType(excelTemplatePo.getTemplateType());

		return taskDto;
	}

	/**
	 * 更新任务状态到DOING
	 *
	 * @param taskIdList
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public int updateTaskToDoing(List<Long> taskIdList) {
		// A null or empty list returns 0 without a database call.
		if (CollectionUtils.isEmpty(taskIdList)) {
			return 0;
		}
		return taskMapper.updateTaskStatus(taskIdList, TaskStatusEnum.DOING.getCode());
	}

	/**
	 * 批量更新任务
	 *
	 * @param taskDOList
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public int batchUpdateTask(List<TaskDto> taskDOList) {
		Date now = new Date();
		int i = 0;
		// The result is the sum of rows each per-task update reports, not the list size.
		for (TaskDto taskDO : taskDOList) {
			i += taskMapper.updateDoingStatus(taskDO);
		}
		return i;
	}

	/**
	 * 根据模板获取sheetNum
	 *
	 * @param templateMetadata
	 * @return
	 */
	public int getSheetNum(String templateMetadata) {
		// Text framed by brackets is parsed as a JSON array and its size used; any other non-blank
		// text counts as one sheet.
		if (StringUtils.isBlank(templateMetadata)) {
			return 0;
		}

		if (StringUtils.isNotBlank(templateMetadata) && templateMetadata.startsWith("[") && templateMetadata.endsWith("]")) {
			JSONArray jsonArray = JSONObject.parseArray(templateMetadata);
			if (jsonArray == null) {
				return 0;
			}

			return jsonArray.size();
		} else {
			return 1;
		}
	}

	@Override
	public void handleExportTask(TaskDto taskDto) {
		// Whatever happens, the finally block removes the task id from the Redis queue so waiting
		// tasks move up; a null task skips only that removal.
		try{
			List<TaskDto> taskDTOList = new ArrayList<>();
			taskDTOList.add(taskDto);
			triggerExportTask(taskDTOList);
		}catch (Exception ex){
			log.info("消费消息异常:{}", ex);
		}finally {
			try{
				if(taskDto != null) {
					taskProgressUpdater.removeTaskFromRedisList(taskDto.getTaskId());
				}
				log.info("确认消息成功:{}", taskDto);
			}catch (Exception ex){
				log.info("确认消息异常:{}", taskDto);
			}
		}
	}

	@Override
	public Integer deleteTask(long taskId) {
		log.info("删除任务：taskId:{}", taskId);
		TaskPo taskPo = taskMapper.selectById(taskId);
		if(taskPo == null){
			throw new BusinessException("任务不存在");
		}

		if(taskPo.getTaskStatus() == TaskStatusEnum.DOING.getCode()){
			throw new BusinessException("任务进行中，无法删除");
		}
		return taskMapper.deleteTodoAndFailedTask(taskId, TaskStatusEnum.TODO.getCode(), TaskStatusEnum.FAILED.getCode());
	}

	@Override
	public PageInfo<TaskVo> selectByQuery(QueryTaskRequest request) {
		log.info("根据条件查询任务,request:{}", request);
		Integer templateType = request.getTemplateType();
		String taskName = request.getTaskName();
		// A null type applies no type filter.
		if(templateType != null && templateType.intValue() != TYPE_IMPORT && templateType.intValue() != TYPE_EXPORT){
			throw new BusinessException("任务类型只能是导入或导出");
		}

		if(StringUtils.isNotBlank(taskName)){
			request.setTaskName(taskName.trim());
		}

		Long loginUserId = SaTokenUtil.getLoginUserId();
		// Results are limited to the logged-in user, replacing any creator set in the request.
		request.setCreateUser(loginUserId);
		// PageHelper pages the next query on this thread, so no other query may run between this
		// and selectByQuery.
		PageHelper.startPage(request.getPageNum(), request.getPageSize());
		List<TaskVo> taskVoList = taskMapper.selectByQuery(request);

		if(CollectionUtils.isNotEmpty(taskVoList)){
			// Elements are edited in place, so the page list given to PageInfo keeps its paging
			// totals.
			fillTaskProgress(taskVoList);
		}

		return new  PageInfo<>(taskVoList);
	}

	public void fillTaskProgress(List<TaskVo> taskVoList){
		if(CollectionUtils.isEmpty(taskVoList)){
			return;
		}

		for(TaskVo taskVo : taskVoList){
			if(taskVo.getTaskStatus() == TaskStatusEnum.DOING.getCode()){
				String progress = taskProgressUpdater.getTaskProgress(taskVo.getTaskId());
				taskVo.setTaskProgress(progress);
			}else if(taskVo.getTaskStatus() == TaskStatusEnum.TODO.getCode()){
				int pos = taskProgressUpdater.searchTaskPosition(taskVo.getTaskId());
				taskVo.setTaskWaiters(pos);
			}
		}
	}

	/**
	 * 处理导出任务
	 *
	 * @param taskDOIPage
	 */
	public void triggerExportTask(List<TaskDto> taskDOIPage) {
		try {
			log.info("准备处理任务：{}", JSONObject.toJSONString(taskDOIPage));
			if (taskDOIPage != null && taskDOIPage.size() > 0) {
				// The watch is new on each call, so it is never already running here and start
				// begins the single timed interval.
				StopWatch EXPORT_STOP_WATCH = new StopWatch("import-stop-watch");
				if (EXPORT_STOP_WATCH != null) {
					if (EXPORT_STOP_WATCH.isRunning()) {
						EXPORT_STOP_WATCH.stop();
					}
					EXPORT_STOP_WATCH.start();
				}
				log.info("开始处理导出任务，本次处理任务数：{}", taskDOIPage.size());
				List<Long> todoIdList = new ArrayList<>();
				for (TaskDto i : taskDOIPage) {
					Long taskId = i.getTaskId();
					todoIdList.add(taskId);
				}

				//更新任务状态到DOING
				this.updateTaskToDoing(todoIdList);
				//此处为核心，导出任务处理主逻辑
				taskHandler.handleExportTask(taskDOIPage);
				// Persists what TaskHandler left in each TaskDto, and the row count goes to
				// report.
				int numOfUpdate = this.batchUpdateTask(taskDOIPage);
				if (EXPORT_STOP_WATCH != null) {
					if (EXPORT_STOP_WATCH.isRunning()) {
						EXPORT_STOP_WATCH.stop();
					}
					// getLastTaskTimeMillis covers the span from start above through the handler
					// and write-back.
					taskHandler.report(taskDOIPage, numOfUpdate, EXPORT_STOP_WATCH.getLastTaskTimeMillis());
				}
			} else {
				log.info("无导出任务:{}", JSONObject.toJSONString(taskDOIPage));
			}
		} catch (Exception ex) {
			log.error("处理导出任务异常,{},{}", JSONObject.toJSONString(taskDOIPage), ex);
		}
	}

	@Override
	public int updateExceptionInterruptTask() {
		// Hands recovery of interrupted tasks to the mapper, passing 6000 with the DOING and
		// FAILED codes and the task-exception message.
		return taskMapper.recoveryExceptionTask(6000, TaskStatusEnum.DOING.getCode(), TaskStatusEnum.FAILED.getCode(), TaskStatusMsgEnum.MSG_TASK_EXCEPTION.getMsg());
	}
}
