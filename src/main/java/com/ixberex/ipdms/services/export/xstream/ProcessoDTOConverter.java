/*
 * XStream converter that writes a ProcessoDTO by handing the writer and the DTO to the shared
 * ProcessDefinitionHelper instance, which produces the element content. Reading one back is not
 * supported and throws.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.util.ProcessDefinitionHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ProcessoDTOConverter implements Converter {
		
	public ProcessoDTOConverter() {				
	}
	
	public boolean canConvert(Class type) {
		// Matches the exact class only, so subclasses of ProcessoDTO are left to other converters.
		return type.equals(ProcessoDTO.class); 
	}
					
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		ProcessoDTO processo = ((ProcessoDTO)source);
		// No context calls are made here; all nested output comes from the helper.
		ProcessDefinitionHelper.getInstance().createProcessDefinition(writer, processo);		
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		throw new UnsupportedOperationException("Method not implemented yet");
	}
}
