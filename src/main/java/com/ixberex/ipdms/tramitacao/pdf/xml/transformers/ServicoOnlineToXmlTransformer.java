/*
 * Serializes an online service as two adjacent XML fragments: its translated element, then a list
 * of log entry collections. Log entries are gathered in a builder in a set order. First come the
 * service's own log entries, then, for each direct subprocess, a header entry followed by that
 * subprocess's log entries. The builder then turns these into the collections.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.ServicoOnlineElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.LogEntryCollection;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.LogEntryCollectionBuilder;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;
import com.thoughtworks.xstream.XStream;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ServicoOnlineToXmlTransformer extends
		BaseObjectToXmlTransformer<ServicoOnline> {


	private IServicoOnlineRepository soRepository;
	private ISoLogRepository logRepository;

	public ServicoOnlineToXmlTransformer(TranslatorHelper translator,
			IServicoOnlineRepository soRepository,
			ISoLogRepository logRepository) {
		super(translator);
		this.soRepository = soRepository;
		this.logRepository = logRepository;
	}

	@Override
	protected String toXml(ServicoOnline t, XStream xstream) {
		StringBuilder xml = new StringBuilder();
		ServicoOnlineElement soEl = getTranslator().toElement(t);
		xml.append(xstream.toXML(soEl));
		// Log entries 
		LogEntryCollectionBuilder entryBuilder = new LogEntryCollectionBuilder();
		compileLogEntries(entryBuilder, t);
		List<LogEntryCollection> logEntryCollection = entryBuilder.toLogEntryCollection();
		xml.append(xstream.toXML(logEntryCollection));
		return xml.toString();
	}
	
	private void compileLogEntries(LogEntryCollectionBuilder entryHelper, ServicoOnline so){
		addLogEntriesForProcess(entryHelper, so, false);
		// Subprocesses are found by the parent's content number, and only one level is read.
		// Subprocesses of a subprocess are not looked up.
		List<ServicoOnline> subProcessList = soRepository.getProcessosByCodigoPai(so.getNumeroConteudo());
		if (CollectionUtils.isNotEmpty(subProcessList)){
			// Add an entry for each subprocess, followed by its log entries
			for (ServicoOnline subSo : subProcessList) {
				entryHelper.add(getTranslator().toILogEntry(subSo));
				addLogEntriesForProcess(entryHelper, subSo, true);
			}
		}
	}
	
	/**
	 * Entries are added in the order the repository returns them, and the subprocess flag is
	 * passed to the translator with each entry.
	 */
	private void addLogEntriesForProcess(LogEntryCollectionBuilder entryHelper, ServicoOnline so, boolean subprocess){
		List<SoLog> logEntries = logRepository.getLogEntriesFromNumeroConteudo(so.getNumeroConteudo());
		for (SoLog soLog : logEntries) {
			entryHelper.add(getTranslator().toILogEntry(so, soLog, subprocess));
		}
	}
}
