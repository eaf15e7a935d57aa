/*
 * Deletes the news items (NoticiaGuichet) picked by checkbox parameters whose names contain
 * "removeRow" and end in an underscore-separated id. The base AdministrationAction processing runs
 * first, then the action forwards to "sucesso".
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.persistence.repository.INoticiaGuichetRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Descricao: Ação para apagar not&iacute;cia.
 * 
 */
public class DeleteNoticiaGuichetAction extends AdministrationAction {
    
    private final static String REMOVE_ID_CHECKBOX = "removeRow";
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The forward returned by the base execute is discarded. Only its side effects, or an
        // exception it throws, affect this request.
        super.execute(mapping, form, request, response);
        
        INoticiaGuichetRepository repository = RepositoryFactory.getNoticiaGuichetRepository();
        NoticiaGuichet noticia;
        String idNoticia;
        // The raw Enumeration is why each element is cast to String below.
        Enumeration parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            String requestParameterName = (String) parameters.nextElement();
            if (StringUtils.indexOf(requestParameterName, REMOVE_ID_CHECKBOX) != -1) {
                // Takes the text after the first underscore, e.g. "removeRow_17" gives "17".
                // Long.valueOf throws NumberFormatException on a non-numeric suffix, which ends
                // the loop with earlier deletions already made.
                idNoticia = StringUtils.substringAfter(requestParameterName, "_");
                // Each news item is loaded before being deleted, because this repository's delete
                // takes the entity rather than an id.
                noticia = repository.load(Long.valueOf(idNoticia));
                repository.delete(noticia);
            }
        }
        return mapping.findForward("sucesso");
    }
    
}
