/*
 * Abstract base for the instance exporters. It holds the repository that loads a template's
 * instances and the file engine that makes temp files, and it gives subclasses a file name prefix
 * to which they append the template id.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.impl;

import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.dynamicform.services.export.IExportInstancesService;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;

public abstract class ExportInstancesImpl implements IExportInstancesService {

    private static final String FILENAME = "dynamicForm_id_";

    private final IDynamicFormInstanceRepository repository;
    private final IFileEngine fileEngine;

    public ExportInstancesImpl(IDynamicFormInstanceRepository repository, IFileEngine fileEngine) {
        this.repository = repository;
        this.fileEngine = fileEngine;
    }

    protected IDynamicFormInstanceRepository getRepository() {
        return repository;
    }

    protected IFileEngine getFileEngine() {
        return fileEngine;
    }

    /**
     * For template 42 the subclasses ask for a temp file named dynamicForm_id_42.
     */
    protected String getFileName() {
        return FILENAME;
    }

}
