/*
 * Servlet filter that loads an AntiSamy policy at init and passes every request down the chain
 * wrapped in XssHttpServletRequestWrapper, together with the shared UserInputSanitizer. init must
 * succeed before doFilter runs; destroy drops the sanitizer.
 */
package com.ixberex.ipdms.security.xss;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.web.util.WebUtils;

public class XssFilter implements Filter {
    private static final String CONFIG_LOCATION_PARAM = "xssConfigFile";
    
    private static final Log log = LogFactory.getLog(XssFilter.class);

    private UserInputSanitizer sanitizer;
    
    public void init(FilterConfig config) throws ServletException {
        String configLocation = config.getInitParameter(CONFIG_LOCATION_PARAM);
        // A missing parameter stops filter startup with ServletException.
        if (configLocation == null) throw new ServletException("No config filter param " + CONFIG_LOCATION_PARAM + " found!");
        
        try {
            // Values that are neither URLs nor classpath: locations, for example
            // /WEB-INF/policy.xml, are treated as web-app paths and mapped to a real file path.
            if (!ResourceUtils.isUrl(configLocation)) {
                configLocation = WebUtils.getRealPath(config.getServletContext(), configLocation);
            }
            log.info("Initializing xssFilter from [" + configLocation + "]");
            // getURL and getRealPath both report an unresolvable location as
            // FileNotFoundException, which is caught below.
            URL configUrl = ResourceUtils.getURL(configLocation);
            sanitizer = new UserInputSanitizer(configUrl);
        } catch (FileNotFoundException ex) {
            throw new ServletException("Invalid 'xssConfigFile' parameter: " + ex.getMessage());
        }
        
        log.info("XssFilter correctly initialized");
    }
    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
            throws IOException, ServletException {
        
        // Only HTTP requests are expected; the request is cast to HttpServletRequest.
        chain.doFilter(new XssHttpServletRequestWrapper((HttpServletRequest) request, sanitizer), response);
    }
    
    public void destroy() {
        sanitizer = null;
        log.info("XssFilter destroyed");
    }
}
