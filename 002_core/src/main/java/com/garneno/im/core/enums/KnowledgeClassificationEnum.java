/*
 * Describes knowledge-base category levels one to four and their names, with getByLevel mapping a
 * level number back to its constant.
 */
package com.garneno.im.core.enums;

import com.garneno.im.core.common.exception.ImArgumentException;

/**
 * 知识库分类
 */
public enum KnowledgeClassificationEnum {

    FIRST(1, "一级"),
    SECOND(2, "二级"),
    THIRD(3, "三级"),
    FORTH(4, "四级");

    /**
     * 几级分类
     */
    private final int level;

    /**
     * 第几级的名称
     */
    private final String levelName;

    KnowledgeClassificationEnum(int level, String levelName) {
        this.level = level;
        this.levelName = levelName;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public static KnowledgeClassificationEnum getByLevel(int level) {
        // A linear scan over the four constants in declaration order, where the first one with an
        // equal level wins.
        for (KnowledgeClassificationEnum knowledgeClassificationEnum : KnowledgeClassificationEnum.values()) {
            if(knowledgeClassificationEnum.level == level) {
                return knowledgeClassificationEnum;
            }
        }
        // Any level outside 1 to 4 ends here with ImArgumentException carrying code 1. The method
        // never returns null.
        throw new ImArgumentException(1, "暂不支持更多分类");
    }
}
