/*
 * Marker interface for persistent types: it adds Serializable and declares no members of its own.
 */
package com.ixberex.ipdms.persistence;

import java.io.Serializable;

public interface IPersistent extends Serializable {

}
