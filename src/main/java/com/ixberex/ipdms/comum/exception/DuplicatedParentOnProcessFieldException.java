/*
 * Unchecked exception with a fixed message, for a process field whose parent is duplicated.
 */
package com.ixberex.ipdms.comum.exception;

/**
 * Lancada quando um ProcessField apresenta o campo pai (parent) duplicado.
 */
public class DuplicatedParentOnProcessFieldException extends GenericActionException {

    private static final long serialVersionUID = -1650429578384509942L;

    public DuplicatedParentOnProcessFieldException(String field) {
        super("Duplicated Parent on ProcessField");
    }

    public DuplicatedParentOnProcessFieldException(String field, String context) {
        // The context is appended directly after the fixed message, so callers must add their own
        // leading space or punctuation.
        super("Duplicated Parent on ProcessField" + context);
    }

}
