package com.ixberex.ipdms.services.export;

import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;

/**
 * Converts a process DTO to and from an XML string; fromXml is meant to read back what toXml
 * writes.
 */
public interface ConvertServiceToXml {

	/**
	 * Create a XML representation for the {@link ProcessoDTO} object passed
	 * 
	 * @param processo
	 *          the object to convert to XML
	 * @return a String holding the XML representation of the object
	 */
	public String toXml(ProcessoDTO processo);

	/**
	 * Create a {@link ProcessoDTO} object loaded using the xml parameter
	 * 
	 * @param xml
	 *          the xml representation of a {@link ProcessoDTO} object
	 * @return a {@link ProcessoDTO} object
	 */
	public ProcessoDTO fromXml(String xml);

}
