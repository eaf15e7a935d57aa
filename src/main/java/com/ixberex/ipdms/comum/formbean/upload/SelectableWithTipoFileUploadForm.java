/*
 * Adds a TipoDocumentoAnexado and its numeric id to SelectableFileUploadFormBean, so a selectable
 * upload also carries a document type. The factory sets both from one tipo argument. Afterwards
 * the two fields have independent setters.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

import java.io.File;

/**
 * Like the SelectableFileUploadFormBean but enriched with a reference to a TipoDocumentoAnexado
 */
public class SelectableWithTipoFileUploadForm extends SelectableFileUploadFormBean implements IFileUploadWithTipoFormBean {

    private static final long serialVersionUID = -3315454294759604549L;

    /**
     * Defaults to 0 while tipoDocumentoAnexado defaults to null. A bean built with a null tipo
     * therefore reports id 0 and no object.
     */
    private long idTipoDocumentoAnexado;

    private TipoDocumentoAnexado tipoDocumentoAnexado;

    /**
     * A null tipo skips both type assignments, and a null file fails inside DiskFileForm with
     * NullPointerException. Example: a tipo with id 12 gives getIdTipoDocumentoAnexado() 12.
     */
    public static SelectableWithTipoFileUploadForm getUploadFileImpl(File file, String description, long id, TipoDocumentoAnexado tipo) {
        SelectableWithTipoFileUploadForm formBean = new SelectableWithTipoFileUploadForm();
        formBean.setFormFile(new DiskFileForm(file));
        formBean.setDescription(description);
        formBean.setId(id);
        if (tipo != null) {
            formBean.setTipoDocumentoAnexado(tipo);
            formBean.setIdTipoDocumentoAnexado(tipo.getId());
        }
        return formBean;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean#getIdTipoDocumentoAnexado()
     */
    public long getIdTipoDocumentoAnexado() {
        return idTipoDocumentoAnexado;
    }

    /**
     * Changes only the id. The object field is left as it was.
     */
    public void setIdTipoDocumentoAnexado(long idTipoDocumentoAnexado) {
        this.idTipoDocumentoAnexado = idTipoDocumentoAnexado;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean#getTipoDocumentoAnexado()
     */
    public TipoDocumentoAnexado getTipoDocumentoAnexado() {
        return tipoDocumentoAnexado;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean#setTipoDocumentoAnexado(com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado)
     */
    public void setTipoDocumentoAnexado(TipoDocumentoAnexado tipo) {
        // Changes only the object. The id field is not updated to match, so callers that change
        // the type must set both.
        this.tipoDocumentoAnexado = tipo;
    }

}
