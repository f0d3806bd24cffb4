/*
 * Checks HealthMonitorConfig's snapshot_interval field: its default of 300, copying a built config
 * into a builder, filling builders from producers, merging with override, and setting the value
 * from text. Each test builds its own configs, mostly by passing a builder to the
 * HealthMonitorConfig constructor.
 */
package com.yahoo.container.jdisc.config;

import com.yahoo.config.ConfigInstance;
import com.yahoo.container.core.QrTemplatesConfig;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class HealthMonitorConfigTest {

    @Test
    public void snapshotIntervalIsSetOrDefault() {
        // With nothing set, the schema default of 300.0 is used; a delta of 0 demands exact
        // equality.
        assertEquals(300.0, new HealthMonitorConfig(new HealthMonitorConfig.Builder()).snapshot_interval(), 0);
        assertEquals(60.5, new HealthMonitorConfig(new HealthMonitorConfig.Builder().snapshot_interval(60.5)).snapshot_interval(), 0);
    }

    @Test
    public void copiedBuilderChangesOnlyTheRebuiltConfig() {
        HealthMonitorConfig source = new HealthMonitorConfig(new HealthMonitorConfig.Builder().snapshot_interval(10));
        // The copy starts at 10 from source and is changed to 20, while source keeps 10.
        HealthMonitorConfig changed = new HealthMonitorConfig(new HealthMonitorConfig.Builder(source).snapshot_interval(20));
        assertEquals(10.0, source.snapshot_interval(), 0);
        assertEquals(20.0, changed.snapshot_interval(), 0);
    }

    @Test
    public void buildersAreFilledOnlyByTheirOwnProducers() {
        HealthMonitorConfig.Producer health = b -> b.snapshot_interval(5);
        QrTemplatesConfig.Producer templates = b -> b.templateset(new QrTemplatesConfig.Templateset.Builder().urlprefix("/"));
        HealthMonitorConfig.Builder builder = new HealthMonitorConfig.Builder();
        QrTemplatesConfig.Builder templatesBuilder = new QrTemplatesConfig.Builder();

        // A producer of the other config is not applied: the call returns false and leaves the
        // builder at its default of 300.0, or with no templatesets.
        assertFalse(builder.dispatchGetConfig(templates));
        assertFalse(templatesBuilder.dispatchGetConfig(health));
        assertEquals(300.0, new HealthMonitorConfig(builder).snapshot_interval(), 0);
        assertTrue(templatesBuilder.templateset.isEmpty());

        // Matching producers are applied and return true, so the interval becomes 5.0 and the
        // first templateset's urlprefix is /.
        assertTrue(builder.dispatchGetConfig(health));
        assertTrue(templatesBuilder.dispatchGetConfig(templates));
        assertEquals(5.0, new HealthMonitorConfig(builder).snapshot_interval(), 0);
        assertEquals("/", templatesBuilder.build().templateset(0).urlprefix());
    }

    @Test
    public void mergeKeepsOurValueUnlessTheSuperiorSetsOne() {
        HealthMonitorConfig.Builder ours = new HealthMonitorConfig.Builder().snapshot_interval(10);
        // A superior that sets nothing leaves 10 in place; one that sets 20 replaces it.
        ConfigInstance.override(ours, new HealthMonitorConfig.Builder());
        assertEquals(10.0, new HealthMonitorConfig(ours).snapshot_interval(), 0);
        ConfigInstance.override(ours, new HealthMonitorConfig.Builder().snapshot_interval(20));
        assertEquals(20.0, new HealthMonitorConfig(ours).snapshot_interval(), 0);
    }

    @Test
    public void snapshotIntervalIsSetFromText() {
        // setValue returns the builder it was given, so the result can be built directly; text
        // that is not a number makes the setter throw NumberFormatException.
        HealthMonitorConfig.Builder builder = ConfigInstance.setValue(new HealthMonitorConfig.Builder(), "snapshot_interval", "60.5");
        assertEquals(60.5, new HealthMonitorConfig(builder).snapshot_interval(), 0);
        assertThrows(NumberFormatException.class, () -> ConfigInstance.setValue(builder, "snapshot_interval", "often"));
    }
}
