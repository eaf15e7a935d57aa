/*
 * Base form that binds a list of privilege checkboxes to a subclass's entity. The first reset
 * builds the list from every OrganicaFuncao in the repository. It pre-checks those the entity
 * already holds, unless the subclass reports a new object. Every reset then overwrites each
 * checked state from the request.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.SetUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public abstract class FormValidatorWithPrivileges extends ValidatorForm implements IBeanWithPrivileges {
	
	private static final long serialVersionUID = -1129229268510797329L;
	
	protected List<OrganicaFuncaoBean> privileges;
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The list loads only once, and later resets reuse it and refresh only its checked states.
		if (privileges == null) {
			loadPrivileges();
		}
		for (int i=0;i<privileges.size();i++) {
			// Browsers omit unchecked boxes, so a missing "privileges[i].checked" parameter means
			// unchecked. Indexes must match the order built by loadPrivileges.
			privileges.get(i).setChecked(request.getParameter("privileges["+i+"].checked") != null);
		}
	}
	
	protected abstract boolean isNewObject();
	
	protected abstract IPrivilegeEntity getPrivilegeEntity();
	
	@Override
	public void loadPrivileges() {
		List<OrganicaFuncao> allPrivileges = RepositoryFactory.getOrganicaFuncaoRepository().getAll();
		// A new object has no stored privileges, so every bean starts unchecked.
		Set<IpdmsPrivilege> privileges = SetUtils.EMPTY_SET;
		if (!isNewObject())
			privileges = getPrivilegeEntity().getPrivileges();
		
		List<OrganicaFuncaoBean> privilegesBean = new ArrayList<OrganicaFuncaoBean>();	
		OrganicaFuncao previousOrganicaFuncao = new OrganicaFuncao();
		
		for(OrganicaFuncao organicaFuncao : allPrivileges) {
			OrganicaFuncaoBean bean = new OrganicaFuncaoBean(organicaFuncao, privileges.contains(organicaFuncao));
			/* Lets not repeat its name */
			if (organicaFuncao.getOrganica().equals(previousOrganicaFuncao.getOrganica())) {
				bean.hideNameAreaFuncional();
			}
			privilegesBean.add(bean);
			previousOrganicaFuncao = organicaFuncao;
		}
		
		setPrivileges(privilegesBean);
	}

	@Override
	public List<OrganicaFuncaoBean> getPrivileges() {
		return privileges;
	}
	
	@Override
	public void setPrivileges(List<OrganicaFuncaoBean> bundles) {
		this.privileges = bundles;
	}
	
}
