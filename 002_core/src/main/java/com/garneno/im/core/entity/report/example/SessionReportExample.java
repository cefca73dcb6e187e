/*
 * Builds filter conditions over im_session_report columns. Each Criteria method passes one column
 * comparison, its value and the property name to addCriterion, then returns the same Criteria so
 * calls chain. For example, andAppIdEqualTo(3).andGroupIdEqualTo(7L) leaves one Criteria holding
 * two conditions.
 */
package com.garneno.im.core.entity.report.example;

import java.util.Date;

/**
 * Filter of im_session_report rows.
 */
public class SessionReportExample extends ReportExample<SessionReportExample.Criteria> {

    /**
     * Hands out a new Criteria on every call, the same type given as ReportExample's type
     * argument.
     */
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends ReportExample.GeneratedCriteria {

        public Criteria andAppIdEqualTo(Integer value) {
            addCriterion("app_id =", value, "appId");
            return this;
        }

        public Criteria andBusinessPartCodeEqualTo(String value) {
            addCriterion("business_part_code =", value, "businessPartCode");
            return this;
        }

        public Criteria andCallCenterIdEqualTo(Long value) {
            addCriterion("call_center_id =", value, "callCenterId");
            return this;
        }

        public Criteria andCallCenterCodeEqualTo(String value) {
            addCriterion("call_center_code =", value, "callCenterCode");
            return this;
        }

        public Criteria andGroupIdEqualTo(Long value) {
            addCriterion("group_id =", value, "groupId");
            return this;
        }

        public Criteria andStatisticTypeEqualTo(Byte value) {
            addCriterion("statistic_type =", value, "statisticType");
            return this;
        }

        /**
         * Inclusive lower bound on start_time. Used with andEndTimeLessThanOrEqualTo, it keeps
         * rows whose start and end both lie inside the window, with both ends included.
         */
        public Criteria andStartTimeGreaterThanOrEqualTo(Date value) {
            addCriterion("start_time >=", value, "startTime");
            return this;
        }

        public Criteria andEndTimeLessThanOrEqualTo(Date value) {
            addCriterion("end_time <=", value, "endTime");
            return this;
        }
    }
}
