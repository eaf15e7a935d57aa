/*
 * Handles addresses made of cascading province, municipality, commune and locality selects plus a
 * free-text domicile. renderField works out, from which parent ids are filled, the next level to
 * offer. It loads that level's options from the repository given by MoradaRepositoryFactory, cast
 * to the province-based type. Edit set-up puts the saved values and the option lists for each
 * filled level on the request. getBeanFromRequest copies the submitted parameters into the bean
 * that getNewBean creates.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeAOFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class MoradaEntidadeAoAction extends MoradaEntidadeAction {
	/**
	 * Levels in cascade order; renderField always publishes the current level plus one as
	 * "nextnivel".
	 */
	private static final int ORDEM_PROVINCIA = 1;
	private static final int ORDEM_MUNICIPIO = 2;
	private static final int ORDEM_COMUNA = 3;
	private static final int ORDEM_LOCALIDADE = 4;
	
	public static final String PROVINCIA = "morada_provincia";
	public static final String MUNICIPIO = "morada_municipio";
	public static final String COMUNA = "morada_comuna";	
	public static final String LOCALIDADE = "morada_localidade";
	public static final String OUTRA_LOCALIDADE = "outraLocalidade";		
	public static final String DOMICILIO = "morada_domicilio";	
	
	@Override
	protected void renderField(HttpServletRequest request) {		
		String provincia = request.getParameter(PROVINCIA);
		String municipio = request.getParameter(MUNICIPIO);
		String comuna = request.getParameter(COMUNA);
		
		// Example: provincia "3", an empty municipio and comuna "8" give level 2, because the
		// commune is only looked at once a municipality is present.
		int nivel = getNivel(provincia, municipio, comuna);
		
		// The factory result is cast, so it must be an IMoradaAoRepository.
		final IMoradaAoRepository repository = (IMoradaAoRepository)MoradaRepositoryFactory.getMoradaRepository();
		
		switch(nivel) {
			case ORDEM_PROVINCIA:
				request.setAttribute(SELECT_FIELD, PROVINCIA);
				request.setAttribute(SELECT_LIST, repository.getAllProvincia());
				break;
			case ORDEM_MUNICIPIO:	
				request.setAttribute(SELECT_FIELD, MUNICIPIO);
				request.setAttribute(SELECT_LIST, repository.getMunicipios(provincia));
				break;
			case ORDEM_COMUNA:					
				request.setAttribute(SELECT_FIELD, COMUNA);
				request.setAttribute(SELECT_LIST, repository.getComunas(municipio));
				break;
			case ORDEM_LOCALIDADE:
				request.setAttribute(SELECT_FIELD, LOCALIDADE);
				// The insertion goes into this new list, leaving the collection the repository
				// returned unchanged.
				List<Localidade> localidades = new ArrayList<Localidade>(repository.getLocalidades(comuna));
								
				// A synthetic entry named OUTRO with id -1 heads the locality options, here and in
				// restoreEditForm.
				Localidade outraLocalidade = new Localidade();
				outraLocalidade.setId("-1");
				outraLocalidade.setName("OUTRO");
				localidades.add(0, outraLocalidade);
				
				request.setAttribute(SELECT_LIST, localidades);
				break;
			}		
		
		request.setAttribute("nextnivel", nivel + 1 );		
	}


	/**
	 * Returns the first level whose parent is still empty, from 1 with no province up to 4 once
	 * province, municipality and commune are all set.
	 */
	private int getNivel(String provincia, String municipio, String comuna) {
		int nivel = ORDEM_PROVINCIA;	
		if(StringUtils.isNotEmpty(provincia)) {
			nivel = ORDEM_MUNICIPIO;
			if(StringUtils.isNotEmpty(municipio)) {
				nivel = ORDEM_COMUNA;
				if(StringUtils.isNotEmpty(comuna)) {
					nivel = ORDEM_LOCALIDADE;
				}
			}			
		}		
		return nivel;
	}
	
	@Override
	protected void initializeNewForm(HttpServletRequest request) {
		final IMoradaAoRepository repository = (IMoradaAoRepository)MoradaRepositoryFactory.getMoradaRepository();
		request.setAttribute("provinciaList", repository.getAllProvincia());
	}

	@Override
	protected void getBeanFromRequest(IMoradaEntidadeFormBean bean, HttpServletRequest request) {		
		
		// The cast throws ClassCastException unless the bean is of the type getNewBean creates.
		MoradaEntidadeAOFormBean morada = (MoradaEntidadeAOFormBean)bean;
		//obter bean do request		
		morada.setIdProvincia(request.getParameter(PROVINCIA));
		morada.setIdMunicipio(request.getParameter(MUNICIPIO));
		morada.setIdComuna(request.getParameter(COMUNA));
		morada.setIdLocalidade(request.getParameter(LOCALIDADE));
		morada.setDomicilio(request.getParameter(DOMICILIO));
		morada.setOutraLocalidade(request.getParameter(OUTRA_LOCALIDADE));
	}

	/**
	 * Saved values go back under the same names as the request parameters. Each option list is
	 * loaded only if its parent id is stored, so an address with just a province gets only the
	 * province and municipality lists.
	 */
	@Override
	protected void restoreEditForm(HttpServletRequest request, IMoradaEntidadeFormBean moradaBean) {
		MoradaEntidadeAOFormBean bean = (MoradaEntidadeAOFormBean) moradaBean;
		request.setAttribute(PROVINCIA, bean.getIdProvincia());
		request.setAttribute(MUNICIPIO, bean.getIdMunicipio());
		request.setAttribute(COMUNA, bean.getIdComuna());		
		request.setAttribute(LOCALIDADE, bean.getIdLocalidade());
		request.setAttribute(OUTRA_LOCALIDADE, bean.getOutraLocalidade());
		request.setAttribute(DOMICILIO, bean.getDomicilio());
		
		final IMoradaAoRepository repository = (IMoradaAoRepository)MoradaRepositoryFactory.getMoradaRepository();
		request.setAttribute("provinciaList", repository.getAllProvincia());
		if(StringUtils.isNotEmpty(bean.getIdProvincia())) {
			request.setAttribute("municipioList", repository.getMunicipios(bean.getIdProvincia()));
		}
		
		if(StringUtils.isNotEmpty(bean.getIdMunicipio())) {
			request.setAttribute("comunaList", repository.getComunas(bean.getIdMunicipio()));
		}
		
		if(StringUtils.isNotEmpty(bean.getIdComuna())) {			
			List<Localidade> localidades = new ArrayList<Localidade>(repository.getLocalidades(bean.getIdComuna()));
						
			Localidade outraLocalidade = new Localidade();
			outraLocalidade.setId("-1");
			outraLocalidade.setName("OUTRO");
			localidades.add(0, outraLocalidade);
			
			request.setAttribute("localidadeList", localidades);
		}
		
		
		// Echoes the index so the edit form can send it to save, which then updates that address
		// instead of adding a new one.
		request.setAttribute(MORADA_INDEX, request.getParameter(MORADA_INDEX));
	}

	@Override
	protected IMoradaEntidadeFormBean getNewBean() {
		return new MoradaEntidadeAOFormBean();
	}
}
