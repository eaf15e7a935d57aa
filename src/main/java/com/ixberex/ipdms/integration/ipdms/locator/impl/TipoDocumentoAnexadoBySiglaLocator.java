/*
 * Finds the local TipoDocumentoAnexado whose sigla equals the incoming object's sigla by scanning
 * every entity the repository returns, not by querying on id. It throws
 * PersistentObjectNotFoundException when none matches.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

import java.util.List;

public class TipoDocumentoAnexadoBySiglaLocator extends
        GenericDomainObjectLocator<TipoDocumentoAnexado> {

    private final IPersistentEntityRepository<TipoDocumentoAnexado, Long> repository;

    public TipoDocumentoAnexadoBySiglaLocator(
            IPersistentEntityRepository<TipoDocumentoAnexado, Long> repository) {
        this.repository = repository;
    }

    @Override
    public TipoDocumentoAnexado find(TipoDocumentoAnexado remote) {
        // The whole set is loaded and walked in getAll's order, so if siglas are duplicated the
        // first one met wins.
        List<TipoDocumentoAnexado> all = repository.getAll();
        for (TipoDocumentoAnexado tipoDocumentoAnexado : all) {
            if (tipoDocumentoAnexado.getSigla().equals(remote.getSigla()))
                return tipoDocumentoAnexado;
        }
        // Reached only when no sigla matched, which includes an empty repository; the exception
        // carries the field name and the sigla searched for.
        throw new PersistentObjectNotFoundException(TipoDocumentoAnexado.class,
                "sigla", remote.getSigla());
    }
}
