/*
 * Holds a Number behind synchronized accessors so that steps and reads from different threads do
 * not interleave; only Integer values can be stepped, and any other type trips an assertion and
 * stays unchanged.
 */
package com.ralvelor.swtools.core.utils;

public class SynchronizedNumber<E extends Number> {
    private E value;

    public SynchronizedNumber(E n) {
        value = n;
    }

    public synchronized void increment() {
        if (value instanceof Integer) {
            setValue((E) new Integer(((Integer)value) + 1));
        } else {
        	assert false;
        }
    }

    public synchronized void decrement() {
        if (value instanceof Integer) {
            setValue((E) (Integer)((Integer)value - 1));
        } else {
        	assert false;
        }
    }

    public synchronized E getValue() {
        return value;
    }

    public synchronized void setValue(E newValue) {
        value = newValue;
    }
}
