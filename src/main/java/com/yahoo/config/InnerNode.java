package com.yahoo.config;

/**
 * Base of a config and of each struct or array element inside it.
 */
public abstract class InnerNode {
}
