/*
 * Stores and reads the question rows that belong to an auto-reply config, through both the
 * injected mapper and the inherited service methods. getQuestionByConfigId returns only the
 * questions of one config whose select_status is 2. saveReplyQuestion stamps the incoming
 * questions with the config's id, creator, business part code and the current time, clears the
 * config's stored questions, and batch-inserts the new ones.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImAutoReplyQuestionMapper;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyQuestion;
import com.garneno.im.core.service.setting.ImAutoReplyQuestionService;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ImAutoReplyQuestionServiceImpl接口实现类
 * <p>问题(ImAutoReplyQuestion)服务实现类</p>
 */
@Service
public class ImAutoReplyQuestionServiceImpl extends ServiceImpl<ImAutoReplyQuestionMapper,ImAutoReplyQuestion>implements ImAutoReplyQuestionService {
    @Autowired
    private ImAutoReplyQuestionMapper imAutoReplyQuestionMapper;
    @Override
    public List<ImAutoReplyQuestion> getQuestionByConfigId(Long id) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("auto_reply_config_id",id);
        // Only rows whose select_status equals 2 are returned. Other rows of the same config are
        // left out.
        queryWrapper.eq("select_status",2);
        return imAutoReplyQuestionMapper.selectList(queryWrapper);
    }

    @Override
    public ImAutoReplyQuestion getQuestionById(Long id) {
        return imAutoReplyQuestionMapper.selectById(id);
    }

    @Override
    public void saveReplyQuestion(ImAutoReplayConfigVo imAutoReplayConfigVo, ImAutoReplayConfig imAutoReplayConfig, List<ImAutoReplyQuestion> imAutoReplyQuestionList) {
        // A null or empty question list changes nothing, so the questions already stored remain.
        if (CollectionUtils.isNotEmpty(imAutoReplyQuestionList)) {
            imAutoReplyQuestionList.stream().forEach(imAutoReplyQuestion -> {
                // The incoming entities are changed in place, so the caller's list carries the
                // config id and audit fields after the call. Every question in one save gets the
                // same creation time value's moment of call per item.
                imAutoReplyQuestion.setAutoReplyConfigId( imAutoReplayConfig.getId());
                imAutoReplyQuestion.setCreatorName(imAutoReplayConfig.getCreatorName());
                imAutoReplyQuestion.setCreateTime(new Date());
                imAutoReplyQuestion.setBusinessPartCode(imAutoReplayConfigVo.getBusinessPartCode());
                imAutoReplyQuestion.setCreatorId(imAutoReplayConfig.getCreatorId());
            });
            // The guard checks the saved config's id, but the delete matches rows by the Vo's id.
            // Rows of the config named by the Vo are removed before the insert.
            if (imAutoReplayConfig.getId() != null) {
                QueryWrapper queryWrapper = new QueryWrapper();
                queryWrapper.eq("auto_reply_config_id", imAutoReplayConfigVo.getId());
                remove(queryWrapper);
            }
            saveBatch(imAutoReplyQuestionList);
        }
    }
}
