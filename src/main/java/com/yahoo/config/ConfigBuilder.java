package com.yahoo.config;

/**
 * Implemented by every builder of a config or of one of its inner nodes.
 */
public interface ConfigBuilder {
}
