package com.yahoo.config;

/**
 * A string field's value; made with no value, it holds null.
 */
public class StringNode {

    private final String value;

    public StringNode() {
        this(null);
    }

    public StringNode(String value) {
        this.value = value;
    }

    public String value() { return value; }
}
