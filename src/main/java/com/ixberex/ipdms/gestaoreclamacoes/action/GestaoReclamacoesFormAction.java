/*
 * Prepares the complaint form's flow bean when a flow starts, and makes the complaint's reclamante
 * field bindable from request text. After the base initialisation, it creates a Reclamacao if the
 * bean has none, then stamps the logged user onto it as reclamante and owner.
 */
package com.ixberex.ipdms.gestaoreclamacoes.action;

import com.ixberex.ipdms.customeditor.ColaboradorInfoEditor;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.gestaoreclamacoes.domain.Reclamacao;
import com.ixberex.ipdms.gestaoreclamacoes.instrucao.GestaoReclamacoesFlowBean;
import com.ixberex.ipdms.instrucao.action.FlowWithFileFormAction;

import org.springframework.validation.DataBinder;
import org.springframework.webflow.execution.RequestContext;

public class GestaoReclamacoesFormAction extends FlowWithFileFormAction {
	@Override
	protected void initBinder(RequestContext context, DataBinder binder) {
		// The editor applies only to the nested path reclamacao.reclamante, so request values for
		// that field are converted into a ColaboradorInfo instead of being bound as plain text.
		binder.registerCustomEditor(ColaboradorInfo.class, "reclamacao.reclamante", new ColaboradorInfoEditor());
		super.initBinder(context, binder);
	}
	@Override
	protected void initializeFlowBean(RequestContext flowContext) throws Exception {
		super.initializeFlowBean(flowContext);


		GestaoReclamacoesFlowBean flowBean = (GestaoReclamacoesFlowBean)getFormObject(flowContext);
		// A bean that already holds a complaint, such as one loaded by the base initialisation,
		// keeps it; only an empty bean gets a fresh Reclamacao.
		if (flowBean.getReclamacao() == null) {
			Reclamacao r =new Reclamacao();
			r.setVariante(flowBean.getVariante());
			// Both the variante and the content type of the new complaint are taken from the
			// bean's variante.
			r.setTipoConteudo(flowBean.getVariante());
			flowBean.setReclamacao(r);
		}
    	// This must run after the null check above, because fillReclamanteWithLoggedUser writes to
    	// the bean's Reclamacao without guarding against null.
    	flowBean.fillReclamanteWithLoggedUser(getLoggedUser(flowContext));

	}

}
