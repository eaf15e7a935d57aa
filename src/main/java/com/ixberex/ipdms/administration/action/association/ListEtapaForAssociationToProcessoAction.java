/*
 * Fills an AssociacaoForm for choosing etapas for a processo and forwards to sucesso. It loads the
 * latest processo for the numero parameter, lists that processo's active etapas as selected, and
 * lists the repository's free etapas as unselected. The form carries the processo number as id and
 * its titulo as nome.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Esta acção carrega a lista de associacoes no requerente {@link AssociacaoForm}
 * As associacoes sao para etapas e o resultado é da entidade processo
 * 
 */
public class ListEtapaForAssociationToProcessoAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		super.execute(mapping, form, request, response);

		// NumberUtils.toInt gives 0 for a missing or non-numeric parameter, so 0 counts as absent
		// and raises NullableFieldFromRequestException.
		int numeroProcesso = NumberUtils.toInt(request.getParameter("numero"));

		if (numeroProcesso == 0) {
			throw new NullableFieldFromRequestException("numero");
		}

		Processo processo = RepositoryFactory.getProcessoRepository().loadLatest(numeroProcesso);
		// obtem as etapas livres
		List<Etapa> freeEtapas = RepositoryFactory.getEtapaRepository().getFreeEtapas();

		AssociacaoForm associacaoEtapaForm = (AssociacaoForm) form;

		associacaoEtapaForm.setId(Long.valueOf(numeroProcesso));
		associacaoEtapaForm.setNome(processo.getTitulo());
		associacaoEtapaForm.setElementos(toElementList(ProcessoHelper.getEtapasActivas(processo), freeEtapas));

		return mapping.findForward("sucesso");
	}

	/**
	 * Selected etapas come first, each marked checked, followed by every free etapa unmarked. Free
	 * entries are appended as given, with no check against the selected set. A null argument is
	 * skipped, so two nulls give an empty list. Order within each part follows the iteration order
	 * of the collection passed in.
	 */
	protected List<IListAdministrationEntity> toElementList(Set<Etapa> selectedEtapas, List<Etapa> freeEtapas) {
		List<IListAdministrationEntity> listElements = new ArrayList<IListAdministrationEntity>();
		if(selectedEtapas!=null){
			for (Etapa etapa : selectedEtapas) {
				listElements.add(toListElement(etapa, true));
			}
		}
		if(freeEtapas!=null){
			for (Etapa etapa : freeEtapas) {
				listElements.add(toListElement(etapa, false));
			}
		}

		return listElements;
	}
	
	 /**
	  * Copies content number, titulo, descricao and ordenacao (stored as ordem) into a ListElement
	  * and sets its selection flag.
	  */
	 private IListAdministrationEntity toListElement(Etapa etapa, boolean checked) {
		 IListAdministrationContentEntity listElement = new ListElement();
	        listElement.setNumeroConteudo(etapa.getNumeroConteudo());
	        listElement.setTitulo(etapa.getTitulo());
	        listElement.setDescricao(etapa.getDescricao());
	        listElement.setOrdem(etapa.getOrdenacao());
	        listElement.setSeleccionado(checked);
	        return listElement;
	    }
}
