/*
 * Accumulates entries, then groups them into one LogEntryCollection per id and sorts the groups by
 * their rank.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Helper class which allows a heterogeneous structure of SoLogs related to one
 * core process including sub process logs
 * */
public class LogEntryCollectionBuilder {

	private Collection<ILogEntryElement> elements = new ArrayList<ILogEntryElement>();

	public void add(ILogEntryElement el) {
		elements.add(el);
	}

	/**
	 * Builds fresh collections on every call without clearing elements. Collections.sort is
	 * stable, so groups of equal rank keep the order in which their first entries were added.
	 */
	public List<LogEntryCollection> toLogEntryCollection() {

		List<LogEntryCollection> logCollection = new ArrayList<LogEntryCollection>();

		for (ILogEntryElement el : elements) {
			LogEntryCollection entryCollection = getEntryCollection(el,
					logCollection);

			entryCollection.addEntry(el);
		}

		Collections.sort(logCollection);

		return logCollection;
	}

	private LogEntryCollection getEntryCollection(ILogEntryElement el,
			List<LogEntryCollection> logCollection) {

		// Linear search by id; the first entry with a new id creates the collection and supplies
		// its metadata.
		for (LogEntryCollection logEntryCollection : logCollection) {

			if (logEntryCollection.getId().equals(el.getId())) {
				return logEntryCollection;
			}
		}

		LogEntryCollection entryCollection = new LogEntryCollection(el);
		logCollection.add(entryCollection);

		return entryCollection;
	}

}
