/*
 * Reads the address repository's locale and forwards to the mapping entry named after its language
 * code, also exposing that code as "ipdms.morada.locale". findForward returns null when no entry
 * has that name.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MoradaLocaleAwareAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // Locale.getLanguage yields the lowercase language code; for example, a pt_BR locale gives
        // "pt".
        String language = MoradaRepositoryFactory.getMoradaIpdmsRepository().getLocale().getLanguage();
        request.setAttribute("ipdms.morada.locale", language);
        return mapping.findForward(language);
    }
}
