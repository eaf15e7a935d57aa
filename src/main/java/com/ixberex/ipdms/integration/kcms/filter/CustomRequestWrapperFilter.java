/*
 * Wraps every incoming request in KCMSRequest before it goes down the filter chain, so later
 * filters, servlets and actions see the adjusted methods. The wrapper answers role checks from the
 * profile names of the session principal first, then from the container. When the wrapped request
 * is a Struts MultipartRequestWrapper, three methods (encoding, request URL and session-cookie
 * flag) read the request inside it. init and destroy hold no state and do nothing.
 */
package com.ixberex.ipdms.integration.kcms.filter;

import com.ixberex.kcms.conteudo.Perfil;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.struts.upload.MultipartRequestWrapper;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/**
 * Filter that inserts a custom HttpServletRequest. 
 */
public class CustomRequestWrapperFilter implements Filter {
    
    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
        throws IOException, ServletException {
        // The cast assumes an HTTP request; the wrapper is created anew for each call and is not
        // kept.
        HttpServletRequest httpRequest = new KCMSRequest((HttpServletRequest) request);
        chain.doFilter(httpRequest, response);
    }

    public void init(FilterConfig config) {
    }

    
    /**
     * HttpServletWrapper class that over rides the getUsrPrincipal and isUserInRole 
     */
    public static class KCMSRequest extends HttpServletRequestWrapper {

        public KCMSRequest(HttpServletRequest request) {
            super(request);
        }
        
        @Override
        public String getRemoteUser() {
            // Deriving the remote user from getUserPrincipal keeps both methods consistent; a null
            // principal gives a null user.
            Principal principal = getUserPrincipal();
            return (principal != null) ? principal.getName() : null;
            
        }
        
        public Principal getUserPrincipal() {
            
            // Both branches hand back the wrapped request's principal unchanged.
            if (super.getUserPrincipal() != null && super.getUserPrincipal() instanceof UsernamePasswordAuthenticationToken) {
                return super.getUserPrincipal();
            } else {
                return super.getUserPrincipal();
            }
            
        }

        /**
         * Profile names are compared exactly and case-sensitively with the role, and null profiles
         * or names are skipped; for example, profiles named "admin" and "editor" match "editor"
         * but not "Editor". If nothing matches, or there is no principal or profile array, the
         * container's own role check decides.
         */
        public boolean isUserInRole(String axRole) {
            CSessionInfo cSessionInfo = (CSessionInfo) getUserPrincipal();
            if (cSessionInfo != null) {
                Perfil[] aPerfil = cSessionInfo.getPerfil();
                if (aPerfil != null) {
                    for (int i = 0; i < aPerfil.length; i++) {
                        if (aPerfil[i] != null) {
                            String lsName = aPerfil[i].getName();
                            if (lsName != null && lsName.equals(axRole)) {
                                return true;
                            }
                        }
                    }
                }
            } 
            return super.isUserInRole(axRole);
        }

        public void setCharacterEncoding(String env) throws UnsupportedEncodingException {
            // When Struts multipart handling has wrapped the request, these calls reach the
            // request held inside that wrapper rather than the multipart wrapper.
            if (this.getRequest() instanceof MultipartRequestWrapper) {
                ((MultipartRequestWrapper) this.getRequest()).getRequest()
                    .setCharacterEncoding(env);
            } else {
                super.setCharacterEncoding(env);
            }
        }

        public StringBuffer getRequestURL() {
            if (this.getRequest() instanceof MultipartRequestWrapper) {
                return ((MultipartRequestWrapper) this.getRequest()).getRequest()
                    .getRequestURL();
            } else {
                return super.getRequestURL();
            }
        }

        public boolean isRequestedSessionIdFromCookie() {
            if (this.getRequest() instanceof MultipartRequestWrapper) {
                return ((MultipartRequestWrapper) this.getRequest()).getRequest()
                    .isRequestedSessionIdFromCookie();
            } else {
                return super.isRequestedSessionIdFromCookie();
            }
        }

    }
    
}
