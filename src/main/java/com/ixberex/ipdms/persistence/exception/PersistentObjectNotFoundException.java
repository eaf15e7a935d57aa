/*
 * Signals a missing persistent object, building its message from the class's short name plus
 * either an id or a search field and value.
 */
package com.ixberex.ipdms.persistence.exception;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class PersistentObjectNotFoundException extends PersistenceException
{

    private static final long serialVersionUID = 1955241724698509955L;

    public PersistentObjectNotFoundException(Class<?> clazz, int id)
    {
        this(clazz, String.valueOf(id));
    }
    
    public PersistentObjectNotFoundException(Class<?> clazz, long id)
    {
        this(clazz, String.valueOf(id));
    }

	/**
	 * Numeric and Serializable ids are converted to strings and delegated here; for example,
	 * Resource with id 42 yields "Object Resource with id 42 not found."
	 */
	public PersistentObjectNotFoundException(Class<?> clazz, String id)
    {
        super("Object " + ClassUtils.getShortClassName(clazz) + " with id " + id + " not found.");
    }

	/**
	 * A null id throws NullPointerException here.
	 */
	public PersistentObjectNotFoundException(Class<?> clazz, Serializable id)
    {
        this(clazz, id.toString());
    }

	public PersistentObjectNotFoundException(Class<?> clazz, String searchField, String searchValue)
    {
        super("Object " + ClassUtils.getShortClassName(clazz) + " with " + searchField + "=" + searchValue + " not found");
    }
}
