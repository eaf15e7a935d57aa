/*
 * Spring Web Flow action that decides which address the flow should return the user to. It looks
 * for that address in order: the "referer" request parameter, then a "Referer" entry in the
 * request parameter map, then "/homepage.do2". It URL-decodes the result, stores it in flow scope
 * as "relativeReferer" and stores it again as "referer", adding a leading slash when needed.
 */
package com.ixberex.ipdms.comum.util;

import com.ixberex.util.EncodingUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.context.ExternalContext;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class FlowUtils extends FormAction {

	private static final Logger logger = Logger.getLogger(FlowUtils.class);

	public Event establishReferer(RequestContext context) throws Exception {
		String referer = context.getRequestParameters().get("referer");
		ExternalContext externalContext = context.getExternalContext();

		if (referer == null) {
			referer = context.getExternalContext().getRequestParameterMap().get("Referer");
			if (referer == null) {
				referer = "/homepage.do2";
			}
		}

		referer = EncodingUtils.decodeURL(referer);
		context.getFlowScope().put("relativeReferer", referer);
		// Only an address that does not contain the context path anywhere is adjusted; for
		// example, "page.do" under context "/app" becomes "/page.do".
		if (referer.indexOf(externalContext.getContextPath()) == -1) {
			referer = setContextPath(referer, context.getExternalContext().getContextPath());
		}

		context.getFlowScope().put("referer", referer);
		if (logger.isInfoEnabled()) {
			logger.info("Referer (" + referer + ") estabelecido.");
		}

		// Returning null signals no event to the flow.
		return null;
	}

	private String setContextPath(String referer, String contextPath) throws Exception {
		if (StringUtils.isEmpty(referer) || contextPath == null) {
			return referer;
		}

		if (referer.startsWith(contextPath)) {
			return referer;
		}

		return referer.startsWith("/") ? referer : "/" + referer;
	}

}
