/*
 * Holds one double value, fixed when constructed and returned by value().
 */
package com.yahoo.config;

/**
 * A double field's value.
 */
public class DoubleNode {

    private final double value;

    public DoubleNode(double value) {
        this.value = value;
    }

    public double value() { return value; }
}
