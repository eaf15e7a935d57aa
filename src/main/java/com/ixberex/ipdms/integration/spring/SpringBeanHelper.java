/*
 * Instance wrapper around a given application context offering lookup by unique type, by name, and
 * by name with a null result when the name is absent.
 */
package com.ixberex.ipdms.integration.spring;

import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationContext;

public class SpringBeanHelper {

    private final ApplicationContext context;

    public SpringBeanHelper(final ApplicationContext context) {
        this.context = context;
    }

    public Object getUniqueBeanByType(final Class<?> beanType) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> beansOfType = (Map<String, Object>) context.getBeansOfType(beanType);
        // No match and several matches both throw, so the returned bean is the only match; it is
        // returned as Object without a cast.
        if (beansOfType.size() != 1) {
            throw new RuntimeException("One and only one element of " + beanType + " should exists");
        }
        final Set<java.util.Map.Entry<String,Object>> entrySet = beansOfType.entrySet();
        return entrySet.iterator().next().getValue();
    }

    public Object getBeanByName(final String beanName) {
        return context.getBean(beanName);
    }

    /**
     * containsBean is checked first so a missing name yields null instead of the exception getBean
     * throws.
     */
    public Object getBeanByNameIfExists(final String beanName) {
        if (context.containsBean(beanName)) {
            return context.getBean(beanName);
        }
        return null;
    }
}
