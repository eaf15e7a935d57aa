/*
 * Snapshot of one SoLog together with its ServicoOnline, with the values copied into fields at
 * construction. As an ILogEntryElement, LogEntryCollectionBuilder groups it under getId, and its
 * LogEntryCollection orders it by start date. The step's form attributes are not read from the
 * log; they are attached afterwards through setAtributosEtapa.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.FormInstanceElement;
import com.ixberex.ipdms.utils.security.X509NameExtractorHelper;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.naming.InvalidNameException;

/**
 * This class represents a so log
 * 
 * This class is the base element used in the generation of process export
 */
public class LogEntryElement implements ILogEntryElement {

	private static final long serialVersionUID = 8655443707854448353L;

	private String systemName;

	private String numeroConteudo;

	private String idProcesso;

	private String etapa;

	private String accao;

	@XStreamConverter(value = CalendarConverter.class)
	private Calendar inicio;

	@XStreamConverter(value = CalendarConverter.class)
	private Calendar fim;

	private String respondido;

	private String colaborador;

	private List<String> assignado;

	private String resultado;

	private String comentario;
	
	/**
	 * Final and fixed by the constructor; isSubProcessoEntry and isSubProcesso both return it.
	 */
	private final boolean isSubProcesso;
	
	private String certificateIssuerName;

	private String certificateSubjectName;	

	private FormInstanceElement atributosEtapa;

	/**
	 * The values the constructor chains through (numero conteudo, etapa, tipo movimento,
	 * colaborador) must be non-null, otherwise construction fails with NullPointerException.
	 */
	public LogEntryElement(ServicoOnline so, SoLog log, boolean isSubProcesso) {
		this.isSubProcesso = isSubProcesso;
		this.idProcesso = so.getIdProcessoEntidade();
		this.numeroConteudo = log.getNumeroconteudo().toString();
		this.etapa = log.getEtapa().getTitulo();
		this.accao = log.getTipomovimento().getDescricao();
		this.inicio = log.getBegindate();
		this.fim = log.getEnddate();
		this.respondido = log.getResponder();
		this.colaborador = log.getColaborador().getLogin();
		// Starts as an empty list rather than being taken from the log; setAssignado replaces it.
		this.assignado = new ArrayList<String>();
		this.resultado = log.getResult();
		this.comentario = log.getComentario();
		this.systemName = log.getSystemName();
		
		// Without certificate info, both certificate names stay null.
		if(log.getCertificateInfo() != null) {
			try {
				this.certificateSubjectName = X509NameExtractorHelper.getSubjectName(log.getCertificateInfo().getSubjectDN());
				// The issuer's name is the organization of the issuer DN. A DN that cannot be parsed
				// becomes an unchecked exception and aborts construction.
				this.certificateIssuerName = X509NameExtractorHelper.getOrganizationName(log.getCertificateInfo().getIssuerDN());
			} catch (InvalidNameException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Concatenates the system name and the content number; for example, S1 and 42 give S142. A
	 * null system name contributes the text null.
	 */
	public String getId() {
		return this.systemName + this.numeroConteudo;
	}

	public String getEtapa() {
		return etapa;
	}

	public String getAccao() {
		return accao;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public Calendar getFim() {
		return fim;
	}

	public String getRespondido() {
		return respondido;
	}

	public String getColaborador() {
		return colaborador;
	}

	public List<String> getAssignado() {
		return assignado;
	}

	public void setAssignado(List<String> assignado) {
		this.assignado = assignado;
	}

	public String getResultado() {
		return resultado;
	}

	public String getComentario() {
		return comentario;
	}

	public String getSystemName() {
		return systemName;
	}

	/**
	 * The start date doubles as the sort key used by compareTo.
	 */
	@Override
	public Calendar getData() {
		return inicio;
	}

	/**
	 * Compares this entry's start date with the other entry's getData, which for SubProcessElement
	 * is its own date; a null date on this side throws NullPointerException.
	 */
	@Override
	public int compareTo(ILogEntryElement o) {
		return getData().compareTo(o.getData());
	}

	public FormInstanceElement getAtributosEtapa() {
		return atributosEtapa;
	}

	/**
	 * Replaces whatever form instance was attached before; the field is null by default.
	 */
	public void setAtributosEtapa(
			FormInstanceElement atributosFormulario) {
		this.atributosEtapa = atributosFormulario;
	}

	public String getIdProcesso() {
		return this.idProcesso;
	}

	@Override
	public boolean isSubProcessoEntry() {
		return this.isSubProcesso;
	}
	
	public boolean isSubProcesso() {
		return isSubProcesso;
	}

	public String getCertificateIssuerName() {
		return certificateIssuerName;
	}

	public String getCertificateSubjectName() {
		return certificateSubjectName;
	}	
}
