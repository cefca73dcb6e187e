/*
 * Builds typed WHERE conditions for im_platform_report queries. Each and... method on Criteria
 * appends one column comparison to its set and returns the same Criteria for chaining. The
 * ReportExample base class collects sets from createCriteria and or, joins them with OR, and
 * passes them to the mapper.
 */
package com.garneno.im.core.entity.report.example;

import java.util.Date;

/**
 * Filter of im_platform_report rows.
 */
public class PlatformReportExample extends ReportExample<PlatformReportExample.Criteria> {

    /**
     * Supplies the concrete Criteria used by createCriteria and or in the base class.
     */
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends ReportExample.GeneratedCriteria {

        /**
         * addCriterion throws a RuntimeException on null, so every method here fails on a null
         * argument rather than skipping the condition.
         */
        public Criteria andAppIdEqualTo(Long value) {
            addCriterion("app_id =", value, "appId");
            return this;
        }

        public Criteria andChannelIdEqualTo(Integer value) {
            addCriterion("channel_id =", value, "channelId");
            return this;
        }

        /**
         * The statistic type is passed as a Byte to match the column's small code.
         */
        public Criteria andStatisticTypeEqualTo(Byte value) {
            addCriterion("statistic_type =", value, "statisticType");
            return this;
        }

        public Criteria andBusinessPartCodeEqualTo(String value) {
            addCriterion("business_part_code =", value, "businessPartCode");
            return this;
        }

        public Criteria andStartTimeEqualTo(Date value) {
            addCriterion("start_time =", value, "startTime");
            return this;
        }

        /**
         * Example: andStartTimeGreaterThanOrEqualTo(d1).andStartTimeLessThanOrEqualTo(d2) yields
         * start_time >= d1 AND start_time <= d2 within one set.
         */
        public Criteria andStartTimeGreaterThanOrEqualTo(Date value) {
            addCriterion("start_time >=", value, "startTime");
            return this;
        }

        public Criteria andStartTimeLessThanOrEqualTo(Date value) {
            addCriterion("start_time <=", value, "startTime");
            return this;
        }

        /**
         * end_time has only this upper bound; combine it with a start_time lower bound to keep
         * rows whose whole span lies inside a window.
         */
        public Criteria andEndTimeLessThanOrEqualTo(Date value) {
            addCriterion("end_time <=", value, "endTime");
            return this;
        }
    }
}
