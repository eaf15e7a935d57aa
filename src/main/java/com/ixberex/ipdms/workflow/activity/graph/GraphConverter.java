/*
 * Turns an uploaded process graph into a diagram model of named, bounded nodes, handling two XML
 * layouts. processGPDFile reads the whole stream once, parses it as a DOM to inspect the root
 * element, and then routes either to processDesignerGraph, which copies sizes straight from
 * attributes, or to the BPMN converter, whose shape locations it walks to build nodes and grow the
 * diagram's size. Both paths fill the same private Diagram and Node holders, writing the diagram's
 * width, height and node map directly.
 */
package com.ixberex.ipdms.workflow.activity.graph;

import com.ixberex.ipdms.tramitacao.graph.IDiagramModel;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;
import com.ixberex.ipdms.tramitacao.graph.INodeModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.engine.ActivitiException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the graph of a process: the process designer's (an archive's gpd.xml), its root container
 * with its name and size and a node for each of its nodes, with their names and bounds; or a BPMN
 * definition's diagram (its BPMN DI): a node for each shape, named by the id of the element it
 * shows (a task's activity name), with its bounds; the diagram is named by the main process and
 * measures up to its farthest shape.
 */
public class GraphConverter implements IGraphConverter {

    @Override
    public IDiagramModel processGPDFile(InputStream file) {
        BpmnModel model;
        try {
            // The bytes are buffered because the input is read twice: once as a DOM to check the
            // root, then again by the streaming BPMN reader.
            byte[] graph = IOUtils.toByteArray(file);
            DocumentBuilderFactory parser = DocumentBuilderFactory.newInstance();
            parser.setNamespaceAware(true);
            // These settings stop the DOM parse from fetching external entities, external DTDs or
            // XIncludes, so only the supplied bytes are read.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.setXIncludeAware(false);
            parser.setExpandEntityReferences(false);
            Element root = parser.newDocumentBuilder().parse(new ByteArrayInputStream(graph)).getDocumentElement();
            // Only a root whose namespace-aware local name is "definitions" is treated as BPMN;
            // any other root, whatever its namespace, goes to the designer layout.
            if (!"definitions".equals(root.getLocalName())) {
                return processDesignerGraph(root);
            }
            // The streaming reader gets DTD and external entity support switched off as well,
            // matching the DOM parser above.
            XMLInputFactory reader = XMLInputFactory.newInstance();
            reader.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            reader.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            model = new BpmnXMLConverter().convertToBpmnModel(reader.createXMLStreamReader(
                    new ByteArrayInputStream(graph)));
        } catch (Exception e) {
            throw new ActivitiException("Not the graph of a process", e);
        }
        Diagram diagram = new Diagram(model.getMainProcess().getId());
        // Diagram size starts at 0 and becomes the farthest right and bottom edge of any shape;
        // for example a shape at x=100 with width 80 makes the width at least 180, and an empty
        // location map leaves 0 by 0.
        for (Map.Entry<String, GraphicInfo> shape : model.getLocationMap().entrySet()) {
            GraphicInfo bounds = shape.getValue();
            // Casting the double bounds to int drops the fraction, so 12.7 becomes 12.
            Node node = new Node(shape.getKey(), (int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(),
                    (int) bounds.getHeight());
            // Nodes are keyed by name in insertion order; a repeated name replaces the earlier
            // node's bounds but keeps its original position.
            diagram.nodes.put(node.getName(), node);
            diagram.width = Math.max(diagram.width, node.x + node.width);
            diagram.height = Math.max(diagram.height, node.y + node.height);
        }
        return diagram;
    }

    private static IDiagramModel processDesignerGraph(Element root) {
        Diagram diagram = new Diagram(root.getAttribute("name"));
        // Unlike the BPMN path, the size is read from the root's attributes rather than computed;
        // a missing or non-numeric value gives 0.
        diagram.width = NumberUtils.toInt(root.getAttribute("width"));
        diagram.height = NumberUtils.toInt(root.getAttribute("height"));
        // Matches "node" elements at any depth below the root, in document order.
        NodeList nodes = root.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element bounds = (Element) nodes.item(i);
            Node node = new Node(bounds.getAttribute("name"), NumberUtils.toInt(bounds.getAttribute("x")),
                    NumberUtils.toInt(bounds.getAttribute("y")), NumberUtils.toInt(bounds.getAttribute("width")),
                    NumberUtils.toInt(bounds.getAttribute("height")));
            diagram.nodes.put(node.getName(), node);
        }
        return diagram;
    }

    private static class Diagram implements IDiagramModel {

        private static final long serialVersionUID = 1L;

        private final String name;
        private int width;
        private int height;
        /**
         * Filled by the enclosing converter after construction, so the map is mutable and shared
         * with getNodeMap callers.
         */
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

        /**
         * Returns a fresh list in insertion order, so changing it does not touch the node map.
         */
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
