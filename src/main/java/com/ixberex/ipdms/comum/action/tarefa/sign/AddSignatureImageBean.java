/*
 * Form bean for choosing which PDF documents receive a signature image, and where. The action
 * calls initialize and then addDocument once per PDF, giving one DocumentToSignWrapper per
 * document. On submit, reset restores each sign checkbox from the request, and validate checks
 * page, x and y against the chosen page's size. Field names such as documents[0].page address
 * entries by list index, so the order in which documents are added decides which fields belong to
 * which document.
 */
package com.ixberex.ipdms.comum.action.tarefa.sign;

import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class AddSignatureImageBean extends ValidatorForm {

	private static final long serialVersionUID = 5349663472783691385L;

	private List<DocumentToSignWrapper> documents;

	public List<DocumentToSignWrapper> getDocuments() {
		return documents;
	}

	public void setDocuments(List<DocumentToSignWrapper> documents) {
		this.documents = documents;
	}

	/**
	 * Requires initialize to have run first, because documents starts out null. Wrapping reads the
	 * document's PDF file, hence the IOException.
	 */
	public void addDocument(Documento documento) throws IOException {
		documents.add(DocumentToSignWrapper.valueOf(documento));
	}

	/**
	 * Clearing rather than replacing keeps the same list object when the form is reused.
	 */
	public void initialize() {
		if (documents == null) {
			// initialize documents list if previously unintialized
			documents = new ArrayList<DocumentToSignWrapper>();
		} else {
			// in case we are re-initializing
			documents.clear();
		}
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);

		if (documents != null) {
			for (int i = 0; i < documents.size(); i++) {
				// necessary so checkbox is properly checked upon invalid form
				DocumentToSignWrapper docWrapper = documents.get(i);
				// Browsers leave unchecked checkboxes out of the request entirely, so sign is set
				// from whether the parameter is present instead of keeping its old value.
				docWrapper.setSign(request.getParameter("documents[" + i + "].sign") != null);
			}
		}
	}

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		boolean anyDocumentSelected = false;

		// no internationalization needed here
		for (int i = 0; i < documents.size(); i++) {
			DocumentToSignWrapper docWrapper = documents.get(i);
			if (docWrapper.isSign()) {
				anyDocumentSelected = true;

				if (StringUtils.isEmpty(docWrapper.getPage())) {
					errors.add("documents[" + i + "].page", new ActionMessage("errors.required", "Página"));
				} else {
					int pageNumber = NumberUtils.toInt(docWrapper.getPage());
					// The page must lie in 1..getNumberOfPages(). For a 3-page PDF, page 4 or a
					// non-numeric page (toInt gives 0) throws instead of adding a form error.
					if (pageNumber < 1 || pageNumber > docWrapper.getNumberOfPages()) {
						throw new IllegalArgumentException("Invalid page number: " + pageNumber);
					}

					if (StringUtils.isEmpty(docWrapper.getX())) {
						errors.add("documents[" + i + "].x", new ActionMessage("errors.required", "X"));
					} else {
						int x = NumberUtils.toInt(docWrapper.getX());
						// X and Y are only checked once the page is known to be valid, because
						// their limits come from that page's width and height. Both x = 0 and x =
						// width are accepted.
						if (x < 0 || x > docWrapper.getMaxXOfPage()) {
							errors.add("documents[" + i + "].x", new ActionMessage("ipdms.tarefa.assinar.xinvalido", docWrapper.getDocumento().getTitulo(), String.valueOf(docWrapper.getMaxXOfPage())));
						}
					}

					if (StringUtils.isEmpty(docWrapper.getY())) {
						errors.add("documents[" + i + "].y", new ActionMessage("errors.required", "Y"));
					} else {
						int y = NumberUtils.toInt(docWrapper.getY());
						if (y < 0 || y > docWrapper.getMaxYOfPage()) {
							errors.add("documents[" + i + "].y", new ActionMessage("ipdms.tarefa.assinar.yinvalido", docWrapper.getDocumento().getTitulo(), String.valueOf(docWrapper.getMaxYOfPage())));
						}
					}
				}
			}
		}

		// The global message is added under a null property when no wrapper has sign set, which
		// includes the case of an empty list.
		if(!anyDocumentSelected) {
			errors.add(null, new ActionMessage("ipdms.tarefa.assinar.nenhumseleccionado"));
		}
		return errors;
	}
}
