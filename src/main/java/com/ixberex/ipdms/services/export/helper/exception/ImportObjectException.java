/*
 * Base for import failures tied to one imported object. It holds either a wrapped exception or a
 * detail message, plus an index that is set after construction.
 */
package com.ixberex.ipdms.services.export.helper.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

import org.apache.commons.lang.ClassUtils;

public abstract class ImportObjectException extends IpdmsRuntimeException {

	private static final long serialVersionUID = 7301766094974937662L;

	private final Object importObject;

	/**
	 * Stays zero until setIndex is called.
	 */
	private int index;

	private Exception exceptionError;

	/**
	 * The error is stored only in exceptionError and is not handed to the superclass constructor.
	 */
	protected ImportObjectException(Object importObject, Exception error) {
		this.importObject = importObject;
		this.exceptionError = error;
	}

	protected ImportObjectException(Object importObject, String detail) {
		super(detail);
		this.importObject = importObject;
	}

	public Object getImportObject() {
		return importObject;
	}

	/**
	 * importObject must be non-null here.
	 */
	public String getObjectTypeName() {
		return ClassUtils.getShortClassName(importObject.getClass());
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Exception getExceptionError() {
		return exceptionError;
	}

}
