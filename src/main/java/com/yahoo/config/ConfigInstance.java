package com.yahoo.config;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

/**
 * Base of every generated config class. Its static methods are the config system's part: they
 * reach the members that the generated classes keep private for it.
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

    /**
     * Merges superior into builder through the builder's own override, and returns builder.
     */
    public static <BUILDER extends ConfigBuilder> BUILDER override(BUILDER builder, BUILDER superior) {
        reach(() -> open(builder.getClass().getDeclaredMethod("override", builder.getClass())).invoke(builder, superior));
        return builder;
    }

    /**
     * Sets the field name of builder from the text form of its value.
     */
    public static <BUILDER extends ConfigBuilder> BUILDER setValue(BUILDER builder, String name, String value) {
        reach(() -> open(builder.getClass().getDeclaredMethod(name, String.class)).invoke(builder, value));
        return builder;
    }

    /**
     * Builds a config or an inner node of type from builder, checking the required fields only
     * when throwIfUninitialized is set.
     */
    public static <NODE extends InnerNode> NODE newInstance(Class<NODE> type, ConfigBuilder builder, boolean throwIfUninitialized) {
        return reach(() -> open(type.getDeclaredConstructor(builder.getClass(), boolean.class)).newInstance(builder, throwIfUninitialized));
    }

    public static <NODE extends InnerNode> ChangesRequiringRestart getChangesRequiringRestart(NODE from, NODE to) {
        return reach(() -> (ChangesRequiringRestart) open(from.getClass().getDeclaredMethod("getChangesRequiringRestart", from.getClass())).invoke(from, to));
    }

    public static boolean containsFieldsFlaggedWithRestart(Class<? extends ConfigInstance> type) {
        return reach(() -> (Boolean) open(type.getDeclaredMethod("containsFieldsFlaggedWithRestart")).invoke(null));
    }

    private static <MEMBER extends AccessibleObject> MEMBER open(MEMBER member) {
        member.setAccessible(true);
        return member;
    }

    /**
     * Runs a reflective call; an exception thrown by the member reached comes out as it is.
     */
    private static <T> T reach(Callable<T> call) {
        try {
            return call.call();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
