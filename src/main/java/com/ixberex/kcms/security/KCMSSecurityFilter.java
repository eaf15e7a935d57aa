/*
 * Servlet filter that finds the company whose SITEREGEXP pattern occurs in the request URL and
 * puts that company and a user into KCMSContext for the rest of the chain, clearing the context
 * afterwards. Patterns and company records are read from the config and content repositories and
 * cached in two maps keyed by the company sigla. The user comes from the session, or is a new
 * internet user. If the container reports a remote user with another name, the user is rebuilt
 * from the request principal. The final user is stored back in the session.
 */
package com.ixberex.kcms.security;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.domain.Configentry;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.io.IOException;
import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class KCMSSecurityFilter implements Filter {

	/**
	 * Session attribute under which the CSessionInfo is kept between requests.
	 */
	public static String USER_PRINCIPAL_KEY = "com.ixberex.kcms.userprincipal";

	/**
	 * Maps a sigla to its compiled pattern; init fills it and findSiglaEmpresa reads it.
	 */
	public Map<String, Pattern> sitePatterns = new HashMap<String, Pattern>();

	/**
	 * Filled in the same step as sitePatterns, with the active company Conteudo for each sigla.
	 */
	public Map<String, Conteudo> empresasMap = new HashMap<String, Conteudo>();

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// Loading happens here on the request path, since init(FilterConfig) does nothing.
		init();
		// Removes values an earlier request may have left on this thread, so setCurrentUser below
		// does not throw IllegalStateException.
		KCMSContext.clear();
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpSession session = httpRequest.getSession();

		String siglaEmpresa = findSiglaEmpresa(httpRequest);
		if (siglaEmpresa == null) {
			throw new IllegalArgumentException("O pedido " + httpRequest.getRequestURL()
					+ " \u00e9 inv\u00e1lido! N\u00e3o \u00e9 poss\u00c3\u00advel descobrir qual a empresa. "
					+ "Dever\u00e1 ser criada uma entrada de configura\u00e7\u00e3o chamada SITEREGEXP associada a empresa.");
		}
		Conteudo empresa = empresasMap.get(siglaEmpresa);
		if (empresa == null) {
			throw new IllegalArgumentException("N\u00c3\u00a3o foi poss\u00c3\u00advel encontrar a empresa com a sigla "
					+ siglaEmpresa);
		}
		CSessionInfo user = (CSessionInfo) session.getAttribute(USER_PRINCIPAL_KEY);
		// setCurrentUser below overwrites this value with the user's own getCodEmpresa.
		KCMSContext.setEmpresa(empresa.getNumeroConteudo());
		if (user == null) {
			CSessionInfo internetUser = createInternetUser(httpRequest, empresa);
			user = internetUser;
		}
		// This first set also replaces the company code set above with the user's.
		KCMSContext.setCurrentUser(user);
		String remoteUser = httpRequest.getRemoteUser();
		if (remoteUser != null) {
			if (!user.getName().equals(remoteUser)) {
				// Returns null when the request has no principal, and the setCurrentUser below
				// then throws IllegalArgumentException.
				user = createGeneralUser(httpRequest, empresa);
			}
		}
		// Needed because setCurrentUser refuses to replace a user that is already set.
		KCMSContext.clearUser();
		KCMSContext.setCurrentUser(user);

		// The next request in this session reuses this user instead of creating one.
		session.setAttribute(USER_PRINCIPAL_KEY, KCMSContext.getCurrentUser());
		try {
			chain.doFilter(httpRequest, response);
		} finally {
			// Runs even if the chain throws, so the thread carries no user or company into its
			// next request.
			KCMSContext.clear();
		}
	}

	private CSessionInfo createGeneralUser(HttpServletRequest httpRequest, Conteudo empresa) {
		Principal user = httpRequest.getUserPrincipal();
		if (user != null) {
			CSessionInfo sessionInfo = new CSessionInfo();
			sessionInfo.ValidateUser(user.getName(), null, "bypass", httpRequest, empresa
					.getNumeroConteudo());
			return sessionInfo;
		}

		return null;
	}

	/**
	 * Synchronized load keyed on the map being empty; if no SITEREGEXP entry exists, the query
	 * runs again on every request.
	 */
	private synchronized void init() throws ServletException {
		if (sitePatterns.isEmpty()) {
			synchronized (sitePatterns) {
				if (sitePatterns.isEmpty()) {
					// Each entry holds a regular expression, and its codempresa selects the
					// company whose active Conteudo supplies the sigla key.
					List<Configentry> configs = RepositoryFactory.getConfigEntryRepository().getConfigs("SITEREGEXP");
					Perl5Compiler compiler = new Perl5Compiler();
					for (Configentry configentry : configs) {
						String valor = configentry.getValor();
						Conteudo empresa = RepositoryFactory.getConteudoRepository().getConteudoActivo(
								configentry.getCodempresa());
						try {
							Pattern pattern = compiler.compile(valor);
							// If two entries resolve to the same sigla, the later one replaces the
							// earlier in both maps.
							sitePatterns.put(empresa.getSiglaConteudo(), pattern);
							empresasMap.put(empresa.getSiglaConteudo(), empresa);
						} catch (MalformedPatternException e) {
							// A malformed pattern fails the request with a ServletException naming
							// the pattern and company code.
							throw new ServletException("Error processing pattern (" + valor + ") for "
									+ configentry.getCodempresa(), e);
						}
					}
				}
			}
		}

	}

	private CSessionInfo createInternetUser(HttpServletRequest httpRequest, Conteudo empresa) {
		CSessionInfo sessionInfo = new CSessionInfo();
		// The anonymous user is bound to the matched company's number.
		sessionInfo.setInternetUser(httpRequest, empresa.getNumeroConteudo());
		return sessionInfo;
	}

	private String findSiglaEmpresa(HttpServletRequest httpRequest) {
		// A new matcher per call keeps concurrent requests from sharing matcher state.
		Perl5Matcher matcher = new Perl5Matcher();
		String siglaEmpresa = null;
		// HashMap order is unspecified, so when several patterns match one URL, which sigla is
		// returned is not defined.
		for (Map.Entry<String, Pattern> entry : sitePatterns.entrySet()) {
			Pattern pattern = entry.getValue();
			// contains finds the pattern anywhere in the URL, so a pattern foo also matches a URL
			// whose path is /foo/bar.
			if (matcher.contains(httpRequest.getRequestURL().toString(), pattern)) {
				siglaEmpresa = entry.getKey();
				break;
			}
		}
		return siglaEmpresa;
	}

	public void destroy() {
	}

}
