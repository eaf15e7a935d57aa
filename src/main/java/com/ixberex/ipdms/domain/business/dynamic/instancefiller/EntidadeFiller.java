/*
 * Resolves a relation field's value as a Long id and attaches the matching entity from the entity
 * repository.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;

import org.apache.commons.lang.StringUtils;

public class EntidadeFiller extends RelationObjectFiller {

    private final IEntidadeRepository repository;

    public EntidadeFiller(IEntidadeRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Object getRelationObject(String idString) {
        if (StringUtils.isNotEmpty(idString)) {
            // Long.valueOf throws NumberFormatException when the id is not numeric. An empty id
            // gives null instead.
            return repository.get(Long.valueOf(idString));
        }
        return null;
    }

}
