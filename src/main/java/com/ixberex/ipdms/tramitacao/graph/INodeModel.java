/*
 * Serializable node in a diagram, with a name, a position and a size.
 */
package com.ixberex.ipdms.tramitacao.graph;

import java.io.Serializable;

public interface INodeModel extends Serializable {
	String getName();
	
	int getX();
	
	int getY();
	
	int getWidth();

	int getHeight();
}
