/*
 * Persistence exception for missing content, with a message of the form "Content
 * <number>:<version> not found." or with the type's class name added. Constructors without a
 * version use 1.
 */
package com.ixberex.ipdms.persistence.exception;

public class ContentNotFoundException extends PersistenceException {

    private static final long serialVersionUID = -630515389339014633L;

    public ContentNotFoundException(final String message) {
        super(message);
    }

    public ContentNotFoundException(final Throwable cause) {
        super(cause);
    }
    
    /**
     * Delegates with version 1, so 42 yields "Content 42:1 not found."
     */
    public ContentNotFoundException(final int numeroConteudo) {
        this(Integer.valueOf(numeroConteudo), Integer.valueOf(1));
    }
    
    public ContentNotFoundException(final int numeroConteudo, Class<? extends Object> type) {
        this(Integer.valueOf(numeroConteudo), Integer.valueOf(1), type);
    }
    
    public ContentNotFoundException(final Integer numeroConteudo) {
        this(numeroConteudo, Integer.valueOf(1));
    }
    
    /**
     * A null number or version prints as "null" through string concatenation.
     */
    public ContentNotFoundException(final Integer numeroConteudo, final Integer versaoConteudo) {
        this("Content " + numeroConteudo + ":" + versaoConteudo + " not found.");
    }
    
    /**
     * type.getName() is called directly, so type must be non-null.
     */
    public ContentNotFoundException(final Integer numeroConteudo, final Integer versaoConteudo, Class<? extends Object> type) {
        this("Content " + numeroConteudo + ":" + versaoConteudo + " not found for type " + type.getName());
    }

}
