/*
 * Struts action that loads the ServicoOnline named by the request parameter numero and pushes its
 * data to the map server under a freshly generated GUID. It then redirects the browser to the map
 * web URL with that GUID appended. When the entity has no SIG id yet, one is taken from the
 * configured numbering and the entity is saved before the parameters are sent, with no zoom
 * requested. Otherwise the same four parameters are sent, followed by a zoom on the existing SIG
 * id.
 */
package com.ixberex.ipdms.integration.esri.tarefa;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.esri.service.IEsriService;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.ipdms.utils.INumeracaoHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class DisplayEsriObjectAction 
    extends SpringAction
{

    private static final String ESRI_CONNECTOR_BEAN = "esriConnector";

    public DisplayEsriObjectAction() {
	super();
    }

    @Override
    public ActionForward execute(ActionMapping mapping,
				 ActionForm form,
				 HttpServletRequest request,
				 HttpServletResponse response)
	throws Exception
    {

	IEsriService service = (IEsriService) this.getSpringBean(ESRI_CONNECTOR_BEAN);
	ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
	// One GUID is shared by every setter call and by the redirect, so the map page can find the
	// parameters set here.
	String guid = service.putGuid();
	
	if (servicoOnline.getSigId() == null) {
	    // getNumeracao returns a config key, which ConfigEntryHelper resolves before the next
	    // number is requested; the int result is widened to a long SIG id.
	    int nextNumero = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class).getNextNumero(ConfigEntryHelper.getStringValue(service.getNumeracao()),0);
	    servicoOnline.setSigId((long) nextNumero);
	    int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
	    // Saved as the logged-in user before the map server receives the new SIG id.
	    RepositoryFactory.getServicoOnlineRepository().saveLegacy(servicoOnline, currentUser);
	    service.setParameter(guid, String.valueOf(servicoOnline.getSigId()));
	    service.setVarianteParameter(guid, String.valueOf(servicoOnline.getVariante().getNumeroConteudo()));
	    service.setDesignacaoParameter(guid, servicoOnline.getVariante().getDescricao());
	    service.setNumeroProcessoParameter(guid, servicoOnline.getIdProcessoEntidade());
	}
	else {
	    service.setParameter(guid, String.valueOf(servicoOnline.getSigId()));
	    service.setVarianteParameter(guid, String.valueOf(servicoOnline.getVariante().getNumeroConteudo()));
	    service.setDesignacaoParameter(guid, servicoOnline.getVariante().getDescricao());
	    service.setNumeroProcessoParameter(guid, servicoOnline.getIdProcessoEntidade());
	    // Zoom is requested only in this branch, where the SIG id already existed.
	    service.setZoom(guid, String.valueOf(servicoOnline.getSigId()));
	}

	// redirect to the map web page, which does the display
	return new ActionRedirect(service.getWebUrl()+guid+"");
    }
}
