/*
 * Form bean for a multi-notification response: it keeps the comma-separated nids string, exposes
 * it as a set, and throws UnsupportedOperationException from the single-process and
 * single-notification getters so callers must use the batch accessors.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class MultipleNotificationForm extends NotificationForm {

	private static final long serialVersionUID = 7809107478567484372L;

	private String nids;

	/**
	 * Left empty, so no values from a dynamic form instance are copied into this form.
	 */
	@Override
    public void initializeWithInstance(IDynamicFormInstance formInstance, Map<String, String> parentValues) {

    }

	public String getNids() {
		return nids;
	}

	public void setNids(String nids) {
		this.nids = nids;
	}

	/**
	 * A null or empty nids gives an empty set, since split then returns null or no tokens;
	 * duplicates collapse, so "3,5,3" gives {3,5}.
	 */
	public Set<String> getNidsAsSet() {
		Set<String> setToReturn = new HashSet<String>();
		String nids[] = StringUtils.split(getNids(),",");
		if (nids == null) {
			return setToReturn;
		}
		for (String string : nids) {
			setToReturn.add(string);
		}
		return setToReturn;
	}

	/**
	 * Not supported: this form holds several processes.
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public String getProcessId() {
		throw new UnsupportedOperationException("Multiple notification only supports getProcessIds");
	}
	
	/**
	 * Not supported: this form holds several notifications, use {@link #getNids()}.
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public String getNid() {
		throw new UnsupportedOperationException("Multiple notification only supports getNids");
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}
}
