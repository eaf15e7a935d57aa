/*
 * Dispatch action for editing a dimension, in two steps. prepare fills the form from the latest
 * stored dimension when "numeroConteudo" is given, then forwards to "edit". save writes the form
 * back, creating a new dimension when the form has no positive number. It then saves each level in
 * form order, numbering them from 1 and linking each to the one before as its upper level. Saving
 * is refused when the node runs as an interop receiver.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.DimensaoForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;
import com.ixberex.util.NumberUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

@SecureModule(moduleQName = "dimensoes")
public class SaveDimensaoAction extends DispatchAction {
	
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws Exception {

	    InteropRoleHelper.setValueInRequest(request);
	    
		DimensaoForm dimensaoForm = (DimensaoForm) form;
		// Clears values left from an earlier request, so a call without "numeroConteudo" starts a
		// blank dimension.
		dimensaoForm.resetAll();

		String numeroConteudo = request.getParameter("numeroConteudo");
		// Integer.valueOf throws NumberFormatException for a non-numeric parameter.
		if (numeroConteudo != null) {
			Dimensao dimensao = RepositoryFactory.getDimensaoRepository()
					.getLatest(Integer.valueOf(numeroConteudo));
			dimensaoForm.setNumeroConteudo(dimensao.getNumeroConteudo());
			dimensaoForm.setVersaoConteudo(dimensao.getVersaoConteudo());
			dimensaoForm.setDescricao(dimensao.getDescricao());
			dimensaoForm.setDesignacao(dimensao.getDesignacao());
			dimensaoForm.setSigla(dimensao.getSigla());
			dimensaoForm.setNiveis(dimensao.getNiveis());
		}

		// Exposes the levels to the edit page; the list is whatever resetAll left when no
		// dimension was loaded.
		request.setAttribute("niveis", dimensaoForm.getNiveis());

		return mapping.findForward("edit");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Checked before any read or write, so a receiver node changes nothing.
		if (InteropRoleHelper.isReceiver()) {
		    throw new ConfigurationException("This system is configured to be Interop Receiver. Cannot save dimensao objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
	    
		DimensaoForm dimensaoForm = (DimensaoForm) form;
		
		// A missing number counts as 0, which selects the create branch.
		int numeroConteudo = dimensaoForm.getNumeroConteudo() != null ? dimensaoForm.getNumeroConteudo().intValue() : 0;
		Dimensao dimensao = null;
		if (numeroConteudo > 0) {
			dimensao = RepositoryFactory.getDimensaoRepository().getLatest(numeroConteudo);
		} else {
			dimensao = (Dimensao) ConteudoEntityFactory.createConteudo(Dimensao.class);
		}
		
		dimensao.setDescricao(dimensaoForm.getDescricao());
		dimensao.setDesignacao(dimensaoForm.getDesignacao());
		dimensao.setSigla(dimensaoForm.getSigla());
		
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		// The dimension is stored before its levels, which point at it.
		RepositoryFactory.getDimensaoRepository().saveLegacy(dimensao, currentUser);
		
		int ordem = 1;
		// Re-read by number, so each level is attached to the stored latest version.
		Dimensao savedDim = RepositoryFactory.getDimensaoRepository().getLatest(dimensao.getNumeroConteudo());
		NivelDimensional nivelSuperior = null; 
		for(NivelDimensional nivel : dimensaoForm.getNiveis()) {
			
			NivelDimensional nivelDimensional = null;
			// A level without a stored number is created anew; otherwise the latest stored level
			// is updated.
			if (NumberUtils.getInt(nivel.getNumeroConteudo()) == 0) {
				nivelDimensional = (NivelDimensional) ConteudoEntityFactory.createConteudo(NivelDimensional.class);
			} else {
				nivelDimensional = RepositoryFactory.getNivelDimensionalRepository().getLatest(nivel.getNumeroConteudo());
			}
			
			nivelDimensional.setDesignacao(nivel.getDesignacao());
			nivelDimensional.setValoresDimensionais(nivel.getValoresDimensionais());
			nivelDimensional.setDimensao(savedDim);
			// Order follows list position. With three levels they get 1, 2 and 3, and the second's
			// upper level is the first.
			nivelDimensional.setOrdem(ordem);
			// The first level gets no upper level set; a reloaded first level keeps whatever it
			// already held.
			if (nivelSuperior != null) {
				nivelDimensional.setNivelSuperior(nivelSuperior);
			}
			
			RepositoryFactory.getNivelDimensionalRepository().saveLegacy(nivelDimensional, currentUser);
			// Set only after saveLegacy, on the object in memory.
			nivelDimensional.setNivelInferior(nivel.getNivelInferior());
			
			// Carried into the next pass so the following level links to this one.
			nivelSuperior = nivelDimensional;
			ordem++;
		}
		
		return mapping.findForward("sucesso");
	}

}
