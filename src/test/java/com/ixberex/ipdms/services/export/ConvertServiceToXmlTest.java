/*
 * Checks the process definition XML that the convertServiceToXml bean writes for a process DTO, by
 * parsing it with DOM and querying it with XPath. Steps and transitions are built with two small
 * factories. The step flagged as first feeds the start-state's transition, whatever its place in
 * the array. A transition with no destination is expected to point at the end state. A process
 * with no first step is expected to yield a process-definition element that has its name but no
 * child elements.
 */
package com.ixberex.ipdms.services.export;

import static org.junit.Assert.assertEquals;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * A process written as the workflow engine's process definition by the start's
 * convertServiceToXml, as ProcessoCRUDService deploys it.
 */
public class ConvertServiceToXmlTest {

	/**
	 * The bean is fetched from the started web app each time JUnit creates a test instance, so the
	 * app must already be up when the class is instantiated.
	 */
	private final ConvertServiceToXml service = (ConvertServiceToXml) StartedWebApp.bean("convertServiceToXml");
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	/**
	 * Transitions are varargs; a step given none gets an empty array.
	 */
	private static EtapaDTO etapa(String activity, boolean first, TransicaoDTO... transitions) {
		EtapaDTO etapa = new EtapaDTO();
		etapa.setWorkflowActivity(activity);
		etapa.setFirstProcessTask(first);
		etapa.setTransicoes(transitions);
		return etapa;
	}

	private static TransicaoDTO transition(String name, String to) {
		TransicaoDTO transition = new TransicaoDTO();
		transition.setTransicao(name);
		transition.setNomeNoDestino(to);
		return transition;
	}

	private Document parse(String xml) throws Exception {
		// The text is encoded as UTF-8 bytes and parsed from a byte stream.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void aProcessBecomesAProcessDefinitionFromItsFirstStepToTheEnd() throws Exception {
		ProcessoDTO processo = new ProcessoDTO();
		processo.setCodigoWorkflow("licenca");
		// The array order differs from the flow order: registar comes second but is flagged first,
		// so the start state has to find it by the flag, not by position.
		processo.setEtapas(new EtapaDTO[] {
				etapa("analisar", false, transition("aprovar", null), transition("rever", "registar")),
				etapa("registar", true, transition("seguir", "analisar")) });

		Document xml = parse(service.toXml(processo));

		assertEquals("licenca", xpath.evaluate("/process-definition/@name", xml));
		assertEquals("registar", xpath.evaluate("/process-definition/start-state/transition/@to", xml));
		// Both steps become task-nodes; the start and end are separate state elements and are not
		// counted.
		assertEquals("2", xpath.evaluate("count(/process-definition/task-node)", xml));
		// The aprovar transition has a null destination, and it is expected to lead to the node
		// named end.
		assertEquals("end", xpath.evaluate("//task-node[@name='analisar']/transition[@name='aprovar']/@to", xml));
		assertEquals("registar", xpath.evaluate("//task-node[@name='analisar']/transition[@name='rever']/@to", xml));
		assertEquals("end", xpath.evaluate("/process-definition/end-state/@name", xml));
	}

	@Test
	public void withoutAFirstStepTheDefinitionHasNoStates() throws Exception {
		ProcessoDTO processo = new ProcessoDTO();
		processo.setCodigoWorkflow("incompleto");
		processo.setEtapas(new EtapaDTO[] { etapa("analisar", false) });

		Document xml = parse(service.toXml(processo));

		assertEquals("incompleto", xpath.evaluate("/process-definition/@name", xml));
		// A count of 0 children under the root means no start-state, task-node or end-state is
		// written without a first step.
		assertEquals("0", xpath.evaluate("count(/process-definition/*)", xml));
	}
}
