/*
 * Saves a Documento through the repository's saveLegacy and passes the given collaborator number
 * unchanged.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class DocumentoCRUDService implements IDocumentoCRUDService {

	@Override
	public void saveLegacy(Documento documento, int numeroColaborador) {
		RepositoryFactory.getDocumentoRepository().saveLegacy(documento, numeroColaborador);
	}

}
