/*
 * Persistent record of one export: a UUID, a hash string, the number of documents, when and by
 * whom the export was made, and free-text detail. ImportBundle points to one of these records to
 * tie an import to it.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.UUID;

public class ExportBundle extends SimplePersistentObject {

	private static final long serialVersionUID = 6128849798666689224L;
	private UUID uuid;
	private String hash;
	/**
	 * Plain count set by whoever fills the record; nothing here checks it against any contents.
	 */
	private int numberOfDocuments;
	private Calendar exportDate;
	private String exportUser;
	private String detail;
	
	public UUID getUuid() {
		return uuid;
	}
	
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	public String getHash() {
		return hash;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public int getNumberOfDocuments() {
		return numberOfDocuments;
	}
	
	public void setNumberOfDocuments(int numberOfDocuments) {
		this.numberOfDocuments = numberOfDocuments;
	}
	
	public Calendar getExportDate() {
		return exportDate;
	}
	
	public void setExportDate(Calendar exportDate) {
		this.exportDate = exportDate;
	}
	
	public String getExportUser() {
		return exportUser;
	}
	
	public void setExportUser(String exportUser) {
		this.exportUser = exportUser;
	}
	
	public String getDetail() {
		return detail;
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
}
