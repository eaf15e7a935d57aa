/*
 * Serves organica-funcao associations from the repository and prepares the request for a page that
 * edits an organica. setRequestAttributes gets the funcoes that have etapas through the
 * funcaoCRUDService Spring bean. It also collects the organica's funcoes that isBeingUsed reports
 * as in use, and copies the loadInactive parameter into an attribute.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class OrganicaFuncaoService implements IOrganicaFuncaoService {

	@Override
	public List<OrganicaFuncao> getAll() {
		return RepositoryFactory.getOrganicaFuncaoRepository().getAll();
	}
	
	public boolean isBeingUsed(Organica organica, Funcao funcao){
		return RepositoryFactory.getOrganicaFuncaoRepository().isBeingUsed(organica, funcao);
	}

	/**
	 * Sets three request attributes: funcoesComEtapas, funcoesAlreadyUsed, and loadInactive as
	 * handled by RequestUtils.
	 */
	public void setRequestAttributes(Organica organica, HttpServletRequest request) {
		IFuncaoCRUDService funcaoCRUDService = (IFuncaoCRUDService) SpringAppContext.getBeanByName("funcaoCRUDService");
		List<Funcao> funcoesComEtapas = funcaoCRUDService.getFuncoesComEtapas(organica);
		request.setAttribute("funcoesComEtapas", funcoesComEtapas);
		request.setAttribute("funcoesAlreadyUsed", getFuncoesUsed(organica));
		RequestUtils.persistParameterInRequestAttribute(request, "loadInactive");
	}
	
	/**
	 * Returns an empty list for a null organica or one with no funcoes. Otherwise it runs one
	 * isBeingUsed repository query per funcao and keeps only those reported as used.
	 */
	private List<Funcao> getFuncoesUsed(Organica organica) {
		List<Funcao> used = new ArrayList<Funcao>();
		if(organica != null && CollectionUtils.isNotEmpty(organica.getFuncoes())){
			for(Funcao funcao : organica.getFuncoes()){
				if(isBeingUsed(organica, funcao)){
					used.add(funcao);
				}
			}
		}
		return used;
	}

}
