package com.yahoo.config;

/**
 * Base of every generated config class.
 */
public abstract class ConfigInstance extends InnerNode {

    /**
     * The builder of a whole config, which a producer of that config fills.
     */
    public interface Builder extends ConfigBuilder {
        /**
         * Lets the producer fill this builder when it produces this builder's config, and
         * returns whether it did.
         */
        boolean dispatchGetConfig(Producer producer);
        String getDefMd5();
        String getDefName();
        String getDefNamespace();
    }

    /**
     * Implemented through the Producer interface of each config that a producer gives.
     */
    public interface Producer {
    }
}
