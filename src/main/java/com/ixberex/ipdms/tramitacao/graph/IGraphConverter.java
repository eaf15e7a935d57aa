/*
 * Reads a GPD file from a stream and builds a diagram model from it.
 */
package com.ixberex.ipdms.tramitacao.graph;

import java.io.InputStream;

public interface IGraphConverter {
	IDiagramModel processGPDFile(InputStream inputStream);
	
}
