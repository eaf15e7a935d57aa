/*
 * Struts action that prepares an options-list form. It loads the list by the "id" request
 * parameter and copies its fields and only its active options into the form as OpcaoBean rows. It
 * then appends five blank rows for new entries before forwarding to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.ListaOpcoesForm;
import com.ixberex.ipdms.administration.formbean.OpcaoBean;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditListaOpcoesAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		// NumberUtils.toLong gives 0 for a missing or non-numeric id.
		ListaOpcoes listaOpcoes = RepositoryFactory.getListaOpcoesRepository().get(NumberUtils.toLong(id));

		ListaOpcoesForm listaOpcoesForm = (ListaOpcoesForm) form;
		if (listaOpcoes != null) {
			// The long id is narrowed to int by intValue, keeping only its low 32 bits.
			listaOpcoesForm.setNumero(Long.valueOf(listaOpcoes.getId()).intValue());
			listaOpcoesForm.setTitulo(listaOpcoes.getTitulo());
			listaOpcoesForm.setDescricao(listaOpcoes.getDescricao());
			listaOpcoesForm.setSigla(listaOpcoes.getSigla());
			listaOpcoesForm.setIdExterno(listaOpcoes.getIdExterno());

			List<OpcaoBean> itens = new ArrayList<OpcaoBean>();
			for (Opcao opcao : listaOpcoes.getOpcoes()) {
				// Inactive options are skipped, so the form lists only active ones.
				if (opcao.isActivo()) {
					OpcaoBean opcaoBean = new OpcaoBean();

					opcaoBean.setNumero(Long.valueOf(opcao.getId()).intValue());
					opcaoBean.setTitulo(opcao.getTitulo());
					opcaoBean.setDescricao(opcao.getDescricao());
					opcaoBean.setSigla(opcao.getSigla());
					opcaoBean.setIdExterno(opcao.getIdExterno());

					itens.add(opcaoBean);
				}
			}

			listaOpcoesForm.setItens(itens);
		}

		// Runs on both paths, so a loaded list with three active options ends with eight rows;
		// when nothing was found the blank rows go into whatever list the form already holds.
		fillActionFormToCreate(form);

		return mapping.findForward("sucesso");
	}

	private void fillActionFormToCreate(ActionForm form) {
		ListaOpcoesForm listaOpcoesForm = (ListaOpcoesForm) form;

		for (int i = 0; i < 5; i++) {
			listaOpcoesForm.getItens().add(new OpcaoBean());
		}
	}
}
