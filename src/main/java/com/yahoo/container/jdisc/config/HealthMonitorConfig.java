/*
 * Holds the health-monitor setting, a single double snapshot_interval that defaults to 300. A
 * Builder gathers an optional value, either set directly, parsed from text, or copied from another
 * builder by override. dispatchGetConfig passes the builder to a matching Producer to fill in. The
 * public constructor then freezes the builder's value into an immutable DoubleNode.
 */
package com.yahoo.container.jdisc.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;

import java.util.HashSet;
import java.util.Set;

public final class HealthMonitorConfig extends ConfigInstance {

    public static class Builder implements ConfigInstance.Builder {

        private Set<String> __uninitialized = new HashSet<String>();

        /**
         * Null means unset, so override skips it and the config constructor falls back to 300.0.
         */
        private Double snapshot_interval = null;

        public Builder() {
        }

        public Builder(HealthMonitorConfig config) {

            snapshot_interval(config.snapshot_interval());
        }

        /**
         * A value from __superior wins only when it is set: superior 60.0 over this 120.0 gives
         * 60.0, while an unset superior keeps 120.0.
         */
        private Builder override(Builder __superior) {
            if (__superior.snapshot_interval != null) {
                snapshot_interval(__superior.snapshot_interval.doubleValue());
            }
            return this;
        }

        public Builder snapshot_interval(double __value) {
            snapshot_interval = __value;
            return this;
        }

        /**
         * Parses text such as "42.5"; non-numeric text makes Double.valueOf throw
         * NumberFormatException.
         */
        private Builder snapshot_interval(String __value) {
            return snapshot_interval(Double.valueOf(__value).doubleValue());
        }

        public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
            // Any other producer type leaves the builder untouched and yields false.
            if (__producer instanceof Producer) {
                ((Producer)__producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() {
            return CONFIG_DEF_MD5;
        }

        public final String getDefName() {
            return CONFIG_DEF_NAME;
        }

        public final String getDefNamespace() {
            return CONFIG_DEF_NAMESPACE;
        }
    }

    public HealthMonitorConfig(Builder builder) {
        this(builder, true);
    }

    private HealthMonitorConfig(Builder builder, boolean throwIfUninitialized) {
        // The public constructor always asks for this check, so a builder with any name left in
        // __uninitialized is rejected.
        if (throwIfUninitialized && !(builder.__uninitialized.isEmpty())) {
            throw new IllegalArgumentException("The following builder parameters for health-monitor must be initialized: "+builder.__uninitialized);
        }
        // An unset builder gives 300.0, and a builder holding 5.0 gives 5.0.
        snapshot_interval = (builder.snapshot_interval == null) ? new DoubleNode(300.0) : new DoubleNode(builder.snapshot_interval.doubleValue());
    }

    public interface Producer extends ConfigInstance.Producer {
        public void getConfig(Builder builder);
    }

    private final DoubleNode snapshot_interval;

    public double snapshot_interval() {
        return snapshot_interval.value();
    }

    private ChangesRequiringRestart getChangesRequiringRestart(HealthMonitorConfig newConfig) {
        // Built from the def name alone; newConfig is not compared.
        return new ChangesRequiringRestart("health-monitor");
    }

    public static final String CONFIG_DEF_MD5 = "13aca3dbd6bc837f2b2bb2152b420429";
    public static final String CONFIG_DEF_NAME = "health-monitor";
    public static final String CONFIG_DEF_NAMESPACE = "container.jdisc.config";
    public static final String CONFIG_DEF_VERSION = "";
    /**
     * The default listed here matches the 300.0 the constructor uses.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=container.jdisc.config",
        "snapshot_interval double default=300"
    };

    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

}
