/*
 * Lets a value report whether it is a null-object placeholder rather than a real instance.
 */
package com.ixberex.ipdms.tramitacao;

public interface INullable {
	
	boolean isNull();
}
