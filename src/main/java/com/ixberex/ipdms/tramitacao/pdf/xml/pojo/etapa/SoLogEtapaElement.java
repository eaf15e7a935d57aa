/*
 * Data holder for one step log, filled through setters and read back through getters, with no
 * logic of its own. XStream writes it under the element name SoLogElement, and both dates go
 * through CalendarConverter.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.etapa;

import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Calendar;
import java.util.List;

@XStreamAlias("SoLogElement")
public class SoLogEtapaElement {
	
	private String tituloEtapa;
	
	/**
	 * The begin and end dates are set independently; nothing here requires endDate to follow
	 * beginDate or to be present.
	 */
	@XStreamConverter(value = CalendarConverter.class)
	private Calendar beginDate;
	
	@XStreamConverter(value = CalendarConverter.class)
	private Calendar endDate;
	
	/**
	 * Held by reference: setAssignedUser stores the caller's list, and getAssignedUser returns
	 * that same list.
	 */
	private List<String> assignedUser;
	
	private String pergunta;
	
	private String result;
	
	private String responseUser;
	
	private String comentario;
	
	/**
	 * Both certificate names are stored as the strings given, with no parsing here, and they stay
	 * null when never set.
	 */
	private String certificateIssuerName;

	private String certificateSubjectName;

	public String getTituloEtapa() {
		return tituloEtapa;
	}

	public void setTituloEtapa(String tituloEtapa) {
		this.tituloEtapa = tituloEtapa;
	}

	public Calendar getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Calendar beginDate) {
		this.beginDate = beginDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResponseUser() {
		return responseUser;
	}

	public void setResponseUser(String responseUser) {
		this.responseUser = responseUser;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public List<String> getAssignedUser() {
		return assignedUser;
	}

	public void setAssignedUser(List<String> assignedUser) {
		this.assignedUser = assignedUser;
	}

	public String getPergunta() {
		return pergunta;
	}

	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}

	public String getCertificateIssuerName() {
		return certificateIssuerName;
	}

	public void setCertificateIssuerName(String certificateIssuerName) {
		this.certificateIssuerName = certificateIssuerName;
	}

	public String getCertificateSubjectName() {
		return certificateSubjectName;
	}

	public void setCertificateSubjectName(String certificateSubjectName) {
		this.certificateSubjectName = certificateSubjectName;
	}

}
