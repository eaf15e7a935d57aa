/*
 * Marker interface with no methods; implementing it also makes a type Serializable.
 */
package com.ixberex.framework.audit;

import java.io.Serializable;

public interface IAuditable extends Serializable {

}
