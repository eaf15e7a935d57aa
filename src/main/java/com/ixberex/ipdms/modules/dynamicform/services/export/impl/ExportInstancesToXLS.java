/*
 * Exports a template's instances as an xlsx spreadsheet. It loads the instances, converts the
 * whole list to XML with IConvertInstancesToXml, and hands that XML together with the form
 * template to ExportInstancesXLSUtil, which writes the workbook into a temp file.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.impl;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;
import com.ixberex.ipdms.modules.dynamicform.services.export.IConvertInstancesToXml;
import com.ixberex.ipdms.modules.dynamicform.services.export.util.ExportInstancesXLSUtil;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ExportInstancesToXLS extends ExportInstancesImpl {

    private static final String EXTENSION = "xlsx";
    private final IConvertInstancesToXml convertInstancesToXml;
    private final ExportInstancesXLSUtil exportUtil;

    public ExportInstancesToXLS(IDynamicFormInstanceRepository repository, IFileEngine fileEngine, IConvertInstancesToXml convertInstancesToXml,
            ExportInstancesXLSUtil exportUtil) {
        super(repository, fileEngine);
        this.convertInstancesToXml = convertInstancesToXml;
        this.exportUtil = exportUtil;
    }

    @Override
    public File export(long templateId) throws ImportExportDynamicFormException, IOException {
        List<IDynamicFormInstance> instances = getRepository().getAllByDynamicFormTemplate(templateId);
        // The temp file is made before the empty check, so a template with no instances still
        // yields a file, one that this method writes nothing into.
        File file = getFileEngine().createTmpFile(getFileName() + templateId, EXTENSION);
        if (CollectionUtils.isNotEmpty(instances)) {
            String xml = getConvertInstancesToXml().toXml(instances);
            // All instances were loaded by the same template id, so the first one's template
            // stands for the whole list; the XLS util uses it to name sheets and to pair table
            // parts with field ids.
            DynamicFormTemplate template = instances.get(0).getFormTemplate();
            getExportUtil().export(file, xml, template);
        }
        return file;
    }

    public IConvertInstancesToXml getConvertInstancesToXml() {
        return convertInstancesToXml;
    }

    public ExportInstancesXLSUtil getExportUtil() {
        return exportUtil;
    }
}
