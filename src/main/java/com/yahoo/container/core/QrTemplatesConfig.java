/*
 * Holds the typed settings for a list of template sets. Each set has a required URL prefix and
 * optional strings, an int and a boolean, and missing values get fixed defaults. Callers fill
 * nested builders, often through a Producer that is handed the outer builder by dispatchGetConfig.
 * Calling build() turns each entry builder into an immutable Templateset and packs them into an
 * InnerNodeVector held by the config. Builders read their values back from an existing config
 * through copy constructors, and a private override method merges one builder into another.
 */
package com.yahoo.container.core;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Immutable once built: the only state is the vector of entries, and the class offers accessors
 * but no setters.
 */
public final class QrTemplatesConfig extends ConfigInstance {

    /**
     * Fixed identifier string returned by both the static getDefMd5 and the builder's getDefMd5,
     * so a builder and its config always report the same value.
     */
    public final static String CONFIG_DEF_MD5 = "9bc133313acf8166384e0f39484f8710";

    /**
     * The "qr-templates" literal is repeated in the constructor's error message and in
     * getChangesRequiringRestart, so renaming it means changing those strings too.
     */
    public final static String CONFIG_DEF_NAME = "qr-templates";

    public final static String CONFIG_DEF_NAMESPACE = "container.core";
    public final static String CONFIG_DEF_VERSION = "";
    /**
     * One line per templateset field with its type and default. The defaults here must match the
     * ones the Templateset constructor applies, because the two are kept separately. urlprefix is
     * the only field without a default, matching it being the only required builder field.
     */
    public final static String[] CONFIG_DEF_SCHEMA = new String[] {
            "namespace=container.core",
            "templateset[].urlprefix string",
            "templateset[].classid string default=\"\"",
            "templateset[].bundle string default=\"\"",
            "templateset[].mimetype string default=\"text/html\"",
            "templateset[].encoding string default=\"iso-8859-1\"",
            "templateset[].rankprofile int default=0",
            "templateset[].keepalive bool default=false",
            "templateset[].headertemplate string default=\"\"",
            "templateset[].footertemplate string default=\"\"",
            "templateset[].nohitstemplate string default=\"\"",
            "templateset[].hittemplate string default=\"\"",
            "templateset[].errortemplate string default=\"\"",
            "templateset[].groupsheadertemplate string default=\"[DEFAULT]\"",
            "templateset[].rangegrouptemplate string default=\"[DEFAULT]\"",
            "templateset[].exactgrouptemplate string default=\"[DEFAULT]\"",
            "templateset[].groupsfootertemplate string default=\"[DEFAULT]\"",
            "templateset[].highlightstarttag string default=\"\"",
            "templateset[].highlightendtag string default=\"\"",
            "templateset[].highlightseptag string default=\"\"",
            "templateset[].defaultsummaryclass string default=\"\"" };

    public static String getDefMd5() { return CONFIG_DEF_MD5; }
    public static String getDefName() { return CONFIG_DEF_NAME; }
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
    public static String getDefVersion() { return CONFIG_DEF_VERSION; }
    /**
     * Implementations receive the outer Builder in getConfig and add entries to it; the Builder's
     * dispatchGetConfig is what calls this.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }

    /**
     * One template set entry. Every value is wrapped in a node object that is built once in the
     * constructor and only read afterwards.
     */
    public final static class Templateset extends InnerNode {

        private final StringNode urlprefix;
        private final StringNode classid;
        private final StringNode bundle;
        private final StringNode mimetype;
        private final StringNode encoding;
        private final IntegerNode rankprofile;
        private final BooleanNode keepalive;
        private final StringNode headertemplate;
        private final StringNode footertemplate;
        private final StringNode nohitstemplate;
        private final StringNode hittemplate;
        private final StringNode errortemplate;
        private final StringNode groupsheadertemplate;
        private final StringNode rangegrouptemplate;
        private final StringNode exactgrouptemplate;
        private final StringNode groupsfootertemplate;
        private final StringNode highlightstarttag;
        private final StringNode highlightendtag;
        private final StringNode highlightseptag;
        private final StringNode defaultsummaryclass;

        /**
         * Every field starts as null, meaning "not set". This lets build apply schema defaults and
         * lets override tell explicit values from absent ones.
         */
        public static class Builder implements ConfigBuilder {

            /**
             * Names the required fields still missing. It starts with urlprefix only, and only the
             * urlprefix setter removes it, so build fails until that setter has been called.
             */
            private Set<String> __uninitialized = new HashSet<String>(Arrays.asList("urlprefix"));

            private String urlprefix = null;
            private String classid = null;
            private String bundle = null;
            private String mimetype = null;
            private String encoding = null;
            private Integer rankprofile = null;
            private Boolean keepalive = null;
            private String headertemplate = null;
            private String footertemplate = null;
            private String nohitstemplate = null;
            private String hittemplate = null;
            private String errortemplate = null;
            private String groupsheadertemplate = null;
            private String rangegrouptemplate = null;
            private String exactgrouptemplate = null;
            private String groupsfootertemplate = null;
            private String highlightstarttag = null;
            private String highlightendtag = null;
            private String highlightseptag = null;
            private String defaultsummaryclass = null;

            public Builder() {
            }

            /**
             * Copies through the public setters, which removes urlprefix from the missing set.
             * Afterwards every field counts as explicitly set, including those that only held
             * defaults.
             */
            public Builder(Templateset config) {
                urlprefix(config.urlprefix());
                classid(config.classid());
                bundle(config.bundle());
                mimetype(config.mimetype());
                encoding(config.encoding());
                rankprofile(config.rankprofile());
                keepalive(config.keepalive());
                headertemplate(config.headertemplate());
                footertemplate(config.footertemplate());
                nohitstemplate(config.nohitstemplate());
                hittemplate(config.hittemplate());
                errortemplate(config.errortemplate());
                groupsheadertemplate(config.groupsheadertemplate());
                rangegrouptemplate(config.rangegrouptemplate());
                exactgrouptemplate(config.exactgrouptemplate());
                groupsfootertemplate(config.groupsfootertemplate());
                highlightstarttag(config.highlightstarttag());
                highlightendtag(config.highlightendtag());
                highlightseptag(config.highlightseptag());
                defaultsummaryclass(config.defaultsummaryclass());
            }

            /**
             * Merges another builder into this one: each field the superior has set wins, and
             * fields it left null keep this builder's value. Example: this mimetype "text/plain";
             * superior mimetype unset and encoding "utf-8"; result is "text/plain" and "utf-8". It
             * mutates and returns this builder.
             */
            private Builder override(Builder __superior) {
                if (__superior.urlprefix != null) {
                    urlprefix(__superior.urlprefix);
                }
                if (__superior.classid != null) {
                    classid(__superior.classid);
                }
                if (__superior.bundle != null) {
                    bundle(__superior.bundle);
                }
                if (__superior.mimetype != null) {
                    mimetype(__superior.mimetype);
                }
                if (__superior.encoding != null) {
                    encoding(__superior.encoding);
                }
                if (__superior.rankprofile != null) {
                    rankprofile(__superior.rankprofile);
                }
                if (__superior.keepalive != null) {
                    keepalive(__superior.keepalive);
                }
                if (__superior.headertemplate != null) {
                    headertemplate(__superior.headertemplate);
                }
                if (__superior.footertemplate != null) {
                    footertemplate(__superior.footertemplate);
                }
                if (__superior.nohitstemplate != null) {
                    nohitstemplate(__superior.nohitstemplate);
                }
                if (__superior.hittemplate != null) {
                    hittemplate(__superior.hittemplate);
                }
                if (__superior.errortemplate != null) {
                    errortemplate(__superior.errortemplate);
                }
                if (__superior.groupsheadertemplate != null) {
                    groupsheadertemplate(__superior.groupsheadertemplate);
                }
                if (__superior.rangegrouptemplate != null) {
                    rangegrouptemplate(__superior.rangegrouptemplate);
                }
                if (__superior.exactgrouptemplate != null) {
                    exactgrouptemplate(__superior.exactgrouptemplate);
                }
                if (__superior.groupsfootertemplate != null) {
                    groupsfootertemplate(__superior.groupsfootertemplate);
                }
                if (__superior.highlightstarttag != null) {
                    highlightstarttag(__superior.highlightstarttag);
                }
                if (__superior.highlightendtag != null) {
                    highlightendtag(__superior.highlightendtag);
                }
                if (__superior.highlightseptag != null) {
                    highlightseptag(__superior.highlightseptag);
                }
                if (__superior.defaultsummaryclass != null) {
                    defaultsummaryclass(__superior.defaultsummaryclass);
                }
                return this;
            }

            /**
             * Rejects null because null is reserved for "unset". Calling it again just overwrites
             * the value, since removing an absent name from the set has no effect.
             */
            public Builder urlprefix(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                urlprefix = __value;
                __uninitialized.remove("urlprefix");
                return this;
            }

            /**
             * Like the other string setters, this rejects null. Once a field is set, the setters
             * cannot return it to "unset"; only a fresh builder can.
             */
            public Builder classid(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                classid = __value;
                return this;
            }

            public Builder bundle(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                bundle = __value;
                return this;
            }

            public Builder mimetype(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                mimetype = __value;
                return this;
            }

            public Builder encoding(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                encoding = __value;
                return this;
            }

            /**
             * Takes a primitive, so no null check is needed; the value is boxed into the Integer
             * field so null can still mean unset.
             */
            public Builder rankprofile(int __value) {
                rankprofile = __value;
                return this;
            }

            /**
             * Parses text with Integer.valueOf: "12" gives 12, while "abc" or "3000000000" (beyond
             * int range) throws NumberFormatException before any field changes.
             */
            private Builder rankprofile(String __value) {
                return rankprofile(Integer.valueOf(__value).intValue());
            }

            public Builder keepalive(boolean __value) {
                keepalive = __value;
                return this;
            }

            /**
             * Boolean.valueOf never throws: "true" in any letter case gives true, and any other
             * text, such as "yes" or "1", gives false.
             */
            private Builder keepalive(String __value) {
                return keepalive(Boolean.valueOf(__value).booleanValue());
            }

            public Builder headertemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                headertemplate = __value;
                return this;
            }

            public Builder footertemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                footertemplate = __value;
                return this;
            }

            public Builder nohitstemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                nohitstemplate = __value;
                return this;
            }

            public Builder hittemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                hittemplate = __value;
                return this;
            }

            public Builder errortemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                errortemplate = __value;
                return this;
            }

            public Builder groupsheadertemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                groupsheadertemplate = __value;
                return this;
            }

            public Builder rangegrouptemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                rangegrouptemplate = __value;
                return this;
            }

            public Builder exactgrouptemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                exactgrouptemplate = __value;
                return this;
            }

            public Builder groupsfootertemplate(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                groupsfootertemplate = __value;
                return this;
            }

            public Builder highlightstarttag(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                highlightstarttag = __value;
                return this;
            }

            public Builder highlightendtag(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                highlightendtag = __value;
                return this;
            }

            public Builder highlightseptag(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                highlightseptag = __value;
                return this;
            }

            public Builder defaultsummaryclass(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException("Null value is not allowed.");
                }
                defaultsummaryclass = __value;
                return this;
            }

            /**
             * Uses the checking constructor, so a builder whose urlprefix was never set fails here
             * with IllegalArgumentException listing the missing name.
             */
            public Templateset build() {
                return new Templateset(this);
            }
        }

        /**
         * Public entry point that always enforces the required fields.
         */
        public Templateset(Builder builder) {
            this(builder, true);
        }

        /**
         * With the check turned off, a missing urlprefix becomes a StringNode built without a
         * value, while every other field still gets its schema default.
         */
        private Templateset(Builder builder, boolean throwIfUninitialized) {
            // The message includes the set's contents, so callers see exactly which fields were
            // not supplied.
            if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for qr-templates.templateset[] must be initialized: " + builder.__uninitialized);
            }

            // Each field takes the builder value if set, otherwise the schema default. Example: a
            // builder with only urlprefix "/x" yields mimetype "text/html", encoding "iso-8859-1",
            // rankprofile 0, keepalive false, the four group templates "[DEFAULT]" and ""
            // elsewhere.
            this.urlprefix = (builder.urlprefix == null) ? new StringNode() : new StringNode(builder.urlprefix);
            this.classid = (builder.classid == null) ? new StringNode("") : new StringNode(builder.classid);
            this.bundle = (builder.bundle == null) ? new StringNode("") : new StringNode(builder.bundle);
            this.mimetype = (builder.mimetype == null) ? new StringNode("text/html") : new StringNode(builder.mimetype);
            this.encoding = (builder.encoding == null) ? new StringNode("iso-8859-1") : new StringNode(builder.encoding);
            this.rankprofile = (builder.rankprofile == null) ? new IntegerNode(0) : new IntegerNode(builder.rankprofile);
            this.keepalive = (builder.keepalive == null) ? new BooleanNode(false) : new BooleanNode(builder.keepalive);
            this.headertemplate = (builder.headertemplate == null) ? new StringNode("") : new StringNode(builder.headertemplate);
            this.footertemplate = (builder.footertemplate == null) ? new StringNode("") : new StringNode(builder.footertemplate);
            this.nohitstemplate = (builder.nohitstemplate == null) ? new StringNode("") : new StringNode(builder.nohitstemplate);
            this.hittemplate = (builder.hittemplate == null) ? new StringNode("") : new StringNode(builder.hittemplate);
            this.errortemplate = (builder.errortemplate == null) ? new StringNode("") : new StringNode(builder.errortemplate);
            // The four group templates default to the literal text "[DEFAULT]", not the empty
            // string, so readers must compare against that text to detect an unset template.
            this.groupsheadertemplate = (builder.groupsheadertemplate == null) ? new StringNode("[DEFAULT]") : new StringNode(builder.groupsheadertemplate);
            this.rangegrouptemplate = (builder.rangegrouptemplate == null) ? new StringNode("[DEFAULT]") : new StringNode(builder.rangegrouptemplate);
            this.exactgrouptemplate = (builder.exactgrouptemplate == null) ? new StringNode("[DEFAULT]") : new StringNode(builder.exactgrouptemplate);
            this.groupsfootertemplate = (builder.groupsfootertemplate == null) ? new StringNode("[DEFAULT]") : new StringNode(builder.groupsfootertemplate);
            this.highlightstarttag = (builder.highlightstarttag == null) ? new StringNode("") : new StringNode(builder.highlightstarttag);
            this.highlightendtag = (builder.highlightendtag == null) ? new StringNode("") : new StringNode(builder.highlightendtag);
            this.highlightseptag = (builder.highlightseptag == null) ? new StringNode("") : new StringNode(builder.highlightseptag);
            this.defaultsummaryclass = (builder.defaultsummaryclass == null) ? new StringNode("") : new StringNode(builder.defaultsummaryclass);
        }

        /**
         * Accessors unwrap the nodes. Since no code here changes the nodes after construction, an
         * entry reports the same values for its whole life.
         */
        public String urlprefix() { return urlprefix.value(); }
        public String classid() { return classid.value(); }
        public String bundle() { return bundle.value(); }
        public String mimetype() { return mimetype.value(); }
        public String encoding() { return encoding.value(); }
        public int rankprofile() { return rankprofile.value(); }
        public boolean keepalive() { return keepalive.value(); }
        public String headertemplate() { return headertemplate.value(); }
        public String footertemplate() { return footertemplate.value(); }
        public String nohitstemplate() { return nohitstemplate.value(); }
        public String hittemplate() { return hittemplate.value(); }
        public String errortemplate() { return errortemplate.value(); }
        public String groupsheadertemplate() { return groupsheadertemplate.value(); }
        public String rangegrouptemplate() { return rangegrouptemplate.value(); }
        public String exactgrouptemplate() { return exactgrouptemplate.value(); }
        public String groupsfootertemplate() { return groupsfootertemplate.value(); }
        public String highlightstarttag() { return highlightstarttag.value(); }
        public String highlightendtag() { return highlightendtag.value(); }
        public String highlightseptag() { return highlightseptag.value(); }
        public String defaultsummaryclass() { return defaultsummaryclass.value(); }

        /**
         * Builds the result from the node name alone; the fields of newConfig are not read.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Templateset newConfig) {
            return new ChangesRequiringRestart("templateset");
        }
        /**
         * Turns builders into entries in list order through the checking constructor. A single
         * builder missing urlprefix aborts the whole conversion with IllegalArgumentException, and
         * an empty list yields an empty vector. The cast to CONFIGTYPE is unchecked, so callers
         * must ask for Templateset.
         */
        private static <CONFIGTYPE> InnerNodeVector<CONFIGTYPE> createVector(List<Builder> builders) {
            List<CONFIGTYPE> elems = new ArrayList<CONFIGTYPE>();
            for (Builder b : builders) {
                elems.add((CONFIGTYPE) new Templateset(b));
            }
            return new InnerNodeVector<CONFIGTYPE>(elems);
        }

    }

    /**
     * Collects entry builders for the whole config; it has no scalar fields of its own.
     */
    public static class Builder implements ConfigInstance.Builder {

        /**
         * This set starts empty and nothing in this class adds to it, so the constructor's check
         * on it passes.
         */
        private Set<String> __uninitialized = new HashSet<String>();

        /**
         * Public and mutable; its order becomes the order of templateset() in the built config.
         */
        public List<Templateset.Builder> templateset = new ArrayList<Templateset.Builder>();

        public Builder() {
        }
        /**
         * Gives each existing entry its own new entry builder, keeping order, so changing these
         * builders leaves the source config untouched.
         */
        public Builder(QrTemplatesConfig config) {
            for (Templateset t : config.templateset()) {
                templateset(new Templateset.Builder(t));
            }
        }

        /**
         * Appends the superior's entries after this builder's own instead of merging them index by
         * index. With 2 here and 1 in the superior, the result has 3. The appended builder objects
         * are shared, not copied.
         */
        private Builder override(Builder __superior) {
            if (!__superior.templateset.isEmpty()) {
                templateset.addAll(__superior.templateset);
            }
            return this;
        }

        /**
         * Appends one entry; repeated calls keep call order.
         */
        public Builder templateset(Templateset.Builder __builder) {
            templateset.add(__builder);
            return this;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later single-entry adds and
         * override appends modify the caller's list.
         */
        public Builder templateset(List<Templateset.Builder> __builders) {
            this.templateset = __builders;
            return this;
        }

        /**
         * Returns true only if the producer implements this config's Producer, after it has filled
         * this builder; any other producer leaves the builder unchanged and gives false.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer)  {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() { return CONFIG_DEF_MD5; }
        public final String getDefName() { return CONFIG_DEF_NAME; }
        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
        /**
         * Can throw IllegalArgumentException from any entry builder that lacks urlprefix.
         */
        public QrTemplatesConfig build() {
            return new QrTemplatesConfig(this);
        }
    }
    /**
     * Fixed at construction from the builder's entry list.
     */
    private final InnerNodeVector<Templateset> templateset;

    /**
     * Public constructor, always checking required fields.
     */
    public QrTemplatesConfig(Builder builder) {
        this(builder, true);
    }
    /**
     * The flag only gates the check on the outer missing set; entry builders are always checked
     * inside createVector.
     */
    private QrTemplatesConfig(Builder builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for qr-templates must be initialized: " + builder.__uninitialized);
        }

        // Values are copied into new nodes here, so later changes to the builder or its entry
        // builders do not reach this config.
        templateset = Templateset.createVector(builder.templateset);
    }
    /**
     * Exposes the vector directly as a List of entries in builder order.
     */
    public List<Templateset> templateset() { return templateset; }
    /**
     * Index lookup is delegated to the vector's get.
     */
    public Templateset templateset(int index) { return templateset.get(index); }

    /**
     * Like the entry version, this uses only the node name and never reads newConfig.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(QrTemplatesConfig newConfig) {
        return new ChangesRequiringRestart("qr-templates");
    }

    /**
     * Returns false unconditionally.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

}
