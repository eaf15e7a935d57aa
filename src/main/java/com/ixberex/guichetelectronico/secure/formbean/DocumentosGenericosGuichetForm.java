package com.ixberex.guichetelectronico.secure.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.tramitacao.INotification;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.FactoryUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Formulário para gestão de documentos da versão 'guichetelectronico'
 *
 */
public class DocumentosGenericosGuichetForm extends ValidatorForm {
	/**
	 * Serialized with the session; notification is transient, so it comes back null after
	 * deserialization and must be set again before use.
	 */
	private static final long serialVersionUID = 1L;
	private ColaboradorInfo colaborador;
	transient private INotification notification;
	private String retorno;
	private String urlAnterior;
	private Integer numero;
	private List<IFileUpload> documentos;
	private List<SavedDocumentBean> antigos;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		// Struts calls reset before populating each request, so uploads from an earlier submit
		// never carry over; antigos is not cleared here and keeps its value.
		resetFiles();
	}

	/**
	 * Replaces the list rather than clearing it, so a list handed out earlier by getDocumentos is
	 * left untouched.
	 */
	@SuppressWarnings("unchecked")
	public void resetFiles() {
		documentos = ListUtils.lazyList(new ArrayList<IFileUpload>(), FactoryUtils.instantiateFactory(SimpleFileUploadFormBean.class));
	}

	/**
	 * @return the colaborador
	 */
	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	/**
	 * @param colaborador
	 *            the colaborador to set
	 */
	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * @return the notification
	 */
	public INotification getNotification() {
		return notification;
	}

	/**
	 * @param notification
	 *            the notification to set
	 */
	public void setNotification(INotification notification) {
		this.notification = notification;
	}

	/**
	 * @return the numero
	 */
	public Integer getNumero() {
		return numero;
	}

	/**
	 * @return the retorno
	 */
	public String getRetorno() {
		return retorno;
	}

	/**
	 * @param numero
	 *            the numero to set
	 */
	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * @param retorno
	 *            the retorno to set
	 */
	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	/**
	 * @return the urlAnterior
	 */
	public String getUrlAnterior() {
		// Falls back to retorno when no previous URL was set; returns null only when both are
		// null.
		return urlAnterior == null ? getRetorno() : urlAnterior;
	}

	/**
	 * @param urlAnterior
	 *            the urlAnterior to set
	 */
	public void setUrlAnterior(String urlAnterior) {
		this.urlAnterior = urlAnterior;
	}

	/**
	 * @return the antigos
	 */
	public List<SavedDocumentBean> getAntigos() {
		return antigos;
	}

	/**
	 * @param antigos
	 *            the antigos to set
	 */
	public void setAntigos(List<SavedDocumentBean> antigos) {
		this.antigos = antigos;
	}

	/**
	 * @return the documentos
	 */
	public List<IFileUpload> getDocumentos() {
		return documentos;
	}

	/**
	 * @param documentos
	 *            the documentos to set
	 */
	public void setDocumentos(List<IFileUpload> documentos) {
		this.documentos = documentos;
	}
}
