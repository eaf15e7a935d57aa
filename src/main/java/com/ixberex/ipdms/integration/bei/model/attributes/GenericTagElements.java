/*
 * Tag and type strings compared by GraphConverter: NOTATION and BPMN are matched as prefixes of an
 * entry's root tag name, and the bpmn: values are matched exactly against a notation element's
 * xmi:type.
 */
package com.ixberex.ipdms.integration.bei.model.attributes;

public class GenericTagElements extends org.apache.commons.lang.enums.Enum {

	private static final long serialVersionUID = 1L;

	public static GenericTagElements NOTATION = new GenericTagElements("notation");
	public static GenericTagElements BPMN = new GenericTagElements("bpmn");
	public static GenericTagElements BPMN_ACTIVITY = new GenericTagElements("bpmn:Activity");
	public static GenericTagElements BPMN_SUBPROCESS = new GenericTagElements("bpmn:SubProcess");
	public static GenericTagElements BPMN_POOL = new GenericTagElements("bpmn:Pool");
	public static GenericTagElements BPMN_SEQUENCEEDGE = new GenericTagElements("bpmn:SequenceEdge");

	protected GenericTagElements(String name) {
		super(name);
	}

}
