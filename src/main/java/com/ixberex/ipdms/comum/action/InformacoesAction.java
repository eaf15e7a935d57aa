/*
 * Prepares the information page: it copies an erro parameter into the request, redirects multipart
 * posts, and otherwise loads the presentation and all information entries for the sucesso view.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Apresentacao;
import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InformacoesAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws IOException {

        // The erro attribute is set only when the parameter exists, so the page sees null
        // otherwise.
        if (request.getParameter("erro") != null) {
            request.setAttribute("erro", request.getParameter("erro"));
        }
        
        // multipart posts are redirected to a plain GET
        if(request.getContentType() != null && request.getContentType().startsWith("multipart/form-data")) {
            ActionForward forward = new ActionForward();
            forward.setPath("/homepage.do2");
            // A redirect makes the browser send a new request to /homepage.do2, so the posted
            // content is not processed here and nothing is loaded from the repositories.
            forward.setRedirect(true);
            return forward;
        }
        
        Apresentacao apresentacao = RepositoryFactory.getApresentacaoRepository().getApresentacao();
        request.setAttribute("apresentacao", apresentacao);
        // The image link attribute is set only when the presentation has a stored file, so the
        // view must handle its absence.
        if (apresentacao.hasPhysicalFile()) {
            request.setAttribute("apresentacaoImgLink",
                    FileManagerFactory.get(apresentacao).getFormFile(apresentacao)
                            .getWebappRelativeFilename());
        }

        List<Informacao> informacoes = RepositoryFactory.getInformacaoRepository().getAll();
        // Sorts the list returned by getAll in place, by the natural order Informacao defines.
        Collections.sort(informacoes);
        request.setAttribute("infos", informacoes);

        return mapping.findForward("sucesso");
    }
}
