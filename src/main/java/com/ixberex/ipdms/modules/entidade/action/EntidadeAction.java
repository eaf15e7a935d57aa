/*
 * Abstract base for entity actions in the "entidades" secured module, giving subclasses the entity
 * repository, fetched by bean name when Spring beans are initialised.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;

@SecureModule(moduleQName = "entidades")
public abstract class EntidadeAction extends SpringAction {

    
    protected IEntidadeRepository entidadeRepository;
    
    private static final String SPRING_BEANNAME = "entidadeRepository";    

    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
        // The parent's beans are set up before the repository lookup.
        super.initializeSpringBeans(beanHelper);
        entidadeRepository = (IEntidadeRepository) beanHelper.getBeanByName(SPRING_BEANNAME);
    }
    
}
