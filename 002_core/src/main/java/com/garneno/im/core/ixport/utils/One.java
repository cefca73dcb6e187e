package com.garneno.im.core.ixport.utils;

/**
 * A tuple with a first value.
 */
public interface One<A> {

    A getValue1();

    void setValue1(A val);
}
