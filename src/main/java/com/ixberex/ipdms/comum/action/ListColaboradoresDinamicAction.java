/*
 * Returns one page of collaborators filtered by organica, grupo or funcao, or by name when
 * filterBy matches none of those. For the first three, the entities whose designation or title
 * matches searchBy are found first and collaborators of all of them are then fetched, 10 per page.
 * When no entity matches, an empty page with a total of zero is returned. The popup flag and the
 * darConhecimento and sign parameters are copied into request attributes for the view.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

public class ListColaboradoresDinamicAction extends
		DisplayTagPartialListAction {
	
	/**
	 * Compared exactly with filterBy, so a value differing only in letter case falls through to
	 * the name search.
	 */
	private static final String ORGANICA = "ORGANICA";
	private static final String GRUPO = "GRUPO";
	private static final String FUNCAO = "FUNCAO";
	
	

	@Override
	protected PaginatedList getPaginatedList(
			PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
			Map<String, String> params, HttpServletRequest request,
			DynaValidatorForm form) {
		String filterBy = request.getParameter("filterBy");
		String searchBy = request.getParameter("searchBy");
		String popup = request.getParameter("isPopup");
		// A missing or unrecognised isPopup value gives false.
		request.setAttribute("isPopup", Boolean.valueOf(popup));
		
		RequestUtils.persistParameterInRequestAttribute(request, "darConhecimento");
		RequestUtils.persistParameterInRequestAttribute(request, "sign");
		
		Pageable<ColaboradorInfo> pageableList = null;
		// equals is called on the constant, so a null filterBy does not throw and selects the name
		// search.
		if(ORGANICA.equals(filterBy)) {
			List<Organica> organicas = RepositoryFactory.getOrganicaRepository().getByDesignacao(searchBy);
			if(CollectionUtils.isNotEmpty(organicas)) {
				pageableList = RepositoryFactory.getColaboradorRepository().getByOrganicas(organicas, displayTagParameters.getOrderBy(), 10);
			}
		} else if(GRUPO.equals(filterBy)) {
			List<Grupo> grupos = RepositoryFactory.getGrupoRepository().getByTitulo(searchBy);
			if(CollectionUtils.isNotEmpty(grupos)) {	
				pageableList = RepositoryFactory.getColaboradorRepository().getByGrupo(grupos, displayTagParameters.getOrderBy(), 10);
			}
		} else if(FUNCAO.equals(filterBy)) {
			List<Funcao> funcoes = RepositoryFactory.getFuncaoRepository().getByTitulo(searchBy);
			if(CollectionUtils.isNotEmpty(funcoes)) {
				pageableList = RepositoryFactory.getColaboradorRepository().getByFuncoes(funcoes, displayTagParameters.getOrderBy(), 10);
			}
		} else {
			pageableList = RepositoryFactory.getColaboradorRepository().getByName(searchBy, displayTagParameters.getOrderBy(), 10);
		}
		
		// These defaults send an empty list with size 0 to the helper when a filter found no
		// matching entities.
		List<ColaboradorInfo> colaboradores = new ArrayList<ColaboradorInfo>();
		int size = 0;
		if(pageableList != null) {
			size = pageableList.size();
			// displaytag numbers pages from 1 and getPage from 0, so page 1 reads index 0.
			colaboradores = pageableList.getPage(displayTagParameters.getPage() - 1);
		}
		
		
		return PartialPaginatedListHelper.transformIntoPaginatedList(
				colaboradores, size,
				displayTagParameters);
	}

}
