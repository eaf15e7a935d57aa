/*
 * Persistent record of one import, linking the ExportBundle it relates to with the import date and
 * free-text detail.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

public class ImportBundle extends SimplePersistentObject {

	private static final long serialVersionUID = 1988632543791753507L;
	/**
	 * The export record this import belongs to, held as a reference to that entity.
	 */
	private ExportBundle bundle;
	private Calendar importDate;
	private String detail;

	public ExportBundle getBundle() {
		return bundle;
	}

	public void setBundle(ExportBundle bundle) {
		this.bundle = bundle;
	}

	public Calendar getImportDate() {
		return importDate;
	}

	public void setImportDate(Calendar importDate) {
		this.importDate = importDate;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
