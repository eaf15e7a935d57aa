package com.ixberex.ipdms.integration.kcms;

import org.springframework.web.context.ServletContextAware;

/**
 * Interface with methods that are needed to wrap the integration with KCMS
 * 
 */
public interface IIpdmsSessionContext extends ServletContextAware {
    
    /**
     * Contract that the KCMS integration fulfils; as ServletContextAware it receives the servlet
     * context from Spring.
     */
    public int getEmpresa();
    
    public int getCurrentUserLogged();
    
    public String getCurrentUserLoggedLogin();
    
    public String getWebappRealPath(String path);
    
    /**
     * Creates the user if needed, with the given identification, company number, name and first
     * contact.
     */
    public void createAndCheckSetGeneralUser(String ldapUseridentification,
            int numeroEmpresa, String nome, String primeiroContacto);
    
    public boolean existsCurrentUser();
    
}
