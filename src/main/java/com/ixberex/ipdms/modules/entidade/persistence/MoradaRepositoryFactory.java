package com.ixberex.ipdms.modules.entidade.persistence;

import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;
import com.ixberex.ipdms.modules.morada.pt.MoradaRepository;
import com.ixberex.ipdms.persistence.exception.RepositoryNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.persistence.RepositoryLocaleDependent;

/**
 * Looks up Morada repositories by bean name in the shared applicationContext, so the locale module
 * in use decides which beans exist.
 */
public class MoradaRepositoryFactory extends RepositoryFactory {
    
    private static final String MORADA_BEAN_NAME = "moradaRepository";
    private static final String MORADA_PT_BEAN_NAME = "moradaPtRepository";
    private static final String MORADA_IPDMS_BEAN_NAME = "moradaIpdmsRepository";

    /**
     * Get the Morada repository from the applicationContext.
     * 
     * @return the moradaRepository bean
     */
    public static RepositoryLocaleDependent getMoradaRepository() {
        // If there is no Morada support
        if (!applicationContext.containsBean(MORADA_BEAN_NAME)) {
            // Throw exception
            throw new RepositoryNotFoundException(MORADA_BEAN_NAME, "Maybe you're using the wrong Morada module (ex: pt, ao...) or you're Locale configuration is incorrect (check localeProperties bean)");
        }
        // Return the bean
        return (RepositoryLocaleDependent) applicationContext.getBean(MORADA_BEAN_NAME);
    }
    
    public static RepositoryLocaleDependent getMoradaIpdmsRepository() {
        // If there is no Morada support
        if (!applicationContext.containsBean(MORADA_IPDMS_BEAN_NAME)) {
            // Throw exception
            throw new RepositoryNotFoundException(MORADA_IPDMS_BEAN_NAME, "Maybe you're using the wrong Morada module (ex: pt, ao...) or you're Locale configuration is incorrect (check localeProperties bean)");
        }
        // Return the bean
        return (RepositoryLocaleDependent) applicationContext.getBean(MORADA_IPDMS_BEAN_NAME);
    }
    
    /**
     * Get the Pt Morada repository from the applicationContext.
     * If no Pt Morada bean exists return moradaRepository but cast it as Pt if it's the right type.
     * 
     * @return the Pt Morada repository bean
     */
    public static IMoradaPtRepository getMoradaPtRepository() {
        // If there is no Morada Pt support
        if (!applicationContext.containsBean(MORADA_PT_BEAN_NAME)) {
            // return moradaRepository but cast it as Pt if it's the right type
            if(MoradaRepository.class.equals(applicationContext.getType(MORADA_BEAN_NAME))){
                // The cast works only because MoradaRepository is checked above and used here as
                // an IMoradaPtRepository.
                return (IMoradaPtRepository)applicationContext.getBean(MORADA_BEAN_NAME);
            }
            // ELSE we cannot return moradaRepository casted as Pt because it's not the right type
            // Throw exception
            throw new RepositoryNotFoundException(MORADA_PT_BEAN_NAME, "Cannot find bean " + MORADA_PT_BEAN_NAME + " and " + MORADA_BEAN_NAME + " is not of Morada pt type!");
        }
        // Return the bean
        return (IMoradaPtRepository) applicationContext.getBean(MORADA_PT_BEAN_NAME);
    }
}
