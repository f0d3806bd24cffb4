package com.yahoo.container.core;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class QrTemplatesConfigTest {

    private static QrTemplatesConfig.Templateset.Builder templateset(String urlprefix) {
        return new QrTemplatesConfig.Templateset.Builder().urlprefix(urlprefix);
    }

    @Test
    public void templatesetsAreBuiltWithSchemaDefaults() {
        QrTemplatesConfig config = new QrTemplatesConfig.Builder()
                .templateset(templateset("/a").mimetype("text/xml").rankprofile(2).keepalive(true))
                .templateset(templateset("/b"))
                .build();
        assertEquals(2, config.templateset().size());
        QrTemplatesConfig.Templateset set = config.templateset(0);
        assertEquals("/a", set.urlprefix());
        assertEquals("text/xml", set.mimetype());
        assertEquals(2, set.rankprofile());
        assertTrue(set.keepalive());
        assertEquals("iso-8859-1", set.encoding());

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
        QrTemplatesConfig.Builder withoutUrlprefix = new QrTemplatesConfig.Builder()
                .templateset(new QrTemplatesConfig.Templateset.Builder().bundle("b"));
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, withoutUrlprefix::build);
        assertTrue(missing.getMessage(), missing.getMessage().contains("urlprefix"));

        IllegalArgumentException nullValue = assertThrows(IllegalArgumentException.class, () -> templateset("/").encoding(null));
        assertEquals("Null value is not allowed.", nullValue.getMessage());

        QrTemplatesConfig config = new QrTemplatesConfig.Builder().templateset(templateset("/")).build();
        assertThrows(IndexOutOfBoundsException.class, () -> config.templateset(1));
        assertThrows(UnsupportedOperationException.class, () -> config.templateset().add(config.templateset(0)));
    }

    @Test
    public void copiedBuilderChangesOnlyTheRebuiltConfig() {
        QrTemplatesConfig source = new QrTemplatesConfig.Builder().templateset(templateset("/a").hittemplate("hit")).build();
        QrTemplatesConfig.Builder copy = new QrTemplatesConfig.Builder(source);
        copy.templateset.get(0).urlprefix("/b");
        QrTemplatesConfig changed = copy.templateset(templateset("/c")).build();

        assertEquals(1, source.templateset().size());
        assertEquals("/a", source.templateset(0).urlprefix());
        assertEquals(List.of("/b", "/c"), List.of(changed.templateset(0).urlprefix(), changed.templateset(1).urlprefix()));
        assertEquals("hit", changed.templateset(0).hittemplate());
    }

    @Test
    public void definitionIsTold() throws Exception {
        QrTemplatesConfig.Builder builder = new QrTemplatesConfig.Builder();
        assertEquals("qr-templates", QrTemplatesConfig.getDefName());
        assertEquals("container.core", QrTemplatesConfig.getDefNamespace());
        assertEquals("", QrTemplatesConfig.getDefVersion());
        assertEquals(QrTemplatesConfig.getDefName(), builder.getDefName());
        assertEquals(QrTemplatesConfig.getDefNamespace(), builder.getDefNamespace());
        assertEquals(QrTemplatesConfig.getDefMd5(), builder.getDefMd5());
        byte[] schema = (String.join("\n", QrTemplatesConfig.CONFIG_DEF_SCHEMA) + "\n").getBytes(StandardCharsets.UTF_8);
        assertEquals(QrTemplatesConfig.CONFIG_DEF_MD5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(schema))));
    }
}
