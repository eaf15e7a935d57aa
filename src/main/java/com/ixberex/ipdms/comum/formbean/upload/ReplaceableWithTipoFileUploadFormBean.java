/*
 * Adds a TipoDocumentoAnexado and its id to ReplaceableFileUploadFormBean, so a replaceable upload
 * also carries a document type. The factory fills both fields from one tipo argument, keeping the
 * id equal to tipo.getId().
 */
package com.ixberex.ipdms.comum.formbean.upload;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

import java.io.File;

/**
 * Like the ReplaceableFileUploadFormBean but enriched with a reference to a TipoDocumentoAnexado
 */
public class ReplaceableWithTipoFileUploadFormBean extends ReplaceableFileUploadFormBean implements IFileUploadWithTipoFormBean {

    private static final long serialVersionUID = 2787669071650200001L;

    /**
     * Stays 0 when no tipo is given, while the object field stays null.
     */
    private long idTipoDocumentoAnexado;

    private TipoDocumentoAnexado tipoDocumentoAnexado;

    /**
     * Like the parent's factories, this passes no comment and lets DiskFileForm throw
     * NullPointerException on a null file. A null tipo is allowed and leaves both type fields
     * unset. Example: a tipo whose id is 7 gives getIdTipoDocumentoAnexado() 7 and
     * getTipoDocumentoAnexado() that same tipo.
     */
    public static ReplaceableWithTipoFileUploadFormBean getSimpleFileImpl(File file, String description, long id, TipoDocumentoAnexado tipo) {
        ReplaceableWithTipoFileUploadFormBean formBean = new ReplaceableWithTipoFileUploadFormBean();
        formBean.setDescription(description);
        formBean.setFormFile(new DiskFileForm(file));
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
     * Changes only the id, not the object. After a direct call, the two can name different types.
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
        // Changes only the object. idTipoDocumentoAnexado keeps its earlier value unless
        // setIdTipoDocumentoAnexado is called as well.
        this.tipoDocumentoAnexado = tipo;
    }

}
