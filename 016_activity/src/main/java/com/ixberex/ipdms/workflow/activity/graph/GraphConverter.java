package com.ixberex.ipdms.workflow.activity.graph;

import com.ixberex.ipdms.tramitacao.graph.IDiagramModel;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;

import java.io.InputStream;

/**
 * Adapter for diagram files; processGPDFile always throws UnsupportedOperationException.
 */
public class GraphConverter implements IGraphConverter {

    @Override
    public IDiagramModel processGPDFile(InputStream file) {
        throw new UnsupportedOperationException("Under Construction");
    }

}
