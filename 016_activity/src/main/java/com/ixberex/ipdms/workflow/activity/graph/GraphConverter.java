package com.ixberex.ipdms.workflow.activity.graph;

import com.ixberex.ipdms.tramitacao.graph.IDiagramModel;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;
import com.ixberex.ipdms.tramitacao.graph.INodeModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.engine.ActivitiException;

/**
 * Reads the diagram of a BPMN definition (its BPMN DI): a node for each shape, named by the id of
 * the element it shows (a task's activity name), with its bounds; the diagram is named by the main
 * process and measures up to its farthest shape.
 */
public class GraphConverter implements IGraphConverter {

    @Override
    public IDiagramModel processGPDFile(InputStream file) {
        BpmnModel model;
        try {
            model = new BpmnXMLConverter().convertToBpmnModel(XMLInputFactory.newInstance().createXMLStreamReader(file));
        } catch (XMLStreamException e) {
            throw new ActivitiException("Not a BPMN definition", e);
        }
        Diagram diagram = new Diagram(model.getMainProcess().getId());
        for (Map.Entry<String, GraphicInfo> shape : model.getLocationMap().entrySet()) {
            GraphicInfo bounds = shape.getValue();
            Node node = new Node(shape.getKey(), (int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(),
                    (int) bounds.getHeight());
            diagram.nodes.put(node.getName(), node);
            diagram.width = Math.max(diagram.width, node.x + node.width);
            diagram.height = Math.max(diagram.height, node.y + node.height);
        }
        return diagram;
    }

    private static class Diagram implements IDiagramModel {

        private static final long serialVersionUID = 1L;

        private final String name;
        private int width;
        private int height;
        private final Map<String, INodeModel> nodes = new LinkedHashMap<String, INodeModel>();

        Diagram(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public Map<String, INodeModel> getNodeMap() {
            return nodes;
        }

        public List<INodeModel> getNodes() {
            return new ArrayList<INodeModel>(nodes.values());
        }
    }

    private static class Node implements INodeModel {

        private static final long serialVersionUID = 1L;

        private final String name;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        Node(String name, int x, int y, int width, int height) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
