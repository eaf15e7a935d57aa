/*
 * Fills a NoticiaGuichetForm from the stored news item named by the "id" parameter, for display or
 * editing. The base AdministrationAction processing runs first. Without "id" the form is left as
 * it arrived, and the action always forwards to "sucesso".
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.guichetadministration.formbean.NoticiaGuichetForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Descricao: Recupera a not&iacute;cia para exibi&ccedil;&atilde;o/edi&ccedil;&atilde;o.
 * 
 */
public class EditNoticiaGuichetAction extends AdministrationAction {
    
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The base execute's returned forward is ignored; only its side effects or exceptions
        // matter here.
        super.execute(mapping, form, request, response);
        
        NoticiaGuichetForm noticiaForm = (NoticiaGuichetForm) form;
        
        if (request.getParameter("id") != null) {
            // NumberUtils.toLong gives 0 for a non-numeric "id" rather than throwing.
            long id = NumberUtils.toLong(request.getParameter("id"));
            NoticiaGuichet noticia = RepositoryFactory.getNoticiaGuichetRepository().get(id);
            noticiaForm.setId(id);
            noticiaForm.setTitulo(noticia.getTitulo());
            noticiaForm.setSubtitulo(noticia.getSubtitulo());
            noticiaForm.setDescricao(noticia.getDescricao());
            
            // Each date is converted only when present. A missing start or end date leaves that
            // form field as it was, instead of passing null to DateUtils.
            if(noticia.getDataInicio() != null) {
                noticiaForm.setDataInicio(DateUtils.getInstance().toString(noticia.getDataInicio()));
            }
            if (noticia.getDataFim() != null) {
                noticiaForm.setDataFim(DateUtils.getInstance().toString(noticia.getDataFim()));  
            }

        }

        return mapping.findForward("sucesso");
    }

}
