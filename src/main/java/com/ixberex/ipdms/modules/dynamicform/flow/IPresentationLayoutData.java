/*
 * Marker type for layout results; extending Serializable makes every implementation serializable.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import java.io.Serializable;

public interface IPresentationLayoutData extends Serializable {

}
