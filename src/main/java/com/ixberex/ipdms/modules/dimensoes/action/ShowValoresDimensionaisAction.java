/*
 * Prepares the page for browsing a dimension's values. It clears the form and, when
 * "numeroConteudo" is given, loads the latest dimension. It then copies the dimension's
 * description, designation, number, version and levels into the form and counts the levels that
 * hold values. The root values go into the "elements" request attribute. The stored number and
 * version let ListValoresDimensionaisAction reload the roots later through the same form.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.ValorDimensionalForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "dimensoes")
public class ShowValoresDimensionaisAction extends Action {
	
	public static final String VARIANTE_CONFIG = "VARIANTEVALORDIM";
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

	    InteropRoleHelper.setValueInRequest(request);
	    
		ValorDimensionalForm valorDimensionalForm = (ValorDimensionalForm) form;
		// Without "numeroConteudo" the page gets an empty form and no "elements" attribute.
		valorDimensionalForm.resetAll();
		
		String numeroConteudo = request.getParameter("numeroConteudo");
		if (numeroConteudo != null) {
			// A non-numeric parameter makes Integer.valueOf throw.
			Dimensao dimensao = RepositoryFactory.getDimensaoRepository().getLatest(Integer.valueOf(numeroConteudo));

			List<NivelDimensional> niveis = dimensao.getNiveis();
			// Total number of levels, whether or not they have values yet.
			valorDimensionalForm.setNumNiveisMax(niveis.size());

			valorDimensionalForm.setDescricaoDim(dimensao.getDescricao());
			valorDimensionalForm.setDesignacaoDim(dimensao.getDesignacao());
			valorDimensionalForm.setNumConteudoDim(dimensao.getId().getNumeroConteudo());
			valorDimensionalForm.setVersConteudoDim(dimensao.getId().getVersaoConteudo());
			
			valorDimensionalForm.setNiveis(niveis);			
			request.setAttribute("numNiveisMax", niveis.size());

			// Counts only levels holding at least one value. With three levels where only the
			// first two have values, this gives 2 while numNiveisMax stays 3.
			int numNiveis = 0;
			for (NivelDimensional nivel : niveis) {
				if (nivel.getValoresDimensionais().size() > 0) {
					numNiveis++;
				}
			}
			valorDimensionalForm.setNumNiveis(numNiveis);

			// carregar nodos iniciais
			Collection<ValorDimensional> elements = RepositoryFactory.getValorDimensionalRepository().getRootNodesByDimensao(dimensao.getId().getNumeroConteudo(),
					dimensao.getId().getVersaoConteudo());
			request.setAttribute("elements", elements);

		}
		
		return mapping.findForward("sucesso");
	}
}
