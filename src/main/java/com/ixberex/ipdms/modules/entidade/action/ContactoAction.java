/*
 * Contact action tied to an entity's regular addresses. The shared base logic works on the list
 * this class returns from getMoradas().
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;

import java.util.List;

public class ContactoAction extends ContactoBaseAction {

	
	protected List<IMoradaEntidadeFormBean> getMoradas(EntidadeFormBean bean) {
		return bean.getMoradas();
	}
}
