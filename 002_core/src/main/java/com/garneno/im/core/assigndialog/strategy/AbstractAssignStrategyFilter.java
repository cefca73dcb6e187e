/*
 * Base for chained assignment strategies: each holds an optional next AssignStrategy, which stays
 * null until setNext is called.
 */
package com.garneno.im.core.assigndialog.strategy;

/**
 * <p>分配策略的装饰器
 */
abstract class AbstractAssignStrategyFilter implements AssignStrategy {

    protected AssignStrategy next = null;

    public void setNext(AssignStrategy assignStrategy) {
        this.next = assignStrategy;
    }
}
