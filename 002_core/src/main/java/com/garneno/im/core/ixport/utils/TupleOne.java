/*
 * Wraps one mutable value: creat and the constructor store it, getValue1 returns it, setValue1
 * replaces it, and getSize always reports 1.
 */
package com.garneno.im.core.ixport.utils;

public class TupleOne<A> extends Tuple implements One<A> {

    private final static int SIZE = 1;

    public static <A> TupleOne<A> creat(A value1) {
        return new TupleOne<>(value1);
    }

    private A value1;

    public TupleOne(A value1) {
        super(value1);
        this.value1 = value1;
    }

    @Override
    public int getSize() {
        return SIZE;
    }

    @Override
    public A getValue1() {
        return this.value1;
    }

    @Override
    public void setValue1(A val) {
        this.value1 = val;
    }
}
