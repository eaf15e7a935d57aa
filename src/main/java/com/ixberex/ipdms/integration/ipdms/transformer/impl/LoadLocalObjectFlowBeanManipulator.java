/*
 * Base for manipulators that swap domain objects for their local counterparts. Lookups go through
 * a map from class to IDomainObjectLocator. The typed load helpers all funnel into
 * loadLocalObject, which asks the locator registered for the object's runtime class to findLocal.
 */
package com.ixberex.ipdms.integration.ipdms.transformer.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.locator.IDomainObjectLocator;
import com.ixberex.ipdms.modules.templates.domain.Template;

import java.util.HashMap;
import java.util.Map;

public abstract class LoadLocalObjectFlowBeanManipulator extends EmptyFlowBeanManipulator {


    /**
     * Replaces the whole map; until it is called the map is empty and every non-null lookup fails.
     */
    public void setLocators(Map<Class<?>, IDomainObjectLocator<?>> locators) {
        this.locators = locators;
    }

    private Map<Class<?>, IDomainObjectLocator<?>> locators = new HashMap<Class<?>, IDomainObjectLocator<?>>();

    /**
     * Matching is on the exact class, so a subclass or any other runtime class of an entity needs
     * its own entry. A missing entry raises RuntimeException, which EmptyFlowBeanManipulator turns
     * into GenericInteropException.
     */
    protected IDomainObjectLocator<?> getObjectLocator(Class<?> clazz) {
        if (locators.containsKey(clazz)) {
            return locators.get(clazz);
        }
        throw new RuntimeException("DomainObjectLocator not found for class " + clazz);
    }

    @SuppressWarnings("unchecked")
    protected Object loadLocalObject(Object object) throws IncompatibleIpdmsConfigurationException {
        if (object == null) {
            return null;
        }
        IDomainObjectLocator<Object> objectLocator = (IDomainObjectLocator<Object>) getObjectLocator(object.getClass());
        return objectLocator.findLocal(object);
    }

    protected Etapa loadEtapa(Etapa etapa) throws IncompatibleIpdmsConfigurationException {
        return (Etapa) loadLocalObject(etapa);
    }

    protected Variante loadVariante(Variante variante) throws IncompatibleIpdmsConfigurationException {
        return (Variante) loadLocalObject(variante);
    }

    protected Processo loadProcesso(Processo processo) throws IncompatibleIpdmsConfigurationException {
        return (Processo) loadLocalObject(processo);
    }

    protected ColaboradorInfo loadColaborador(ColaboradorInfo colaborador) throws IncompatibleIpdmsConfigurationException {
        return (ColaboradorInfo) loadLocalObject(colaborador);
    }

    protected Template loadTemplate(Template template) throws IncompatibleIpdmsConfigurationException {
        return (Template) loadLocalObject(template);
    }

    protected TipoDocumentoAnexado loadTipoDocAnexado(TipoDocumentoAnexado tipoDocumentoAnexado)
            throws IncompatibleIpdmsConfigurationException {
        return (TipoDocumentoAnexado) loadLocalObject(tipoDocumentoAnexado);
    }

}
