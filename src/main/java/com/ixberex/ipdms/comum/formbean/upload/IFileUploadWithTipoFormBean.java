/*
 * Lets an upload bean carry a TipoDocumentoAnexado along with its numeric id. This contract gives
 * only the object a setter.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

public interface IFileUploadWithTipoFormBean {
    public long getIdTipoDocumentoAnexado();
    public TipoDocumentoAnexado getTipoDocumentoAnexado();
    public void setTipoDocumentoAnexado(TipoDocumentoAnexado tipo);
}
