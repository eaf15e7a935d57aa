/*
 * Writes an identifier onto a document, treating the main document differently from the others.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public interface INumeroUnicoDocumentoBuilder {
    public void addNumeroUnico(Documento document, boolean isMainDocument);
}
