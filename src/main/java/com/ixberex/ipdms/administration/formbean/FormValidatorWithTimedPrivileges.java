/*
 * Abstract form for timed privilege checkboxes whose list is built entirely by the subclass's
 * loadPrivileges. Request checkbox states are applied in reset only on the call that first loads
 * the list.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.integration.spring.web.SpringValidatorForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public abstract class FormValidatorWithTimedPrivileges extends SpringValidatorForm implements IBeanWithTimedPrivileges {

	private static final long serialVersionUID = 57974686130174645L;

	protected List<OrganicaFuncaoTimedBean> privileges;
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Once the list exists, later resets leave its checked states untouched.
		if (privileges == null) {
			loadPrivileges();
			for (int i=0;i<privileges.size();i++) {
				privileges.get(i).setChecked(request.getParameter("privileges["+i+"].checked") != null);
			}
		}
	}
	
	protected abstract boolean isNewObject();
	
	protected abstract IPrivilegeEntity getPrivilegeEntity();
	
	@Override
	public abstract void loadPrivileges();

	@Override
	public List<OrganicaFuncaoTimedBean> getPrivileges() {
		return privileges;
	}
	
	@Override
	public void setPrivileges(List<OrganicaFuncaoTimedBean> bundles) {
		this.privileges = bundles;
	}
	
}
