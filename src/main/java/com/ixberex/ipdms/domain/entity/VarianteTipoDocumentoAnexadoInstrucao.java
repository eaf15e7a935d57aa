/*
 * Ties a variant to a document type in the INSTRUCAO context and exports it through a dedicated
 * XStream converter.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.services.export.xstream.VarianteTipoDocumentoAnexadoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(VarianteTipoDocumentoAnexadoConverter.class)
public class VarianteTipoDocumentoAnexadoInstrucao extends VarianteTipoDocumentoAnexado {

    private static final long serialVersionUID = -5071802716697495122L;

    public VarianteTipoDocumentoAnexadoInstrucao() {
    }

    public VarianteTipoDocumentoAnexadoInstrucao(Variante variante, TipoDocumentoAnexado tipo) {
        super(variante, tipo, INSTRUCAO);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another instruction link can be equal, which keeps it apart from a processing link
        // with the same key; hashCode is inherited unchanged.
        if (obj instanceof VarianteTipoDocumentoAnexadoInstrucao) {
            return super.equals(obj);
        }
        return false;
    }

}
