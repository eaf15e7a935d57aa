/*
 * Edits the ordered list of a dimension's levels held in the DimensaoForm, where each level links
 * to the previous one as superior and to the next as inferior. create appends a level at the end,
 * edit renames one by position, and delete removes only the last one, so the chain stays
 * contiguous. show exposes one level for editing and forwards to edit; every other handler puts
 * the list back in the request as niveis and forwards to sucesso, reporting errors through the
 * errorMessageKey attribute.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.DimensaoForm;
import com.ixberex.ipdms.security.annotation.SecureModule;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

@SecureModule(moduleQName = "dimensoes")
public class CriarNivelDimensionalAction extends DispatchAction {

	/**
	 * Método utilizado para criar a lista de niveis (nova actualização de dimensão)
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		DimensaoForm dimensaoForm = (DimensaoForm) form;

		NivelDimensional nivel = (NivelDimensional)ConteudoEntityFactory.createConteudo(NivelDimensional.class);
		String designacao = request.getParameter("designacao");

		if (StringUtils.isNotEmpty(designacao)) {

			// The new level's position equals the current size: with levels [A, B] the index is 2,
			// so the new level C gets B as superior and B gets C as inferior before C is appended.
			int index = dimensaoForm.getNiveis().size();
			nivel.setDesignacao(designacao);
			if(index > 0){
				nivel.setNivelSuperior(dimensaoForm.getNiveis().get(index-1));
				dimensaoForm.getNiveis().get(index-1).setNivelInferior(nivel);
			}
			dimensaoForm.getNiveis().add(nivel);
			
			request.setAttribute("niveis", dimensaoForm.getNiveis());
			request.setAttribute("alterado", "true");
			return mapping.findForward("sucesso");
			
		}

		// Reached only when designacao is null or empty; nothing is added to the list.
		request.setAttribute("niveis", dimensaoForm.getNiveis());
		return getForwardWithError(mapping, request, "ipdms.dimensoes.nivel.criar.error");
	}
	
	
	/**
	 * Mostra o nivel indicado pelo parametro index para edição.
	 */
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DimensaoForm dimensaoForm = (DimensaoForm) form;
		
		String index = request.getParameter("index");
		
		if(index != null){
			// NumberUtils.toInt returns 0 for a non-numeric index, so such a value shows the first
			// level; an out-of-range number makes List.get throw.
			NivelDimensional nivel = dimensaoForm.getNiveis().get(NumberUtils.toInt(index));
			request.setAttribute("nivel", nivel);
		}
		request.setAttribute("index", index);
		request.setAttribute("showDiv", "true");
		return mapping.findForward("edit");
	}
	
	
	/**
	 * Altera a designação do nivel indicado pelo parametro index.
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DimensaoForm dimensaoForm = (DimensaoForm) form;
		String index = request.getParameter("index");
		String designacao = request.getParameter("designacao");
		if(index != null){
			dimensaoForm.getNiveis().get(NumberUtils.toInt(index)).setDesignacao(designacao);
		}
		request.setAttribute("niveis", dimensaoForm.getNiveis());
		request.setAttribute("alterado", "true");
		return mapping.findForward("sucesso");
	}
	
	
	/**
	 * Remover Dimensional Level
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DimensaoForm dimensaoForm = (DimensaoForm) form;
		String index = request.getParameter("index");
		// A missing index leaves the list unchanged; a non-numeric one becomes 0, which removes
		// the only level from a list of one and is refused on a longer list.
		if(index != null){
			int indice = NumberUtils.toInt(index);
			// Only the last level may go, so among the remaining levels only the new last level's
			// inferior link needs clearing.
			if(dimensaoForm.getNiveis().get(indice) != null){
				request.setAttribute("alterado", "true");
				// só o último nivel pode ser removido
				if(indice < dimensaoForm.getNiveis().size()-1){
					request.setAttribute("niveis", dimensaoForm.getNiveis());
					return getForwardWithError(mapping, request, "ipdms.dimensoes.nivel.delete.error");
				}else if(indice == dimensaoForm.getNiveis().size()-1){
					dimensaoForm.getNiveis().remove(indice);
					if(indice > 0){
						dimensaoForm.getNiveis().get(indice-1).setNivelInferior(null);
					}
				}
			}
		}
		request.setAttribute("niveis", dimensaoForm.getNiveis());
		return mapping.findForward("sucesso");
	}



	/**
	 * Devolve a Forward sucesso com o atributo <code>errorMessageKey</code>
	 * definido para <code>errorString</code>.
	 *
	 * @return {@link ActionForward}
	 */
	private ActionForward getForwardWithError(ActionMapping mapping, HttpServletRequest request, String errorString) {
                // Both callers set niveis before calling this, so the error response still carries
                // the current list.
                request.setAttribute("errorMessageKey", errorString);
                return mapping.findForward("sucesso");
    }


}
