package com.yahoo.config;

/**
 * The changes between two instances of one config, or of one of its inner nodes, whose fields
 * are flagged as needing a restart.
 */
public class ChangesRequiringRestart {

    private final String name;

    public ChangesRequiringRestart(String name) {
        this.name = name;
    }
}
