/*
 * Serializable holder that carries a process's comments, one zipped instruction document and its
 * dynamic form instances. It only stores and returns the references it is given through plain
 * getters and setters, with no copying or validation, so any field stays null until its setter is
 * called.
 */
package com.ixberex.ipdms.integration.ipdms.bean;

import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

import java.io.Serializable;
import java.util.Collection;

public class ExtraProcessDetails implements Serializable {

	private static final long serialVersionUID = -7016999105037645864L;

	private Collection<SoComentario> comentarios;

	/**
	 * Wraps the zipped document. Its hasFile() tells whether bytes are actually present, so a
	 * non-null wrapper can still hold no file.
	 */
	private ZippedDocumentFile documentoInstrucao;

	private Collection<IDynamicFormInstance> dynamicFormInstances;

	public Collection<SoComentario> getComentarios() {
		return comentarios;
	}

	public void setComentarios(Collection<SoComentario> comentarios) {
		this.comentarios = comentarios;
	}

	public ZippedDocumentFile getDocumentoInstrucao() {
		return documentoInstrucao;
	}

	public void setDocumentoInstrucao(ZippedDocumentFile documentoInstrucao) {
		this.documentoInstrucao = documentoInstrucao;
	}

	public void setDynamicFormInstances(Collection<IDynamicFormInstance> dynamicFormInstances) {
		this.dynamicFormInstances = dynamicFormInstances;
	}

	public Collection<IDynamicFormInstance> getDynamicFormInstances() {
		return dynamicFormInstances;
	}

}
