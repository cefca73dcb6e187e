package com.garneno.im.core.entity.report.example;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of a report query: criteria sets joined by OR, the conditions of one set joined by AND.
 * Mapper statements read oredCriteria, each set's criteria (condition and value) and
 * orderByClause.
 */
@Getter
@Setter
public abstract class ReportExample<C extends ReportExample.GeneratedCriteria> {

    protected String orderByClause;

    protected boolean distinct;

    protected final List<C> oredCriteria = new ArrayList<>();

    protected abstract C newCriteria();

    /**
     * A new criteria set; the first one made is also the first OR branch.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    @Getter
    public static class GeneratedCriteria {

        protected final List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }
    }

    /**
     * One condition with a single value, e.g. condition "app_id =" and value 3.
     */
    @Getter
    public static class Criterion {

        private final String condition;

        private final Object value;

        private final boolean noValue = false;

        private final boolean singleValue = true;

        private final boolean betweenValue = false;

        private final boolean listValue = false;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }
    }
}
