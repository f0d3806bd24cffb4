/*
 * Holds one boolean value, set at construction and returned by value().
 */
package com.yahoo.config;

/**
 * A bool field's value.
 */
public class BooleanNode {

    private final boolean value;

    public BooleanNode(boolean value) {
        this.value = value;
    }

    public boolean value() { return value; }
}
