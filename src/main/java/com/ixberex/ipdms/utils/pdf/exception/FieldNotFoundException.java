/*
 * Runtime exception for a missing field; the field name is kept only in this class and appears in
 * the text built by toString.
 */
package com.ixberex.ipdms.utils.pdf.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class FieldNotFoundException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 6604625002935250287L;
    private String fieldName;

    public FieldNotFoundException(String fieldName) {
	this.fieldName = fieldName;
    }

    public String toString() {
	return "Field (" + this.fieldName + ") not found!";
    }
}
