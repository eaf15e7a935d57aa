package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeAO;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;
import com.ixberex.ipdms.services.entity.translate.exception.UnknownLocaleException;
import com.ixberex.persistence.LocaleCatalogue;

/**
 * Gera uma morada do tipo MoradaEntidade
 * conforme o locale do repositorio de moradas.
 */
public  class MoradaEntidadeFactory  {

    private static MoradaEntidadeFactory instance;

    public static MoradaEntidadeFactory getFactory() {
        if (instance == null) {
            instance = new MoradaEntidadeFactory();
        }
        return instance;
    }

    /**
     * Cria uma nova morada do tipo MoradaEntidade (PT ou AO) conforme o locale
     * do repositorio de moradas.
     *
     * @param morada morada generica
     * @return morada do tipo MoradaEntidade
     */
    public IMoradaEntidade getMoradaEntidade(IMorada morada) {
        // The repository is looked up from the Spring context on every call, so the result follows
        // whatever locale that bean reports at the time of the call.
        final IMoradaIpdmsRepository moradaipdmsRep=SpringAppContext.getUniqueBeanByType(IMoradaIpdmsRepository.class);
        
        // A null locale fails here with a NullPointerException rather than reaching the
        // UnknownLocaleException branch.
        if (moradaipdmsRep.getLocale().equals(LocaleCatalogue.PT)) {
            // Each call returns a new, unpopulated instance; only PT and AO are mapped.
            return new MoradaEntidadePT();
        } else  if (moradaipdmsRep.getLocale().equals(LocaleCatalogue.AO)) {
            return new MoradaEntidadeAO();
        } else {
                // Any other locale is rejected instead of falling back to a default type.
                throw new UnknownLocaleException("Cannot handle Locale " + moradaipdmsRep.getLocale());
        }
    }
}
