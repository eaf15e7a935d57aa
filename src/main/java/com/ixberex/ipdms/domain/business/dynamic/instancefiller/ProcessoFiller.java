/*
 * Treats a relation field's value as an integer content number and attaches the latest matching
 * record from the online-service repository.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;

import org.apache.commons.lang.StringUtils;

public class ProcessoFiller extends RelationObjectFiller {

    private final IServicoOnlineRepository repository;

    public ProcessoFiller(IServicoOnlineRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Object getRelationObject(String contentNumber) {
        if (StringUtils.isNotEmpty(contentNumber)) {
            // Integer.valueOf throws NumberFormatException for non-numeric text, and also for
            // numbers outside the int range.
            return repository.getLatest(Integer.valueOf(contentNumber));
        }
        return null;
    }
}
