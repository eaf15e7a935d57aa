/*
 * Wraps each request in a database transaction driven by TransactionUtil: it begins the
 * transaction, checks the license against a file bean taken from Spring, passes the request down
 * the chain and then commits or rolls back. The request is rolled back when it carries a Struts
 * action exception, a remoting exception or the explicit rollback marker; otherwise it is
 * committed. Every Throwable in that path ends in a rollback and is logged, never rethrown. init
 * must run before doFilter, because doFilter reads the Spring helper that init creates and destroy
 * clears.
 */
package com.ixberex.ipdms.integration.struts.filter;

import com.ixberex.ipdms.comum.exception.InvalidLicenseException;
import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.utils.license.LicensingUtils;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class StrutsTransactionFilter implements Filter
{
    private static final Log log = LogFactory.getLog(StrutsTransactionFilter.class);

    private SpringBeanHelper springBeanHelper;

    public void doFilter(final ServletRequest request, final ServletResponse response,
                         final FilterChain chain) {
        // Start a transaction
        log.debug("Starting database transaction");

        // Begin runs outside the try block, so a failure here propagates without reaching the
        // rollback in the catch.
        TransactionUtil.begin();

        try {


            // The license file bean is fetched on every request through the helper set up in init.
            final File licenseFile = (File) springBeanHelper.getBeanByName("licenseFile");
            if (!LicensingUtils.checkLicence((HttpServletRequest) request, licenseFile)) {
                // The license page is forwarded first and the exception thrown afterwards, so the
                // catch rolls back but, seeing InvalidLicenseException, sends no error status over
                // the page already written.
                request.getRequestDispatcher("/licenca.html").forward(request, response);
                throw new InvalidLicenseException();
            }

            // Call the next filter (continue request processing)
            chain.doFilter(request, response);

            // Commit or rollback the current transaction
            if (request.getAttribute("org.apache.struts.action.EXCEPTION") != null) {
                // Rethrowing the stored exception sends a request that failed inside Struts down
                // the rollback path; a stored value that is not an Exception fails the cast, which
                // is also caught.
                throw (Exception) request.getAttribute("org.apache.struts.action.EXCEPTION");
            }

            if (request.getAttribute("remoting_exception") != null) {
                throw (Exception) request.getAttribute("remoting_exception");
            }

            // Any non-null value under this attribute rolls back quietly, with no logged error and
            // no error status.
            if (request.getAttribute("com.ixberex.ipdms.transaction.explicitrollback") != null) {
                log.debug("Action explicit marked this transaction to rollback");
                TransactionUtil.rollback();
            } else {
                log.debug("Committing database transaction");
                TransactionUtil.commit();
            }

        } catch (Throwable t) {
            // Rollback only
            log.error("Transaction rollback due to exception:" + t);
            // The Throwable is logged and not rethrown; unless the license page was shown, a
            // response not yet committed gets an error status from this filter.
            t.printStackTrace();
            TransactionUtil.rollback();
            // The 500 status is only sent when headers are not yet committed and the response is
            // HTTP; a failure while sending it is only logged.
            if (!(t instanceof InvalidLicenseException) && !response.isCommitted() && response instanceof HttpServletResponse) {
                try {
                    ((HttpServletResponse) response).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } catch (IOException e) {
                    log.error("Could not send error status: " + e);
                }
            }
        }
    }

    // Initialization code with access to the servlet environment
    public void init(final FilterConfig filterConfig) {
        springBeanHelper = new SpringBeanHelper(WebApplicationContextUtils
                .getWebApplicationContext(filterConfig
                        .getServletContext()));
    }

    public void destroy() {
        springBeanHelper = null;
    }
}
