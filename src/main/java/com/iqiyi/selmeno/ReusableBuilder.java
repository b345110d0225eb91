package com.iqiyi.selmeno;

/**
 * A StringBuilder kept for reuse on one thread: getBuilder hands it back empty.
 */
public final class ReusableBuilder {
    private final StringBuilder builder;
    private final String name;

    public ReusableBuilder(int capacity, String name) {
        this.builder = new StringBuilder(capacity);
        this.name = name;
    }

    public StringBuilder getBuilder() {
        builder.setLength(0);
        return builder;
    }

    @Override
    public String toString() {
        return name;
    }
}
