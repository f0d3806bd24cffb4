/*
 * Checks how QrTemplatesConfig and its Templateset elements are built, copied, merged and
 * described, both through their builders and through the reflective helpers in ConfigInstance.
 * Most elements come from the templateset helper, which sets urlprefix because a checked build
 * refuses an element without it. Each test makes its own builders, so no state is shared between
 * tests. The definition test and the restart test also use HealthMonitorConfig.
 */
package com.yahoo.container.core;

import com.yahoo.config.ConfigInstance;
import com.yahoo.container.jdisc.config.HealthMonitorConfig;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class QrTemplatesConfigTest {

    /**
     * Starts an element builder with only urlprefix set, which is enough for a checked build, as
     * the second element of the first test shows; callers chain further setters on the returned
     * builder.
     */
    private static QrTemplatesConfig.Templateset.Builder templateset(String urlprefix) {
        return new QrTemplatesConfig.Templateset.Builder().urlprefix(urlprefix);
    }

    @Test
    public void templatesetsAreBuiltWithSchemaDefaults() {
        QrTemplatesConfig config = new QrTemplatesConfig.Builder()
                .templateset(templateset("/a").mimetype("text/xml").rankprofile(2).keepalive(true))
                .templateset(templateset("/b"))
                .build();
        // Each templateset(...) call on the config builder appends one element, so two calls give
        // a size of 2.
        assertEquals(2, config.templateset().size());
        QrTemplatesConfig.Templateset set = config.templateset(0);
        assertEquals("/a", set.urlprefix());
        assertEquals("text/xml", set.mimetype());
        assertEquals(2, set.rankprofile());
        assertTrue(set.keepalive());
        // encoding was never set on this element, so this value is the schema default.
        assertEquals("iso-8859-1", set.encoding());

        // templateset().get(1) reads the same list that templateset(1) indexes; only urlprefix was
        // set here, so every other value checked below is a schema default.
        QrTemplatesConfig.Templateset defaults = config.templateset().get(1);
        assertEquals("/b", defaults.urlprefix());
        assertEquals("", defaults.classid());
        assertEquals("text/html", defaults.mimetype());
        assertEquals(0, defaults.rankprofile());
        assertFalse(defaults.keepalive());
        assertEquals("[DEFAULT]", defaults.groupsheadertemplate());
        assertEquals("[DEFAULT]", defaults.groupsfootertemplate());
    }

    @Test
    public void badInputIsRefused() {
        // bundle is set but urlprefix is not, so build must fail and name the missing field; the
        // message is also the assertion message, so a failure shows it.
        QrTemplatesConfig.Builder withoutUrlprefix = new QrTemplatesConfig.Builder()
                .templateset(new QrTemplatesConfig.Templateset.Builder().bundle("b"));
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, withoutUrlprefix::build);
        assertTrue(missing.getMessage(), missing.getMessage().contains("urlprefix"));

        // The setter itself refuses null, before any build happens.
        IllegalArgumentException nullValue = assertThrows(IllegalArgumentException.class, () -> templateset("/").encoding(null));
        assertEquals("Null value is not allowed.", nullValue.getMessage());

        QrTemplatesConfig config = new QrTemplatesConfig.Builder().templateset(templateset("/")).build();
        // Only one element exists, so index 1 is out of range, and the list from templateset()
        // refuses additions.
        assertThrows(IndexOutOfBoundsException.class, () -> config.templateset(1));
        assertThrows(UnsupportedOperationException.class, () -> config.templateset().add(config.templateset(0)));
    }

    @Test
    public void copiedBuilderChangesOnlyTheRebuiltConfig() {
        QrTemplatesConfig source = new QrTemplatesConfig.Builder().templateset(templateset("/a").hittemplate("hit")).build();
        // A new builder made from a built config: edits made through it must not reach source,
        // which keeps its one element with urlprefix /a.
        QrTemplatesConfig.Builder copy = new QrTemplatesConfig.Builder(source);
        // templateset is the builder's list of element builders, so element 0 can be edited in
        // place before building.
        copy.templateset.get(0).urlprefix("/b");
        // The added element is appended after the copied one, giving /b then /c, and hittemplate
        // carries over from source into the copy.
        QrTemplatesConfig changed = copy.templateset(templateset("/c")).build();

        assertEquals(1, source.templateset().size());
        assertEquals("/a", source.templateset(0).urlprefix());
        assertEquals(List.of("/b", "/c"), List.of(changed.templateset(0).urlprefix(), changed.templateset(1).urlprefix()));
        assertEquals("hit", changed.templateset(0).hittemplate());
    }

    @Test
    public void definitionsAreTold() throws Exception {
        // getDefVersion gives an empty string for both configs.
        assertEquals(List.of("qr-templates", "container.core", ""),
                List.of(QrTemplatesConfig.getDefName(), QrTemplatesConfig.getDefNamespace(), QrTemplatesConfig.getDefVersion()));
        assertEquals(List.of("health-monitor", "container.jdisc.config", ""),
                List.of(HealthMonitorConfig.getDefName(), HealthMonitorConfig.getDefNamespace(), HealthMonitorConfig.getDefVersion()));
        assertDefinition(new QrTemplatesConfig.Builder(), QrTemplatesConfig.getDefName(), QrTemplatesConfig.getDefNamespace(),
                QrTemplatesConfig.getDefMd5(), QrTemplatesConfig.CONFIG_DEF_SCHEMA);
        assertDefinition(new HealthMonitorConfig.Builder(), HealthMonitorConfig.getDefName(), HealthMonitorConfig.getDefNamespace(),
                HealthMonitorConfig.getDefMd5(), HealthMonitorConfig.CONFIG_DEF_SCHEMA);
    }

    /** The builder tells its config's definition, and the md5 is that of the schema's lines. */
    private static void assertDefinition(ConfigInstance.Builder builder, String name, String namespace, String md5, String[] schema) throws Exception {
        assertEquals(List.of(name, namespace, md5), List.of(builder.getDefName(), builder.getDefNamespace(), builder.getDefMd5()));
        // The md5 covers the schema lines joined by newlines plus a trailing newline, in UTF-8;
        // BigInteger with signum 1 keeps the digest positive, and %032x pads back the leading
        // zeros a number would drop, giving 32 lowercase hex digits.
        byte[] text = (String.join("\n", schema) + "\n").getBytes(StandardCharsets.UTF_8);
        assertEquals(md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text))));
    }

    @Test
    public void mergeAppendsTemplatesetsAndKeepsUnsetFields() {
        QrTemplatesConfig.Builder ours = new QrTemplatesConfig.Builder()
                .templateset(templateset("/1")).templateset(templateset("/2")).templateset(templateset("/3"));
        QrTemplatesConfig.Builder superior = new QrTemplatesConfig.Builder()
                .templateset(templateset("/4")).templateset(templateset("/5"));
        // override appends the superior's elements after ours: three plus two gives five, in order
        // /1 to /5.
        QrTemplatesConfig merged = ConfigInstance.override(ours, superior).build();
        assertEquals(5, merged.templateset().size());
        for (int i = 0; i < 5; i++) {
            assertEquals("/" + (i + 1), merged.templateset(i).urlprefix());
        }

        // Within one element, fields the superior sets (mimetype, rankprofile) replace ours, while
        // fields it leaves unset (urlprefix, classid) keep our values.
        QrTemplatesConfig.Templateset.Builder set = templateset("/ours").classid("c").mimetype("text/plain");
        ConfigInstance.override(set, new QrTemplatesConfig.Templateset.Builder().mimetype("text/xml").rankprofile(4));
        QrTemplatesConfig.Templateset built = set.build();
        assertEquals("/ours", built.urlprefix());
        assertEquals("c", built.classid());
        assertEquals("text/xml", built.mimetype());
        assertEquals(4, built.rankprofile());
    }

    @Test
    public void fieldsAreSetFromText() {
        QrTemplatesConfig.Templateset.Builder builder = templateset("/");
        // setValue parses each text by the field's type; a bad number surfaces as
        // NumberFormatException because ConfigInstance.reach rethrows the setter's runtime
        // exception unwrapped.
        ConfigInstance.setValue(builder, "rankprofile", "3");
        ConfigInstance.setValue(builder, "keepalive", "true");
        ConfigInstance.setValue(builder, "encoding", "utf-8");
        QrTemplatesConfig.Templateset set = builder.build();
        assertEquals(3, set.rankprofile());
        assertTrue(set.keepalive());
        assertEquals("utf-8", set.encoding());
        assertThrows(NumberFormatException.class, () -> ConfigInstance.setValue(builder, "rankprofile", "abc"));
    }

    @Test
    public void uncheckedBuildLeavesUrlprefixEmpty() {
        QrTemplatesConfig.Templateset.Builder builder = new QrTemplatesConfig.Templateset.Builder().bundle("b");
        // With throwIfUninitialized false, the element builds without urlprefix, which is left
        // null.
        QrTemplatesConfig.Templateset set = ConfigInstance.newInstance(QrTemplatesConfig.Templateset.class, builder, false);
        assertNull(set.urlprefix());
        assertEquals("b", set.bundle());
        // The same builder with the check on fails on the missing urlprefix.
        assertThrows(IllegalArgumentException.class, () -> ConfigInstance.newInstance(QrTemplatesConfig.Templateset.class, builder, true));
        // The config still builds its elements with the check.
        assertThrows(IllegalArgumentException.class,
                () -> ConfigInstance.newInstance(QrTemplatesConfig.class, new QrTemplatesConfig.Builder().templateset(builder), false));
    }

    @Test
    public void noChangeNeedsRestart() {
        // The configs differ in urlprefix and keepalive, and the health configs in
        // snapshot_interval, yet no restart is reported for any of these changes.
        QrTemplatesConfig from = new QrTemplatesConfig.Builder().templateset(templateset("/a")).build();
        QrTemplatesConfig to = new QrTemplatesConfig.Builder().templateset(templateset("/b").keepalive(true)).build();
        HealthMonitorConfig health = new HealthMonitorConfig(new HealthMonitorConfig.Builder());
        HealthMonitorConfig changedHealth = new HealthMonitorConfig(new HealthMonitorConfig.Builder().snapshot_interval(1));

        assertFalse(ConfigInstance.getChangesRequiringRestart(from, to).needsRestart());
        assertFalse(ConfigInstance.getChangesRequiringRestart(from.templateset(0), to.templateset(0)).needsRestart());
        assertFalse(ConfigInstance.getChangesRequiringRestart(health, changedHealth).needsRestart());
        // This is asked of the class, not of an instance, so the answer holds for every config of
        // that type.
        assertFalse(ConfigInstance.containsFieldsFlaggedWithRestart(QrTemplatesConfig.class));
        assertFalse(ConfigInstance.containsFieldsFlaggedWithRestart(HealthMonitorConfig.class));
    }
}
