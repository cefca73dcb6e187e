/*
 * Defines six dynamic template types with String codes "1" to "6", plus two nested enums reached
 * as DynamicTemplateEnum.AssignSourceEnum and DynamicTemplateEnum.FuserStateEnum; none of the
 * three has a lookup by code, so callers compare getCode() themselves.
 */
package com.garneno.im.core.manage.enums;

/**
 * 动态模板类型 枚举，code与模板请求的dynamicTemplateType一致
 */
public enum DynamicTemplateEnum {
    /**
     * SystemDynamicTemplatePO stores dynamicTemplateType as an Integer, so compare through
     * String.valueOf: 1 becomes "1" and matches ENTERPRISE.
     */
    ENTERPRISE("1", "企业"),
    DEPT("2", "部门"),
    OWN_STORE("3", "自营店铺"),
    THIRD_STORE("4", "三方店铺"),
    OWN_CUSTOMER_SERVICE("5", "自营客服"),
    THIRD_CUSTOMER_SERVICE("6", "三方客服");

    private final String code;

    private final String name;

    DynamicTemplateEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 会话分配来源
     */
    public enum AssignSourceEnum {
        /**
         * Integer codes 0 to 2, unlike the String codes of the other two enums in this file.
         */
        DEFAULT(0, "默认"),
        FIRST_RESP(1, "首响超时切换Job"),
        QUEUE(2, "排队分配Job");

        private final Integer code;

        private final String name;

        AssignSourceEnum(Integer code, String name) {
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
     * 人员主数据的用户状态
     */
    public enum FuserStateEnum {
        ON_JOB("1", "在职"),
        DEPART_JOB("2", "离职");

        private final String code;

        private final String name;

        FuserStateEnum(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
