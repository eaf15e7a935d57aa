/*
 * Exports a template's instances as a zip of XML files, one file per instance.
 * ExportInstancesXMLUtil serializes each instance into its own temp file, the file is listed under
 * an entry name, and ZipHelper then writes every entry into one temp zip, which is returned.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.impl;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FileToZip;
import com.ixberex.ipdms.io.util.ZipHelper;
import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;
import com.ixberex.ipdms.modules.dynamicform.services.export.util.ExportInstancesXMLUtil;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;

public class ExportInstancesToXML extends ExportInstancesImpl {

    private static final String FILENAME_TMP = "instance_id_";
    private static final String EXTENSION_TMP = "xml";

    private static final String EXTENSION = "zip";
    private final ExportInstancesXMLUtil exportUtil;

    public ExportInstancesToXML(IDynamicFormInstanceRepository repository, IFileEngine fileEngine, ExportInstancesXMLUtil exportUtil) {
        super(repository, fileEngine);
        this.exportUtil = exportUtil;
    }

    @Override
    public File export(long templateId) throws ImportExportDynamicFormException, IOException {
        List<IDynamicFormInstance> instances = getRepository().getAllByDynamicFormTemplate(templateId);
        // The zip target is created first and returned even when the template has no instances; in
        // that case ZipHelper receives an empty list.
        File file = getFileEngine().createTmpFile(getFileName() + templateId, EXTENSION);
        List<FileToZip> filesToZip = new ArrayList<FileToZip>();
        if (CollectionUtils.isNotEmpty(instances)) {
            for (IDynamicFormInstance instance : instances) {
                // Instance 7 gives the temp base name instance_id_7 and the entry
                // instance_id_7.xml.
                String fileName = FILENAME_TMP + instance.getId();
                File tmpFile = getFileEngine().createTmpFile(fileName, EXTENSION_TMP);
                getExportUtil().export(tmpFile, instance);
                // The entry name is built here from the id, not read from tmpFile, so the archive
                // names stay fixed whatever name the file engine gave the temp file.
                FileToZip toZip = new FileToZip(fileName + FilenameUtils.EXTENSION_SEPARATOR_STR + EXTENSION_TMP, tmpFile);
                filesToZip.add(toZip);
            }
        }
        // zips the files
        ZipHelper.zipFiles(filesToZip, file);

        return file;
    }

    public ExportInstancesXMLUtil getExportUtil() {
        return exportUtil;
    }

}
