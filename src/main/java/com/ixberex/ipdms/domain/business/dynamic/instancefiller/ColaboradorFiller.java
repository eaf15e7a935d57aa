/*
 * Fills a relation field by treating its value as a numeric identifier and loading the latest
 * matching record from the colaborador repository.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class ColaboradorFiller extends RelationObjectFiller {

    private IColaboradorRepository repository;

    public ColaboradorFiller(IColaboradorRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Object getRelationObject(String idString) {
        // last idcolaborador
        if (StringUtils.isNotEmpty(idString)) {
            // NumberUtils.toInt returns 0 for a non-numeric id instead of throwing, so getLatest
            // is then called with 0.
            return repository.getLatest(NumberUtils.toInt(idString));
        }
        return null;
    }
}
