/*
 * Prepares the suggestion form's flow bean after the base initialisation, creating a Sugestao only
 * when the bean has none yet.
 */
package com.ixberex.ipdms.gestaosugestoes.action;

import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;
import com.ixberex.ipdms.gestaosugestoes.instrucao.GestaoSugestoesFlowBean;
import com.ixberex.ipdms.instrucao.action.FlowFormAction;

import org.springframework.webflow.execution.RequestContext;

public class GestaoSugestoesFormAction extends FlowFormAction {

	@Override
	protected void initializeFlowBean(RequestContext flowContext) throws Exception {
		super.initializeFlowBean(flowContext);

		GestaoSugestoesFlowBean flowBean = (GestaoSugestoesFlowBean)getFormObject(flowContext);
		// The new Sugestao takes both its variante and its content type from the bean's variante;
		// an existing one is left unchanged.
		if (flowBean.getSugestao() == null) {
			Sugestao s =new Sugestao();
			s.setVariante(flowBean.getVariante());
			s.setTipoConteudo(flowBean.getVariante());
			flowBean.setSugestao(s);
		}
	}

}
