/*
 * Ordered holder of field instances; add creates the list on first use, so values is null only
 * until the first add or an explicit setValues.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("FormInstanceElement")
public class FormInstanceElement {

	private List<IFieldInstanceElement> values;

	public List<IFieldInstanceElement> getValues() {
		return values;
	}

	public void setValues(List<IFieldInstanceElement> values) {
		this.values = values;
	}

	public void add(IFieldInstanceElement field) {
		if(values == null) {
			values = new ArrayList<IFieldInstanceElement>();
		}
		
		values.add(field);
	}
	
}
