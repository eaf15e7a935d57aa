/*
 * JSP tag that finds the latest Variante and stores it in the page context under var, in the
 * requested scope, without rendering a body. When numeroConteudo is set, the latest Variante for
 * that number is loaded. Otherwise conteudo names a scoped attribute holding a Variante, the
 * latest version of that Variante is requested, and the Variante itself is used when no newer one
 * is returned. If nothing is found a JspException is raised. release restores the defaults so a
 * pooled instance starts clean.
 */
package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.tag.common.core.Util;

public class VarianteTag extends TagSupport {

    private static final long serialVersionUID = -8347385161877585257L;

    private static final Log log = LogFactory.getLog(VarianteTag.class);

    private String var;

    /**
     * -1 means the attribute was not set; when it is set, it takes precedence over conteudo.
     */
    private int numeroConteudo = -1;

    private String conteudo;

    private String scope = "page";

    @Override
    public int doStartTag() throws JspException {
        if (numeroConteudo == -1 && conteudo == null) {
            throw new JspException("You need to set numeroConteudo or conteudo");
        }

        IVarianteRepository repository = RepositoryFactory
                .getVarianteRepository();
        Variante latestVariante = null;

        if (numeroConteudo != -1) {
            log.debug("numeroConteudo = " + numeroConteudo);
            latestVariante = repository.getLatest(numeroConteudo);
        } else {
            // conteudo is the name of a page, request, session or application attribute, not a
            // content value; the attribute found must be a Variante.
            Variante variante = (Variante) pageContext.findAttribute(conteudo);

            latestVariante = repository.getLatest(variante);

            // Falling back to the given Variante means a missing newer version still yields a
            // result, and this path only fails when the named attribute is also absent.
            if (latestVariante == null) {
                latestVariante = variante;
            }
        }

        if (latestVariante == null) {
            throw new JspException("Variante not found");
        }

        if (log.isDebugEnabled()) {
            log.debug("var = " + var);
            log.debug("conteudo = " + latestVariante);
        }

        // Util.getScope maps the scope name to the PageContext constant; var must be set for the
        // attribute to be stored.
        pageContext.setAttribute(var, latestVariante, Util.getScope(scope));

        return SKIP_BODY;
    }

    @Override
    public void release() {
        super.release();
        // Defaults restored here match the field initializers, including the -1 sentinel and page
        // scope.
        this.numeroConteudo = -1;
        this.conteudo = null;
        this.var = null;
        this.scope = "page";
    }

    /**
     * Name of the variable the found variante is stored in.
     */
    public void setVar(String var) {
        this.var = var;
    }

    public void setNumeroConteudo(int numeroConteudo) {
        this.numeroConteudo = numeroConteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    /**
     * Scope for var.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }
}
