/*
 * Creates Conteudo entities by reflection and stamps each with its TipoConteudo, which
 * TipoConteudoFactory resolves from the entity class. A static method and an instance method run
 * the same checks and steps: a null class, then a class that is not a Conteudo subtype, then
 * no-argument instantiation.
 */
package com.ixberex.ipdms.integration.kcms.util;

import com.ixberex.kcms.data.conteudo.Conteudo;

/**
 * API for creating Conteudo entities
 */
public class ConteudoEntityFactory implements IConteudoEntityFactory {
    
    public static Conteudo createConteudo(Class<? extends Conteudo> entityClass) throws NullPointerException, 
        ClassCastException, RuntimeException {
        
        if (entityClass == null) {
            throw new NullPointerException("Entity Class cannot be null");
        }
        
        // The runtime check also rejects non-Conteudo classes passed through raw or unchecked
        // types that escape the generic bound.
        if (!Conteudo.class.isAssignableFrom(entityClass)) {
            throw new ClassCastException("This factory can only instantiate Conteudo type classes");
        }
        
        // Any failure, whether instantiating the class or finding its TipoConteudo, comes back
        // wrapped in a RuntimeException with the original as cause.
        try {
            Conteudo c = entityClass.newInstance();
            c.setTipoConteudo(TipoConteudoFactory.getInstance().getTipoConteudo(entityClass));
            return c;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    
    /**
     * @see com.ixberex.ipdms.integration.kcms.util.IConteudoEntityFactory#createConteudoNS(java.lang.Class)
     */
    public Conteudo createConteudoNS(Class<? extends Conteudo> entityClass)
            throws NullPointerException, ClassCastException, RuntimeException {
        
        if (entityClass == null) {
            throw new NullPointerException("Entity Class cannot be null");
        }
        
        if (!Conteudo.class.isAssignableFrom(entityClass)) {
            throw new ClassCastException("This factory can only instantiate Conteudo type classes");
        }
        
        try {
            Conteudo c = entityClass.newInstance();
            c.setTipoConteudo(TipoConteudoFactory.getInstance().getTipoConteudo(entityClass));
            return c;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    private ConteudoEntityFactory() {
    }
    
}
