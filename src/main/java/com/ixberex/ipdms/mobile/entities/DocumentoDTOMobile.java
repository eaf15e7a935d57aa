package com.ixberex.ipdms.mobile.entities;

import java.util.Date;

/**
 * A document of a process as the mobile API shows it, or as a client sends it when starting a
 * process (designation, file name and extension).
 */
public class DocumentoDTOMobile extends ConteudoDTOMobile {

	private String numeroDocumento;
	/**
	 * tipo holds the name of the document's type, as text.
	 */
	private String tipo;
	/**
	 * The step the document was attached in, or " - " when it was not attached in a step.
	 */
	private String etapa;
	/**
	 * When a process is started, the client's designacao, filename and extensao are read from
	 * here. A leading dot on extensao is stripped before storing.
	 */
	private String designacao;
	private String autor;
	/**
	 * datainicio is filled from the document's emission date.
	 */
	private Date datainicio;
	/**
	 * filename may carry path parts; only its base name goes into the temporary file's name.
	 */
	private String filename;
	private String extensao;

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getEtapa() {
		return etapa;
	}

	public void setEtapa(String etapa) {
		this.etapa = etapa;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public Date getDatainicio() {
		return datainicio;
	}

	public void setDatainicio(Date datainicio) {
		this.datainicio = datainicio;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}
}
