package com.ixberex.ipdms.security.access;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Esta classe executa uma cadeia de filtros de acesso. O acesso é concedido assim que um filtro o conceder;
 * se todos os filtros falharem, a última AccessDeniedException lançada é propagada.
 * 
 *
 */
public class SecurityAccessController {
	
	/**
	 * Filters run in the given order; the first that returns without throwing grants access and
	 * later filters are skipped.
	 */
	private static final Log log = LogFactory.getLog(SecurityAccessController.class);
	
	private List<SecurityAccessFilter> securityFilters;

	
	public SecurityAccessController(final SecurityAccessFilter... securityFilters){
		// At least one filter is required, which is what makes the IllegalStateException branch
		// below unreachable in normal use.
		if(securityFilters == null || securityFilters.length == 0){
			throw new NullPointerException("Security Access Controller cannot be created with no filters");
		}
		
		this.securityFilters = new ArrayList<SecurityAccessFilter>(securityFilters.length);
		this.securityFilters.addAll(Arrays.asList(securityFilters));
	}

	/**
	 * Realiza a checagem nos filtros de acesso.
	 * 
	 * @param from
	 * @param to
	 * @throws AccessDeniedException
	 */
	@SuppressWarnings("unchecked")
	public void checkAccess(final Object from, final Object to) throws AccessDeniedException{
		
		//guarda a ultima excecao lancada pelos filtros
		AccessDeniedException lastRaisedException = null;
		
		// Any exception other than AccessDeniedException is not caught and aborts the whole chain
		// at once.
		for(SecurityAccessFilter filter : securityFilters){
			if(log.isDebugEnabled()){
				log.debug("Running filter " + filter);
			}
			try {
				filter.doFilter(from, to);
				
				//se o filtro concluir o acesso, entao prossegue e nao roda os outros filtros.
				log.debug("Filter granted acccess. Breaking filter chain");
				return;
			} catch (AccessDeniedException e) {
				log.debug("Filter failed: " + e.getMessage());
				// Only the last denial is kept, so the reported reason is the last filter's, not
				// the first's.
				lastRaisedException = e;
			}
		}
		
		if(lastRaisedException != null){
			//se todos os filtros falharem, entao lanca a ultima excecao
			throw lastRaisedException;
			
		} else {
			//nao deve chegar aqui! mas se chegar, deve ser um erro nao previsto
			//que deve ser escalado para a corrcao do mesmo!
			throw new IllegalStateException("Access controller not granted or thrown proper AccessDeniedException");
		}
		
	}
	
}
