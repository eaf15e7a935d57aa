/*
 * Maps an incoming TipoDocumentoAnexado to the locally stored entity with the same id, using the
 * injected repository's load.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

public class TipoDocumentoAnexadoByIdLocator extends
        GenericDomainObjectLocator<TipoDocumentoAnexado> {

    private final IPersistentEntityRepository<TipoDocumentoAnexado, Long> repository;

    public TipoDocumentoAnexadoByIdLocator(
            IPersistentEntityRepository<TipoDocumentoAnexado, Long> repository) {
        this.repository = repository;
    }

    @Override
    public TipoDocumentoAnexado find(TipoDocumentoAnexado remote) {
        // Only the id is read from the received object, so a null remote fails here before any
        // lookup is made.
        return repository.load(remote.getId());
    }
}
