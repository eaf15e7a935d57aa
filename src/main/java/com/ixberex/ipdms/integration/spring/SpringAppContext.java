/*
 * Keeps one application context in a static field so code without injection can look up beans.
 * setApplicationContext must run before any lookup, since both lookup methods read the field
 * directly.
 */
package com.ixberex.ipdms.integration.spring;

import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationContext;

public class SpringAppContext {

    private static ApplicationContext ctx;

    @SuppressWarnings("unchecked")
    public static <T> T getUniqueBeanByType(Class<T> beanType) {
        final Map<String, T> beansOfType = (Map<String, T>) ctx
                .getBeansOfType(beanType);
        // Fails unless exactly one bean matches.
        if (beansOfType.size() != 1) {
            throw new RuntimeException(
                    "Only one element of " + beanType + " should exists");
        }
        // With exactly one entry, the first value from the iterator is the only bean; cast checks
        // it against beanType at runtime.
        final Set<Map.Entry<String, T>> entrySet = beansOfType.entrySet();
        return beanType.cast(entrySet.iterator().next().getValue());
    }

    public static Object getBeanByName(String beanName) {
        return ctx.getBean(beanName);
    }

    public static void setApplicationContext(final ApplicationContext applicationContext) {
        ctx = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return ctx;
    }
}
