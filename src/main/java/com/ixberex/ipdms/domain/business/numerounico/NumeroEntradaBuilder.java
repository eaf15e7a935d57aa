/*
 * Stores generated identifiers in the document's entry number field; all numbering logic lives in
 * NumeroUnicoBuilder.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public class NumeroEntradaBuilder extends NumeroUnicoBuilder {
    public NumeroEntradaBuilder(ICustomSequencer numeradorUnico) {
        super(numeradorUnico);
    }

    /**
     * maxSequencia is used unchanged as the next non-main index, so NumeroUnicoHelper passes one
     * more than the highest existing index.
     */
    public NumeroEntradaBuilder(String numeroUnico, int maxSequencia) {
        super(numeroUnico, maxSequencia);
    }

    @Override
    public void addNumeroUnico(Documento document, boolean isMainDocument) {
        document.setNumeroUnicoEntrada(getNextId(isMainDocument));
    }
}
