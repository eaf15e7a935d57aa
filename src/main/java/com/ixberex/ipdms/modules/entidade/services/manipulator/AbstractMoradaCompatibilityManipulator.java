/*
 * Prepares an address for import: manipulate first runs the subclass compatibility check, which
 * can throw and stop the rest. It then lets the subclass clear the address id, zeroes every
 * contact id, and returns the same object.
 */
package com.ixberex.ipdms.modules.entidade.services.manipulator;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.entidade.domain.Contacto;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;

import java.util.HashSet;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractMoradaCompatibilityManipulator<T extends IMoradaEntidade> implements IObjectManipulator<IMoradaEntidade> {
    @Override
    public IMoradaEntidade manipulate(IMoradaEntidade object) throws GenericInteropException {
        checkCompatibility((T) object);
        resetId((T) object);
        resetContactoIds(object);
        return object;
    }

    protected abstract void checkCompatibility(T morada) throws IncompatibleIpdmsConfigurationException;

    protected abstract void resetId(T morada);

    private void resetContactoIds(IMoradaEntidade morada){
        // Swaps in a fresh HashSet copy of the contacts, so equal contacts collapse into one; a
        // null contact collection throws NullPointerException here, before the emptiness check.
        morada.setContactos(new HashSet<Contacto>(morada.getContactos()));
        if(CollectionUtils.isNotEmpty(morada.getContactos())){
            for(Contacto contacto : morada.getContactos()){
                contacto.setId(0L);
            }
        }
    }

}
