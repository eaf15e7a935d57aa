/*
 * Carries the input for starting a process: the chosen variant id, a template form id, the filled
 * field values, one document and a position given as longitude and latitude.
 */
package com.ixberex.ipdms.mobile.entities;

import com.ixberex.ipdms.mobile.entities.dynamicform.instance.FieldInstanceDTOMobile;

import java.math.BigDecimal;

/**
 * With no constructor declared, Java supplies the no-argument one, so instances start empty and
 * are filled through setters.
 */
public class StartProcessDTOMobile {

	/**
	 * Both ids are primitives, so a value never set reads as 0.
	 */
	private int varianteId;
	private long templateFormId;
	private FieldInstanceDTOMobile[] values;
	private DocumentoDTOMobile document;
	private BigDecimal longitude;
	private BigDecimal latitude;

	public int getVarianteId() {
		return varianteId;
	}

	public void setVarianteId(int varianteId) {
		this.varianteId = varianteId;
	}

	public long getTemplateFormId() {
		return templateFormId;
	}

	public void setTemplateFormId(long templateFormId) {
		this.templateFormId = templateFormId;
	}

	public FieldInstanceDTOMobile[] getValues() {
		return values;
	}

	public void setValues(FieldInstanceDTOMobile[] values) {
		this.values = values;
	}

	public DocumentoDTOMobile getDocument() {
		return document;
	}

	public void setDocument(DocumentoDTOMobile document) {
		this.document = document;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

}
