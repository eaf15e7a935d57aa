/*
 * Holds an alert for a collaborator about an online service record: creator, creation time,
 * subject, body, detail, a dismissed flag and a set of triggers. Triggers are attached through
 * addTrigger, which also points each trigger back at this alert. isActive then asks the triggers
 * in turn whether their conditions are met. Equality and hashing come from SimplePersistentObject,
 * limited to other Alert instances.
 */
package com.ixberex.ipdms.modules.alert.domain;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Alert extends SimplePersistentObject {

	private static final long serialVersionUID = -2734581505585834736L;
	
	private ColaboradorInfo creator;
	private Calendar creationDate;
	private String subject;
	private String body;
	private String detail;

	private ColaboradorInfo alertUser;
	private ServicoOnline servicoOnline;
	private Integer nid;
	
	private String etapaDescription;
	
	private boolean dismissed;
	
	private Set<IAlertTrigger> triggers;

	public ColaboradorInfo getCreator() {
		return creator;
	}

	public void setCreator(ColaboradorInfo creator) {
		this.creator = creator;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public ColaboradorInfo getAlertUser() {
		return alertUser;
	}

	public void setAlertUser(ColaboradorInfo alertUser) {
		this.alertUser = alertUser;
	}

	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}
	
	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public String getEtapaDescription() {
		return etapaDescription;
	}

	public void setEtapaDescription(String etapaDescription) {
		this.etapaDescription = etapaDescription;
	}

	public Set<IAlertTrigger> getTriggers() {
		return triggers;
	}

	/**
	 * Protected, so code outside the package and subclasses changes triggers only through
	 * addTrigger and removeTrigger.
	 */
	protected void setTriggers(Set<IAlertTrigger> triggers) {
		this.triggers = triggers;
	}

	public void addTrigger(IAlertTrigger trigger) {
		// A null or an empty set is replaced by a new HashSet. The trigger is linked back to this
		// alert before it is added, and one already present under its own equals is not added
		// twice.
		if (CollectionUtils.isEmpty(triggers)) {
			triggers = new HashSet<IAlertTrigger>();
		}
		trigger.setAlert(this);
		triggers.add(trigger);
	}

	public boolean removeTrigger(IAlertTrigger trigger) {
		// False when there is no set or it is empty, otherwise whatever the set's remove reports.
		if (CollectionUtils.isNotEmpty(triggers)) {
			return triggers.remove(trigger);
		}
		return false;
	}
	
	public boolean isDismissed() {
		return dismissed;
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	public boolean isActive() {
		// True as soon as one trigger reports triggered; an empty set gives false.
		for (IAlertTrigger trigger : getTriggers()) {
			if (trigger.isTriggered()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Only another Alert can be equal; the check itself is the superclass's.
		if(obj instanceof Alert) {
			return super.equals(obj);
		}
		else {
			return false;
		}
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
