/*
 * Maps a Conteudo class to its TipoConteudo in three steps. The class is a key in the Spring map
 * bean "tipoConteudoMapper", which yields a config key. ConfigEntryHelper turns that key into an
 * integer id, and the TipoConteudo repository loads the entity with that id. The bean is read
 * once, on the first getInstance call, and the resulting single factory is kept in a static field.
 */
package com.ixberex.ipdms.integration.kcms.util;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;

public class TipoConteudoFactory {
    
    /**
     * Null until the first getInstance call; after that it holds the only instance for the life of
     * the class.
     */
    private static TipoConteudoFactory factory;
    
    /**
     * Keys are exact classes: a subclass that is not listed itself finds no entry, even if its
     * superclass is listed.
     */
    private Map<Class<? extends Conteudo>, String> tiposConteudoMap;
    
    /**
     * Gets an instance of the factory.
     *
     */
    public static TipoConteudoFactory getInstance() {
        if (factory == null) {
            Object beanMap = SpringAppContext.getBeanByName("tipoConteudoMapper");
            if (beanMap == null) {
                throw new BeanCreationException("bean tipoConteudoMapper not found");
            }
            // Only the Map type is checked here; key and value types are taken on trust by the
            // unchecked cast below.
            if (!(beanMap instanceof Map<?, ?>)) {
                throw new BeanNotOfRequiredTypeException("tipoConteudoMapper", Map.class, beanMap.getClass());
            }
            factory = new TipoConteudoFactory((Map<Class<? extends Conteudo>, String>)beanMap);
        }
        return factory;
    }
    
    /**
     * Private constructor
     * @param tiposConteudo
     */
    private TipoConteudoFactory(Map<Class<? extends Conteudo>, String> tiposConteudo) {
        tiposConteudoMap = tiposConteudo;
    }

    /**
     * Get a TipoConteudo object using the config entry mapped to the class in the mapper
     * @param conteudoClass
     * @return
     * @throws ContentNotFoundException
     */
    public TipoConteudo getTipoConteudo(Class<? extends Object> conteudoClass) throws NullPointerException, ContentNotFoundException {
        // Fails with NullPointerException for a null class or a class with no mapping, and with
        // ContentNotFoundException when the configured id has no TipoConteudo.
        String configEntry = getConfigEntry(conteudoClass);
        return getTipoConteudo(configEntry);
    }
    
    private String getConfigEntry(Class<? extends Object> conteudoClass) {
        
        if (conteudoClass == null) {
            throw new NullPointerException("Conteudo class cannot be null");
        }
        
        String configEntry = tiposConteudoMap.get(conteudoClass);
        
        // A missing mapping and a mapping to an empty string both end here, so neither reaches the
        // config lookup.
        if (StringUtils.isEmpty(configEntry)) {
            throw new NullPointerException("Configuration for tipo conteudo of classe " + conteudoClass.getName()
                    + " not defined in tipo conteudo mapper");
        }
        
        return configEntry;
        
    }
    
    /**
     * Get a tipo conteudo using the configuration key entry
     * @param configKey
     * @return
     * @throws ContentNotFoundException
     */
    public TipoConteudo getTipoConteudo(String configKey) throws ContentNotFoundException {
        int tipoConteudoId = ConfigEntryHelper.getIntValue(configKey);
        TipoConteudo tipoConteudo = RepositoryFactory.getTipoConteudoRepository().getTipoConteudo(tipoConteudoId);
        // An unknown id is turned into a checked ContentNotFoundException carrying the id, so
        // callers never receive null.
        if (tipoConteudo == null) {
            throw new ContentNotFoundException(tipoConteudoId);
        }
        return tipoConteudo;
    }
    
}
