package com.ixberex.ipdms.comum.processor;

import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.commons.services.CheckModuleAccess;
import com.ixberex.ipdms.security.xss.UserInputSanitizer;
import com.ixberex.ipdms.security.xss.XssHttpServletRequestWrapper;
import com.ixberex.ipdms.utils.i18n.I18nServiceInterface;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.tiles.TilesRequestProcessor;
import org.apache.struts.util.SecureRequestUtils;
import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The Struts request processor which checks module access, applies the XSS
 * filter to requests and redirects https requests when required.
 */
public class RequestProcessor extends TilesRequestProcessor {

    /**
     * Logs the slow-action warning from processActionPerform and redirect failures from checkSsl.
     */
    private static final Log LOGGER = LogFactory
	    .getLog(RequestProcessor.class);

    /**
     * Threshold in milliseconds; an action taking 2000 ms or more is logged as a warning.
     */
    private static final int MAXTIMEFORACTIONPROCESSING = 2000;

    /**
     * Default used when the servlet has no non-empty "redirect-login-form" init parameter.
     */
    private String redirectLoginForm = "/informacoes.do2";

    private CheckModuleAccess checkModuleAcess;

    private UserInputSanitizer xssUserInputSanitizer;

    private List<String> excludeUrisFromXSSFilter;

    private I18nServiceInterface i18nService;

    @Override
    public void init(ActionServlet servlet, ModuleConfig old)
	    throws ServletException {

	// The Tiles/Struts parent must be initialised before the Spring beans are looked up.
	super.init(servlet, old);

	String redirect = servlet.getInitParameter("redirect-login-form");

	if (StringUtils.isNotEmpty(redirect)) {
	    this.redirectLoginForm = redirect;
	}

	SpringBeanHelper beanHelper = new SpringBeanHelper(
		WebApplicationContextUtils.getWebApplicationContext(servlet
			.getServletContext()));

	// The bean name comes from the "moduleAccessSpringService" init parameter; every action
	// perform calls this bean.
	this.checkModuleAcess = (CheckModuleAccess) beanHelper
		.getBeanByName(servlet.getInitParameter("moduleAccessSpringService"));

	this.xssUserInputSanitizer = (UserInputSanitizer) beanHelper
		.getBeanByName(servlet.getInitParameter("xssUserInputSpringService"));

	// The exclusion list may be absent; isExcludedUriRequest treats null or empty as "exclude
	// nothing".
	this.excludeUrisFromXSSFilter = (List<String>) beanHelper
		.getBeanByNameIfExists("excludeUrisFromXSSFilterList");

	// The i18n service may be absent; processActionPerform then skips it.
	this.i18nService = (I18nServiceInterface) beanHelper
		.getBeanByNameIfExists("i18nService");
    }

    /**
     * Informacoes is the "root" of the web application and must be served via
     * plaint http the rest must use https.
     */
    @Override
    protected boolean processPreprocess(HttpServletRequest request,
	    HttpServletResponse response) {

	// Returning false stops Struts from processing the request further, because a redirect has
	// already been sent.
	if (isHttps(request) && checkSsl(getServletContext(), request, response)) {
	    return false;
	}

	return true;
    }

    /**
     * Return true or false if, the request it's secure.
     * 
     * @param request
     * @return
     */
    private boolean isHttps(HttpServletRequest request) {

	// Plain http requests never reach checkSsl.
	if (request == null || !"https".equals(request.getScheme())) {
	    return false;
	}

	// Any https URI containing the login form path is exempt from the SSL check.
	if (StringUtils.contains(request.getRequestURI(),
		this.redirectLoginForm)) {
	    return false;
	}

	return true;
    }

    /**
     * <p>
     * Checks if the current request should be SSL protected, and if so checks
     * if the current request is secure. If it is not secure, send a redirect to
     * the specified secure port for this {@link org.apache.struts.config.ModuleConfig}.
     * </p>
     * 
     * @param context
     * @param request
     * @param response
     * @return true if the redirect was triggered
     */
    private static boolean checkSsl(ServletContext context,
	    HttpServletRequest request, HttpServletResponse response) {

	// Use actionMapping to determine if URI requires SSL.
	String redirectString = SecureRequestUtils.getRedirectString(request,
		context, false + "");

	// Non-null redirectString means we need to do a redirect.
	if (redirectString != null) {
	    // A failed redirect is logged and reported as "not redirected", so processing continues.
	    try {
		response.sendRedirect(response.encodeRedirectURL(redirectString));
	    } catch (Exception ioe) {
		LOGGER.error("IOException redirect to " + redirectString + ": "
			+ ioe.getMessage());
		return false;
	    }
	    return true;
	}

	// Otherwise continue
	return false;
    }

    @Override
    protected ActionForward processActionPerform(HttpServletRequest request,
	    HttpServletResponse response, Action action, ActionForm form,
	    ActionMapping mapping) throws IOException, ServletException {

	// Runs before the access check, so the locale is set even for denied requests.
	if (this.i18nService != null) {
	    this.i18nService.setI18nProperties(request);
	}

	Authentication authentication = SecurityContextHolder.getContext()
		.getAuthentication();

	// Assumes an authenticated context; a null Authentication would fail here.
	if (!this.checkModuleAcess.isAccessible(action.getClass(),
		authentication.getName())) {
	    // Denied actions return the "access-denied" forward and are neither timed nor wrapped.
	    return mapping.findForward("access-denied");
	}

	long start = System.currentTimeMillis();
	ActionForward forward = null;
	// A request that is already wrapped is not wrapped again, so input is sanitised only once.
	if (!(request instanceof XssHttpServletRequestWrapper)
		&& !isExcludedUriRequest(request)) {
	    XssHttpServletRequestWrapper wrapper = new XssHttpServletRequestWrapper(
		    request, this.xssUserInputSanitizer);

	    forward = super.processActionPerform(wrapper, response, action,
		    form, mapping);
	} else {
	    forward = super.processActionPerform(request, response, action,
		    form, mapping);
	}

	long diff = System.currentTimeMillis() - start;
	// The time measured includes only the action itself, not the access check or the forward.
	if (diff >= MAXTIMEFORACTIONPROCESSING) {
	    LOGGER.warn(mapping.getPath() + ".do2 taked a long time ("
		    + diff + "ms) to complete.");
	}

	return forward;
    }

    /**
     * Processes both URI and Definition forwards. A forward is first tried as
     * a Tiles definition; otherwise it is processed as a URI, after adding the
     * forward path parameters to the XSS request wrapper.
     */
    @Override
    protected void processForwardConfig(HttpServletRequest request,
	    HttpServletResponse response, ForwardConfig forward)
	    throws IOException, ServletException {

	if (forward == null) {
	    return;
	}

	// log is the logger inherited from the Struts parent, not LOGGER.
	if (log.isDebugEnabled()) {
	    log.debug("processForwardConfig(" + forward.getPath() + ", "
		    + forward.getContextRelative() + ")");
	}

	// Tiles definitions take precedence; a path that resolves as a definition is never forwarded
	// as a URI.
	if (processTilesDefinition(forward.getPath(),
		forward.getContextRelative(), request, response)) {
	    // processed as definition, DO NOT process as forward path.
	    if (log.isDebugEnabled()) {
		log.debug("  '" + forward.getPath()
			+ "' - processed as definition");
	    }

	    return;
	}

	if (log.isDebugEnabled()) {
	    log.debug("  '" + forward.getPath() + "' - processed as uri");
	}

	// The query parameters of the forward path are registered so the forwarded request sees them
	// through the wrapper.
	XssHttpServletRequestWrapper xssRequest = xssRequest(request);
	if (xssRequest != null) {
	    xssRequest.addFowardPathParametes(forward.getPath());
	}

	super.processForwardConfig(request, response, forward);
    }

    /**
     * The input of a failed validation is forwarded here: the query parameters of its path are seen
     * by the forwarded request too, as those of a forward.
     */
    @Override
    protected void internalModuleRelativeForward(String uri, HttpServletRequest request,
	    HttpServletResponse response) throws IOException, ServletException {
	XssHttpServletRequestWrapper xssRequest = xssRequest(request);
	if (xssRequest != null) {
	    xssRequest.addFowardPathParametes(uri);
	}
	super.internalModuleRelativeForward(uri, request, response);
    }

    /**
     * The request of the XSS filter, under the wrappers of the filters after it (Spring Security,
     * KCMS), which read their parameters from it.
     */
    private static XssHttpServletRequestWrapper xssRequest(ServletRequest request) {
	ServletRequest wrapped = request;
	while (!(wrapped instanceof XssHttpServletRequestWrapper) && wrapped instanceof ServletRequestWrapper) {
	    wrapped = ((ServletRequestWrapper) wrapped).getRequest();
	}
	return wrapped instanceof XssHttpServletRequestWrapper ? (XssHttpServletRequestWrapper) wrapped : null;
    }

    /**
     * return true or false if, this request contains a excluded XSS URI.
     * 
     * @param request
     * @return
     */
    private boolean isExcludedUriRequest(HttpServletRequest request) {

	if (CollectionUtils.isNotEmpty(this.excludeUrisFromXSSFilter)) {
	    for (String uri : this.excludeUrisFromXSSFilter) {

		// This is a substring match, so an entry such as "/x" excludes every URI that contains it
		// anywhere.
		if (StringUtils.contains(request.getRequestURI(), uri)) {
		    return true;
		}
	    }
	}

	return false;
    }

}
