/*
 * Exception for a group field that is referenced but absent from the form; the message quotes the
 * group's toString output, and the group itself stays reachable through getGroup.
 */
package com.ixberex.ipdms.modules.dynamicform.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;

public class InvalidReferenceToDynamicGroupFieldException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 7670484064887439655L;

    private DynamicGroupField group;

    public InvalidReferenceToDynamicGroupFieldException(DynamicGroupField group) {
        // String concatenation turns a null group into the text null here instead of failing.
        super("Group: \"" + group + "\" does not exist in form");
        this.group = group;
    }

    public DynamicGroupField getGroup() {
        return group;
    }
}
