/*
 * Keeps a Redis queue of waiting task ids and a progress string per running task. The queue is one
 * JSON array stored as text under a single key, so adding and removing are read-modify-write
 * cycles guarded by a separate lock key. loopUntilAquireUpdateLock sets that lock and
 * releaseUpadteLock deletes it, and a caller releases only after a successful acquire.
 * searchTaskPosition reads the queue without the lock.
 */
package com.garneno.im.core.ixport.service.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class TaskProgressUpdater {
    private static final Logger log = LoggerFactory.getLogger(TaskProgressUpdater.class);

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    private static final String TASK_QUEUE_LIST_LOCK_PREFIX = "ixport:task:queue:lock";

    private static final String TASK_QUEUE_LIST_KEY_PREFIX = "ixport:task:queue";

    private static final String TASK_PROGRESS_KEY_PREFIX = "ixport:task:progress:";

    private static final String TASK_PROGRESS_UNIT = "%";

    /**
     * Appends the id unless it is already queued; a null id or a failed acquire returns without
     * writing, and the finally block releases the lock on every path after an acquire, including
     * the duplicate return.
     */
    public void addTaskToRedisList(Long taskId){
        if(taskId == null){
            return;
        }
        boolean aquired = false;
        try {
            aquired = loopUntilAquireUpdateLock();
            if(!aquired){
                return;
            }

            log.info("###开始新增redis:{}", taskId);
            String redisKey = TASK_QUEUE_LIST_KEY_PREFIX;
            // A missing key parses to null, so an empty array is written first: with no key and id
            // 5, the key becomes "[]" and then "[5]".
            List<Long> oldList = JSONObject.parseArray(stringRedisTemplate.opsForValue().get(redisKey), Long.class);
            if(oldList == null){
                oldList = new ArrayList<>();
                String oldListStr = JSONObject.toJSONString(oldList);
                stringRedisTemplate.opsForValue().set(redisKey, oldListStr);
            }
            for(int i = 0; i < oldList.size(); i ++) {
                Long oldTask = oldList.get(i);
                //已经存在
                if(oldTask.longValue() == taskId.longValue()){
                    return;
                }
            }

            oldList.add(taskId);
            // The whole array is rewritten, so the lock is what stops a concurrent remove being
            // lost between this read and write.
            stringRedisTemplate.opsForValue().set(redisKey, JSONObject.toJSONString(oldList));
            log.info("###完成新增redis:{},新增后:{},", taskId, JSONObject.toJSONString(oldList));
        } finally {
            if(aquired){
                releaseUpadteLock();
            }
        }
    }

    /**
     * Polls once a second with set-if-absent and a 30-second expiry, so an unreleased lock blocks
     * others for at most 30 seconds. The counter grows only on failure: after 100 failed attempts,
     * about 100 seconds, it returns false, and any earlier success returns true.
     */
    public boolean loopUntilAquireUpdateLock(){
        int loopTimes = 0;
        while(true){
            if(stringRedisTemplate.opsForValue().setIfAbsent(TASK_QUEUE_LIST_LOCK_PREFIX, "", 30, TimeUnit.SECONDS)){
                break;
            }else{
                try {
                    loopTimes++;
                    Thread.sleep(1000);
                }catch (Exception ex){
                    log.error("sleep exception:{}", ex);
                }
                if(loopTimes >= 100){
                    break;
                }
            }
        }

        if(loopTimes >= 100){
            return false;
        }

        return true;
    }

    /**
     * Deleting the key lets the next waiter's set-if-absent succeed.
     */
    public void releaseUpadteLock(){
        stringRedisTemplate.delete(TASK_QUEUE_LIST_LOCK_PREFIX);
    }

    /**
     * Removes the first matching id and writes the list back even when nothing matched, logging
     * null as the removed id; exceptions are logged, not thrown, and the lock is still released.
     */
    public void removeTaskFromRedisList(Long taskId){
        if(taskId == null){
            return;
        }

        boolean aquired = false;
        try{
            aquired = loopUntilAquireUpdateLock();
            if(!aquired){
                return;
            }

            String redisKey = TASK_QUEUE_LIST_KEY_PREFIX;
            List<Long> oldList = JSONObject.parseArray(stringRedisTemplate.opsForValue().get(redisKey), Long.class);
            log.info("开始删除redis:{},删除前:{}",taskId, oldList);
            Long removedTaskId = null;
            for(int i = 0; i < oldList.size(); i ++) {
                Long oldTask = oldList.get(i);
                if(oldTask.longValue() == taskId.longValue()){
                    // Breaking right after removal means the loop never runs over the shifted
                    // list.
                    oldList.remove(oldTask);
                    removedTaskId = oldTask;
                    break;
                }
            }
            String oldListStr = JSONObject.toJSONString(oldList);
            stringRedisTemplate.opsForValue().set(redisKey, oldListStr);
            log.info("完成删除redis:{},删除后:{}", removedTaskId, oldListStr);
        }catch (Exception ex){
            log.error("redis删除任务异常:{}", ex);
        }finally {
            if(aquired){
                releaseUpadteLock();
            }
        }
    }

    /**
     * 更新任务进度，进度值限制在1%到99%之间
     *
     * @param taskId
     * @param finishedPage
     * @param totalPage
     */
    public void updateTaskProgress(long taskId, int finishedPage, int totalPage){
        try {
            // Rounds half up to a whole percent, then clamps to 1..99: 3 of 7 pages gives
            // 42.86+0.5, which is 43; 0 pages gives 0, which becomes 1; 7 of 7 gives 100, which
            // becomes 99. With totalPage 0, the double division yields infinity (cast to
            // Integer.MAX_VALUE, clamped to 99) or NaN for 0/0 (cast to 0, clamped to 1).
            int progress = (int) (((double) finishedPage) * 100d / ((double) totalPage) + 0.5);
            if (progress >= 100) {
                progress = 99;
            }
            if (progress <= 0) {
                progress = 1;
            }
            // Stored as, e.g., "43%" with a 30-minute expiry, so a task that stops reporting loses
            // its entry.
            stringRedisTemplate.opsForValue().set(TASK_PROGRESS_KEY_PREFIX + taskId, String.format("%s%s", progress, TASK_PROGRESS_UNIT), 30, TimeUnit.MINUTES);
        }catch (Exception ex){
            log.error("redis更新进度异常:{}", ex);
        }
    }

    /**
     * A missing or empty entry reads as "0%"; "--%" is returned only when the Redis read throws.
     */
    public String getTaskProgress(long taskId){
        String progress = "--" + TASK_PROGRESS_UNIT;
        try {
            progress = stringRedisTemplate.opsForValue().get(TASK_PROGRESS_KEY_PREFIX + taskId);
            if (StringUtils.isEmpty(progress)) {
                progress = "0" + TASK_PROGRESS_UNIT;
            }
        }catch (Exception ex){
            log.info("查询redis异常:{}", ex);
        }
        return progress;
    }

    public void initTaskQueueToRedisList(){
        // Set-if-absent never overwrites an existing queue.
        stringRedisTemplate.opsForValue().setIfAbsent(TASK_QUEUE_LIST_KEY_PREFIX, JSONObject.toJSONString(Collections.emptyList()));
    }

    /**
     * Returns the zero-based index of a match; an empty key (which is then initialized), an empty
     * array or an absent id all return 1.
     */
    public int searchTaskPosition(Long taskId){
        int notFound = 1;
        String redisKey = TASK_QUEUE_LIST_KEY_PREFIX;
        String oldListStr = stringRedisTemplate.opsForValue().get(redisKey);
        if(StringUtils.isEmpty(oldListStr)){
            initTaskQueueToRedisList();
            return notFound;
        }
        List<Long> oldList = JSONObject.parseArray(oldListStr, Long.class);
        if(CollectionUtils.isEmpty(oldList)){
            return notFound;
        }

        for(int i = 0; i < oldList.size(); i ++){
            if(oldList.get(i).longValue() == taskId.longValue()){
                return i;
            }
        }

        return notFound;
    }
}
