/*
 * Handles addresses with a two-level state and municipality select plus free-text street, number,
 * complement, district, city and postal code. renderField offers the state list until a state is
 * chosen, and then that state's municipalities. It uses the repository from
 * MoradaRepositoryFactory, cast to the state-based type. The other methods copy the fields between
 * the request and a MoradaEntidadeBRFormBean and reload the select options for editing.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeBRFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.br.IMoradaBrRepository;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class MoradaEntidadeBrAction extends MoradaEntidadeAction {
	/**
	 * Only the two select fields have levels; the other fields are typed by hand.
	 */
	private static final int ORDEM_ESTADO = 1;
	private static final int ORDEM_MUNICIPIO = 2;
	
	public static final String ESTADO = "morada_estado";
	public static final String MUNICIPIO = "morada_municipio";
	public static final String ENDERECO = "morada_endereco";	
	public static final String NUMERO = "morada_numero";
	public static final String COMPLEMENTO = "morada_complemento";	
	public static final String BAIRRO = "morada_bairro";
	public static final String CIDADE = "morada_cidade";		
	public static final String CEP = "morada_cep";	
	
	@Override
	protected void renderField(HttpServletRequest request) {
		String estado = request.getParameter(ESTADO);
		String municipio = request.getParameter(MUNICIPIO);		
		
		// Example: estado "12", with or without a municipality, yields level 2, so once a state is
		// set the options offered are always that state's municipalities.
		int nivel = getNivel(estado, municipio);
		
		final IMoradaBrRepository repository = (IMoradaBrRepository)MoradaRepositoryFactory.getMoradaRepository();
		
		switch(nivel) {
			case ORDEM_ESTADO:
				request.setAttribute(SELECT_FIELD, ESTADO);
				request.setAttribute(SELECT_LIST, repository.getAllEstado());
				break;
			case ORDEM_MUNICIPIO:	
				request.setAttribute(SELECT_FIELD, MUNICIPIO);
				request.setAttribute(SELECT_LIST, repository.getMunicipios(estado));
				break;
		}		
		
		// Becomes 3 after the municipality level.
		request.setAttribute("nextnivel", nivel + 1 );		
	}


	/**
	 * The municipality argument never affects the result; only whether the state is empty matters.
	 */
	private int getNivel(String estado, String municipio) {
		int nivel = ORDEM_ESTADO;	
		if(StringUtils.isNotEmpty(estado)) {
			nivel = ORDEM_MUNICIPIO;					
		}		
		return nivel;
	}
	
	@Override
	protected void initializeNewForm(HttpServletRequest request) {		
		final IMoradaBrRepository repository = (IMoradaBrRepository)MoradaRepositoryFactory.getMoradaRepository();
		request.setAttribute("estadoList", repository.getAllEstado());
	}
	
	@Override
	protected void getBeanFromRequest(IMoradaEntidadeFormBean bean, HttpServletRequest request) {		
		
		// Throws ClassCastException for any bean not of the type getNewBean creates here.
		MoradaEntidadeBRFormBean morada = (MoradaEntidadeBRFormBean)bean;
		//obter bean do request		
		morada.setIdEstado(request.getParameter(ESTADO));
		morada.setIdMunicipio(request.getParameter(MUNICIPIO));
		morada.setEndereco(request.getParameter(ENDERECO));
		morada.setNumero(request.getParameter(NUMERO));
		morada.setComplemento(request.getParameter(COMPLEMENTO));
		morada.setBairro(request.getParameter(BAIRRO));
		morada.setCidade(request.getParameter(CIDADE));		
		morada.setCep(request.getParameter(CEP));
	}
	
	@Override
	protected void restoreEditForm(HttpServletRequest request, IMoradaEntidadeFormBean moradaBean) {
		MoradaEntidadeBRFormBean bean = (MoradaEntidadeBRFormBean) moradaBean;
		// Values go under the same names as the request parameters so the edit form can be
		// prefilled.
		request.setAttribute(ESTADO, bean.getIdEstado());
		request.setAttribute(MUNICIPIO, bean.getIdMunicipio());		
		request.setAttribute(ENDERECO, bean.getEndereco());
		request.setAttribute(NUMERO, bean.getNumero());
		request.setAttribute(COMPLEMENTO, bean.getComplemento());
		request.setAttribute(BAIRRO, bean.getBairro());
		request.setAttribute(CIDADE, bean.getCidade());
		request.setAttribute(CEP, bean.getCep());
				
		final IMoradaBrRepository repository = (IMoradaBrRepository)MoradaRepositoryFactory.getMoradaRepository();
		request.setAttribute("estadoList", repository.getAllEstado());				
		// The municipality list is keyed by the state id, so it is loaded only when a state is
		// stored.
		if(StringUtils.isNotEmpty(bean.getIdEstado()))
			request.setAttribute("municipioList", repository.getMunicipios(bean.getIdEstado()));
		
		// Passed back so the following save updates this address rather than adding a new one.
		request.setAttribute(MORADA_INDEX, request.getParameter(MORADA_INDEX));
	}

	@Override
	protected IMoradaEntidadeFormBean getNewBean() {		
		return new MoradaEntidadeBRFormBean();
	}
}
