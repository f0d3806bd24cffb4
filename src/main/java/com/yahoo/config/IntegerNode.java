/*
 * Holds one int value, fixed at construction and returned by value().
 */
package com.yahoo.config;

/**
 * An int field's value.
 */
public class IntegerNode {

    private final int value;

    public IntegerNode(int value) {
        this.value = value;
    }

    public int value() { return value; }
}
