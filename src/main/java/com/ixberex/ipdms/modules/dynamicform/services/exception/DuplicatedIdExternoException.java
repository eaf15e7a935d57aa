/*
 * Exception whose message reports that a dynamic form cannot be imported because an external id
 * repeats; the repeated id is also kept for callers through getIdExterno.
 */
package com.ixberex.ipdms.modules.dynamicform.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class DuplicatedIdExternoException extends IpdmsRuntimeException {

    private static final long serialVersionUID = -3881290490896199072L;

    String idExterno;

    public DuplicatedIdExternoException(String idExterno) {
        super("Impossivel importar formulario dinamico, id externo repetido: " + idExterno);
        this.idExterno = idExterno;
    }

    public String getIdExterno() {
        return idExterno;
    }

}
