/*
 * Struts form bean for composing a communication: author, recipients, subject, message, process
 * context, five upload slots for new documents, and lists of earlier items and saved documents.
 * reset rebuilds only the upload slots; resetAll clears the other fields. initializeFormBean then
 * fills the author data from the logged user and, in its longer form, process data from the online
 * service, log and stage. validate checks required fields, looks up each recipient id to reject
 * the author as a recipient, and checks each supplied file.
 */
package com.ixberex.ipdms.comum.formbean;

import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.SelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.struts.multipart.MultipartValidationUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class ComunicacaoParecerForm extends ValidatorForm {

	private static final long serialVersionUID = 249842647089844810L;

	/**
	 * Property keys under which validate files each field's errors.
	 */
	private static final String ENTIDADEDESTINO_PARAMETER = "comunic_entidade";
	
	private static final String AUTOR_PARAMETER = "comunic_autor";
	
	private static final String DESTINATARIO_PARAMETER = "comunic_destinatario";
	
	private static final String ASSUNTO_PARAMETER = "comunic_assunto";
	
	private static final String MENSAGEM_PARAMETER = "comunic_mensagem";
	
	/**
	 * Number of empty upload slots that resetDocumentos creates.
	 */
	private static final int DOCSLIST_SIZE = 5;
	
	/**
	 * Default value that resetAll gives entidadeDestino, so the destination check in validate
	 * passes after resetAll.
	 */
	private static final String ENTIDADEDESTINO_TYPE = "O";
		
	private long id;
	
	private int numero;
	
	/**
	 * Filled from the SoLog in initializeFormBean; resetAll sets it to 0 through autoboxing.
	 */
	private Integer nid;
	
	private String entidadeDestino;
	
	private String autor;
	
	private String autorNome;
	
	private String autorOrigem;
	
	/**
	 * Semicolon-separated collaborator ids, for example "12;40", which validate parses one by one
	 * with Integer.valueOf.
	 */
	private String destinatario;
	
	private String nomeDestinatarios;
	
	private String processId;
	
	private String tipoProcesso;
	
	private String etapaActual;
	
	private String dataCriacao;
	
	private String assunto;
	
	private String mensagem;
	
	private String tipo;
	
	private Boolean resposta;
	
	private String respostaParecer;
	
	// campos de upload de novos documentos
	private List<ISelectableFileUploadFormBean> documentos;
	
	/**
	 * Earlier uploads paired with their file extensions; resetAll replaces the list with an empty
	 * one.
	 */
	private List<Item> antigos;

	private List<Documento> savedDocuments;
	
	/**
	 * Only the upload slots are rebuilt here; the other fields are cleared only by resetAll.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		resetDocumentos();
	}

	/**
	 * A new list is made each time rather than the old one being cleared, so indexed request
	 * parameters for slots 0 to 4 always have a fresh bean to fill.
	 */
	public void resetDocumentos() {
		setDocumentos(new ArrayList<ISelectableFileUploadFormBean>(DOCSLIST_SIZE));
		for(int i = 0;i < DOCSLIST_SIZE; ++i) {
			getDocumentos().add(new SelectableFileUploadFormBean());
		}
	}

	/**
	 * Not called from reset, and it leaves the documentos upload slots untouched.
	 */
	public void resetAll() {
		this.antigos = new ArrayList<Item>(0);
		this.savedDocuments = new ArrayList<Documento>(0);
		this.id = 0;
		this.numero = 0;
		this.nid = 0;
		this.entidadeDestino = ENTIDADEDESTINO_TYPE;
		this.autor = "";
		this.autorNome = "";
		this.autorOrigem = "";
		this.destinatario = "";
		this.nomeDestinatarios = "";
		this.processId = "";
		this.tipoProcesso = "";
		this.etapaActual = "";
		this.dataCriacao = "";
		this.assunto = "";
		this.mensagem = "";
		this.tipo = "";
		this.resposta = Boolean.FALSE;
		this.respostaParecer = "";
	}
	
	/**
	 * loggedUser and its getOrganicaPrincipal result are used without null checks. dataCriacao
	 * becomes the current time as formatted by DateUtils.
	 */
	public void initializeFormBean(ColaboradorInfo loggedUser) {
		setAutor(loggedUser.getLogin());
		setAutorNome(loggedUser.getTitulo());
		setAutorOrigem(loggedUser.getOrganicaPrincipal().getSigla());
		setDataCriacao(DateUtils.getInstance().toString(Calendar.getInstance()));
	}
	
	/**
	 * so may be null; then numero, processId and tipoProcesso keep their values. log and etapa are
	 * used without checks and must not be null.
	 */
	public void initializeFormBean(ColaboradorInfo loggedUser, ServicoOnline so, SoLog log, Etapa etapa) {
		initializeFormBean(loggedUser);
		if (so != null) {
			setNumero(so.getNumeroConteudo());
			setProcessId(so.getIdProcessoEntidade());
			setTipoProcesso(so.getVariante().getTitulo());			
		}
		
		setNid(log.getNid());
		setEtapaActual(etapa.getWorkflowActivity());
	}
	
	
	/**
	 * This overload is not Struts' validate(mapping, request), so the framework does not call it;
	 * callers supply the ActionErrors. Several messages can pile up under one key.
	 */
	public void validate(ActionErrors errors) {
		
		
		if (StringUtils.isEmpty(getEntidadeDestino())) {
			errors.add(ENTIDADEDESTINO_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.entidadeDestino.vazio"));
		}
			
		if (StringUtils.isEmpty(getAutor())) {
			errors.add(AUTOR_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.autor.vazio"));
		}
		
		if (StringUtils.isEmpty(getDestinatario())) {
			errors.add(DESTINATARIO_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.destinatario.vazio"));
		}
		
		// The self-addressing check runs only when both author and recipients are present. "12;40"
		// yields ids 12 and 40; each is loaded with getLatest and its login compared to the
		// author, adding one error per match. A non-numeric id makes Integer.valueOf throw
		// NumberFormatException.
		if (StringUtils.isNotEmpty(getAutor()) && StringUtils.isNotEmpty(getDestinatario())) {
			for (String col : StringUtils.split(getDestinatario(),";")) {
				ColaboradorInfo colDestinatario = RepositoryFactory.getColaboradorRepository().getLatest(Integer.valueOf(col));
				if (getAutor().equals(colDestinatario.getLogin())) {
					errors.add(DESTINATARIO_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.destinatario.mesmo"));
				}
			}
		}
		
		if (StringUtils.isEmpty(getAssunto())) {
			errors.add(ASSUNTO_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.assunto.vazio"));
		}
		
		if (StringUtils.isEmpty(getMensagem())) {
			errors.add(MENSAGEM_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.mensagem.vazio"));
		}
		
		// documentos must already be set, for example by reset, or this loop throws
		// NullPointerException. Empty slots are skipped, and only a present file that fails
		// isValidFormFile gets detailed errors from MultipartValidationUtils.
		for(ISelectableFileUploadFormBean file : documentos) {
			if (!file.isFormFileEmpty()) {
				if (!file.isValidFormFile()) {
					MultipartValidationUtils.validate(null, "Documento", file, errors);
				}
			}
		}
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEntidadeDestino() {
		return entidadeDestino;
	}

	public void setEntidadeDestino(String entidadeDestino) {
		this.entidadeDestino = entidadeDestino;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getAutorNome() {
		return autorNome;
	}

	public void setAutorNome(String autorNome) {
		this.autorNome = autorNome;
	}

	public String getAutorOrigem() {
		return autorOrigem;
	}

	public void setAutorOrigem(String autorOrigem) {
		this.autorOrigem = autorOrigem;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getNomeDestinatarios() {
		return nomeDestinatarios;
	}

	public void setNomeDestinatarios(String nomeDestinatarios) {
		this.nomeDestinatarios = nomeDestinatarios;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getTipoProcesso() {
		return tipoProcesso;
	}

	public void setTipoProcesso(String tipoProcesso) {
		this.tipoProcesso = tipoProcesso;
	}

	public String getEtapaActual() {
		return etapaActual;
	}

	public void setEtapaActual(String etapaActual) {
		this.etapaActual = etapaActual;
	}

	public String getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(String dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
	
	public List<Item> getAntigos() {
		return antigos;
	}

	public void setAntigos(List<Item> antigos) {
		this.antigos = antigos;
	}
	
	public List<ISelectableFileUploadFormBean> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<ISelectableFileUploadFormBean> documentos) {
		this.documentos = documentos;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Boolean getResposta() {
		return resposta;
	}

	public void setResposta(Boolean resposta) {
		this.resposta = resposta;
	}
	
	public String getRespostaParecer() {
		return respostaParecer;
	}
	
	public void setRespostaParecer(String respostaParecer) {
		this.respostaParecer = respostaParecer;
	}
	
	public List<Documento> getSavedDocuments() {
		return savedDocuments;
	}

	public void setSavedDocuments(List<Documento> savedDocuments) {
		this.savedDocuments = savedDocuments;
	}

	/* inner class */
	public static class Item implements Serializable {
		
		private static final long serialVersionUID = -8433393363087076145L;
		
		private ISelectableFileUploadFormBean uploadFile;
		/**
		 * Marked transient, so an Item that is serialized and read back has a null extension and
		 * keeps only uploadFile.
		 */
		private transient String extension;
		
		public Item(ISelectableFileUploadFormBean uploadFile, String extension) {
			this.uploadFile = uploadFile;
			this.extension = extension;
		}
		
		public ISelectableFileUploadFormBean getUploadFile() {
			return uploadFile;
		}
		public void setUploadFile(ISelectableFileUploadFormBean uploadFile) {
			this.uploadFile = uploadFile;
		}
		public String getExtension() {
			return extension;
		}
		public void setExtension(String extension) {
			this.extension = extension;
		}
	}
}
