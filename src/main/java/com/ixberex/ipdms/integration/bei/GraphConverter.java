/*
 * Turns a ZIP archive of process-diagram XML into a BpmnDiagram. processGPDFile first unpacks
 * every entry into memory with extractGPDFiles, then parses each one as DOM. An entry whose root
 * tag starts with bpmn yields pools, vertices and edges through fillElements, fillNode,
 * fillVertice and fillEdge. An entry whose root starts with notation yields layout elements keyed
 * by the id after '#' in each href. Only after all entries are read does updateElementsCoordenates
 * copy x, y, width and height onto the model, so the order of entries in the archive does not
 * matter.
 */
package com.ixberex.ipdms.integration.bei;

import com.ixberex.ipdms.integration.bei.model.attributes.DiagramAttributes;
import com.ixberex.ipdms.integration.bei.model.attributes.GMFNotationAttributes;
import com.ixberex.ipdms.integration.bei.model.attributes.GenericTagElements;
import com.ixberex.ipdms.integration.bei.model.elements.BpmnDiagram;
import com.ixberex.ipdms.integration.bei.model.elements.EventEndElement;
import com.ixberex.ipdms.integration.bei.model.elements.EventStartElement;
import com.ixberex.ipdms.integration.bei.model.elements.GatewayElement;
import com.ixberex.ipdms.integration.bei.model.elements.PoolElement;
import com.ixberex.ipdms.integration.bei.model.elements.SequenceEdgeElement;
import com.ixberex.ipdms.integration.bei.model.elements.SubProcessElement;
import com.ixberex.ipdms.integration.bei.model.elements.TaskElement;
import com.ixberex.ipdms.integration.bei.model.elements.VerticeElement;
import com.ixberex.ipdms.integration.bei.model.elements.util.GMFElements;
import com.ixberex.ipdms.integration.bei.model.elements.util.GPDElements;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GraphConverter {

	/**
	 * Created lazily by getInstance and then reused; the class keeps no other state, so one
	 * instance serves every call.
	 */
	private static GraphConverter instance;

	public static GraphConverter getInstance() {
		if (GraphConverter.instance == null)
			GraphConverter.instance = new GraphConverter();
		return GraphConverter.instance;
	}

	/**
	 * Returns an empty BpmnDiagram for null input, or when no entry has a bpmn root; if several
	 * entries do, the one parsed last supplies the diagram, since each replaces the one before it.
	 */
	public BpmnDiagram processGPDFile(final InputStream file) {
		if (file == null) {
			return new BpmnDiagram();
		}

		final Map<String, InputStream> files = this.extractGPDFiles(file);

		BpmnDiagram diagram = null;
		// Layout elements gathered from notation entries and keyed by model element id; filled
		// across all entries and read only after the loop.
		final Map<String, Element> elements = new HashMap<String, Element>();
		for (final String key : files.keySet()) {
			DocumentBuilderFactory domFactory;
			try {

				// A fresh factory and builder are made for each entry. Any exception in this try,
				// whether from parsing or from the casts and indexing below, prints one message
				// and moves on to the next entry, keeping whatever was already put in elements.
				domFactory = DocumentBuilderFactory.newInstance();
				// Reject DOCTYPE declarations to prevent external entity resolution
				domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// Entity references stay in the tree as reference nodes instead of being replaced
				// by their text.
				domFactory.setExpandEntityReferences(false);

				final DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
				final Document document = docBuilder.parse(files.get(key));

				final Element element = document.getDocumentElement();
				if (element.getTagName().startsWith(GenericTagElements.BPMN.getName())) {
					final String id = element.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName());
					final Map<String, PoolElement> pools = this.fillElements(element,
							GPDElements.ELEMENT_POOL.getName());
					diagram = new BpmnDiagram(id, pools);

				} else if (element.getTagName().startsWith(GenericTagElements.NOTATION.getName())) {
					// getElementsByTagName searches all descendants, so matching nodes are found
					// at any depth of the notation tree.
					final NodeList elementNodes = element.getElementsByTagName(GMFElements.ELEMENT_ELEMENT.getName());
					for (int i = 0; i < elementNodes.getLength(); i++) {
						final Element nodeElement = (Element) elementNodes.item(i);
						final String type = nodeElement.getAttribute(GMFNotationAttributes.ATTRIBUTE_TYPE.getName());

						// Only activity, subprocess and pool references get a layout entry.
						if (type.equals(GenericTagElements.BPMN_ACTIVITY.getName())
								|| type.equals(GenericTagElements.BPMN_SUBPROCESS.getName())
								|| type.equals(GenericTagElements.BPMN_POOL.getName())) {
							final String href = nodeElement
									.getAttribute(GMFNotationAttributes.ATTRIBUTE_HREF.getName());
							// The id is the fragment after '#': an href of model.bpmn#_a1 gives
							// parts[1] = _a1, while an href without '#' leaves only parts[0], so
							// the index below throws into the catch.
							final String[] parts = href.split("#");

							final Element parent = (Element) nodeElement.getParentNode();
							Element layoutElem = null;
							if (type.equals(GenericTagElements.BPMN_POOL.getName())) {
								// A pool's layout is taken by position, as the node just before
								// the parent's last child, and it must be an Element or the cast
								// throws.
								final Node lastChild = parent.getLastChild();
								layoutElem = (Element) lastChild.getPreviousSibling();
							} else {
								final NodeList layoutNodes = parent
										.getElementsByTagName(GMFElements.ELEMENT_LAYOUTCONSTRAINT.getName());

								// Other shapes use the parent's first layout-constraint descendant
								// in document order; if there is none, item(0) returns null and
								// null is stored.
								layoutElem = (Element) layoutNodes.item(0);
							}

							// A later reference with the same id replaces the earlier layout.
							elements.put(parts[1], layoutElem);
						} else if (type.equals(GenericTagElements.BPMN_SEQUENCEEDGE.getName())) {

						}
					}
				}
			} catch (final Exception e) {
				System.out.println("An error occur when parsing xml inputStream!");
			}
		}

		if (diagram != null) {
			this.updateElementsCoordenates(diagram, elements);
		}
		return diagram != null ? diagram : new BpmnDiagram();
	}

	/**
	 * Copies layout attributes as strings onto each pool (x, y) and each vertex (x, y, width,
	 * height); getAttribute returns an empty string for an absent attribute. Every pool id needs
	 * an entry in elements, since poolElem is dereferenced without a check.
	 */
	private void updateElementsCoordenates(final BpmnDiagram diagram, final Map<String, Element> elements) {
		for (final String key : diagram.getPools().keySet()) {
			final PoolElement pool = diagram.getPools().get(key);
			final Element poolElem = elements.get(pool.getId());
			pool.setX(poolElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_X.getName()));
			pool.setY(poolElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_Y.getName()));

			for (final String verticeKey : pool.getVertices().keySet()) {
				final VerticeElement vertice = pool.getVertices().get(verticeKey);

				// Default VerticeElement objects may have no id, so only vertices with a non-empty
				// id are looked up, and each of those needs a layout entry.
				if (StringUtils.isNotEmpty(vertice.getId())) {
					final Element vertElem = elements.get(vertice.getId());
					vertice.setX(vertElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_X.getName()));
					vertice.setY(vertElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_Y.getName()));
					vertice.setWidth(vertElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_WIDTH.getName()));
					vertice.setHeight(vertElem.getAttribute(GMFNotationAttributes.ATTRIBUTE_HEIGHT.getName()));
				}
			}
		}
	}

	/**
	 * Reads every entry of the given ZIP stream into memory.
	 * 
	 * @param file
	 * @return the entry contents keyed by entry name
	 */
	private Map<String, InputStream> extractGPDFiles(final InputStream file) {
		final Map<String, InputStream> files = new HashMap<String, InputStream>();
		InputStream input;
		try {
			// Open the ZIP file
			final ZipInputStream zin = new ZipInputStream(new BufferedInputStream(file));

			ZipEntry entry = null;
			// Loop until we run out of entries
			while ((entry = zin.getNextEntry()) != null) {
				// IOUtils reads the ZipInputStream only until the current entry ends, so each
				// value holds exactly one entry's bytes.
				input = new ByteArrayInputStream(IOUtils.toByteArray(zin));
				// A repeated entry name replaces the earlier content.
				files.put(entry.getName(), input);
				// Closing a ByteArrayInputStream has no effect, so the stored stream stays
				// readable for the parser.
				input.close();
			}
			// Close the ZIP file
			zin.close();
		} catch (final FileNotFoundException e) {
			// After an I/O error the entries read so far are still returned.
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * Builds a pool from every descendant with the given tag, in document order, and the
	 * LinkedHashMap keeps that order. If two pools share an id, the later one replaces the value
	 * but keeps the first one's position.
	 */
	private Map<String, PoolElement> fillElements(final Element element, final String nodeName) {
		final Map<String, PoolElement> pools = new LinkedHashMap<String, PoolElement>();
		final NodeList nodeList = element.getElementsByTagName(nodeName);
		for (int i = 0; i < nodeList.getLength(); i++) {
			final PoolElement pool = this.fillNode(nodeList.item(i), element);
			pools.put(pool.getId(), pool);
		}

		return pools;
	}

	private PoolElement fillNode(final Node node, final Element element) {
		PoolElement pool = null;
		// Only direct children of the root become full pools; a nested match yields a default
		// PoolElement, which fillElements still stores under its getId().
		if (node != null && node.getParentNode() == element) {
			final Element nodeElement = (Element) node;
			final String id = nodeElement.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName());
			final String type = nodeElement.getAttribute(DiagramAttributes.ATTRIBUTE_TYPE.getName());
			final String name = nodeElement.getAttribute(DiagramAttributes.ATTRIBUTE_NAME.getName());

			final Map<String, VerticeElement> vertices = new LinkedHashMap<String, VerticeElement>();
			// Vertices and edges come from every descendant of the pool, at any depth, keyed by
			// xmi:id, so a repeated id keeps only the last one.
			final NodeList verticesList = nodeElement.getElementsByTagName(GPDElements.ELEMENT_VERTICE.getName());
			for (int i = 0; i < verticesList.getLength(); i++) {
				Element vert = (Element) verticesList.item(i);
				vertices.put(vert.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName()), this.fillVertice(vert));
			}

			final Map<String, SequenceEdgeElement> edges = new LinkedHashMap<String, SequenceEdgeElement>();
			final NodeList edgesList = nodeElement.getElementsByTagName(GPDElements.ELEMENT_SEQUENCEEDJE.getName());
			for (int i = 0; i < edgesList.getLength(); i++) {
				Element edge = (Element) edgesList.item(i);
				edges.put(edge.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName()), this.fillEdge(edge));
			}

			pool = new PoolElement(id, type, name, vertices, edges);

		}
		return pool != null ? pool : new PoolElement();
	}

	/**
	 * Picks the vertex subclass from activityType, where an absent attribute reads as an empty
	 * string. It falls back to a default VerticeElement when no case applies, for example a vertex
	 * with an unmatched activity type and no name.
	 */
	private VerticeElement fillVertice(final Element element) {
		VerticeElement vertice = null;

		final String id = element.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName());
		final String type = element.getAttribute(DiagramAttributes.ATTRIBUTE_TYPE.getName());
		String name = element.getAttribute(DiagramAttributes.ATTRIBUTE_NAME.getName());
		final String outgoingEdge = element.getAttribute(DiagramAttributes.ATTRIBUTE_OUTGOINGEDGES.getName());
		final List<String> outgoingEdges = this.splitEdges(outgoingEdge);
		final String incomingEdge = element.getAttribute(DiagramAttributes.ATTRIBUTE_INCOMINGEDGES.getName());
		final List<String> incomingEdges = this.splitEdges(incomingEdge);
		final String activityType = element.getAttribute(DiagramAttributes.ATTRIBUTE_ACTIVITYTYPE.getName());

		// Starts, ends and gateways are recognised by activity type first; any other named vertex
		// is built as a Task, or as a SubProcess when the type is bpmn:SubProcess.
		if (activityType.equals("EventStartEmpty")) {
			// Unnamed start and end events are given the names start and end; gateways may stay
			// unnamed.
			if (StringUtils.isEmpty(name)) {
				name = "start";
			}
			// Start events keep only their outgoing edges and end events only their incoming ones.
			vertice = new EventStartElement(id, type, name, outgoingEdges);
		} else if (activityType.equals("EventEndEmpty")) {
			if (StringUtils.isEmpty(name)) {
				name = "end";
			}
			vertice = new EventEndElement(id, type, name, incomingEdges);
		} else if (activityType.equals("GatewayDataBasedExclusive")) {
			vertice = new GatewayElement(id, type, name, incomingEdges, outgoingEdges);
		} else if (StringUtils.isNotEmpty(name)) {
			if (type.equals("bpmn:SubProcess")) {
				vertice = new SubProcessElement(id, type, name, incomingEdges, outgoingEdges);
			} else {
				vertice = new TaskElement(id, type, name, incomingEdges, outgoingEdges);
			}
		}

		return vertice != null ? vertice : new VerticeElement();
	}

	/**
	 * Builds an edge from id, type and name only; no source or target is read here.
	 */
	private SequenceEdgeElement fillEdge(final Element element) {
		SequenceEdgeElement edge = null;

		final String id = element.getAttribute(DiagramAttributes.ATTRIBUTE_ID.getName());
		final String type = element.getAttribute(DiagramAttributes.ATTRIBUTE_TYPE.getName());
		final String name = element.getAttribute(DiagramAttributes.ATTRIBUTE_NAME.getName());

		edge = new SequenceEdgeElement(id, type, name);

		return edge != null ? edge : new SequenceEdgeElement();
	}

	/**
	 * Splits on single spaces and keeps empty pieces: "e1 e2" gives [e1, e2], an absent attribute
	 * ("") gives the one-item list [""], and "e1  e2" gives [e1, "", e2].
	 */
	private List<String> splitEdges(final String edge) {
		final String[] parts = edge.split(" ");

		final List<String> edges = new ArrayList<String>();
		for (final String elem : parts) {
			edges.add(elem);
		}
		return edges;
	}
}
