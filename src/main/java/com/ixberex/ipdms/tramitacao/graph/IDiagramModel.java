/*
 * Read-only, serializable diagram with a name and a size, whose nodes are exposed both as a
 * string-keyed map and as a list.
 */
package com.ixberex.ipdms.tramitacao.graph;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IDiagramModel extends Serializable {

	String getName();
	
	int getWidth();

	int getHeight();
	
	Map<String, INodeModel> getNodeMap();

	List<INodeModel> getNodes();
	
}
