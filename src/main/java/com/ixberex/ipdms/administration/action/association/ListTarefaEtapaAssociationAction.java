/*
 * Lists every tarefa on an etapa's association page. The latest etapa for the numero parameter
 * gives TarefasAssociadasForm its number and titulo. Each tarefa becomes a TarefaAssociadaBean,
 * which also carries tipo and ordem when an EtapaTarefa links it to the etapa. The beans are
 * sorted by nome before the forward to sucesso.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TarefaAssociadaBean;
import com.ixberex.ipdms.administration.formbean.TarefasAssociadasForm;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListTarefaEtapaAssociationAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		super.execute(mapping, form, request, response);

		// A missing or non-numeric numero becomes 0 and is rejected with
		// NullableFieldFromRequestException.
		int numeroEtapa = NumberUtils.toInt(request.getParameter("numero"));

		if (numeroEtapa == 0) {
			throw new NullableFieldFromRequestException("numero");
		}

		Etapa etapa = RepositoryFactory.getEtapaRepository().loadLatest(numeroEtapa);

		TarefasAssociadasForm tarefasForm = (TarefasAssociadasForm) form;
		tarefasForm.setNumero(etapa.getNumeroConteudo());
		tarefasForm.setNome(etapa.getTitulo());
		tarefasForm.setTarefas(getTarefasAssociadasBean(etapa));

		return mapping.findForward("sucesso");
	}

	/**
	 * Builds one bean per tarefa in the repository, whether associated or not; a null tarefa list
	 * gives an empty result. Each bean's lookup scans the etapa's relations, so work grows with
	 * the number of tarefas times the number of relations.
	 */
	private List<TarefaAssociadaBean> getTarefasAssociadasBean(Etapa etapa) {
		List<TarefaAssociadaBean> tarefasAssociadas = new ArrayList<TarefaAssociadaBean>();
		List<Tarefa> tarefas = RepositoryFactory.getTarefaRepository().getAll();
		
		if (tarefas != null) {
            for (Tarefa tarefa : tarefas) {
            	TarefaAssociadaBean tarefaAssociada =  TarefaAssociadaBean.valueOf(tarefa);
            	EtapaTarefa etapaTarefa = getAssociation(tarefa, etapa.getRelacoesEtapaTarefa());
            	if(etapaTarefa != null){
            		tarefaAssociada.setOrdenacao(etapaTarefa.getTipo(), etapaTarefa.getOrdem());
            	}
            	tarefasAssociadas.add(tarefaAssociada);
            }
		}
		
		//Ordena a lista
		Collections.sort(tarefasAssociadas, new Comparator<TarefaAssociadaBean>(){
			@Override
			public int compare(TarefaAssociadaBean o1, TarefaAssociadaBean o2) {
				// Comparing o2 to o1 reverses natural String order, so names sort descending:
				// nomes A, C, B become C, B, A.
				return o2.getNome().compareTo(o1.getNome());
			}
		});
		
        return tarefasAssociadas;
	}

	/**
	 * Returns the first relation whose id's tarefa equals the given tarefa, or null when none
	 * matches, which leaves the bean without ordering data.
	 */
	private EtapaTarefa getAssociation(Tarefa tarefa, Set<EtapaTarefa> associations) {
		for(EtapaTarefa etapaTarefa: associations){
			if(etapaTarefa.getId().getTarefa().equals(tarefa)){
				return etapaTarefa;
			}
		}
		return null;
	}
	

}
