/*
 * Runs a document search from form parameters and returns one page of results for a DisplayTag
 * table, or null when no filter was given or nothing was found. getPaginatedList reads six
 * filters, turning the two date filters into Calendar values through getDateFromParams. It passes
 * them, with the table's sort order and a page size of 20, to the document repository. It then
 * maps each Documento into a DocumentoWrapper, which records whether the file manager returned a
 * file for that document, so the page can tell documents with a stored file from those without.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

public class ProcuraDocumentosAction extends DisplayTagPartialListAction {

	private final IDocumentoRepository repository = RepositoryFactory.getDocumentoRepository();
	private static final Log log = LogFactory.getLog(ProcuraDocumentosAction.class);
	
	private static final int LIST_PAGE_SIZE = 20;

	@Override
	protected PaginatedList getPaginatedList(
			PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
			Map<String, String> params, HttpServletRequest request,
			DynaValidatorForm form) {
		// An all-blank form returns null before any repository call, so opening the page without
		// filters runs no search.
		if (isParamsEmpty(params)) return null;
		
		final String numeroProcesso = params.get("numeroProcesso");
		final String numeroDocumento = params.get("numeroDocumento");
		final Calendar dataInicio = getDateFromParams(params, "dataInicio");
		final Calendar dataFim = getDateFromParams(params, "dataFim");
		final String numeroUnicoEntrada = params.get("numeroUnicoEntrada");
		final String numeroUnicoSaida = params.get("numeroUnicoSaida");
		
		// LIST_PAGE_SIZE is passed here and again to transformIntoPaginatedList, so changing the
		// constant changes both together.
		final Pageable<Documento> documentos = repository.search(numeroDocumento, numeroProcesso, dataInicio, dataFim, numeroUnicoEntrada, numeroUnicoSaida, displayTagParameters.getOrderBy(), LIST_PAGE_SIZE);
		
		// A null or empty result is returned as null, the same outcome as the no-filter case.
		if (documentos == null || documentos.isEmpty()) {
			return null;
		}
		
		return PartialPaginatedListHelper.transformIntoPaginatedList(documentos,
				new Transformer() {
					public Object transform(Object input) {
						Documento d = (Documento) input;
						boolean exists;
						try {
							// An IOException while looking up the file is treated as a missing
							// file, so one unreadable document does not stop the rest of the page
							// from being built.
							exists = FileManagerFactory.get(d).getFile(d) != null;
						}
						catch (IOException e) {
							exists = false;
						}
						return new DocumentoWrapper(d, exists);
					}
				}, LIST_PAGE_SIZE, displayTagParameters);
	}

	private boolean isParamsEmpty(Map<String, String> formParams) {
		return StringUtils.isEmpty(formParams.get("numeroProcesso")) &&
			StringUtils.isEmpty(formParams.get("numeroDocumento")) &&
			StringUtils.isEmpty(formParams.get("dataInicio")) &&
			StringUtils.isEmpty(formParams.get("dataFim")) &&
			StringUtils.isEmpty(formParams.get("numeroUnicoEntrada")) &&
			StringUtils.isEmpty(formParams.get("numeroUnicoSaida"));
	}

	/**
	 * Returns null for a missing or blank value, and also when DateUtils throws
	 * NumberFormatException, after logging a warning that names the field. An unparsable date is
	 * therefore dropped from the search rather than failing it.
	 */
	private Calendar getDateFromParams(Map<String, String> params, String paramName) {
		final String dataStr = params.get(paramName);
		if (StringUtils.isNotEmpty(dataStr)) {
			try {
				return DateUtils.getInstance().toCalendar(dataStr);
			}
			catch (NumberFormatException e) {
				log.warn("Formato de data invalida introduzida no form de procura documentos ("+paramName+"): "+dataStr);
				return null;
			}
		}
		return null;
	}

	/**
	 * Serializable pair of a document and the file-exists flag computed in the transformer. Both
	 * fields are set once in the constructor and never change.
	 */
	public static final class DocumentoWrapper implements Serializable {

		private static final long serialVersionUID = 5778442871035218055L;
		
		private final boolean exists;
		private final Documento doc;

		public DocumentoWrapper(Documento d, boolean exists) {
			this.doc = d;
			this.exists = exists;
		}

		public boolean isExists() {
			return exists;
		}

		public Documento getDoc() {
			return doc;
		}

	}

}
