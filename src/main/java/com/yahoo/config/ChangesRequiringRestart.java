package com.yahoo.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes between two instances of one config, or of one of its inner nodes, whose fields
 * are flagged as needing a restart.
 */
public class ChangesRequiringRestart {

    private final String name;
    private final List<String> changes = new ArrayList<>();

    public ChangesRequiringRestart(String name) {
        this.name = name;
    }

    public boolean needsRestart() {
        return !changes.isEmpty();
    }
}
