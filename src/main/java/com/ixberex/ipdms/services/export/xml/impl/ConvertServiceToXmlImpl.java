package com.ixberex.ipdms.services.export.xml.impl;

import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.export.ConvertServiceToXml;
import com.ixberex.ipdms.services.export.xstream.ProcessoDTOConverter;
import com.thoughtworks.xstream.XStream;

/**
 * Writes a process as the workflow engine's process definition: a "process-definition" element
 * that ProcessoDTOConverter fills with the process's states and transitions. Reading one back goes
 * through the same converter.
 */
public class ConvertServiceToXmlImpl implements ConvertServiceToXml {

	private static final String PROCESS_DEFINITION = "process-definition";

	private final XStream xstream;

	public ConvertServiceToXmlImpl() {
		xstream = new XStream();
		// The alias makes the root element process-definition instead of the class name, both when
		// writing and when reading.
		xstream.alias(PROCESS_DEFINITION, ProcessoDTO.class);
		// Registered converters take precedence over XStream's reflection fallback for
		// ProcessoDTO.
		xstream.registerConverter(new ProcessoDTOConverter());
	}

	@Override
	public String toXml(ProcessoDTO processo) {
		return xstream.toXML(processo);
	}

	@Override
	public ProcessoDTO fromXml(String xml) {
		// The cast fails if the XML root maps to any type other than ProcessoDTO.
		return (ProcessoDTO) xstream.fromXML(xml);
	}
}
