/*
 * Resolves an online-service content item from the request's "numero" and optional "versao"
 * parameters and picks the Struts outcome for it. The item goes into the request attribute
 * "conteudo" for the view. If the item names a specific link or a template, that destination wins
 * before any profile check. Otherwise the current user's profiles are checked for read access. A
 * failed check sends an anonymous user to login, remembering the URL, and answers a logged-in user
 * with 403.
 */
package com.ixberex.ipdms.integration.kcms.action;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.conteudo.PerfilOper;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;
import com.ixberex.util.NumberUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class DisplayConteudoAction extends Action {
    
    private static final Log log = LogFactory.getLog(DisplayConteudoAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    
        int numero = NumberUtils.getInt(request.getParameter("numero"));
        
        // Zero and negative numbers are both rejected, so only a positive content number reaches
        // the repository.
        if (numero <= 0) {
            throw new IllegalArgumentException("request parameter numero was invalid: " + numero);
        }
        
        int versao = NumberUtils.getInt(request.getParameter("versao"));
        
        ServicoOnline conteudo = null;
        
        // A positive versao asks for that exact version; zero or a negative value falls back to
        // the latest version of numero.
        if (versao > 0) {
            conteudo = RepositoryFactory.getServicoOnlineRepository().get(numero, versao);
        } else {
            conteudo = RepositoryFactory.getServicoOnlineRepository().getLatest(numero);
        }
        
        // The attribute is set before any forward is chosen, so link, template and "sucesso"
        // targets all see the same item.
        request.setAttribute("conteudo", conteudo);
        CSessionInfo principal = (CSessionInfo) KCMSContext.getCurrentUser();
        
        // check if there is a forward action defined in link especifico
        ActionForward forward = getActionForward(request, mapping, conteudo);
        
        // A non-null forward returns at once, so the profile check below is not reached for items
        // with a followed link or a template.
        if (forward != null) {
            return forward;
        }
        
        //TODO: CHECK IF PROFILE CHECKING IS VISUALIZAR or Administrar
        if (!PerfilOper.getInstance().checkProfile(
                principal.getPerfil(), 
                conteudo.getPerfilConteudo(),
                "R")){
            
            if (log.isDebugEnabled()) {
                log.debug("user " + principal.getUser() +" doesn't have profile");
            }
            
            // An anonymous user whose profiles fail is sent to login; for example, context "/app",
            // servlet "/conteudo.do" and query "numero=5" store "/app/conteudo.do?numero=5" as
            // url2display in the session.
            if (!CSessionInfo.getUserLogged(request)) {
                
                request.getSession().setAttribute(
                        "url2display", 
                        // context path + servlet + query string
                        request.getContextPath() + request.getServletPath() + "?" + request.getQueryString()
                        );
                return mapping.findForward("login");
            }
            
            // Returning null after sendError tells Struts that the response is already complete.
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }
        return mapping.findForward("sucesso");
    }

    
    /**
     * Returns a redirect, a forward or null, where null means stay in this action. The specific
     * link is used only when it is non-null and seguirLink is exactly "S"; otherwise a non-empty
     * template is used.
     */
    private ActionForward getActionForward(HttpServletRequest request, ActionMapping mapping, Conteudo conteudo) {
        // get the specific link or the template name
        String path = null;
        
        if (conteudo.getLinkEspecifico() != null && "S".equals(conteudo.getSeguirLink())) {
            path = conteudo.getLinkEspecifico();
            // Any path containing "://" leaves the application by redirect; the URI check below
            // never runs for it.
            if (path.contains("://")) { // means external link
                return new ActionRedirect(path);
            }
        } else  if (!StringUtils.isEmpty(conteudo.getTemplate())) {
            path = conteudo.getTemplate();
        }
        // Skipping paths already in the request URI stops the template from forwarding to itself;
        // for example, path "/tpl/x.jsp" with URI "/app/tpl/x.jsp" returns null.
        if (path != null && !request.getRequestURI().contains(path)) {
            if (log.isDebugEnabled()) {
                log.debug("action forwarding to "+path);
            }
            return new ActionForward(path);
        }
        // stay in action
        return null;
    
    }
    
}
