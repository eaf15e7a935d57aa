/*
 * Carries one document's values into the XML that XStream writes for the PDF. Once XStream
 * processes the annotations, the class alias names the object's element and the date field goes
 * through CalendarConverter. XStream's default handling writes every other field as a child
 * element named after the field.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo;

import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A document of a process as written into the PDF's XML.
 */
@XStreamAlias(value = "DocumentoElement")
public class DocumentoElement implements Serializable {

	/**
	 * Declared so that Java serialization uses this fixed id instead of one derived from the
	 * class's shape, which any change to the fields would alter.
	 */
	private static final long serialVersionUID = 1L;

	private String autor;

	/**
	 * XStream hands this field to CalendarConverter instead of using its own Calendar form, so the
	 * date's text in the XML is whatever that converter writes.
	 */
	@XStreamConverter(value = CalendarConverter.class)
	private Calendar data;

	private String tipo;

	private String numeroDocumento;

	private String comentario;

	private String designacao;

	private String extensao;

	private String numeroUnicoEntrada;

	private String numeroUnicoSaida;

	/**
	 * The String fields stay null until set, and XStream leaves null fields out of the XML. This
	 * primitive is never null, so it is written every time, as false unless it was set.
	 */
	private boolean documentoFisico;

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public Calendar getData() {
		return data;
	}

	/**
	 * Keeps the caller's Calendar object itself, so changing that Calendar before the XML is
	 * written changes the date that gets written.
	 */
	public void setData(Calendar data) {
		this.data = data;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public String getNumeroUnicoEntrada() {
		return numeroUnicoEntrada;
	}

	public void setNumeroUnicoEntrada(String numeroUnicoEntrada) {
		this.numeroUnicoEntrada = numeroUnicoEntrada;
	}

	public String getNumeroUnicoSaida() {
		return numeroUnicoSaida;
	}

	public void setNumeroUnicoSaida(String numeroUnicoSaida) {
		this.numeroUnicoSaida = numeroUnicoSaida;
	}

	public boolean isDocumentoFisico() {
		return documentoFisico;
	}

	public void setDocumentoFisico(boolean documentoFisico) {
		this.documentoFisico = documentoFisico;
	}
}
