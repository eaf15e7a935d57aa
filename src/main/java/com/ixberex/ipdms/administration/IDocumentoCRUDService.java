/*
 * Saves a Documento using an int operation code supplied by the caller.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public interface IDocumentoCRUDService {
	void saveLegacy(Documento documento, int operation);
}
