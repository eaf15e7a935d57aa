/*
 * Carries one work item's values between layers as plain fields, each with a getter and setter
 * that store and return it unchanged; nothing is computed, checked or kept consistent across
 * fields.
 */
package com.ixberex.ipdms.services.entity.dto.workflow;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A work item of a running process, as the process instance service reports the process's current
 * state: the step it stands in, whom it waits on and whether it is still open.
 */
public class NotificationDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 1L;

	private BigDecimal id;
	private String activityName;
	private String subject;
	private String body;
	private String recipientRole;
	/**
	 * Opened and closed are set separately and no setter looks at the other, so both may be true
	 * or both false at once.
	 */
	private boolean opened;
	private boolean closed;
	/**
	 * Stored as given, not worked out from endDate; it stays 0 until set.
	 */
	private int elapsedTimeInDays;
	private Date endDate;

	public BigDecimal getId() {
		return id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getRecipientRole() {
		return recipientRole;
	}

	public void setRecipientRole(String recipientRole) {
		this.recipientRole = recipientRole;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public int getElapsedTimeInDays() {
		return elapsedTimeInDays;
	}

	public void setElapsedTimeInDays(int elapsedTimeInDays) {
		this.elapsedTimeInDays = elapsedTimeInDays;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		// Keeps the caller's Date object itself, so changing that Date afterwards changes what
		// getEndDate returns.
		this.endDate = endDate;
	}
}
