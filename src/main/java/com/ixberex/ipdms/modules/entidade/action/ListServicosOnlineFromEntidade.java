/*
 * Builds the sorted list of an entity's online services for a paged page, from an entity id and an
 * optional comma-separated list of content numbers in the request. The entity comes from a
 * repository bean looked up by name in initializeSpringBeans, which must run before execute. When
 * numbers are given, only services whose content number matches one of them are kept; otherwise
 * the helper's active-service selection is used.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ServicoOnlineEntidadeHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Cria a lista paginada dos processos activos da entidade, e escreve esta lista no request e retorna o forward. 
 * Recebe uma lista com os numeros de processos (separado por virgula) que devem filtrar os processos objectos.
 */
public class ListServicosOnlineFromEntidade extends SpringAction {		
	private static final String SPRING_BEANNAME = "entidadeRepository";
	private IEntidadeRepository repository;
		
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		repository = (IEntidadeRepository)beanHelper.getBeanByName(SPRING_BEANNAME);
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		final String id = request.getParameter("id");
		final String processos = request.getParameter("processos");
		
		if(StringUtils.isEmpty(id))
			throw new NullableFieldFromRequestException("id");
		
				
		// Long.valueOf throws NumberFormatException for a non-numeric id, before any lookup takes
		// place.
		Entidade entidade = repository.load(Long.valueOf(id));
		
		// An entity with no services leaves paginatedList unset rather than set to an empty list.
		if(CollectionUtils.isNotEmpty(entidade.getServicos())){			
			//obter lista
			List<ServicoOnlineEntidade> servicos = new ArrayList<ServicoOnlineEntidade>();
			
			if(!StringUtils.isEmpty(processos)){
				String[] idProcessos = StringUtils.split(processos, ",");
							
				// Every service is tested against every number, so "7,7" adds a matching service
				// twice; a non-integer entry makes Integer.valueOf throw.
				for (ServicoOnlineEntidade soEntidade : entidade.getServicos()) {
					Integer numServicoOnline = soEntidade.getServicoOnline().getNumeroConteudo();					
					for (String idProcesso : idProcessos) {					
						if(numServicoOnline.equals(Integer.valueOf(idProcesso)))
							servicos.add(soEntidade);
					}																
				}
			}else{							
				servicos = ServicoOnlineEntidadeHelper.getServicosActivos(entidade.getServicos());
			}
			// Needs ServicoOnlineEntidade to be Comparable; both branches are sorted the same way.
			Collections.sort(servicos);
			request.setAttribute("paginatedList", servicos);
		}	
		// Runs whether or not a list was built.
		NavigationHistory.setUrlAnterior(request, "id=" + id);
		
		return mapping.findForward("ok");
	}	
}
