/*
 * Groups the leave-message enums as nested types inside an enum with no constants of its own. The
 * outer type therefore serves only as a namespace plus one static flag. The nested enums cover the
 * assignment target, the assignment source, whether a message is assigned, its handling state, a
 * yes/no condition and agent busy reasons. Only the busy-reason enum has a lookup method.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

/**
 * @Description: 留言相关枚举类
 */
public enum LeaveMessageEnum {

    /**
     * The bare semicolon ends an empty constant list, which Java requires before the nested types
     * and the field can follow.
     */
    ;

    /**
     * 留言指派类型：指派到组或客服
     */
    public enum AssignTypeEnum {

        /**
         * assignType holds the lowercase string "group" or "kefu" rather than a number, so stored
         * values are compared as strings.
         */
        ASSIGN_GROUP("group", "指派到组"),
        ASSIGN_KEFU("kefu", "指派到客服");

        private String assignType;

        private String assignTypeText;

        AssignTypeEnum(String assignType, String assignTypeText) {
            this.assignType = assignType;
            this.assignTypeText = assignTypeText;
        }

        public String getAssignType() {
            return assignType;
        }

        public String getAssignTypeText() {
            return assignTypeText;
        }
    }

    /**
     * 来源：0系统分配,1客服指派
     */
    public enum AssignFromEnum {

        /**
         * System assignment is 0 and agent assignment is 1, matching the comment above.
         */
        ASSIGN_FROM_SYSTEM(0, "系统分配"),
        ASSIGN_FROM_KEFU(1, "客服指派");

        private Integer assignFrom;

        private String assignFromText;

        AssignFromEnum(Integer assignFrom, String assignFromText) {
            this.assignFrom = assignFrom;
            this.assignFromText = assignFromText;
        }

        public Integer getAssignFrom() {
            return assignFrom;
        }

        public String getAssignFromText() {
            return assignFromText;
        }
    }

    /**
     * 是否分配
     */
    public enum HaveAssignEnum {

        /**
         * Assigned is 1 and unassigned is 0. Because they are declared in reverse numeric order,
         * ordinal() is the opposite of type.
         */
        ASSIGN_YES(1, "已指派"),
        ASSIGN_NO(0, "未指派");

        private int type;

        private String typeText;

        HaveAssignEnum(int type, String typeText) {
            this.type = type;
            this.typeText = typeText;
        }

        public int getType() {
            return type;
        }

        public String getTypeText() {
            return typeText;
        }
    }

    /**
     * 处理状态：0：待分配 1：已分配 2：已发起会话 3：无需分配
     */
    public enum HandleStateEnum {

        /**
         * Declared in the order 2, 1, 0, 3, so neither ordinal() nor values() order follows
         * handleState. Compare the handleState number instead.
         */
        HANDLE_SESSION(2, "已发起会话"),
        HANDLE_YES(1, "已分配"),
        HANDLE_NO(0, "待分配"),
        NO_DISTRIBUTION(3, "无需分配");

        private int handleState;

        private String handleStateText;

        HandleStateEnum(int handleState, String handleStateText) {
            this.handleState = handleState;
            this.handleStateText = handleStateText;
        }

        public int getHandleState() {
            return handleState;
        }

        public String getHandleStateText() {
            return handleStateText;
        }
    }

    /**
     * 是否条件
     */
    public enum ConditionEnum {

        /**
         * YES is 1 and NO is 0. Since that is their declaration order, ordinal() is the reverse of
         * code.
         */
        YES(1, "是"),
        NO(0, "否");

        private Integer code;

        private String name;

        ConditionEnum(Integer code, String name) {
            this.code = code;
            this.name = name;
        }

        public Integer getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 忙碌类型
     */
    public enum CallCenterAgentBusyEnum {

        /**
         * sceneCategory groups the reasons: being outside working time is category 1, while being
         * offline and exceeding the maximum service count share category 2.
         */
        OFF_WORK_OUT(1, "不在工作时间", 1),
        NOT_ONLINE(2, "不在线", 2),
        OVER_MAX_NUM(3, "超过最大服务数", 2);

        private Integer type;
        private String description;

        /**
         * The constructor takes an int and boxes it, so this field is never null.
         */
        private Integer sceneCategory;


        CallCenterAgentBusyEnum(int type, String description, int sceneCategory) {
            this.type = type;
            this.description = description;
            this.sceneCategory = sceneCategory;
        }

        public Integer getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public Integer getSceneCategory() {
            return sceneCategory;
        }

        /**
         * Returns null both for a null type and for a value that matches no constant, such as 4.
         */
        public static CallCenterAgentBusyEnum queryByType(Integer type) {
            if (Objects.nonNull(type)) {
                for (CallCenterAgentBusyEnum centerAgentBusyEnum : values()) {
                    // Calling equals on the constant's Integer compares the two boxed values by
                    // value, not by reference.
                    if (centerAgentBusyEnum.getType().equals(type)) {
                        return centerAgentBusyEnum;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 留言自动分配开启标识
     */
    public static String autoAsinOpen = "1";
}
