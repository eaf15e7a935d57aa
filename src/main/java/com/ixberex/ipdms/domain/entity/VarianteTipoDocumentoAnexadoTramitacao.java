/*
 * Ties a variant to a document type in the TRAMITACAO context and exports it through a dedicated
 * XStream converter.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.services.export.xstream.VarianteTipoDocumentoAnexadoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(VarianteTipoDocumentoAnexadoConverter.class)
public class VarianteTipoDocumentoAnexadoTramitacao extends VarianteTipoDocumentoAnexado {

    private static final long serialVersionUID = 1054544233345418444L;

    public VarianteTipoDocumentoAnexadoTramitacao() {
    }

    public VarianteTipoDocumentoAnexadoTramitacao(Variante variante, TipoDocumentoAnexado tipo) {
        super(variante, tipo, TRAMITACAO);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another processing link can be equal, which keeps it apart from an instruction link
        // with the same key; hashCode is inherited unchanged.
        if (obj instanceof VarianteTipoDocumentoAnexadoTramitacao) {
            return super.equals(obj);
        }
        return false;
    }

}
