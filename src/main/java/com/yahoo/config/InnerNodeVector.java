package com.yahoo.config;

import java.util.AbstractList;
import java.util.List;

/**
 * The elements of an array field of a config, as a read-only list.
 */
public class InnerNodeVector<NODE> extends AbstractList<NODE> {

    private final List<NODE> nodes;

    public InnerNodeVector(List<NODE> nodes) {
        this.nodes = nodes;
    }

    @Override
    public NODE get(int index) { return nodes.get(index); }

    @Override
    public int size() { return nodes.size(); }
}
