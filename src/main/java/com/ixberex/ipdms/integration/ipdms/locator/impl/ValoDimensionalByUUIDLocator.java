/*
 * Resolves an incoming ValorDimensional by its UUID rather than its id, returning whatever the
 * repository's getLatestByUUID gives for that UUID; no other field of the received object is read.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;

public class ValoDimensionalByUUIDLocator extends
        GenericDomainObjectLocator<ValorDimensional> {

    private final IValorDimensionalRepository repository;

    public ValoDimensionalByUUIDLocator(
            IValorDimensionalRepository repository) {
        this.repository = repository;
    }

    @Override
    public ValorDimensional find(ValorDimensional remote) {
        return repository.getLatestByUUID(remote.getUuid());
    }
}
