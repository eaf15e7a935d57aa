/*
 * Group of log entries that share one id; the group takes its identity from its first entry and
 * keeps its entries sorted.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * represents a collection of SoLog entries for this so as well as the child so
 * logs
 * 
 */
@XStreamAlias(value = "LogEntryCollection")
public final class LogEntryCollection implements Comparable<LogEntryCollection> {

	private String id;

	private String remoteSystem;
	
	private boolean subprocess;

	private String idprocess;

	private List<ILogEntryElement> entries;

	/**
	 * Copies the id, system name, process id and subprocess flag from the given entry but does not
	 * add it; the caller does that.
	 */
	public LogEntryCollection(ILogEntryElement elForExample) {
		this.id = elForExample.getId();
		this.remoteSystem = elForExample.getSystemName();
		this.idprocess = elForExample.getIdProcesso();
		this.subprocess = elForExample.isSubProcessoEntry();
		entries = new ArrayList<ILogEntryElement>();
	}
	
	public boolean isSubprocess() {
		return subprocess;
	}

	public void setSubprocess(boolean subprocess) {
		this.subprocess = subprocess;
	}
	
	public List<ILogEntryElement> getEntries() {
		return entries;
	}

	/**
	 * Sorting after every add keeps the entries in their own compareTo order at all times.
	 */
	public void addEntry(ILogEntryElement entry) {
		entries.add(entry);

		Collections.sort(entries);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdprocess() {
		return idprocess;
	}

	public void setIdprocess(String extrainfo) {
		this.idprocess = extrainfo;
	}

	public String getRemoteSystem() {
		return remoteSystem;
	}

	public void setRemoteSystem(String remoteSystem) {
		this.remoteSystem = remoteSystem;
	}

	@Override
	public int compareTo(LogEntryCollection o) {
		return getOrder() - o.getOrder();
	}

	/**
	 * Rank from 0 to 3: plus 1 for a non-empty remote system and plus 2 for a subprocess. For
	 * example, a subprocess with no system ranks 2 and sorts before one with a system, which ranks
	 * 3. The small range keeps the subtraction in compareTo from overflowing.
	 */
	private int getOrder() {
		int i = StringUtils.isNotEmpty(getRemoteSystem()) ? 1 : 0;
		
		i += isSubprocess() ? 2 : 0;
		
		return i;
	}

}
