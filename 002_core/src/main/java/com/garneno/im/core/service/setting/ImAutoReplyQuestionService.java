/*
 * Declares the questions attached to an auto-reply config, over MyBatis-Plus IService; they are
 * read by a Long config id or question id and saved with the request VO and their config.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyQuestion;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.List;

public interface ImAutoReplyQuestionService extends IService<ImAutoReplyQuestion> {

    List<ImAutoReplyQuestion> getQuestionByConfigId(Long configId);

    ImAutoReplyQuestion getQuestionById(Long questionId);

    void saveReplyQuestion(ImAutoReplayConfigVo reqVo, ImAutoReplayConfig autoReplayConfig, List<ImAutoReplyQuestion> questions);
}
