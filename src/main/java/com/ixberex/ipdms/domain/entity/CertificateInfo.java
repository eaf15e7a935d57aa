package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.HashableElement;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The data of a client certificate used to sign a log entry or certify a document; one record per
 * serial number, made the first time the serial is seen.
 */
public class CertificateInfo implements Serializable, HashableElement {

	private static final long serialVersionUID = 4410216657323917542L;

	/**
	 * Zero until assigned.
	 */
	private int id;
	private String serialNumber;
	private String issuerDN;
	private String subjectDN;
	private Calendar importDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getIssuerDN() {
		return issuerDN;
	}

	public void setIssuerDN(String issuerDN) {
		this.issuerDN = issuerDN;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	public Calendar getImportDate() {
		return importDate;
	}

	public void setImportDate(Calendar importDate) {
		this.importDate = importDate;
	}

	/**
	 * The certificate's own data, in a fixed order, for the hash of the log entry it signs.
	 */
	public String getHashString() {
		// E.g. serial "01", issuer "CN=A", subject "CN=B" give "01;CN=A;CN=B;". A null part
		// appears as the text "null", and id and importDate are left out.
		return getSerialNumber() + ";" + getIssuerDN() + ";" + getSubjectDN() + ";";
	}
}
