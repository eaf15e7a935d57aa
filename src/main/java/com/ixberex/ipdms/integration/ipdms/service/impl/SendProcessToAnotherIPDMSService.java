/*
 * Packages a ServicoOnline and hands it to the receiving service registered for a destination
 * system id. send loads the process's flow bean and runs the manipulators registered for the
 * bean's exact class, in list order. It then zips the process's local document files and gathers
 * comments, dynamic form instances and the zipped instruction file into ExtraProcessDetails. All
 * of this goes, with the local system identifier, to the endpoint's receive. Any failure along the
 * way reaches the caller as GenericInteropException.
 */
package com.ixberex.ipdms.integration.ipdms.service.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanUtil;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.bean.ExtraProcessDetails;
import com.ixberex.ipdms.integration.ipdms.bean.ZippedDocumentFile;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.IReceiveProcessService;
import com.ixberex.ipdms.integration.ipdms.service.ISendProcessService;
import com.ixberex.ipdms.integration.ipdms.transformer.IFlowBeanManipulator;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.io.util.ZipHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SendProcessToAnotherIPDMSService implements ISendProcessService {

    private static final Log LOG = LogFactory.getLog(SendProcessToAnotherIPDMSService.class);

    /**
     * Supplies the identifier passed to the receiver as the origin system of each sent process.
     */
    private ILocalSystemIdentifier systemIdentifier;

    /**
     * Manipulator chains keyed by the exact runtime class of the flow bean; a subclass of a
     * registered class gets no manipulators.
     */
    private Map<Class<? extends IFlowBean>, List<IFlowBeanManipulator>> manipulators;

    /**
     * Receivers keyed by destination system id; send looks the destination up here on every call.
     */
    private Map<String, IReceiveProcessService> availableEndPoints;

    public SendProcessToAnotherIPDMSService(ILocalSystemIdentifier systemIdentifier,
            Map<Class<? extends IFlowBean>, List<IFlowBeanManipulator>> manipulators,
            Map<String, IReceiveProcessService> availableEndPoints) {
        this.systemIdentifier = systemIdentifier;
        this.manipulators = manipulators;
        this.availableEndPoints = availableEndPoints;
    }

    @Override
    public void send(ColaboradorInfo loggedUser, ServicoOnline so, String destinationSystemId)
            throws GenericInteropException {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try {

            LOG.debug("Loading flow bean of ServicoOnline " + so);
            IFlowBean flowBean = FlowBeanUtil.getInstance().instantiateAndLoadFlowBean(so);

            // Only the exact class is matched. Each manipulator receives the bean returned by the
            // previous one, so list order is processing order and the last result is what gets
            // sent.
            if (manipulators.containsKey(flowBean.getClass())) {
                LOG.debug("Flow Bean has manipulators configured!");
                List<IFlowBeanManipulator> ms = manipulators.get(flowBean.getClass());
                for (IFlowBeanManipulator manipulator : ms) {
                    LOG.debug("Executing manipulator " + manipulator.getClass());
                    flowBean = manipulator.manipulate(flowBean);
                }
            }

            LOG.debug("Loading and zipping documents files from ServicoOnline " + so);
            // Documents owned by a remote system are removed from the ServicoOnline's own document
            // collection here, before the extra details are gathered.
            Collection<ZippedDocumentFile> soFiles = getSOFiles(so);

            ExtraProcessDetails extraDetails = getExtraDetails(so);

            // An id with no registered endpoint makes get return null, and the resulting
            // NullPointerException is wrapped by the generic catch below.
            availableEndPoints.get(destinationSystemId).receive(systemIdentifier.getIdentifier(), loggedUser, flowBean,
                    soFiles, extraDetails);
            // getTime is read while the watch is still running; the watch is stopped in finally
            // whether or not sending succeeded.
            LOG.info("Send process executed in " + stopWatch.getTime() + "ms");
        } catch (GenericInteropException e) {
            LOG.warn("Process not sent due to exception: " + e.getMessage());
            throw e;
        } catch (Exception e) {
            LOG.warn("Process not sent due to exception: " + e.getMessage());
            throw new GenericInteropException("Problems sending servicoonline to remote system", e);
        } finally {
            stopWatch.stop();
        }
    }

    /**
     * Returns null, not an empty collection, when the ServicoOnline has no documents, so receivers
     * get null in that case. Otherwise it holds one entry per document with no remote system, in
     * the collection's iteration order.
     */
    protected Collection<ZippedDocumentFile> getSOFiles(ServicoOnline servicoOnline) throws IOException {
        Collection<ZippedDocumentFile> zippedFiles = null;
        if (CollectionUtils.isNotEmpty(servicoOnline.getDocumentos())) {
            LOG.debug("ServicoOnline " + servicoOnline + " has " + servicoOnline.getDocumentos().size()
                    + " documents");
            zippedFiles = new ArrayList<ZippedDocumentFile>();
            // An explicit Iterator is used so iterator.remove can drop entries during the walk
            // without a ConcurrentModificationException.
            for (Iterator<Documento> iterator = servicoOnline.getDocumentos().iterator(); iterator.hasNext();) {
                Documento documento = iterator.next();
                if (documento.getRemoteSystem() != null) {
                    // documents that belong to a remote system are dropped, not sent
                    iterator.remove();
                } else {
                    ZippedDocumentFile zipFile = getZippedFile(documento);
                    if (zipFile != null) {
                        zippedFiles.add(zipFile);
                    }
                }
            }
        }else{
            LOG.debug("ServicoOnline " + servicoOnline + " has no documents");
        }
        return zippedFiles;
    }

    /**
     * Returns an object carrying the document's numeroConteudo as its id; when the file manager
     * finds no physical file, the zipped content is left unset instead of failing.
     */
    protected ZippedDocumentFile getZippedFile(Documento documento) throws IOException {
        ZippedDocumentFile zipDocumentFile = new ZippedDocumentFile();
        zipDocumentFile.setDocumentId(documento.getNumeroConteudo());
        LOG.debug("Starting to zip Documento " + documento);
        IFileManager fileManager = FileManagerFactory.get(documento);
        File file = fileManager.getFile(documento);
        if (file == null) {
            LOG.debug("Documento " + documento.getId() + " has no physical file!");
            return zipDocumentFile;
        }
        zipDocumentFile.setZippedContent(ZipHelper.zipToByteArray(file));
        return zipDocumentFile;
    }

    /**
     * Comments and dynamic forms are always looked up. The instruction document is set only when
     * its file exists; otherwise it stays unset and an info line is logged. An IOException from
     * zipping propagates to send, which wraps it.
     */
    protected ExtraProcessDetails getExtraDetails(ServicoOnline so) throws IOException {
        ExtraProcessDetails extraDetails = new ExtraProcessDetails();
        extraDetails.setComentarios(RepositoryFactory.getSoComentarioRepository().getByServicoOnline(so));
        extraDetails.setDynamicFormInstances(getDynamicForms(so));

        File fileInstrucao = ServicoOnlineFileHelper.getInstance().getFileInstrucao(so);
        if (fileInstrucao != null && fileInstrucao.exists()) {
            ZippedDocumentFile zipDocumentFile = new ZippedDocumentFile();
            zipDocumentFile.setZippedContent(ZipHelper.zipToByteArray(fileInstrucao));
            extraDetails.setDocumentoInstrucao(zipDocumentFile);
        } else {
            LOG.info("Process " + so.getId() + " has none ficheiro de instrucao");
        }
        return extraDetails;
    }

    /**
     * Forms are found through the process's log entries: entries are fetched by numeroConteudo,
     * then all form instances tied to them. With no log entries the result is an empty list, never
     * null.
     */
    private List<IDynamicFormInstance> getDynamicForms(ServicoOnline so) {
        List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(
                so.getNumeroConteudo());
        List<IDynamicFormInstance> dynamicForms = new ArrayList<IDynamicFormInstance>();

        if (CollectionUtils.isNotEmpty(logEntries)) {
            dynamicForms = RepositoryFactory.getDynamicFormInstanceRepository().getAllBySoLogList(logEntries);
            for (IDynamicFormInstance dynamicFormInstance : dynamicForms) {
                // The form template and each field instance's field set are replaced by what touch
                // returns, so the remote receiver gets those results instead of the repository's
                // references.
                dynamicFormInstance.setFormTemplate((DynamicFormTemplate) touch(dynamicFormInstance.getFormTemplate()));
                for (IGenericFieldInstance fieldInstance : dynamicFormInstance.getValues()) {
                    fieldInstance.setFields((Set) touch(fieldInstance.getFields()));
                }
            }
        }
        return dynamicForms;
    }

    /**
     * Null is returned as is; otherwise the IProxyHelper bean is fetched from the Spring context
     * on each call and its initializeAndDeproxy result is returned.
     */
    protected Object touch(Object object) {
        if (object != null) {
            return SpringAppContext.getUniqueBeanByType(IProxyHelper.class).initializeAndDeproxy(object);
        }
        return object;
    }

}
