/*
 * Looks up configuration beans in the Spring context through one eagerly created instance,
 * deriving each bean name from the class name.
 */
package com.ixberex.ipdms.analise;

import com.ixberex.ipdms.analise.util.BirtProperties;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

import org.apache.commons.lang.StringUtils;

/**
 * Class to gather all properties beans from the Spring container
 *
 */
public final class PropertiesLocator {


    private static PropertiesLocator instance = new PropertiesLocator();

    public static PropertiesLocator getInstance() {
        return instance;
    }

    private PropertiesLocator() {
    }

    /**
     * The bean name is the simple class name with its first letter lowercased, so BirtProperties
     * is fetched as the bean named birtProperties.
     */
    private Object getBean(Class<?> clazz) {
        String beanName = StringUtils.uncapitalize(clazz.getSimpleName());
        return SpringAppContext.getApplicationContext().getBean(beanName);
    }
    
    public BirtProperties getBirtProperties() {
        return (BirtProperties) this.getBean(BirtProperties.class);
    }
    
}
