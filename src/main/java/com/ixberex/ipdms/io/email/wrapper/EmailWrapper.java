/*
 * Mutable holder that carries one parsed message from the code that fills it to the code that
 * reads it. It has the default constructor and a getter and setter per field, with no checks, so
 * every field stays null until it is set.
 */
package com.ixberex.ipdms.io.email.wrapper;

import java.io.File;
import java.util.List;

/**
 * An e-mail read from a file: its headers, body and attachments, under a name, with the file
 * that shows it (a PDF summary).
 */
public class EmailWrapper {

	private String name;
	private File file;
	private String from;
	private String to;
	private String cC;
	private String bCC;
	private String subject;
	/**
	 * The send date is kept as the text it was given and is never parsed, so its format is
	 * whatever the filler wrote.
	 */
	private String sendDate;
	private String body;
	private List<AttachWrapper> attachments;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getcC() {
		return cC;
	}

	public void setcC(String cC) {
		this.cC = cC;
	}

	public String getbCC() {
		return bCC;
	}

	public void setbCC(String bCC) {
		this.bCC = bCC;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<AttachWrapper> getAttachments() {
		return attachments;
	}

	/**
	 * The list reference is stored as passed, so later changes to that list show through this
	 * object.
	 */
	public void setAttachments(List<AttachWrapper> attachments) {
		this.attachments = attachments;
	}
}
