/*
 * Logs the servlet path that was saved before the SSL hop. When the request carries a client
 * certificate, it stores the first one in the session and exposes it, with that saved path, as
 * request attributes. The "redirect" forward is returned in every case, whether or not a
 * certificate was found.
 */
package com.ixberex.ipdms.security.action;

import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.SessionUtils;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RedirectToSSLAction extends Action {

	private static final Log LOG = LogFactory
			.getLog(RedirectToSSLAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		LOG.info("Redirecting from " + RequestUtils.getOriginalRedirectServletPath(request));

		// A null result means the request carries no client certificate, and then neither the
		// session nor the request attributes are touched.
		X509Certificate userCertificate = RequestUtils.getFirstCertificate(request);

		if (userCertificate != null) {

			LOG.debug("UserCertificate: " + userCertificate.toString());
			SessionUtils.storeCertificateIntoSession(request, userCertificate);

			request.setAttribute("userCertificate", userCertificate);
			// The saved path is read again here so that the forwarded view knows which action to
			// continue to.
			request.setAttribute("redirectAction", RequestUtils.getOriginalRedirectServletPath(request));

		}


		return mapping.findForward("redirect");
	}
}
