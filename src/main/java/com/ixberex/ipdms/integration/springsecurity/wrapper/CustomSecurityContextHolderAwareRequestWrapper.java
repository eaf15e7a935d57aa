/*
 * Request wrapper that adds user checks on top of Spring Security's saved-request handling,
 * reading a CSessionInfo stored in the HTTP session under USER_PRINCIPAL_KEY. Each check reads
 * that attribute anew on every call. When the session info has no colaborador, the checks fall
 * back to false, or to an empty string for the username.
 */
package com.ixberex.ipdms.integration.springsecurity.wrapper;

import com.ixberex.kcms.userinfo.CSessionInfo;
import com.ixberex.util.BooleanUtils;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.util.PortResolver;
import org.springframework.security.wrapper.SavedRequestAwareWrapper;

public class CustomSecurityContextHolderAwareRequestWrapper extends SavedRequestAwareWrapper {

    /**
     * Session attribute name that all three user checks read.
     */
    public static String USER_PRINCIPAL_KEY = "com.ixberex.kcms.userprincipal";
    
    public CustomSecurityContextHolderAwareRequestWrapper(HttpServletRequest request,
            PortResolver portResolver, String rolePrefix) {
        super(request, portResolver, rolePrefix);
    }
	
    public boolean isSuperUser(){
        CSessionInfo sess=(CSessionInfo)super.getSession().getAttribute(USER_PRINCIPAL_KEY);
        if(sess.getColaborador()!=null){            
            // BooleanUtils.getBoolean turns the stored superuser value into the result.
            return BooleanUtils.getBoolean(sess.getColaborador().getSuperuser());
        }else{
            return false;
        }        
    }
    
    public boolean isInterno(){
        CSessionInfo sess=(CSessionInfo)super.getSession().getAttribute(USER_PRINCIPAL_KEY);
        if(sess.getColaborador()!=null){            
            // True only for the exact, case-sensitive value "I"; a null value gives false because
            // equals is called on the literal.
            return "I".equals(sess.getColaborador().getInterno());
        }else{
            return false;
        }        
    }
    
    public String getUsername(){
        CSessionInfo sess=(CSessionInfo)super.getSession().getAttribute(USER_PRINCIPAL_KEY);
        // Returns the colaborador's title, not the login name held by Spring Security.
        if(sess.getColaborador()!=null)
            return sess.getColaborador().getTitulo();
        else
            return "";
    }

    /**
     * @return The name of the user principal, or null if there is none
     */
    public String getRemoteUser() {
        // Taken from the wrapped security-aware request, not from the session attribute the other
        // methods use.
        Principal p = getUserPrincipal();

        return (p != null) ? p.getName() : null;
    }    
    
}
