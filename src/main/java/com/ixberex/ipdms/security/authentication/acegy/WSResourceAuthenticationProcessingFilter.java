/*
 * Servlet filter that guards a resource with HTTP Basic authentication against one username and
 * password, given at construction or replaced through the setters. It reads the authorization
 * header, decodes the credential token, splits it into user and password, and continues the chain
 * only on an exact match. Each refusal raises AccessDeniedException, which becomes a 401 status
 * without calling the chain. The lifecycle methods do nothing.
 */
package com.ixberex.ipdms.security.authentication.acegy;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;

public class WSResourceAuthenticationProcessingFilter implements Filter, InitializingBean {

	private final int HTTP_UNAUTHORIZED = 401;

	private final String HTTP_BASIC_AUTH_METHOD = "Basic";

	private final String HTTP_HEADER_SEPARATOR = " ";
	
	private final String HTTP_AUTH_HEADER_CREDENCIAL_SEPARATOR = ":";

	private String username;
	private String password;

	public WSResourceAuthenticationProcessingFilter(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void afterPropertiesSet() throws Exception {
		
	}

	public void destroy() {
		
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException,
			ServletException {

		HttpServletRequest request = (HttpServletRequest) req;

		HttpServletResponse response = (HttpServletResponse) resp;

		try {

			String autorizationHeader = request.getHeader("authorization");

			Base64 base64Decoder = new Base64();
			
			if(StringUtils.isEmpty(autorizationHeader)) {
				throw new AccessDeniedException("No HTTP Autorization Header found !!!");
			}
			
			// Splitting on spaces gives the scheme as the first token and the encoded credentials
			// as the second, as in "Basic <token>".
			StringTokenizer authTokenizer = new StringTokenizer(autorizationHeader, HTTP_HEADER_SEPARATOR);
			
			String authMethod = authTokenizer.nextToken();
			
			String authCredentials = new String(base64Decoder.decode(authTokenizer.nextToken()));
			
			// The scheme is compared case-insensitively, so "basic" is accepted; the token has
			// already been decoded by this point.
			if(!HTTP_BASIC_AUTH_METHOD.equalsIgnoreCase(authMethod)) {
				throw new AccessDeniedException("Wrong Autorization type. Must be Basic !!!");
			}
			
			// Splitting on ":" ends the password at its first colon, so "user:pa:ss" yields the
			// password "pa".
			StringTokenizer credentialsTokenizer = new StringTokenizer(authCredentials, HTTP_AUTH_HEADER_CREDENCIAL_SEPARATOR);
			
			String pUsername = credentialsTokenizer.nextToken();
			String pPassword = credentialsTokenizer.nextToken();
			
			if(!(username.equals(pUsername) && password.equals(pPassword))) {
				throw new AccessDeniedException("Username or password not found !!!");
			}
			
			chain.doFilter(req, resp);
			
		} catch (AccessDeniedException e) {
			// The response gets only the status, and the chain is not invoked, so the protected
			// resource never runs for a rejected request.
			response.setStatus(HTTP_UNAUTHORIZED);
			e.printStackTrace();
		} 
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
