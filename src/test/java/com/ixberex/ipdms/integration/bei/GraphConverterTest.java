/*
 * Builds a GPD archive in memory, a zip holding a BPMN model and its notation, and reads it with
 * GraphConverter.processGPDFile. One test checks the ids, names, vertex kinds, edges and layout of
 * the result. Another checks that a null stream gives a diagram with no pools. A third checks that
 * two vertices are equal when id, type and name match, whatever their position.
 */
package com.ixberex.ipdms.integration.bei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.ixberex.ipdms.integration.bei.model.elements.BpmnDiagram;
import com.ixberex.ipdms.integration.bei.model.elements.EventEndElement;
import com.ixberex.ipdms.integration.bei.model.elements.EventStartElement;
import com.ixberex.ipdms.integration.bei.model.elements.PoolElement;
import com.ixberex.ipdms.integration.bei.model.elements.TaskElement;
import com.ixberex.ipdms.integration.bei.model.elements.VerticeElement;

/**
 * Reading a process designed in the BPMN designer (a GPD archive: the model and its notation) into
 * pools, vertices and edges laid out where the notation puts them.
 */
public class GraphConverterTest {

	/**
	 * One pool p1 holds a start event v1, a named task v2 and an end event v3. Only e1 is declared
	 * as a sequence edge, so the pool has one edge even though v2 lists e2 and e3 as outgoing.
	 */
	private static final String MODEL = "<bpmn:BpmnDiagram xmi:id=\"d1\">\n"
			+ " <pools xmi:id=\"p1\" xmi:type=\"bpmn:Pool\" activityWorkflow=\"Camara\">\n"
			+ "  <vertices xmi:id=\"v1\" xmi:type=\"bpmn:Activity\" activityType=\"EventStartEmpty\" outgoingEdges=\"e1\"/>\n"
			+ "  <vertices xmi:id=\"v2\" xmi:type=\"bpmn:Activity\" activityWorkflow=\"Analisar\" incomingEdges=\"e1\" outgoingEdges=\"e2 e3\"/>\n"
			+ "  <vertices xmi:id=\"v3\" xmi:type=\"bpmn:Activity\" activityType=\"EventEndEmpty\" incomingEdges=\"e2\"/>\n"
			+ "  <sequenceEdges xmi:id=\"e1\" xmi:type=\"bpmn:SequenceEdge\"/>\n"
			+ " </pools>\n"
			+ "</bpmn:BpmnDiagram>\n";

	/**
	 * A notation child names its model element by href, as the model entry's name, then "#", then
	 * the element's id. It then gives its layout; v1 and v3 get no width or height.
	 */
	private static String shape(String id, String layout) {
		return " <children><element xmi:type=\"bpmn:Activity\" href=\"p.bpmn#" + id + "\"/><layoutConstraint " + layout
				+ "/></children>\n";
	}

	/**
	 * The pool's own layoutConstraint comes after its vertices' children, so the pool must read 5
	 * and 6 from it rather than the coordinates of any vertex.
	 */
	private static final String NOTATION = "<notation:Diagram>\n"
			+ "<children>\n <element xmi:type=\"bpmn:Pool\" href=\"p.bpmn#p1\"/>\n"
			+ shape("v1", "x=\"10\" y=\"20\"") + shape("v2", "x=\"100\" y=\"50\" width=\"120\" height=\"60\"")
			+ shape("v3", "x=\"300\" y=\"20\"")
			+ " <layoutConstraint x=\"5\" y=\"6\"/>\n</children>\n"
			+ "</notation:Diagram>\n";

	/**
	 * The notation's hrefs name "p.bpmn", the model entry below. Each putNextEntry closes the
	 * previous entry, and close finishes the archive before its bytes are taken.
	 */
	private static ByteArrayInputStream gpd() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("p.bpmn"));
		zip.write(MODEL.getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("p.bpmn_diagram"));
		zip.write(NOTATION.getBytes("UTF-8"));
		zip.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	@Test
	public void theModelsVerticesTakeTheirKindFromNameAndTypeAndTheirPlaceFromTheNotation() throws Exception {
		BpmnDiagram diagram = GraphConverter.getInstance().processGPDFile(gpd());

		assertEquals("d1", diagram.getId());
		PoolElement pool = diagram.getPools().get("p1");
		assertEquals("Camara", pool.getName());
		assertEquals("5", pool.getX());
		assertEquals("6", pool.getY());
		assertEquals(1, pool.getSequenceEdges().size());

		// v2 has a name and no activityType, so it becomes a TaskElement. Its space-separated
		// outgoingEdges become a list in their written order.
		VerticeElement task = pool.getVertices().get("v2");
		assertTrue(task instanceof TaskElement);
		assertEquals("Analisar", task.getName());
		assertEquals(java.util.Arrays.asList("e2", "e3"), ((TaskElement) task).getOutgoingEdges());
		// Layout values stay strings, exactly as written in the notation.
		assertEquals("100", task.getX());
		assertEquals("120", task.getWidth());
		assertEquals("60", task.getHeight());

		// v1 has no name in the model, yet it is named "start" after its EventStartEmpty type; v3
		// likewise becomes "end".
		VerticeElement start = pool.getVertices().get("v1");
		assertTrue(start instanceof EventStartElement);
		assertEquals("start", start.getName());
		assertEquals("10", start.getX());
		assertTrue(pool.getVertices().get("v3") instanceof EventEndElement);
		assertEquals("end", pool.getVertices().get("v3").getName());
	}

	@Test
	public void noArchiveGivesAnEmptyDiagram() {
		assertTrue(GraphConverter.getInstance().processGPDFile(null).getPools().isEmpty());
	}

	@Test
	public void verticesAreEqualByIdTypeAndNameWhereverTheyStand() {
		// The constructor takes id, type and name, then two nulls; only the first three take part
		// in equality.
		VerticeElement here = new TaskElement("v2", "bpmn:Activity", "Analisar", null, null);
		VerticeElement there = new TaskElement("v2", "bpmn:Activity", "Analisar", null, null);
		// Only the position differs, so the two must still be equal.
		there.setX("999");

		assertEquals(here, there);
		// Equal vertices must hash alike to behave as one key in hash maps and sets.
		assertEquals(here.hashCode(), there.hashCode());
		assertTrue(!here.equals(new TaskElement("v2", "bpmn:Activity", "Arquivar", null, null)));
	}
}
