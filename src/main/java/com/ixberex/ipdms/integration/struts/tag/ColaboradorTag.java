/*
 * JSP tag that loads a ColaboradorInfo through the repository and stores it in the page context
 * under var, in the requested scope, without rendering a body. When numeroConteudo is set it wins
 * and the latest record for that number is loaded; otherwise the record is found by login. Missing
 * input or a lookup that finds nothing ends the tag with a JspException. release restores every
 * attribute to its default so a pooled instance starts clean.
 */
package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;

public class ColaboradorTag extends TagSupport {

    private static final long serialVersionUID = -8347385161877585257L;

    private static final Log LOG = LogFactory.getLog(ColaboradorTag.class);

    private String var;

    /**
     * -1 means the attribute was not set, so -1 itself can never be looked up.
     */
    private int numeroConteudo = -1;

    private String login;

    private String scope = "page";

    @Override
    public int doStartTag() throws JspException {
        // At least one of the two lookup keys has to be given in the page.
        if (numeroConteudo == -1 && login == null) {
            throw new JspException("You need to set numeroConteudo or login");
        }

        IColaboradorRepository repository = RepositoryFactory
                .getColaboradorRepository();
        ColaboradorInfo latestColaborador = null;

        if (numeroConteudo != -1) {
            LOG.debug("numeroConteudo = " + numeroConteudo);
            latestColaborador = repository.getLatest(numeroConteudo);
        } else {
            latestColaborador = repository.getByLogin(login);
        }

        if (latestColaborador == null) {
            throw new JspException("Colaborador not found");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("login = " + login);
            LOG.debug("colaborador = " + latestColaborador);
        }

        // Util.getScope turns the scope name (page, request, session or application) into the
        // PageContext constant; var must be set for the attribute to be stored.
        pageContext.setAttribute(var, latestColaborador, Util.getScope(scope));

        return SKIP_BODY;
    }

    @Override
    public void release() {
        super.release();
        // Defaults restored here match the field initializers, including the -1 sentinel and page
        // scope.
        this.numeroConteudo = -1;
        this.login = null;
        this.var = null;
        this.scope = "page";
    }

    /**
     * Name of the variable the found colaborador is stored in.
     */
    public void setVar(String var) {
        this.var = var;
    }

    public void setNumeroConteudo(int numeroConteudo) {
        this.numeroConteudo = numeroConteudo;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Scope for var.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

}
