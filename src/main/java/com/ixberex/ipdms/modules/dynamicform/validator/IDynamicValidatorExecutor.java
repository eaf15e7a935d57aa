/*
 * Interface with no methods whose only effect is to make implementations Serializable.
 */
package com.ixberex.ipdms.modules.dynamicform.validator;

import java.io.Serializable;

public interface IDynamicValidatorExecutor extends Serializable {
}
