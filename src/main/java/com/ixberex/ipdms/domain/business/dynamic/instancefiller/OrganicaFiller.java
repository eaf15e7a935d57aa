/*
 * Resolves a relation field's value as a Long id and attaches the matching record from the
 * organica repository.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;

import org.apache.commons.lang.StringUtils;

public class OrganicaFiller extends RelationObjectFiller {

    private IOrganicaRepository repository;

    public OrganicaFiller(IOrganicaRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Object getRelationObject(String value) {
        // Empty values give no relation object. Non-numeric values throw NumberFormatException.
        if (StringUtils.isNotEmpty(value)) {
            return repository.get(Long.valueOf(value));
        }
        return null;
    }
}
