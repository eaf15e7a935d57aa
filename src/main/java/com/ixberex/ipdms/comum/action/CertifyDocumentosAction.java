/*
 * Document listing that first requires a client certificate in the session: without one the user
 * is redirected to the SSL entry point when HTTPS_AVAILABLE is true, or sent to
 * "ssl-not-supported" otherwise; with one the normal ListDocumentosAction preparation runs.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.security.action.utils.BuildActionFowardHelper;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.ipdms.utils.SessionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CertifyDocumentosAction extends ListDocumentosAction {

    private boolean isSSLEnabled() {
        try {
            return ConfigEntryHelper.getBooleanValue("HTTPS_AVAILABLE");
        }
        catch (final BadConfigurationException e) {
            log.error("Error in IPDMS Configuration", e);
            return false;
        }
    }

    @Override
    protected ActionForward prepare(final ActionMapping mapping, final ActionForm form,
        final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        if (!SessionUtils.isCertificatePresentInSession(request)) {

            if (isSSLEnabled()) {
                return BuildActionFowardHelper.redirectToSSL(request);
            }
            return mapping.findForward("ssl-not-supported");
        }

        return super.prepare(mapping, form, request, response);
    }

}
