/*
 * Address form contract for entities. It adds to the common address form a list of contacts, its
 * own Struts validate, and a principal flag that EntidadeFormBean reads and sets during
 * validation.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.comum.formbean.IMoradaFormBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public interface IMoradaEntidadeFormBean extends IMoradaFormBean{

	public List<ContactoFormBean> getContactos();
	public void setContactos(List<ContactoFormBean> contactos);
	public boolean isPrincipal();
	public void setPrincipal(boolean principal);
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request);
	
}
