package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 *	Esta action tem o objectivo de redirecionar um pedido de um processo
 *  com base no id (num_numerico) do SIG.
 *  
 *  A Action ira fazer um redirect para a DisplayServicoOnlineAction
 */
public class DisplayProcessoSigAction extends SpringAction {

   private static final String DISPLAYSERVICOONLINE_ACTION = "/displayconteudo.do2?numero=";
   private static final String SIGID_PARAM = "sigid";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

       // obter o sig id do request
       String sigId = request.getParameter(SIGID_PARAM);
       
       // Only an empty or missing sigid is rejected here. Non-numeric text reaches Long.valueOf
       // below, which throws NumberFormatException.
       if (StringUtils.isEmpty(sigId)) {
           throw new InvalidRequestAttributeException(SIGID_PARAM);
       }
       
       // ir buscar o servico online
       ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatestBySigId(Long.valueOf(sigId));
       
       // redirect
       return new ActionRedirect(DISPLAYSERVICOONLINE_ACTION + so.getNumeroConteudo());
	}
}
