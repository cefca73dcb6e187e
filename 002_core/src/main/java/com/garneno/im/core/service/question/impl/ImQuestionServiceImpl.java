/*
 * Runs the canned question-and-answer feature of a customer chat. A click on a question echoes it
 * into the dialog, sends its stored answer as agent messages, tags the dialog and increments a
 * Redis click counter. Admin methods create, edit, page, soft-delete and toggle questions and
 * their answers. Each question has one kind of answer, chosen by questionType: either an ordered
 * list of text, image or video replies, or a single jump-page card with per-platform visibility
 * flags and URLs. Reads go through two Redis caches that expire after seven days: a per-platform
 * list of enabled questions, already filtered by jump-page visibility, and one hash of
 * question-with-answer DTOs keyed by question id. The two clean methods drop these entries and
 * rebuild them from the database through the same query methods.
 */
package com.garneno.im.core.service.question.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.convert.QuestionConvertService;
import com.garneno.im.core.dao.ImQuestionMapper;
import com.garneno.im.core.dialog.model.dto.ImDialogTagDTO;
import com.garneno.im.core.dialog.service.ImDialogTagService;
import com.garneno.im.core.dto.question.ImQuestionAnswerDTO;
import com.garneno.im.core.dto.question.ImQuestionDTO;
import com.garneno.im.core.dto.question.ImQuestionJumpPageAnswerDTO;
import com.garneno.im.core.dto.question.ImQuestionPageDTO;
import com.garneno.im.core.dto.question.ImQuestionQueryDTO;
import com.garneno.im.core.dto.question.ImQuestionSendMessageAnswerDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageTag;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.QuestionClassificationLevelEnum;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.ImQuestionClassificationPO;
import com.garneno.im.core.po.ImQuestionContainPO;
import com.garneno.im.core.po.ImQuestionGroupByPO;
import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.RedisLockService;
import com.garneno.im.core.service.question.ImQuestionClassificationService;
import com.garneno.im.core.service.question.ImQuestionJumpPageAnswerService;
import com.garneno.im.core.service.question.ImQuestionSendMessageAnswerService;
import com.garneno.im.core.service.question.ImQuestionService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.question.ImQuestionClassificationGroupByVO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;
import com.garneno.im.core.vo.question.ImQuestionVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 问问题表 服务实现类
 * </p>
 *
 */
@Service
public class ImQuestionServiceImpl extends ServiceImpl<ImQuestionMapper, ImQuestionPO> implements ImQuestionService {

    /**
     * Holds the per-platform question lists and the shared question-answer hash; values go in as
     * objects, so reads cast them back to ImQuestionResponseVO and ImQuestionAnswerDTO.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    /**
     * Used only for the click-count hash, whose string fields map to counters that are incremented
     * in place.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private IMessageService messageService;
    @Autowired
    private IUserKefuService userKefuService;
    @Autowired
    private ImQuestionJumpPageAnswerService imQuestionJumpPageAnswerService;
    @Autowired
    private ImQuestionSendMessageAnswerService imQuestionSendMessageAnswerService;
    @Autowired
    private ManageConvertService manageConvertService;
    /**
     * Serves the custom queries (paged admin list, classification grouping, keyword search) that
     * the generic ServiceImpl methods do not cover.
     */
    @Resource
    private ImQuestionMapper imQuestionMapper;
    @Autowired
    private ImBusinessConfig imBusinessConfig;
    @Autowired
    private ImQuestionClassificationService imQuestionClassificationService;
    /**
     * Runs the rebuild of one platform's question-list cache under a per-platform lock key.
     */
    @Autowired
    private RedisLockService redisLockService;
    /**
     * Stores a question tag on a dialog once an answer has been sent into it.
     */
    @Autowired
    private ImDialogTagService imDialogTagService;

    /**
     * Handles a customer clicking a question. It looks the question up with its answer (cache
     * first), echoes the question text into the dialog as the customer's message and counts the
     * click. It then either sends the answer messages and tags the dialog, or sends one fixed
     * error reply. The answer DTO is returned only when answers were sent; every other path
     * returns null after the error reply. Example: a question with status 0 still gets its echo
     * and a counted click, then only the error reply.
     */
    @Override
    public ImQuestionAnswerDTO queryAndSendAnswer(ImQuestionQueryDTO imQuestionQueryDTO, Dialoginfo dialoginfo) {
        Long questionId = imQuestionQueryDTO.getQuestionId();
        String pageId = imQuestionQueryDTO.getPageId();
        Integer platformId = imQuestionQueryDTO.getPlatformId();
        // 根据问题id查询答案
        ImQuestionAnswerDTO imQuestionAnswerDTO = queryAnswerByQuestionId(questionId);
        // A question found in the cache or database, even a disabled one, is echoed and counted
        // before its status is checked. A question that was not found skips both steps.
        if (imQuestionAnswerDTO != null) {
            // 发送问题消息记录
            sendQuestionMessage(imQuestionAnswerDTO, dialoginfo, pageId);
            // 保存点击记录
            imQuestionQueryDTO.setBusinessPartCode(dialoginfo.getBusinessPartCode());
            // The business part code is taken from the dialog, not from the request. It must be
            // set before counting because it is one input of the click hash field.
            savePlanClickCount(imQuestionQueryDTO);
        }
        // 问题答案为启用状态，则发送问题答案消息记录
        if (imQuestionAnswerDTO != null && imQuestionAnswerDTO.getStatus() != 0) {
            // 发送消息类型但答案为空
            if (Objects.equals(imQuestionAnswerDTO.getQuestionType(), ImConstants.QUESTION_SEND_MESSAGE_TYPE)
                    && CollectionUtil.isEmpty(imQuestionAnswerDTO.getQuestionSendMessageAnswerList())) {
                // A send-message question whose answer list is empty, for example because all of
                // its answer rows are soft-deleted, gets the same reply as a deleted question.
                sendErrorMessage(dialoginfo, pageId);
                return null;
            }
            // 跳转页面类型但答案为空
            if (Objects.equals(imQuestionAnswerDTO.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE)
                    && imQuestionAnswerDTO.getImQuestionJumpPageAnswerPO() == null) {
                // A jump-page question without a live answer row gets the error reply instead of
                // an empty card.
                sendErrorMessage(dialoginfo, pageId);
                return null;
            }

            // 发送问题答案消息记录
            sendAnswerByQuestionType(imQuestionAnswerDTO, dialoginfo, pageId, platformId);
            // 会话打一个问题的标签标识
            ImDialogTagDTO imDialogTagDTO = new ImDialogTagDTO();
            // The tag is saved only after the answers went out, so a dialog that took any error
            // path gets no question tag from this call.
            imDialogTagDTO.setDialogId(dialoginfo.getId());
            imDialogTagDTO.setMessageTagType(MessageTagEnum.QUESTION_GAT_TYPE.getCode());
            imDialogTagService.saveDialogTag(imDialogTagDTO);
            return imQuestionAnswerDTO;
        } else {
            // Reached when the question is missing or its status is 0; both cases send the same
            // text.
            sendErrorMessage(dialoginfo, pageId);
        }
        return null;
    }

    /**
     * 查询所有启用且未删除的问题（根据问题id升序）
     * ①首先在redis中找是否存在问题列表缓存
     * ②若不存在则在mysql中查询，同步到redis中
     *
     * @return 问题列表
     */
    @Override
    public List<ImQuestionResponseVO> queryAllQuestionOrderByIdAsc(Integer platformId) {
        // 从缓存中查询问题列表
        List<ImQuestionResponseVO> allQuestion = queryAllQuestionFromCache(platformId);
        // A cache hit needs a non-empty list. An absent key and an empty list both fall through to
        // the database, so a platform with no visible questions queries the database on every
        // call.
        if (!CollectionUtil.isEmpty(allQuestion)) {
            return allQuestion;
        }
        // 从数据库中查询
        LambdaQueryWrapper<ImQuestionPO> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only undeleted, enabled (status 1) questions are listed, ascending by id; the platform
        // filter below keeps that order.
        lambdaQueryWrapper
                .eq(ImQuestionPO::getIsDelete, 0)
                .eq(ImQuestionPO::getStatus, 1)
                .orderByAsc(ImQuestionPO::getQuestionId);
        List<ImQuestionPO> allOriginalQuestion = list(lambdaQueryWrapper);
        // With no rows at all the method returns null rather than an empty list, and nothing is
        // cached.
        if (CollectionUtil.isEmpty(allOriginalQuestion)) {
            return null;
        }
        // 转换为返回结果
        allQuestion = new ArrayList<>(allOriginalQuestion.size());
        // Only id, name, status, type and classification are copied into the response; answer
        // bodies are loaded per question by queryAnswerByQuestionId when clicked.
        for (ImQuestionPO imQuestionPO : allOriginalQuestion) {
            ImQuestionResponseVO responseVO = new ImQuestionResponseVO();
            responseVO.setQuestionId(imQuestionPO.getQuestionId());
            responseVO.setQuestionName(imQuestionPO.getQuestionName());
            responseVO.setStatus(imQuestionPO.getStatus());
            responseVO.setQuestionType(imQuestionPO.getQuestionType());
            responseVO.setClassificationId(imQuestionPO.getClassificationId());
            allQuestion.add(responseVO);
        }
        // Filtering runs before caching, so each platform key holds a list that is already
        // filtered for that platform.
        allQuestion = filterQuestionByPlatformId(allQuestion, platformId);
        // 同步到缓存中
        saveAllQuestionToCache(allQuestion, platformId);
        // When filtering leaves nothing, saveAllQuestionToCache writes nothing and the caller
        // still receives the empty list.
        return allQuestion;
    }

    /**
     * 过滤掉指定渠道不显示的问题
     *
     * @return 过滤后的问题列表
     */
    private List<ImQuestionResponseVO> filterQuestionByPlatformId(List<ImQuestionResponseVO> questionList,
                                                                  Integer platformId) {
        // Null or empty input is returned as is.
        if (CollectionUtil.isEmpty(questionList)) {
            return questionList;
        }
        // 只找跳转页面待答案的问题id集合
        List<Long> jumpPageTypeQuestionIds = questionList.stream()
                .filter(question -> Objects.equals(question.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE))
                .map(ImQuestionResponseVO::getQuestionId)
                .collect(Collectors.toList());
        // With no jump-page questions there is nothing platform-specific to check, so the list is
        // returned unchanged, whatever the types of its questions.
        if (CollectionUtil.isEmpty(jumpPageTypeQuestionIds)) {
            return questionList;
        }
        // 查出符合渠道和问题id的跳转页面问题答案
        List<ImQuestionJumpPageAnswerPO> questionJumpPageAnswers =
                findQuestionJumpPageAnswers(jumpPageTypeQuestionIds, platformId);
        // If this platform has no visible, undeleted jump-page answer, every jump-page question is
        // dropped and all other questions stay.
        if (CollectionUtil.isEmpty(questionJumpPageAnswers)) {
            // 若找不到跳转页面满足条件的答案，直接过滤掉原问题列表中所有跳转页面类型的问题
            questionList = questionList.stream()
                    .filter(question -> !Objects
                            .equals(question.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE))
                    .collect(Collectors.toList());
            return questionList;
        }
        // The map serves only as a set of question ids that have a visible answer for this
        // platform; the stored 0 carries no meaning.
        Map<Long, Integer> questionJumpPageAnswerMap = MapUtil.newHashMap(questionJumpPageAnswers.size());
        // The final filter keeps send-message questions, plus jump-page questions whose id is in
        // the map; a question of any other type is dropped at this step. Example on WEB: question
        // 1 is send-message, question 2 is jump-page with showPc 1, question 3 is jump-page with
        // showPc 0. Only question 2's answer row matches, so questions 1 and 2 remain and question
        // 3 is removed.
        questionJumpPageAnswers
                .forEach(q -> questionJumpPageAnswerMap.put(q.getQuestionId(), 0));
        // 保留发送消息类型的问题和跳转页面类型但答案满足条件的问题
        return questionList.stream()
                .filter(question -> Objects.equals(question.getQuestionType(), ImConstants.QUESTION_SEND_MESSAGE_TYPE)
                        || (Objects.equals(question.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE)
                        && questionJumpPageAnswerMap.containsKey(question.getQuestionId())))
                .collect(Collectors.toList());
    }

    /**
     * Loads the undeleted jump-page answer rows that belong to the given questions and are
     * switched on for the caller's platform. The caller returns early on an empty id list, so the
     * IN clause always has values.
     */
    private List<ImQuestionJumpPageAnswerPO> findQuestionJumpPageAnswers(List<Long> jumpPageTypeQuestionIds,
                                                                         Integer platformId){
        LambdaQueryWrapper<ImQuestionJumpPageAnswerPO> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.in(ImQuestionJumpPageAnswerPO::getQuestionId, jumpPageTypeQuestionIds);
        lambdaQueryWrapper.eq(ImQuestionJumpPageAnswerPO::getIsDelete, 0);
        // 根据渠道设置不同条件
        setPlatformConditions(lambdaQueryWrapper, platformId);
        return imQuestionJumpPageAnswerService.list(lambdaQueryWrapper);
    }

    /**
     * Adds one visibility flag condition for the platform. A null, web or unrecognised code uses
     * showPc, the WeChat official-account code uses showOfficialAccount, and the app code uses
     * showApp. A recognised code that matches none of these three adds no flag condition, so every
     * undeleted answer for the ids passes.
     */
    private void setPlatformConditions(LambdaQueryWrapper<ImQuestionJumpPageAnswerPO> lambdaQueryWrapper,
                                       Integer platformId) {
        // Null is tested first, so neither equals nor getByCode ever receives a null code.
        if (platformId == null || ImChanelEnum.WEB.getCode().equals(platformId)
                || ImChanelEnum.getByCode(platformId) == null) {
            // PC
            lambdaQueryWrapper.eq(ImQuestionJumpPageAnswerPO::getShowPc,1);
        } else if (ImChanelEnum.WEIXIN_MP.getCode().equals(platformId)) {
            // 公众号
            lambdaQueryWrapper.eq(ImQuestionJumpPageAnswerPO::getShowOfficialAccount,1);
        } else if (ImChanelEnum.APP.getCode().equals(platformId)) {
            // APP
            lambdaQueryWrapper.eq(ImQuestionJumpPageAnswerPO::getShowApp,1);
        }

    }

    /**
     * 从缓存中查询所有问题
     *
     * @return 问题列表
     */
    private List<ImQuestionResponseVO> queryAllQuestionFromCache(Integer platformId) {
        // Reads the whole Redis list (range 0 to -1 covers first to last element) under the
        // platform's key; a missing key yields an empty list. For example, platform 2 reads
        // "question:allQuestionPlatform:2". saveAllQuestionToCache and cleanQuestionCache build
        // the same key, so all three must change together.
        return redisTemplate.opsForList().range("question:allQuestionPlatform:" + platformId.toString(), 0, -1);
    }

    /**
     * 保存所有问题到缓存中
     *
     * @param imQuestionList 问题列表
     */
    private void saveAllQuestionToCache(List<ImQuestionResponseVO> imQuestionList, Integer platformId) {
        // An empty list is never written, which matches the read side treating an empty list as a
        // miss.
        if (CollectionUtil.isEmpty(imQuestionList)) {
            return;
        }
        // 写缓存前加锁
        String key = "question:allQuestionPlatform:" + platformId.toString();
        // The lock uses its own key, separate from the list key it guards, and includes the
        // platform so different platforms do not block each other.
        String lockKey = "question_cache_lock:" + platformId;
        //redis锁  5秒
        redisLockService.tryLockAndRun(lockKey, 5, TimeUnit.SECONDS, () -> {
            // Deleting first replaces the list rather than appending to it, and rightPushAll keeps
            // the ascending-id order. Example: cached [1,2] with new data [1,3] becomes [1,3], not
            // [1,2,1,3]. The expiry is set after the push because the delete removed the key
            // together with its old TTL.
            redisTemplate.delete(key);
            redisTemplate.opsForList().rightPushAll(key, imQuestionList);
            // 7天过期
            redisTemplate.expire(key, 7, TimeUnit.DAYS);
        });
    }

    /**
     * 根据问题答案类型获取对应业务处理，发送消息
     *
     * @param imQuestionPO 问题信息
     * @param dialoginfo   会话信息
     * @param pageId       问题所在页面（聊天窗口跟前端交互的Id）
     * @param platformId   渠道标识
     */
    private void sendAnswerByQuestionType(ImQuestionAnswerDTO imQuestionPO, Dialoginfo dialoginfo, String pageId, Integer platformId) {
        // Sends nothing when questionType matches neither constant. queryAndSendAnswer has already
        // checked that the matching answer data is present before calling this.
        if (Objects.equals(imQuestionPO.getQuestionType(), ImConstants.QUESTION_SEND_MESSAGE_TYPE)) {
            sendAnswerBySendMessageType(imQuestionPO.getQuestionSendMessageAnswerList(), dialoginfo, pageId);
        } else if (Objects.equals(imQuestionPO.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE)) {
            sendAnswerByJumpPageType(imQuestionPO.getImQuestionJumpPageAnswerPO(), dialoginfo, pageId, platformId);
        }
    }

    /**
     * 发送问题类型是发送消息的答案
     *
     * @param sendMessageAnswerList 发送消息的答案集合
     * @param dialoginfo            会话信息
     * @param pageId                页面标识
     */
    private void sendAnswerBySendMessageType(List<ImQuestionSendMessageAnswerPO> sendMessageAnswerList,
                                             Dialoginfo dialoginfo, String pageId) {
        // Each answer row becomes its own message, in list order; lists from
        // queryAnswerByQuestionId are sorted by sort ascending.
        for (ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO : sendMessageAnswerList) {
            // For an image the stored content is a URL. It is HTML-escaped for src and passed
            // through both escaping layers for the showRaw argument inside onclick. For a video
            // the same URL is the src and, with an image-processing query string appended, the
            // poster.
            String content;
            // 回复 类型：1 文字 2 图片 3 视频
            if (Objects.equals(imQuestionSendMessageAnswerPO.getReplayType(), ImConstants.QUESTION_SEND_ANSWER_TYPE2)) {
                // 图片类型
                content = String.format("<p><img src=\"%s\" onclick=\"showRaw('%s')\" /></p>",
                        StringEscapeUtils.escapeHtml4(imQuestionSendMessageAnswerPO.getReplayContent()),
                        escapeScriptStringInAttribute(imQuestionSendMessageAnswerPO.getReplayContent()));
            } else if (Objects.equals(imQuestionSendMessageAnswerPO.getReplayType(), ImConstants.QUESTION_SEND_ANSWER_TYPE3)) {
                // 视频类型
                content = String.format("<video class=\"quill-upload-video\" style=\"max-width: 180px;\" controls=\"\" x5-video-player-fullscreen=\"true\" x-webkit-airplay=\"allow\" x5-video-player-type=\"h5\" x5-playsinline=\"\" playsinline=\"\" webkit-playsinline=\"true\" muted=\"\" poster=\"%s?x-oss-process=video/snapshot,t_1,f_png,w_180\" src=\"%s\"></video>",
                        StringEscapeUtils.escapeHtml4(imQuestionSendMessageAnswerPO.getReplayContent()),
                        StringEscapeUtils.escapeHtml4(imQuestionSendMessageAnswerPO.getReplayContent()));
            } else {
                // Any other reply type, text included, is sent as its stored content;
                // sendMessageByKefu converts its line breaks to <br/>.
                content = imQuestionSendMessageAnswerPO.getReplayContent();
            }
            // 发送消息
            sendMessageByKefu(content, MessageTypeEnum.QUESTION_ANSWER_TIP, dialoginfo, pageId);
        }
    }

    /**
     * 根据问题答案类型，跳转页面，发送消息处理
     *
     * @param questionJumpPageAnswer 问题答案内容
     * @param dialoginfo             会话信息
     * @param pageId                 页面标识
     * @param platformId             渠道标识
     */
    private void sendAnswerByJumpPageType(ImQuestionJumpPageAnswerPO questionJumpPageAnswer, Dialoginfo dialoginfo, String pageId, Integer platformId) {
        // Copies the display fields into a DTO, chooses the URL for the platform, renders the card
        // with formatMessage and sends it as one QUESTION_ANSWER_TIP message.
        ImQuestionJumpPageAnswerDTO questionJumpPageAnswerDTO = new ImQuestionJumpPageAnswerDTO();
        questionJumpPageAnswerDTO.setAnswerId(questionJumpPageAnswer.getAnswerId());
        questionJumpPageAnswerDTO.setAnswerTitle(questionJumpPageAnswer.getAnswerTitle());
        questionJumpPageAnswerDTO.setAnswerSubTitle(questionJumpPageAnswer.getAnswerSubTitle());
        // The URL choice mirrors setPlatformConditions: the official-account code uses
        // officialAccountUrl, the app code uses appUrl, and anything else uses pcUrl. The save
        // methods store a URL only when its show flag is 1, so a channel that is switched off
        // keeps a null URL.
        questionJumpPageAnswerDTO.setAnswerPic(questionJumpPageAnswer.getAnswerPic());
        // 根据渠道选择不同的URL
        if (platformId.equals(ImChanelEnum.WEIXIN_MP.getCode())) {
            // 公众号
            questionJumpPageAnswerDTO.setJumpUrl(questionJumpPageAnswer.getOfficialAccountUrl());
        } else if (platformId.equals(ImChanelEnum.APP.getCode())) {
            // APP
            questionJumpPageAnswerDTO.setJumpUrl(questionJumpPageAnswer.getAppUrl());
        } else {
            // PC
            questionJumpPageAnswerDTO.setJumpUrl(questionJumpPageAnswer.getPcUrl());
        }
        // 生成发送的消息
        String content = formatMessage(questionJumpPageAnswerDTO.getAnswerPic(),
                questionJumpPageAnswerDTO.getJumpUrl(),
                questionJumpPageAnswerDTO.getAnswerTitle(),
                questionJumpPageAnswerDTO.getAnswerSubTitle());
        sendMessageByKefu(content, MessageTypeEnum.QUESTION_ANSWER_TIP, dialoginfo, pageId);
    }

    /**
     * 生成要发送的消息内容
     *
     * @param answerPic       问题答案图片
     * @param jumpUrl         跳转url
     * @param answerTitle     问题答案标题
     * @param answerSubTitle  问题答案副标题
     * @return 消息内容
     */
    private String formatMessage(String answerPic, String jumpUrl, String answerTitle, String answerSubTitle) {
        // The URL goes into a single-quoted JavaScript argument inside onclick, so it gets both
        // escaping layers. Picture, title and subtitle go into an HTML attribute or text and need
        // HTML escaping only, e.g. the title a<b becomes a&lt;b.
        String jumpUrlValue = escapeScriptStringInAttribute(jumpUrl);
        // The emptiness test below uses the raw answerPic, so a null or empty picture selects the
        // template without an img element. The format arguments must stay in placeholder order:
        // URL, picture, title, subtitle for the picture template, and URL, title, subtitle for the
        // other one.
        String answerPicValue = StringEscapeUtils.escapeHtml4(answerPic);
        String answerTitleValue = StringEscapeUtils.escapeHtml4(answerTitle);
        String answerSubTitleValue = StringEscapeUtils.escapeHtml4(answerSubTitle);
        // 依据是否有图片生成模板
        return StringUtil.isNotEmpty(answerPic) ?
                // 有图片
                String.format("<div class=\"msg-qa-redirect\" onclick=\"redirectPage('%s')\" " +
                                " style=\"max-width: 412px; box-sizing: border-box; background: #fff;" +
                                "display: flex;" +
                                "align-items: center;" +
                                "cursor: pointer;" +
                                "padding: 8px;" +
                                "border-radius: 8px;\">" +
                                "  <img style=\"width: 48px;" +
                                "margin-right:12px;\" " +
                                "src=\"%s\" /> " +
                                " <div style=\"display: flex;" +
                                "flex-direction: column;" +
                                "overflow: hidden;\">" +
                                "    <div style=\"line-height: 22px;" +
                                "white-space: nowrap;" +
                                "overflow: hidden;" +
                                "text-overflow: ellipsis;" +
                                "font-size: 14px;" +
                                "color: #333333;\">" +
                                "      %s" +
                                "    </div>" +
                                "    <div style=\"line-height: 20px;" +
                                "font-size: 12px;" +
                                "color: #666666;\">" +
                                "      %s" +
                                "    </div>" +
                                "  </div>" +
                                "</div>",
                        jumpUrlValue,
                        answerPicValue,
                        answerTitleValue,
                        answerSubTitleValue) :
                // 无图片
                String.format("<div class=\"msg-qa-redirect\" onclick=\"redirectPage('%s')\" " +
                                " style=\"max-width: 412px; box-sizing: border-box; background: #fff;" +
                                "display: flex;" +
                                "align-items: center;" +
                                "cursor: pointer;" +
                                "padding: 8px;" +
                                "border-radius: 8px;\">" +
                                "  <div style=\"display: flex;" +
                                "flex-direction: column;" +
                                "overflow: hidden;\">" +
                                "    <div style=\"line-height: 22px;" +
                                "white-space: nowrap;" +
                                "overflow: hidden;" +
                                "text-overflow: ellipsis;" +
                                "font-size: 14px;" +
                                "color: #333333;\">" +
                                "      %s" +
                                "    </div>" +
                                "    <div style=\"line-height: 20px;" +
                                "font-size: 12px;" +
                                "color: #666666;\">" +
                                "      %s" +
                                "    </div>" +
                                "  </div>" +
                                "</div>",
                        jumpUrlValue,
                        answerTitleValue,
                        answerSubTitleValue);
    }

    /**
     * 将值转换为可放入HTML属性内JS单引号字符串的形式
     *
     * @param value 原始值
     * @return 转义后的值
     */
    private static String escapeScriptStringInAttribute(String value) {
        // Escapes for a JavaScript string first and HTML second, because the browser decodes the
        // attribute's entities before the script parser reads the string. Swapping the order would
        // let entity-encoded quotes reach the script unescaped. Example: x"y becomes x\"y, then
        // x\&quot;y. The browser decodes that back to x\"y, and the script sees x"y.
        return StringEscapeUtils.escapeHtml4(StringEscapeUtils.escapeEcmaScript(value));
    }

    /**
     * 发送问题消息
     *
     * @param imQuestionAnswerDTO 问题和问题答案信息
     * @param dialoginfo          会话信息
     * @param pageId              页面标识
     */
    private void sendQuestionMessage(ImQuestionAnswerDTO imQuestionAnswerDTO, Dialoginfo dialoginfo, String pageId) {
        // 内容
        String content = imQuestionAnswerDTO.getQuestionName();
        // 构造入库对象
        Message message = new Message();
        // The question text is posted as if the customer sent it: uid, avatar and nickname come
        // from the dialog, and the type is CUSTOM_QUESTION_NAME rather than an answer type.
        message.setUid(dialoginfo.getUid());
        message.setKefuid(dialoginfo.getKefuid());
        message.setChildDialogId(dialoginfo.getId());
        message.setDialogid(dialoginfo.getId());
        // This timestamp is plain now, while sendMessageByKefu adds 2 ms, so the answers created
        // right after this message sort after it.
        message.setCreateTime(new Date());
        message.setCustomHeader(dialoginfo.getCustomHeadImg());
        // An empty dialog avatar is replaced by the configured merchant header image, overwriting
        // the value set just above.
        if (StringUtil.isEmpty(dialoginfo.getCustomHeadImg())) {
            message.setCustomHeader(imBusinessConfig.getMerchantInfoHeader());
        }
        message.setCustomerName(dialoginfo.getCustomNickName());
        message.setType(MessageTypeEnum.CUSTOM_QUESTION_NAME.getType());
        message.setContent(content);
        message.setOriginalContent(content);
        // Created as READ, like the answer messages.
        message.setMsgStatus(MessageStatusEnum.READ.getStatus());
        // 标记为问题消息
        MessageTag messageTag = new MessageTag();
        // questionTag marks the message as part of a question exchange; every answer and error
        // message carries the same mark.
        messageTag.setQuestionTag(true);
        message.setMessageTag(messageTag);
        // 发送消息
        messageService.sendMessageBySystem(message, dialoginfo);
    }

    /**
     * 发送错误消息
     *
     * @param dialoginfo 会话信息
     * @param pageId     页面标识
     */
    private void sendErrorMessage(Dialoginfo dialoginfo, String pageId) {
        // One fixed reply text covers missing, disabled and answerless questions alike.
        sendMessageByKefu("问题已被删除啦~", MessageTypeEnum.QUESTION_ANSWER_TIP, dialoginfo, pageId);
    }

    /**
     * 发送客服消息
     *
     * @param content        消息内容
     * @param messageType    消息类型
     * @param dialoginfo     会话信息
     * @param pageId         页面标识
     */
    private void sendMessageByKefu(String content, MessageTypeEnum messageType, Dialoginfo dialoginfo, String pageId) {
        // 构造入库对象
        Message message = new Message();
        // Replies are posted in the same dialog as the echoed question, with the same uid, kefuid
        // and dialog ids. The avatar and agent name are filled by userKefuService for the dialog's
        // business part.
        message.setUid(dialoginfo.getUid());
        message.setKefuid(dialoginfo.getKefuid());
        message.setChildDialogId(dialoginfo.getId());
        message.setDialogid(dialoginfo.getId());
        // content holds the <br/> version for display, while originalContent keeps the raw text
        // with its newlines.
        message.setContent(replaceAnswerLineChar(content));
        message.setOriginalContent(content);
        // The message returned by the service is reassigned, so the setters below act on whatever
        // object it hands back.
        message = userKefuService.setDefaultAvatarAndKefuName(message, dialoginfo.getBusinessPartCode());
        message.setType(messageType.getType());
        // The 2 ms offset places each reply after the echoed question, which was stamped with
        // plain new Date() just before. Several replies from one click can still share a
        // timestamp.
        message.setCreateTime(new Date(System.currentTimeMillis() + 2L));
        message.setMsgStatus(MessageStatusEnum.READ.getStatus());
        // 标记为问题消息
        MessageTag messageTag = new MessageTag();
        messageTag.setQuestionTag(true);
        message.setMessageTag(messageTag);
        // 发送消息
        messageService.sendMessageBySystem(message, dialoginfo);
    }

    /**
     * 处理答案中的换行符
     *
     * @param replayAnswerContent 答案内容
     * @return 处理后的答案内容
     */
    private String replaceAnswerLineChar(String replayAnswerContent) {
        // Replaces every "\n" with "<br/>", e.g. "a\nb" becomes "a<br/>b". StringUtils.replace
        // returns null for null input, and a lone "\r" is left as it is.
        return StringUtils.replace(replayAnswerContent, "\n", "<br/>");
    }

    /**
     * 根据问题id查询答案，优先从缓存查
     *
     * @param questionId 问题id
     * @return 答案信息
     */
    private ImQuestionAnswerDTO queryAnswerByQuestionId(Long questionId) {
        // 从缓存中查询
        ImQuestionAnswerDTO imQuestionAnswerDTO = queryAnswerFromCache(questionId);
        // A cache hit is returned as is, so changes to status or answers stay hidden until
        // cleanQuestionAndAnswerCache removes this question's entry.
        if (imQuestionAnswerDTO != null) {
            return imQuestionAnswerDTO;
        }
        // 从mysql中查询
        LambdaQueryWrapper<ImQuestionPO> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Deleted questions are excluded but disabled ones are not; the status travels in the DTO
        // and queryAndSendAnswer checks it.
        lambdaQueryWrapper
                .eq(ImQuestionPO::getQuestionId, questionId)
                .eq(ImQuestionPO::getIsDelete, 0);
        ImQuestionPO imQuestionPO = getOne(lambdaQueryWrapper);
        // A question that was not found returns null without caching anything, so each click on it
        // reaches the database.
        if (imQuestionPO == null) {
            return null;
        }
        // The DTO starts from the question's own fields; at most one kind of answer is attached
        // below, chosen by type.
        imQuestionAnswerDTO = manageConvertService.convertImQuestionAnswerDTOImQuestionPO(imQuestionPO);
        if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(imQuestionPO.getQuestionType())) {
            // 发送消息类型的答案，根据问题id进行查询
            LambdaQueryWrapper<ImQuestionSendMessageAnswerPO> sendMessageAnswerLambdaQueryWrapper = new LambdaQueryWrapper<>();
            // Only the columns needed to render replies are selected. They are sorted by sort
            // ascending, which sets the order of the sent messages.
            sendMessageAnswerLambdaQueryWrapper
                    .select(ImQuestionSendMessageAnswerPO::getAnswerId,
                            ImQuestionSendMessageAnswerPO::getQuestionId,
                            ImQuestionSendMessageAnswerPO::getSort,
                            ImQuestionSendMessageAnswerPO::getReplayType,
                            ImQuestionSendMessageAnswerPO::getReplayContent)
                    .eq(ImQuestionSendMessageAnswerPO::getQuestionId, questionId)
                    .eq(ImQuestionSendMessageAnswerPO::getIsDelete, 0)
                    .orderByAsc(ImQuestionSendMessageAnswerPO::getSort);
            imQuestionAnswerDTO.setQuestionSendMessageAnswerList(imQuestionSendMessageAnswerService.list(sendMessageAnswerLambdaQueryWrapper));
        } else if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(imQuestionPO.getQuestionType())) {
            // 跳转页面类型的答案，根据问题id进行查询
            LambdaQueryWrapper<ImQuestionJumpPageAnswerPO> jumpPageAnswerLambdaQueryWrapper = new LambdaQueryWrapper<>();
            // All three flags and URLs are loaded because the platform is chosen per request and
            // one cached entry serves every platform. getOne expects at most one undeleted answer
            // row for the question.
            jumpPageAnswerLambdaQueryWrapper
                    .select(ImQuestionJumpPageAnswerPO::getAnswerId,
                            ImQuestionJumpPageAnswerPO::getQuestionId,
                            ImQuestionJumpPageAnswerPO::getShowOfficialAccount,
                            ImQuestionJumpPageAnswerPO::getShowPc,
                            ImQuestionJumpPageAnswerPO::getShowApp,
                            ImQuestionJumpPageAnswerPO::getAnswerTitle,
                            ImQuestionJumpPageAnswerPO::getAnswerSubTitle,
                            ImQuestionJumpPageAnswerPO::getAnswerPic,
                            ImQuestionJumpPageAnswerPO::getAppUrl,
                            ImQuestionJumpPageAnswerPO::getPcUrl,
                            ImQuestionJumpPageAnswerPO::getOfficialAccountUrl)
                    .eq(ImQuestionJumpPageAnswerPO::getQuestionId, questionId)
                    .eq(ImQuestionJumpPageAnswerPO::getIsDelete, 0);
            // A null answer is stored and cached too; queryAndSendAnswer turns it into the error
            // reply.
            imQuestionAnswerDTO.setImQuestionJumpPageAnswerPO(imQuestionJumpPageAnswerService.getOne(jumpPageAnswerLambdaQueryWrapper));
        }
        // 保存查询结果到缓存中
        saveAnswerToCache(imQuestionAnswerDTO);
        return imQuestionAnswerDTO;
    }

    /**
     * 从缓存中查询问题的答案
     *
     * @param questionId 问题id
     * @return 问题答案
     */
    private ImQuestionAnswerDTO queryAnswerFromCache(Long questionId) {
        // All questions share one Redis hash keyed by questionId. A missing field yields null,
        // which the caller treats as a miss.
        return (ImQuestionAnswerDTO) redisTemplate.opsForHash().get("question:answer", questionId);
    }

    /**
     * 将问题及答案保存到缓存中
     *
     * @param imQuestionAnswerDTO 问题答案
     */
    private void saveAnswerToCache(ImQuestionAnswerDTO imQuestionAnswerDTO) {
        if (imQuestionAnswerDTO == null) {
            return;
        }
        // 7天过期
        String key = "question:answer";
        redisTemplate.opsForHash().put(key, imQuestionAnswerDTO.getQuestionId(), imQuestionAnswerDTO);
        // The expiry belongs to the whole hash, so each put resets it to seven days for every
        // entry, not just the one written.
        redisTemplate.expire(key, 7, TimeUnit.DAYS);
    }

    /**
     * 清理所有问题列表的缓存
     */
    @Override
    public void cleanQuestionCache() {
        // Walks every platform code known to ImChanelEnum because each platform has its own list
        // key, built in the same format as queryAllQuestionFromCache.
        ImChanelEnum.getMap()
                .keySet()
                .forEach(
                        // 遍历各个渠道的key，一个渠道一个redis key
                        platformId->{
                            String questionKey = "question:allQuestionPlatform:" + platformId.toString();
                            // 清理前检查该key是否存在
                            Long expire = redisTemplate.getExpire(questionKey);
                            // getExpire returns -2 when the key does not exist (-1 would mean a
                            // key without expiry), so platforms that were never cached are skipped
                            // and not built. For an existing key, the delete makes
                            // queryAllQuestionOrderByIdAsc miss the cache and reload from the
                            // database; an empty result leaves the key absent.
                            if(expire != null && expire.equals(-2L)){
                                // 该key不存在，直接跳过不处理
                                return;
                            }
                            // 删除该key
                            redisTemplate.delete(questionKey);
                            // 重新获取该渠道的问题列表并写入缓存
                            queryAllQuestionOrderByIdAsc(platformId);
                        }
                );
    }

    /**
     * 清理指定问题id的问题及答案信息缓存
     */
    @Override
    public void cleanQuestionAndAnswerCache(Long questionId) {
        // A null id skips the answer entry and only refreshes the platform lists.
        if (questionId != null) {
            String answerKey = "question:answer";
            // Removing the field first forces queryAnswerByQuestionId to read the database and
            // write the fresh result back. A question that is now deleted leaves no entry behind.
            redisTemplate.opsForHash().delete(answerKey, questionId);
            // 重新获取该问题答案并写入缓存
            queryAnswerByQuestionId(questionId);
        }
        // 清理问题列表缓存
        cleanQuestionCache();

    }

    /**
     * 保存问题的点击次数（总计数）
     *
     * @param questionId       问题id
     * @param businessPartCode 商家code
     */
    private void saveClickCount(Long questionId, String businessPartCode) {
        // Adds one click under the field questionId-businessPartCode, e.g. question 12 with code
        // B01 gives "12-B01". The increment creates a missing field from 0, so the first click
        // stores 1.
        String key = "question:questionClickCount";
        stringRedisTemplate.opsForHash().increment(key, questionId + "-" + businessPartCode, 1L);
        // As with the answer hash, the TTL covers all counters at once and is reset by every
        // click.
        stringRedisTemplate.expire(key, 7, TimeUnit.DAYS);
    }

    /**
     * 保存问题在某个方案和方案分组中的点击次数
     *
     * @param imQuestionQueryDTO 入参qvo
     */
    private void savePlanClickCount(ImQuestionQueryDTO imQuestionQueryDTO) {
        // Uses the same hash as saveClickCount, but RedisKeys.getClickCountHashKey builds the
        // field from question, business part, plan and plan classification ids. Clicks are
        // therefore counted separately for each combination that function distinguishes.
        Long questionId = imQuestionQueryDTO.getQuestionId();
        String businessPartCode = imQuestionQueryDTO.getBusinessPartCode();
        Long questionPlanId = imQuestionQueryDTO.getQuestionPlanId();
        Long questionPlanClassificationId = imQuestionQueryDTO.getQuestionPlanClassificationId();
        // 计算总点击数
        String key = "question:questionClickCount";
        String hashKey = RedisKeys.getClickCountHashKey(questionId, businessPartCode, questionPlanId, questionPlanClassificationId);
        stringRedisTemplate.opsForHash().increment(key, hashKey, 1L);
        stringRedisTemplate.expire(key, 7, TimeUnit.DAYS);
    }

    /**
     * 保存问答
     *
     * @param dto 实体
     * @return 是否保存成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveQuestion(ImQuestionDTO dto) {
        // Each flag records one insert result; the return value needs the question row plus one
        // kind of answer.
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;

        // 保存问题主表
        ImQuestionPO imQuestionPO = new ImQuestionPO();
        imQuestionPO.setQuestionName(dto.getQuestionName());
        // New questions always start enabled with status 1, whatever the DTO holds.
        imQuestionPO.setStatus((byte) 1);
        imQuestionPO.setClassificationId(dto.getClassificationId());
        imQuestionPO.setQuestionType(dto.getQuestionType());
        Date date = new Date();
        // Creator and updater are both the logged-in user, and all rows written in this call share
        // one timestamp.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        imQuestionPO.setCreateUser(loginUserId);
        imQuestionPO.setCreateTime(date);
        imQuestionPO.setCreateUserName(loginUserName);
        imQuestionPO.setUpdateUser(loginUserId);
        imQuestionPO.setUpdateUserName(loginUserName);
        imQuestionPO.setUpdateTime(date);
        // save writes the generated questionId back onto the PO, which is why the id is read only
        // after this line.
        b1 = this.save(imQuestionPO);

        Long questionId = imQuestionPO.getQuestionId();
        if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(dto.getQuestionType())) {
            List<ImQuestionSendMessageAnswerPO> questionSendMessageAnswerPOList = new ArrayList<>();
            List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList = dto.getQuestionSendMessageAnswerList();
            // A null or empty answer list inserts no answers and leaves b2 false.
            if (CollUtil.isNotEmpty(questionSendMessageAnswerList)) {
                ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO;
                for (ImQuestionSendMessageAnswerDTO model : questionSendMessageAnswerList) {
                    imQuestionSendMessageAnswerPO = new ImQuestionSendMessageAnswerPO();
                    imQuestionSendMessageAnswerPO.setQuestionId(questionId);
                    // sort is copied as given; the chat path, the admin page and getQuestionById
                    // all order answers by it.
                    imQuestionSendMessageAnswerPO.setSort(model.getSort());
                    imQuestionSendMessageAnswerPO.setReplayType(model.getReplayType());
                    imQuestionSendMessageAnswerPO.setReplayContent(model.getReplayContent());
                    imQuestionSendMessageAnswerPO.setCreateUser(loginUserId);
                    imQuestionSendMessageAnswerPO.setCreateTime(date);
                    imQuestionSendMessageAnswerPO.setCreateUserName(loginUserName);
                    imQuestionSendMessageAnswerPO.setUpdateUser(loginUserId);
                    imQuestionSendMessageAnswerPO.setUpdateUserName(loginUserName);
                    imQuestionSendMessageAnswerPO.setUpdateTime(date);

                    questionSendMessageAnswerPOList.add(imQuestionSendMessageAnswerPO);
                }
                // All answers are inserted in one batch under the same question id.
                b2 = imQuestionSendMessageAnswerService.saveBatch(questionSendMessageAnswerPOList);
            }
        }

        if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(dto.getQuestionType())) {
            ImQuestionJumpPageAnswerDTO questionJumpPageAnswer = dto.getQuestionJumpPageAnswer();
            if (Objects.nonNull(questionJumpPageAnswer)) {
                ImQuestionJumpPageAnswerPO imQuestionJumpPageAnswerPO = new ImQuestionJumpPageAnswerPO();
                imQuestionJumpPageAnswerPO.setQuestionId(questionId);
                imQuestionJumpPageAnswerPO.setShowPc(questionJumpPageAnswer.getShowPc());
                imQuestionJumpPageAnswerPO.setShowApp(questionJumpPageAnswer.getShowApp());
                imQuestionJumpPageAnswerPO.setShowOfficialAccount(questionJumpPageAnswer.getShowOfficialAccount());
                // Each URL is stored only when its show flag is 1, so a hidden channel keeps a
                // null URL; the three flags themselves are stored as given.
                if (questionJumpPageAnswer.getShowPc() == 1) {
                    imQuestionJumpPageAnswerPO.setPcUrl(questionJumpPageAnswer.getPcUrl());
                }
                if (questionJumpPageAnswer.getShowApp() == 1) {
                    imQuestionJumpPageAnswerPO.setAppUrl(questionJumpPageAnswer.getAppUrl());
                }
                if (questionJumpPageAnswer.getShowOfficialAccount() == 1) {
                    imQuestionJumpPageAnswerPO.setOfficialAccountUrl(questionJumpPageAnswer.getOfficialAccountUrl());
                }
                imQuestionJumpPageAnswerPO.setAnswerPic(questionJumpPageAnswer.getAnswerPic());
                imQuestionJumpPageAnswerPO.setAnswerTitle(questionJumpPageAnswer.getAnswerTitle());
                imQuestionJumpPageAnswerPO.setAnswerSubTitle(questionJumpPageAnswer.getAnswerSubTitle());
                imQuestionJumpPageAnswerPO.setCreateUser(loginUserId);
                imQuestionJumpPageAnswerPO.setCreateTime(date);
                imQuestionJumpPageAnswerPO.setCreateUserName(loginUserName);
                imQuestionJumpPageAnswerPO.setUpdateUser(loginUserId);
                imQuestionJumpPageAnswerPO.setUpdateUserName(loginUserName);
                imQuestionJumpPageAnswerPO.setUpdateTime(date);
                b3 = imQuestionJumpPageAnswerService.save(imQuestionJumpPageAnswerPO);
            }
        }

        // Example: a send-message question with two answers gives true && (true || false), which
        // is true. With an empty answer list the result is false, and because no exception is
        // thrown the inserted question row is kept.
        return b1 && (b2 || b3);
    }

    /**
     * 问答列表
     *
     * @param dto 查询条件
     * @return 分页结果
     */
    @Override
    public IPage<ImQuestionVO> pageList(ImQuestionPageDTO dto) {

        Page<ImQuestionVO> imQuestionVOPage = new Page<>(dto.getPageNum(), dto.getPageSize());
        // A single classificationId is wrapped into classificationIdList, replacing any list
        // already on the DTO.
        if (Objects.nonNull(dto.getClassificationId())) {
            List<Long> classIds = new ArrayList<>();
            classIds.add(dto.getClassificationId());
            dto.setClassificationIdList(classIds);
        }
        IPage<ImQuestionVO> imQuestionVOIPage = imQuestionMapper.pageList(imQuestionVOPage, dto);
        List<ImQuestionVO> records = imQuestionVOIPage.getRecords();
        // 根据问题的类型，来补全答案
        if (CollUtil.isNotEmpty(records)) {

            //查询map List<ImQuestionSendMessageAnswerPO>
            List<Long> questionIds = records.stream().map(ImQuestionVO::getQuestionId).collect(Collectors.toList());
            // Answers for every question on the page are loaded in one query and grouped by
            // questionId, instead of one query per row. The isNotEmpty guard on the IN clause
            // always holds here because records is non-empty.
            List<ImQuestionSendMessageAnswerPO> imQuestionSendMessageAnswerPOList = imQuestionSendMessageAnswerService.list(new LambdaQueryWrapper<ImQuestionSendMessageAnswerPO>()
                    .in(CollUtil.isNotEmpty(questionIds), ImQuestionSendMessageAnswerPO::getQuestionId, questionIds)
                    .eq(ImQuestionSendMessageAnswerPO::getIsDelete, 0)
                    .orderByAsc(ImQuestionSendMessageAnswerPO::getSort));
            // The query is sorted by sort ascending, and groupingBy keeps that order inside each
            // group.
            Map<Long, List<ImQuestionSendMessageAnswerPO>> sendMessageAnswerMap = Optional.ofNullable(imQuestionSendMessageAnswerPOList)
                    .orElse(new ArrayList<>())
                    .stream()
                    .collect(Collectors.groupingBy(ImQuestionSendMessageAnswerPO::getQuestionId));

            for (ImQuestionVO imQuestionVO : records) {
                Long questionId = imQuestionVO.getQuestionId();
                // Answer lists are attached whenever rows exist for the question id, whatever the
                // question's type.
                if (sendMessageAnswerMap.containsKey(questionId)) {
                    List<ImQuestionSendMessageAnswerPO> imQuestionSendMessageAnswerPOList1 = sendMessageAnswerMap.get(questionId);
                    List<ImQuestionSendMessageAnswerDTO> imQuestionSendMessageAnswerDTOS =
                            QuestionConvertService.INSTANCE.toImQuestionSendMessageAnswerDTOList(imQuestionSendMessageAnswerPOList1);
                    imQuestionVO.setQuestionSendMessageAnswerList(imQuestionSendMessageAnswerDTOS);
                }

                // 根据问题的类型，来补全答案
                if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(imQuestionVO.getQuestionType())) {
                    List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList = imQuestionVO.getQuestionSendMessageAnswerList();
                    if (CollUtil.isNotEmpty(questionSendMessageAnswerList)) {
                        // 遍历列表，找出 sort 值最小的记录
                        Optional<ImQuestionSendMessageAnswerDTO> minSortRecord = questionSendMessageAnswerList.stream()
                                .min(Comparator.comparing(ImQuestionSendMessageAnswerDTO::getSort));

                        // 检查是否存在 sort 值
                        if (minSortRecord.isPresent()) {
                            // The answer with the lowest sort sets the summary: an image shows
                            // "[图片]", a video shows "[视频]", and text shows its own content.
                            // Example: answers with sort 3 (text), 1 (image) and 2 (video) give
                            // "[图片]".
                            ImQuestionSendMessageAnswerDTO recordWithMaxSort = minSortRecord.get();
                            imQuestionVO.setQuestionAnswer(
                                    //回复 类型：1 文字 2 图片 3 视频
                                    ImConstants.QUESTION_SEND_ANSWER_TYPE2.equals(recordWithMaxSort.getReplayType()) ?
                                            "[图片]" : ImConstants.QUESTION_SEND_ANSWER_TYPE3.equals(recordWithMaxSort.getReplayType()) ?
                                            "[视频]" : recordWithMaxSort.getReplayContent()
                            );
                        }
                    }
                }

                // Jump-page questions get a fixed placeholder summary instead of answer content.
                if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(imQuestionVO.getQuestionType())) {
                    imQuestionVO.setQuestionAnswer("[跳转页面]");
                }

            }

        }

        return imQuestionVOIPage;
    }

    /**
     * 更新问答
     *
     * @param dto 更新数据
     * @return 是否更新成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateQuestionById(ImQuestionDTO dto) {
        // b1 to b3 mirror saveQuestion; b4, set further down, reports the cleanup after a type
        // change.
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;

        Long questionId = dto.getQuestionId();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date currentDate = new Date();

        //更新问答主表
        ImQuestionPO questionPO = QuestionConvertService.INSTANCE.toImQuestionPO(dto);
        questionPO.setUpdateUser(loginUserId);
        questionPO.setUpdateUserName(loginUserName);
        questionPO.setUpdateTime(currentDate);
        // The question row is updated by id from the converted DTO, with update audit fields set
        // here.
        b1 = this.updateById(questionPO);

        //更新问答答案情况分两种出来处理
        if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(dto.getQuestionType())) {
            List<ImQuestionSendMessageAnswerPO> questionSendMessageAnswerPOList = new ArrayList<>();
            List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList = dto.getQuestionSendMessageAnswerList();

            //这里查询之前的答案是否存在  如果存在修改
            List<ImQuestionSendMessageAnswerPO> beforeImQuestionSendMessageAnswerList = imQuestionSendMessageAnswerService.list(new LambdaQueryWrapper<ImQuestionSendMessageAnswerPO>()
                    .eq(ImQuestionSendMessageAnswerPO::getQuestionId, dto.getQuestionId())
                    .eq(ImQuestionSendMessageAnswerPO::getIsDelete, 0));
            // Pruning runs only when live answers already exist for the question.
            if (CollUtil.isNotEmpty(beforeImQuestionSendMessageAnswerList)) {
                List<Long> beforeAnswerIds = beforeImQuestionSendMessageAnswerList.stream().map(ImQuestionSendMessageAnswerPO::getAnswerId).collect(Collectors.toList());
                // Example: live ids {5,6,7} and incoming ids {5,7,null for a new row}. After
                // removeAll, {6} is left and is soft-deleted with update audit fields.
                List<Long> currentAnswerIds = dto.getQuestionSendMessageAnswerList().stream().map(ImQuestionSendMessageAnswerDTO::getAnswerId).collect(Collectors.toList());
                // Since currentAnswerIds has one entry per incoming answer, an empty incoming list
                // leaves the live answers untouched at this step.
                if (CollUtil.isNotEmpty(currentAnswerIds)) {
                    beforeAnswerIds.removeAll(currentAnswerIds);
                    if (CollUtil.isNotEmpty(beforeAnswerIds)) {
                        // 这里就是删除原来的记录
                        imQuestionSendMessageAnswerService.update(new LambdaUpdateWrapper<ImQuestionSendMessageAnswerPO>()
                                .set(ImQuestionSendMessageAnswerPO::getUpdateTime, currentDate)
                                .set(ImQuestionSendMessageAnswerPO::getUpdateUser, loginUserId)
                                .set(ImQuestionSendMessageAnswerPO::getUpdateUserName, loginUserName)
                                .set(ImQuestionSendMessageAnswerPO::getIsDelete, 1)
                                .in(ImQuestionSendMessageAnswerPO::getAnswerId, beforeAnswerIds));
                    }
                }
            }

            // 保存或更新答案记录
            if (CollUtil.isNotEmpty(questionSendMessageAnswerList)) {
                // In saveOrUpdateBatch, rows whose answerId is null are inserted and rows with an
                // id are updated, matching the pruning above.
                ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO;
                for (ImQuestionSendMessageAnswerDTO model : questionSendMessageAnswerList) {
                    imQuestionSendMessageAnswerPO = new ImQuestionSendMessageAnswerPO();
                    imQuestionSendMessageAnswerPO.setAnswerId(model.getAnswerId());
                    imQuestionSendMessageAnswerPO.setQuestionId(questionId);
                    imQuestionSendMessageAnswerPO.setSort(model.getSort());
                    imQuestionSendMessageAnswerPO.setReplayType(model.getReplayType());
                    imQuestionSendMessageAnswerPO.setReplayContent(model.getReplayContent());
                    // When the answer type changed, these answers replace the other kind, so
                    // create audit fields are filled as for fresh rows.
                    if (Objects.nonNull(dto.getBeforeQuestionType())
                            && !dto.getQuestionType().equals(dto.getBeforeQuestionType())) {
                        imQuestionSendMessageAnswerPO.setCreateUser(loginUserId);
                        imQuestionSendMessageAnswerPO.setCreateUserName(loginUserName);
                        imQuestionSendMessageAnswerPO.setCreateTime(currentDate);
                    }
                    imQuestionSendMessageAnswerPO.setUpdateTime(currentDate);
                    imQuestionSendMessageAnswerPO.setUpdateUser(loginUserId);
                    imQuestionSendMessageAnswerPO.setUpdateUserName(loginUserName);
                    questionSendMessageAnswerPOList.add(imQuestionSendMessageAnswerPO);
                }
                b2 = imQuestionSendMessageAnswerService.saveOrUpdateBatch(questionSendMessageAnswerPOList);
            }
        }

        // 这里会分两部分 第一 直接添加新的跳转页 第二 直接修改老的跳转页
        if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(dto.getQuestionType())) {
            ImQuestionJumpPageAnswerDTO questionJumpPageAnswer = dto.getQuestionJumpPageAnswer();
            if (Objects.nonNull(questionJumpPageAnswer)) {
                ImQuestionJumpPageAnswerPO imQuestionJumpPageAnswerPO = new ImQuestionJumpPageAnswerPO();
                imQuestionJumpPageAnswerPO.setAnswerId(questionJumpPageAnswer.getAnswerId());
                imQuestionJumpPageAnswerPO.setQuestionId(questionId);
                imQuestionJumpPageAnswerPO.setShowPc(questionJumpPageAnswer.getShowPc());
                imQuestionJumpPageAnswerPO.setShowApp(questionJumpPageAnswer.getShowApp());
                imQuestionJumpPageAnswerPO.setShowOfficialAccount(questionJumpPageAnswer.getShowOfficialAccount());
                // Same rule as in saveQuestion: a URL is written only for channels whose show flag
                // is 1.
                if (questionJumpPageAnswer.getShowPc() == 1) {
                    imQuestionJumpPageAnswerPO.setPcUrl(questionJumpPageAnswer.getPcUrl());
                }
                if (questionJumpPageAnswer.getShowApp() == 1) {
                    imQuestionJumpPageAnswerPO.setAppUrl(questionJumpPageAnswer.getAppUrl());
                }
                if (questionJumpPageAnswer.getShowOfficialAccount() == 1) {
                    imQuestionJumpPageAnswerPO.setOfficialAccountUrl(questionJumpPageAnswer.getOfficialAccountUrl());
                }
                imQuestionJumpPageAnswerPO.setAnswerPic(questionJumpPageAnswer.getAnswerPic());
                imQuestionJumpPageAnswerPO.setAnswerTitle(questionJumpPageAnswer.getAnswerTitle());
                imQuestionJumpPageAnswerPO.setAnswerSubTitle(questionJumpPageAnswer.getAnswerSubTitle());
                if (Objects.nonNull(dto.getBeforeQuestionType())
                        && !dto.getQuestionType().equals(dto.getBeforeQuestionType())) {
                    imQuestionJumpPageAnswerPO.setCreateUser(loginUserId);
                    imQuestionJumpPageAnswerPO.setCreateUserName(loginUserName);
                    imQuestionJumpPageAnswerPO.setCreateTime(currentDate);
                }
                imQuestionJumpPageAnswerPO.setUpdateTime(currentDate);
                imQuestionJumpPageAnswerPO.setUpdateUser(loginUserId);
                imQuestionJumpPageAnswerPO.setUpdateUserName(loginUserName);
                // saveOrUpdate inserts when answerId is null and otherwise writes to the row with
                // that id.
                b3 = imQuestionJumpPageAnswerService.saveOrUpdate(imQuestionJumpPageAnswerPO);
            }
        }

        // b4 stays true when the type is unchanged, so it affects the result only after a type
        // switch.
        boolean b4 = true;
        // 如果修改问题答案类型，把原来的删除更新
        if (Objects.nonNull(dto.getBeforeQuestionType())
                && !dto.getQuestionType().equals(dto.getBeforeQuestionType())) {

            // 1、答案类型为消息发送，删除原来的记录
            if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(dto.getBeforeQuestionType())) {
                // All rows of the old kind for this question are soft-deleted by questionId, with
                // update audit fields. Example: switching from send-message to jump-page saves the
                // jump-page row above, then marks every send-message row deleted.
                b4 = imQuestionSendMessageAnswerService.update(new LambdaUpdateWrapper<ImQuestionSendMessageAnswerPO>()
                        .set(ImQuestionSendMessageAnswerPO::getUpdateTime, currentDate)
                        .set(ImQuestionSendMessageAnswerPO::getUpdateUser, loginUserId)
                        .set(ImQuestionSendMessageAnswerPO::getUpdateUserName, loginUserName)
                        .set(ImQuestionSendMessageAnswerPO::getIsDelete, 1)
                        .eq(ImQuestionSendMessageAnswerPO::getQuestionId, dto.getQuestionId()));
            }

            // 2、答案类型为跳转页面，删除原来的记录
            if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(dto.getBeforeQuestionType())) {
                b4 = imQuestionJumpPageAnswerService.update(new LambdaUpdateWrapper<ImQuestionJumpPageAnswerPO>()
                        .set(ImQuestionJumpPageAnswerPO::getUpdateTime, currentDate)
                        .set(ImQuestionJumpPageAnswerPO::getUpdateUser, loginUserId)
                        .set(ImQuestionJumpPageAnswerPO::getUpdateUserName, loginUserName)
                        .set(ImQuestionJumpPageAnswerPO::getIsDelete, 1)
                        .eq(ImQuestionJumpPageAnswerPO::getQuestionId, dto.getQuestionId()));
            }
        }

        // Example: an unchanged send-message type with an empty incoming list leaves b2 false, so
        // the method returns false even though the question row was updated.
        return b1 && (b2 || b3) && b4;

    }

    @Override
    public ImQuestionVO getQuestionById(String id) {

        // Fetches by id with no status check, so disabled questions are returned as well.
        ImQuestionPO imQuestionPO = this.getById(id);
        if (imQuestionPO == null) {
            return null;
        }
        ImQuestionVO imQuestionVO = QuestionConvertService.INSTANCE.toImQuestionVO(imQuestionPO);

        // 根据问题类型，查询对应的答案
        if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(imQuestionPO.getQuestionType())) {
            // Loads undeleted answers sorted by sort ascending, the same order the chat path sends
            // them in.
            List<ImQuestionSendMessageAnswerPO> imQuestionSendMessageAnswerPOList =
                    imQuestionSendMessageAnswerService.list(new LambdaQueryWrapper<ImQuestionSendMessageAnswerPO>()
                            .eq(ImQuestionSendMessageAnswerPO::getQuestionId, id)
                            .eq(ImQuestionSendMessageAnswerPO::getIsDelete, 0)
                            .orderByAsc(ImQuestionSendMessageAnswerPO::getSort));
            List<ImQuestionSendMessageAnswerDTO> imQuestionSendMessageAnswerDTOS =
                    QuestionConvertService.INSTANCE.toImQuestionSendMessageAnswerDTOList(imQuestionSendMessageAnswerPOList);
            imQuestionVO.setQuestionSendMessageAnswerList(imQuestionSendMessageAnswerDTOS);
        }

        if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(imQuestionPO.getQuestionType())) {

            // getOne expects at most one undeleted jump-page answer for the question.
            ImQuestionJumpPageAnswerPO imQuestionJumpPageAnswerPO =
                    imQuestionJumpPageAnswerService.getOne(new LambdaQueryWrapper<ImQuestionJumpPageAnswerPO>()
                            .eq(ImQuestionJumpPageAnswerPO::getQuestionId, id)
                            .eq(ImQuestionJumpPageAnswerPO::getIsDelete, 0));
            ImQuestionJumpPageAnswerDTO imQuestionJumpPageAnswerDTO =
                    QuestionConvertService.INSTANCE.toImQuestionJumpPageAnswerDTO(imQuestionJumpPageAnswerPO);
            imQuestionVO.setQuestionJumpPageAnswer(imQuestionJumpPageAnswerDTO);
        }

        return imQuestionVO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteQuestionById(String id) {

        //删除问题
        ImQuestionPO imQuestionPO = new ImQuestionPO();
        // Long.parseLong throws NumberFormatException for a non-numeric id before anything is
        // written.
        imQuestionPO.setQuestionId(Long.parseLong(id));
        imQuestionPO.setIsDelete(1);
        // updateById writes only the PO's non-null fields under MyBatis-Plus's default field
        // strategy, so only isDelete changes and the update audit fields keep their old values.
        this.updateById(imQuestionPO);

        // 根据问题类型，删除对应的答案
        ImQuestionPO one = this.getById(id);
        // The question is read again after being marked, to learn its answer type; an unknown id
        // gives null and no answers are touched.
        if (Objects.nonNull(one)){

            // 删除消息发送答案
            if (ImConstants.QUESTION_SEND_MESSAGE_TYPE.equals(one.getQuestionType())) {
                ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO = new ImQuestionSendMessageAnswerPO();
                imQuestionSendMessageAnswerPO.setIsDelete(1);
                // The same non-null rule applies: every answer row of the question gets isDelete 1
                // and no other column changes.
                imQuestionSendMessageAnswerService.update(imQuestionSendMessageAnswerPO,
                        new LambdaQueryWrapper<ImQuestionSendMessageAnswerPO>()
                                .eq(ImQuestionSendMessageAnswerPO::getQuestionId, id));
            }

            // 删除跳转页答案
            if (ImConstants.QUESTION_JUMP_PAGE_TYPE.equals(one.getQuestionType())) {
                ImQuestionJumpPageAnswerPO imQuestionJumpPageAnswerPO = new ImQuestionJumpPageAnswerPO();
                imQuestionJumpPageAnswerPO.setIsDelete(1);
                imQuestionJumpPageAnswerService.update(imQuestionJumpPageAnswerPO,
                        new LambdaQueryWrapper<ImQuestionJumpPageAnswerPO>()
                                .eq(ImQuestionJumpPageAnswerPO::getQuestionId, id));
            }
        }

        // Returns true on every path without an exception, including an id that matched no row.
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateStatusById(ImQuestionDTO dto) {
        // Only status and update audit fields are set on the PO, so updateById leaves the other
        // columns as they are. No cache entry is touched in this method.
        ImQuestionPO imQuestionPO = new ImQuestionPO();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        imQuestionPO.setQuestionId(dto.getQuestionId());
        imQuestionPO.setUpdateUser(loginUserId);
        imQuestionPO.setUpdateUserName(loginUserName);
        imQuestionPO.setStatus(dto.getStatus());
        imQuestionPO.setUpdateTime(new Date());
        return this.updateById(imQuestionPO);
    }

    /**
     * 关键字搜索，按照分类分组返回问题列表
     *
     * @param dto 查询条件
     * @return 分组后的问题列表
     */
    @Override
    public ResponseResult<List<ImQuestionClassificationGroupByVO>> groupBylist(ImQuestionDTO dto) {
        // Groups are collected here from either branch, then sorted once at the end.
        List<ImQuestionClassificationGroupByVO> result = new ArrayList<>();
        //构建一个分组返回得实体
        if (StringUtil.isEmpty(dto.getKeyWord())) {

            //如果关键字为空，默认就是全部分类，返回的是顶级分类的问题
            List<ImQuestionClassificationPO> imQuestionClassificationPOList = imQuestionClassificationService.getClassByParam(
                    QuestionClassificationLevelEnum.FIRST_LEVEL.getKey(), dto.getBusinessPartCode());
            // Questions are loaded for the first-level classifications of the business part plus
            // the classifications returned by getAllChildrenClassByIds for them.
            if (!CollectionUtil.isEmpty(imQuestionClassificationPOList)) {
                //先拿到当前第一分类得Id集合
                List<Long> classificationIds = imQuestionClassificationPOList.stream().map(ImQuestionClassificationPO::getQuestionClassificationId).collect(Collectors.toList());
                //再获取到所有得子分类
                List<ImQuestionClassificationPO> childrenClass = imQuestionClassificationService.getAllChildrenClassByIds(classificationIds);
                if (!CollectionUtil.isEmpty(childrenClass)) {
                    List<Long> childrenClassIds = childrenClass.stream().map(ImQuestionClassificationPO::getQuestionClassificationId).collect(Collectors.toList());
                    // The first-level ids stay in the list, so questions filed directly under a
                    // top-level classification are included too.
                    classificationIds.addAll(childrenClassIds);
                }
                List<ImQuestionContainPO> imQuestionContainPOS = imQuestionMapper.getQuestionContainIds(classificationIds);
                if (!CollectionUtil.isEmpty(imQuestionContainPOS)) {
                    // Rows are grouped by classification id. Each row carries its classification's
                    // name, level and create time, and the first row of a group supplies them for
                    // the whole group.
                    Map<Long, List<ImQuestionContainPO>> map = imQuestionContainPOS.stream().collect(Collectors.groupingBy(ImQuestionContainPO::getQuestionClassificationId));
                    map.forEach((k, v) -> {
                        List<ImQuestionContainPO> im = v;
                        ImQuestionClassificationGroupByVO groupByVO = new ImQuestionClassificationGroupByVO();
                        groupByVO.setQuestionClassificationId(k);
                        groupByVO.setQuestionClassificationName(im.get(0).getQuestionClassificationName());
                        groupByVO.setQuestionClassificationLevel(im.get(0).getQuestionClassificationLevel());
                        groupByVO.setCreateTime(im.get(0).getCreateTime());
                        // Only id, name and classification id are copied into each question PO of
                        // the group.
                        List<ImQuestionPO> imQuestionPOS = im.stream().map(i -> {
                            ImQuestionPO imQuestionPO = new ImQuestionPO();
                            imQuestionPO.setQuestionId(i.getQuestionId());
                            imQuestionPO.setQuestionName(i.getQuestionName());
                           imQuestionPO.setClassificationId(i.getQuestionClassificationId());
                            return imQuestionPO;
                        }).collect(Collectors.toList());
                        groupByVO.setImQuestionPOS(imQuestionPOS);
                        result.add(groupByVO);
                    });

                }
            }

        } else {
            //关键字搜索
            List<ImQuestionGroupByPO> imQuestionGroupByPOList = imQuestionMapper.getQuestionList(dto);
            // The keyword branch groups the mapper's rows the same way, by classification id, with
            // group fields taken from the first row.
            if (!CollectionUtil.isEmpty(imQuestionGroupByPOList)) {
                Map<Long, List<ImQuestionGroupByPO>> map = imQuestionGroupByPOList.stream().collect(Collectors.groupingBy(ImQuestionGroupByPO::getQuestionClassificationId));
                map.forEach((k, v) -> {
                    List<ImQuestionGroupByPO> imQuestionGroupByPOS = v;
                    ImQuestionClassificationGroupByVO groupByVO = new ImQuestionClassificationGroupByVO();
                    groupByVO.setQuestionClassificationId(k);
                    groupByVO.setQuestionClassificationName(imQuestionGroupByPOS.get(0).getQuestionClassificationName());
                    groupByVO.setQuestionClassificationLevel(imQuestionGroupByPOS.get(0).getQuestionClassificationLevel());
                    groupByVO.setCreateTime(imQuestionGroupByPOS.get(0).getCreateTime());
                    List<ImQuestionPO> imQuestionPOS = imQuestionGroupByPOS.stream().map(i -> {
                        ImQuestionPO imQuestionPO = new ImQuestionPO();
                        imQuestionPO.setQuestionId(i.getQuestionId());
                        imQuestionPO.setQuestionName(i.getQuestionName());
                        imQuestionPO.setClassificationId(i.getQuestionClassificationId());
                        return imQuestionPO;
                    }).collect(Collectors.toList());
                    groupByVO.setImQuestionPOS(imQuestionPOS);
                    result.add(groupByVO);
                });

            }

        }

        /*
         *  以时间倒序排序，即按照创建时间的降序排列。这意味着创建时间较晚的分组会排在创建时间较早的分组之前。
         */
        result.sort(Comparator.comparing(ImQuestionClassificationGroupByVO::getCreateTime).reversed());

        // groupingBy returns its groups in no fixed order, so the sort by create time is what sets
        // the final order. Because List.sort is stable, groups with equal create times keep
        // whatever order the map produced.
        return ResponseResult.success(result);
    }
}
