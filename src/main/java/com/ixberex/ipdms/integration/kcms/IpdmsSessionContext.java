/*
 * Connects this application's session handling to the KCMS security context. The static methods
 * read and set the current user and company held by KCMSContext, and IpdmsSessionInfo wraps the
 * KCMS CSessionInfo so callers see only selected accessors. The instance methods serve
 * IIpdmsSessionContext: they log in a general user, test whether a current user exists, and find
 * the logged collaborator either from the HTTP session or, when there is no request, from
 * KCMSContext. The servlet context is injected through a setter and used to resolve webapp paths.
 */
package com.ixberex.ipdms.integration.kcms;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.PropertiesLocator;
import com.ixberex.kcms.conteudo.Perfil;
import com.ixberex.kcms.data.estrutura.Colaborador;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.security.KCMSPrincipal;
import com.ixberex.kcms.userinfo.CSessionInfo;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class IpdmsSessionContext implements IIpdmsSessionContext{
	public static String USER_PRINCIPAL_KEY = "com.ixberex.kcms.userprincipal";
	
	public static void setEmpresa(int codEmpresa){
		  KCMSContext.setEmpresa(codEmpresa);
	}
	
	public static IpdmsSessionInfo getCurrentUser(){
		IpdmsSessionInfo sessionInfo = null;
		// Wraps the KCMS user only when one is present, so callers get null rather than an empty
		// wrapper.
		if(KCMSContext.getCurrentUser()!= null)		
			sessionInfo = new IpdmsSessionInfo((CSessionInfo)KCMSContext.getCurrentUser());
		
		return sessionInfo;
	}
	
	
	   
	  public static void setCurrentUser(IpdmsSessionInfo principal){
		 
	        // principal must be non-null, and only its wrapped CSessionInfo is stored, not the
	        // wrapper.
	        KCMSContext.setCurrentUser(principal.getSessionInfo());
	  }
	  
	  
		
		public static ColaboradorInfo getLoggedColaboradorInfo(){
			CSessionInfo sessionInfo = (CSessionInfo)KCMSContext.getCurrentUser();
			// Loads the latest stored record for the logged collaborator's content number, so the
			// result comes from the repository rather than from the session copy; this needs a
			// current user.
			return RepositoryFactory.getColaboradorRepository().getLatest(sessionInfo.getColaborador().getNumeroConteudo());
		}
		
	@Override
	public void createAndCheckSetGeneralUser(String login, int codigoEmpresa, String password, String userByPass){
		IpdmsSessionInfo sessionInfo = new IpdmsSessionInfo();
		// No request is passed, and the check's boolean result is not consulted before the new
		// session info becomes the current user.
		sessionInfo.checkSetGeneralUser(login, codigoEmpresa, password, userByPass, null);
		setCurrentUser(sessionInfo);
	}
	
	@Override
	public boolean existsCurrentUser(){
		return getCurrentUser() != null;
	}
  
  
  public static class IpdmsSessionInfo{
	  
	  private CSessionInfo cSessionInfo;
	  
	  public IpdmsSessionInfo() {
		  cSessionInfo = new CSessionInfo();
	  }
	  
	  public IpdmsSessionInfo(CSessionInfo sessionInfo) {
		  cSessionInfo = sessionInfo;
	  }
	  
	  protected KCMSPrincipal getSessionInfo(){
		  return cSessionInfo;
	  }
	  
	    public int getCodUtilizador() { 
	          return cSessionInfo.getCodUtilizador();
	    }

	    public String getUser() { 
	        return cSessionInfo.getUser();
	    }

	    public String getName() { 
	        return cSessionInfo.getName();
	    }
	    
	    public Colaborador getColaborador() { 
	        return cSessionInfo.getColaborador();
	    }
	    
	    public Perfil[] getPerfil() { 
	        return cSessionInfo.getPerfil();
	    }
	    
	    public boolean getUserLogged() {
	        return cSessionInfo.getUserLogged();
	    }
	  
	    public int getCodEmpresa() {
	        return cSessionInfo.getCodEmpresa();
	    }
	    
	    public void setInternetUser(HttpServletRequest req, int codEmpresa){
	        cSessionInfo.setInternetUser(req, codEmpresa);
	    }
	    
	    public boolean checkSetGeneralUser(String user, int CodEmpresa,
	            String password, String bypass, HttpServletRequest req){
	        
	        return cSessionInfo.checkSetGeneralUser(user, CodEmpresa,password, bypass, req);
	    }
	  

  }
  
  public int getEmpresa(){
	  	return KCMSContext.getEmpresa();
  }
	
	@Override
	public int getCurrentUserLogged() {
		return getCurrentUserInSession().getNumeroConteudo();
	}

	@Override
	public String getCurrentUserLoggedLogin() {
		return getCurrentUserInSession().getLogin();
	}
	
	
	private ColaboradorInfo getCurrentUserInSession(){
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		
		// a daemon runs without a request, as the user that it puts in KCMSContext
		CSessionInfo sessionInfo = attributes == null ? (CSessionInfo) KCMSContext.getCurrentUser()
				: (CSessionInfo) attributes.getRequest().getSession().getAttribute(USER_PRINCIPAL_KEY);
		PropertiesLocator.getInstance().getWebProperties();
		
		ColaboradorInfo ci;
		
		// When there is no session user at all, the collaborator with login "super" is used.
		if (sessionInfo == null){
			ci = RepositoryFactory.getColaboradorRepository().getByLogin("super");

		}else{
			// The cast expects the session's Colaborador to be a ColaboradorInfo.
			ci = (ColaboradorInfo) sessionInfo.getColaborador();
		}
		
		
				
		return ci;
	}
	
	public String getWebappRealPath(String relativePath){
		// setServletContext must have been called first.
		return getServletContext().getRealPath(relativePath);
	}

	
	private ServletContext servletContext;
	
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

}
