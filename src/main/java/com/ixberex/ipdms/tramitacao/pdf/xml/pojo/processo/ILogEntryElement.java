/*
 * Contract for the entries that LogEntryCollectionBuilder groups: getId is the grouping key, and
 * compareTo gives the order.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo;

import java.io.Serializable;
import java.util.Calendar;

public interface ILogEntryElement extends Serializable, Comparable<ILogEntryElement>{

	String getId();

	Calendar getData();

	String getSystemName();
	
	String getIdProcesso();
	
	boolean isSubProcessoEntry();

}
