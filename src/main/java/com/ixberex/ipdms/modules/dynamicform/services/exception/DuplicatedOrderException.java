/*
 * Exception that rejects groups sharing one order value, naming that order in its message and
 * keeping it for callers through getOrder.
 */
package com.ixberex.ipdms.modules.dynamicform.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class DuplicatedOrderException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 7670484064887439655L;

    private int order;

    public DuplicatedOrderException(int order) {
        super("Impossible to createDTO groups with the same order: " + order);
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

}
