/*
 * Serializes a log entry as its step element, followed by the latest state of its online service,
 * looked up by the entry's content number. Before the service is serialized, its document list and
 * its parent's are passed through a DocumentoElementFilter built from the step's end date.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.transformers;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.ServicoOnlineElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.etapa.SoLogEtapaElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.DocumentoElementFilter;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.TranslatorHelper;
import com.thoughtworks.xstream.XStream;

public class SoLogToXmlTransformer extends BaseObjectToXmlTransformer<SoLog> {

	private IServicoOnlineRepository soRepository;
	
	public SoLogToXmlTransformer(TranslatorHelper translator, IServicoOnlineRepository soRepository){
		super(translator);
		this.soRepository = soRepository;
	}

	@Override
	protected String toXml(SoLog t, XStream xstream) {
		SoLogEtapaElement el = getTranslator().toElement(t);
		StringBuilder xml = new StringBuilder();
		xml.append(xstream.toXML(el));
		ServicoOnline so = soRepository.getLatest(t.getNumeroconteudo());
		ServicoOnlineElement soEl = getTranslator().toElement(so);
		// Filtering must come before the second toXML call. The step element was already
		// serialized and is not changed by the filter.
		filterDocuments(el, soEl);
		xml.append(xstream.toXML(soEl));
		return xml.toString();
	}
	
	/**
	 * Este metodo filtra a lista de documentos para ser apenas
	 * tido em conta os anteriores à data de término da etapa
	 */
	private void filterDocuments(SoLogEtapaElement el, ServicoOnlineElement soEl) {
		// A step with no end date leaves both document lists unfiltered.
		if (el.getEndDate()!=null){
			DocumentoElementFilter f = new DocumentoElementFilter(el.getEndDate());
			if (soEl.getDocumentos()!=null){
				soEl.setDocumentos(f.filter(soEl.getDocumentos()));
			}
			// The parent's list is filtered with the same end date, but only when the parent
			// element and its document list both exist.
			if (soEl.getPai()!=null && soEl.getPai().getDocumentos()!=null){
				soEl.getPai().setDocumentos(f.filter(soEl.getPai().getDocumentos()));
			}
		}
	}
	
}
