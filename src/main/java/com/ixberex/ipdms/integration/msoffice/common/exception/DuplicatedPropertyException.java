/*
 * Unchecked exception for adding a custom property whose name is already taken; its message embeds
 * the duplicated name.
 */
package com.ixberex.ipdms.integration.msoffice.common.exception;

public class DuplicatedPropertyException extends RuntimeException {
    
    private static final long serialVersionUID = 2603273058028477114L;

    public DuplicatedPropertyException(String propertyName) {
        super("A property with the name " + propertyName + " already exists in the custom properties");
    }

}
