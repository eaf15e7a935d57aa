/*
 * Resolves a relation field's value as a Long id and attaches the matching record from the morada
 * repository.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import org.apache.commons.lang.StringUtils;

public class MoradaFiller extends RelationObjectFiller {

    private final IMoradaIpdmsRepository<?> repository;

    public MoradaFiller(IMoradaIpdmsRepository<?> repository) {
        this.repository = repository;
    }

    @Override
    protected Object getRelationObject(String idString) {
        // An empty id gives null. A non-numeric id makes Long.valueOf throw NumberFormatException.
        if (StringUtils.isNotEmpty(idString)) {
            return repository.get(Long.valueOf(idString));
        }
        return null;
    }

}
