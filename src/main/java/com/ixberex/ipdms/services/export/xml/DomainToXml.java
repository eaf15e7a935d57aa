/*
 * Contract for converting object collections to XML text and back, and for copying single objects.
 */
package com.ixberex.ipdms.services.export.xml;

import java.util.Collection;

public interface DomainToXml {
	public String toXml(Collection<?> objects);
	
	public Collection<?> toDomain(String xml);
	
	public Object clone(Object dto);
}
