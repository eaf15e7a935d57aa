/*
 * Stores generated identifiers in the document's exit number field; all numbering logic lives in
 * NumeroUnicoBuilder.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public class NumeroSaidaBuilder extends NumeroUnicoBuilder {

    public NumeroSaidaBuilder(ICustomSequencer numeradorUnico) {
        super(numeradorUnico);
    }

    public NumeroSaidaBuilder(String numeroUnico, int maxSequencia) {
        // The pre-increment makes the first non-main index one past maxSequencia: 4 gives the
        // suffix 005 first.
        super(numeroUnico, ++maxSequencia);
    }

    @Override
    public void addNumeroUnico(Documento document, boolean isMainDocument) {
        document.setNumeroUnicoSaida(getNextId(isMainDocument));
    }
}
