/*
 * Holds two optional flags and converts between them and a list of integer codes from
 * MessageTagEnum. getMessageTypeList builds the list from set flags; init sets flags from a list.
 */
package com.garneno.im.core.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.util.CollectionUtil;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.beans.Transient;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class MessageTag implements Serializable{

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("问答标签")
    private Boolean questionTag;

    @ApiModelProperty("撤回标签")
    private Boolean recallTag;

    /**
     * Excluded from fastjson output and marked as a bean-transient property, so the derived list
     * is not written alongside the two flags.
     */
    @Transient
    @JSONField(serialize = false,deserialize = false)
    public List<Integer> getMessageTypeList() {
        List<Integer> result = new ArrayList<>();
        if (questionTag != null && questionTag){
            result.add(Integer.valueOf(MessageTagEnum.QUESTION_GAT_TYPE.getCode()));
        }
        if (recallTag != null && recallTag){
            result.add(Integer.valueOf(MessageTagEnum.RECALL_GAT_TYPE.getCode()));
        }
        return  result;
    }

    public void init(List<Integer> messageTagList) {
        if (CollectionUtil.isEmpty(messageTagList)){
            return;
        }
        // Codes not recognised by queryByCode are skipped, and duplicates simply set the same flag
        // again. Flags are only ever set to true, never cleared, so init on a reused object adds
        // to earlier state.
        for (Integer tag : messageTagList) {
            MessageTagEnum messageTagEnum = MessageTagEnum.queryByCode(tag);
            if (messageTagEnum == null) {
                continue;
            }
            switch (messageTagEnum) {
                case QUESTION_GAT_TYPE:
                    this.questionTag = true;
                    break;
                case RECALL_GAT_TYPE:
                    this.recallTag = true;
                    break;
            }
        }
    }
}
