/*
 * Manages AnexoGuichet attachments. Both save methods set the document name, extension and
 * timestamp on the entity, save it through the AnexoGuichet repository and only then write the
 * physical file with the inherited savePhysiscalFile. getFormFile wraps a stored file in a
 * selectable upload bean together with its description and id.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.SelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class AnexoGuichetFileManager extends AbstractFileManager {

    public AnexoGuichetFileManager(IFileEngine fileEngine) {
        super(fileEngine);
    }

    @Override
    protected String getFilename(IEntityWithFile instance) {
        AnexoGuichet link = (AnexoGuichet) instance;
        // The stored name is built from the entity id and the extension recorded by save, so both
        // must be set before the file is located or written.
        return FilenameUtils.getFilename(String.valueOf(link.getId()), link.getExtensao());
    }

    @Override
    public IFileUpload getFormFile(IEntityWithFile instance) throws IOException {
        if (instance.hasPhysicalFile()) {
            AnexoGuichet link = (AnexoGuichet) instance;
            return SelectableFileUploadFormBean.getUploadFileImpl(getFile(instance), link.getDescricao(), link.getId());
        } else {
            return new SelectableFileUploadFormBean();
        }
    }

    @Override
    public IEntityWithFile save(IEntityWithFile instance, IFileUpload uploadFormBean) throws IOException {
        if (uploadFormBean.isFormFileEmpty()) {
            // An empty upload is rejected before any entity field changes or anything is
            // persisted.
            throw new NullPointerException("FormFile from uploadFormBean is empty!");
        }

        AnexoGuichet anexo = (AnexoGuichet) instance;
        anexo.setDescricao(uploadFormBean.getDescription());

        String filename = uploadFormBean.getFileName();
        anexo.setExtensao(FilenameUtils.getExtension(filename));
        anexo.setNomeDoc(filename);
        // The timestamp is the current time in epoch milliseconds, stored as text.
        anexo.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));

        // The repository call runs before the file write, so if writing fails the entity save has
        // already been issued.
        RepositoryFactory.getAnexoGuichetRepository().save(anexo);
        savePhysiscalFile(instance, uploadFormBean);

        return anexo;
    }

    @Override
    public IEntityWithFile save(IEntityWithFile instance, File file) throws IOException {
        AnexoGuichet link = (AnexoGuichet) instance;
        // The document name here is the file's own name, and unlike the upload variant no
        // description is set.
        String filename = file.getName();
        link.setExtensao(FilenameUtils.getExtension(filename));
        link.setNomeDoc(filename);

        link.setTimestamp(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        RepositoryFactory.getAnexoGuichetRepository().save(link);
        savePhysiscalFile(instance, file);

        return link;
    }

}
