/*
 * Persistence exception reporting a missing repository bean, naming the bean, the config files it
 * is expected in, and a caller-supplied tip in one message.
 */
package com.ixberex.ipdms.persistence.exception;

public class RepositoryNotFoundException extends PersistenceException {
    
    private static final long serialVersionUID = 6542302879715547389L;
    
    public RepositoryNotFoundException(final String springBeanName, String helpExplanation) {
        super("Repository bean " + springBeanName
            + " is missing from *-beans.xml config files."
            + " Tip: " + helpExplanation);
    }
}
