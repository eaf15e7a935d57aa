/*
 * Imports a process sent by another system into local storage: the flow bean's servico online, its
 * log entries, dynamic form instances, comments, instruction file and zipped document files.
 * receive resolves the remote system by its sigla, makes sure a KCMS user is set, tags the parent
 * with the remote system and runs the manipulators registered for the bean's class. It then saves
 * the servico online before any other object, because the log entries, form instances, instruction
 * file and documents are all tied to the saved local servico online. Remote objects are changed in
 * place (ids reset, remote system set) and then saved as new local rows. A GenericInteropException
 * from any step is logged with the remote servico online id and rethrown.
 */
package com.ixberex.ipdms.integration.ipdms.service.impl;

import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.RemoteSystem;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.NotificationFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.bean.ExtraProcessDetails;
import com.ixberex.ipdms.integration.ipdms.bean.ZippedDocumentFile;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteDocumentoException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteObjectsException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteServicoOnlineException;
import com.ixberex.ipdms.integration.ipdms.service.IReceiveProcessService;
import com.ixberex.ipdms.integration.ipdms.transformer.IFlowBeanManipulator;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.io.util.ZipHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.IRemoteSystemRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementacao default que permite receber acoes remotamente e processa-las
 * para serem guardadas no sistema local.
 * 
 */
public class ReceiveProcessFromAnotherIPDMSService implements IReceiveProcessService {

	private static final Log LOG = LogFactory
			.getLog(ReceiveProcessFromAnotherIPDMSService.class);

	private static final String FROMREMOTESYSTEM = " from remote system ";

	/**
	 * Id given to the fallback "super" user that setupUserInKCMSSession installs when no KCMS user
	 * is current.
	 */
	private static final int SUPERID = 18729;

	/**
	 * Used only to turn the caller's system id (a sigla) into the RemoteSystem stamped on every
	 * saved object.
	 */
	protected final IRemoteSystemRepository repository;

	/**
	 * Passed to ZipHelper when a document's zipped content is unpacked into a temporary file.
	 */
	protected final IFileEngine fileEngine;

	/**
	 * Keyed by the exact runtime class of the flow bean, so a bean whose class is a subclass of a
	 * key gets no manipulators.
	 */
	protected final Map<Class<? extends IFlowBean>, List<IFlowBeanManipulator>> manipulators;

	/**
	 * Construtor
	 * 
	 * @param repository
	 *            repositoria dos sistemas remotos aos quais o sistema tem acesso para conversar
	 * @param fileEngine
	 *            motor de actualizacao de faciceiros
	 * @param manipulators
	 *            mapa de manipuladores para flowbean indexado pela classe da
	 *            flowbean em questao
	 */
	public ReceiveProcessFromAnotherIPDMSService(
			final IRemoteSystemRepository repository,
			final IFileEngine fileEngine,
			final Map<Class<? extends IFlowBean>, List<IFlowBeanManipulator>> manipulators) {
		this.repository = repository;
		this.fileEngine = fileEngine;
		this.manipulators = manipulators;
	}

	/**
	 * Order matters: the servico online is saved first, and every later step takes the resulting
	 * localSO; the remote servico online is read from the manipulated bean before that save.
	 */
	@Override
	public void receive(final String systemId, final ColaboradorInfo user,
			final IFlowBean flowBean, Collection<ZippedDocumentFile> files,
			ExtraProcessDetails extraDetails) throws GenericInteropException {

		RemoteSystem remoteSystem = this.repository.getBySigla(systemId);

		StopWatch timer = new StopWatch();
		timer.start();
		try {

			// Runs before any save so the repositories and the saver work with a current KCMS
			// user.
			setupUserInKCMSSession();

			preProcessFlowBean(flowBean, remoteSystem);

			// A manipulator may return a different bean, so from here on the returned bean is
			// used, not the argument.
			final IFlowBean remoteFlowBean = runManipulatorsOnFlowBean(flowBean);

			// Kept separately because saveServicoOnline returns a distinct local object; the log
			// entries and documents to copy are read from this remote one.
			final ServicoOnline remoteSO = remoteFlowBean.getServicoOnline();

			final ServicoOnline localSO = saveServicoOnline(remoteSystem,
					remoteFlowBean);

			saveAdicionalObjects(remoteSystem, localSO, remoteSO, extraDetails);

			saveDocuments(remoteSystem, localSO, remoteSO, files);

			// The timer is still running here, so getTime gives the time elapsed so far.
			LOG.info("Runned ReceiveRemoteProcess for servicoOnline "
					+ flowBean.getServicoOnline() + " from system " + systemId
					+ " in " + timer.getTime() + "ms" + " creating servicoonline "
					+ localSO.getIdProcessoEntidade() + " ("
					+ localSO.getNumeroConteudo() + ")");

		} catch (final GenericInteropException e) {
			// Uses the bean as received, not the manipulated one, so the logged id is the one the
			// remote system sent.
			LOG.error(
					"Error ocurred while saving remote servicoonline "
							+ flowBean.getServicoOnline().getId()
							+ FROMREMOTESYSTEM + remoteSystem, e);
			throw e;
		} finally {
			timer.stop();
		}

	}

	

	/**
	 * Only the parent is tagged here; the servico online itself gets the remote system in
	 * saveServicoOnline.
	 */
	protected void preProcessFlowBean(IFlowBean flowBean,
			RemoteSystem rs) {
		if (flowBean.getParent() != null) {
			flowBean.getParent().setRemoteSystem(rs);
		}
	}

	protected void setupUserInKCMSSession() {
		// An existing current user is kept; the super user is set only when there is none.
		if (KCMSContext.getCurrentUser() == null) {
			CSessionInfo sessionInfo = new CSessionInfo();
			sessionInfo.checkSetGeneralUser("super", SUPERID, "", "", null);
			KCMSContext.setCurrentUser(sessionInfo);
			LOG.debug("Set super user in KCMS Session");
		}
	}

	/**
	 * Corre manipuladores da flowbean se estiverem definidos
	 * 
	 * @param remoteFlowBean
	 *            flowbean a manipular
	 * @return flowbean manipulada
	 * @throws GenericInteropException
	 */
	protected IFlowBean runManipulatorsOnFlowBean(final IFlowBean remoteFlowBean)
			throws GenericInteropException {
		// Chains the manipulators: each gets the previous one's result, so a list [A, B] yields
		// B.manipulate(A.manipulate(bean)); with no entry for the class the bean comes back
		// unchanged.
		IFlowBean flowBean = remoteFlowBean;
		final StopWatch timer = new StopWatch();
		timer.start();

		try {
			if (this.manipulators.containsKey(flowBean.getClass())) {
				final List<IFlowBeanManipulator> ms = this.manipulators
						.get(flowBean.getClass());
				for (final IFlowBeanManipulator iFlowBeanManipulator : ms) {
					LOG.debug("Running manipulator "
							+ iFlowBeanManipulator.getClass());
					flowBean = iFlowBeanManipulator.manipulate(flowBean);
				}
			}
		} finally {
			// Stopped in finally so the timer ends even when a manipulator throws; the timing is
			// logged only on success.
			timer.stop();
		}

		LOG.debug("Runned manipulators for " + remoteFlowBean.getClass()
				+ " in " + timer.getTime() + "ms");
		return flowBean;
	}

	/**
	 * Guarda o servicoonline remoto no sistema local.
	 * 
	 * @param rs
	 *            sistema remoto
	 * @param flowBean
	 *            flowbean que contem o servicoonline remoto
	 * @return servicoonline guardado
	 * @throws SaveRemoteServicoOnlineException
	 */
	protected ServicoOnline saveServicoOnline(final RemoteSystem rs,
			final IFlowBean flowBean) throws SaveRemoteServicoOnlineException {
		try {
			// Captured before saving so the log line can still show the id the remote system sent.
			final Conteudo.Id originalId = flowBean.getServicoOnline().getId();
			flowBean.getServicoOnline().setRemoteSystem(rs);

			// Looks up the latest local version of the same process by its idProcessoEntidade;
			// null means the process has never been received.
			ServicoOnline localSO = RepositoryFactory
					.getServicoOnlineRepository().getLatestByNumeroProcesso(
							flowBean.getServicoOnline()
									.getIdProcessoEntidade());

			if (localSO == null) {

				// First arrival: the remote content number is reset to 0, and the content manager
				// is built from the flow bean's variante.
				flowBean.getServicoOnline().setNumeroConteudo(0);

				// The content interface must be a ServicoOnlineDriver; any other type throws a
				// ClassCastException, which is wrapped below like every other failure.
				ContentManager cm = ContentManager.valueOf(
						flowBean.getVariante(), flowBean.getServicoOnline());
				((ServicoOnlineDriver) cm.getContentInterface())
						.setServicoOnline(flowBean.getServicoOnline());

				localSO = ServicoOnlineSaver.getInstance().save(cm, flowBean,
						flowBean.getParent(), flowBean.getOwner());
			} else {

				// Later arrival: the local content number and workflow id are copied onto the
				// incoming servico online, so the save targets the existing local record and its
				// workflow.
				flowBean.getServicoOnline().setNumeroConteudo(
						localSO.getNumeroConteudo());
				flowBean.getServicoOnline().setWorkflowId(
						localSO.getWorkflowId());

				// The result of this save is returned, so callers see the updated local servico
				// online.
				localSO = ServicoOnlineSaver.getInstance().save(
						ContentManager.valueOf(localSO.getTipoConteudo(),
								localSO), flowBean, flowBean.getParent(),
						flowBean.getOwner());
			}

			LOG.info("Saved remote ServicoOnline " + originalId + " from system " + rs +
					" into local ServicoOnline " + localSO.getId() +
					" (" + localSO.getIdProcessoEntidade() + ")");

			return localSO;

		} catch (final Exception e) {
			// Every exception, checked or runtime, is wrapped with the remote system and the
			// servico online being saved.
			throw new SaveRemoteServicoOnlineException(rs,
					flowBean.getServicoOnline(), e);
		}
	}

	/**
	 * Guarda os objectos adicionais associados ao servico online remoto: os
	 * soLogs, os dynamicFormInstances, os comentarios e o ficheiro de instrucao
	 *
	 * @param remoteSystem
	 *            sistema remoto
	 * @param localSO
	 *            servico online local que contem os soLogs remotos
	 * @param extraDetails
	 * @param remoteSO
	 *            servico online remoto que contem as entradas do log
	 * @throws SaveRemoteObjectsException
	 * 
	 */
	protected void saveAdicionalObjects(final RemoteSystem remoteSystem,
			final ServicoOnline localSO, final ServicoOnline remoteSO,
			ExtraProcessDetails extraDetails) throws SaveRemoteObjectsException {

		// extraDetails must not be null. Log entries are saved before form instances because
		// notification form instances are matched to the local servico online's log entries by
		// nid.
		saveSoLogEntries(remoteSO.getLogEntries(), extraDetails.getDynamicFormInstances(),
				localSO, remoteSystem);

		saveDynamicFormInstances(extraDetails.getDynamicFormInstances(), localSO,
				remoteSystem);
		
		saveComentarios(extraDetails.getComentarios(), remoteSystem);
		
		// Runs last among these steps; the file location is derived from the saved local servico
		// online.
		saveFicheiroInstrucao(extraDetails.getDocumentoInstrucao(), localSO);

	}

	/**
	 * Builds a fresh local instance for each remote form instance and saves it. The template is
	 * looked up locally by external id, and field instances are moved onto the new instance with
	 * their ids cleared. The first failure stops the loop and is wrapped with the offending remote
	 * instance; instances saved before it are not undone here.
	 */
	private void saveDynamicFormInstances(
			Collection<IDynamicFormInstance> dynamicFormInstances,
			ServicoOnline localSO, RemoteSystem remoteSystem)
			throws SaveRemoteObjectsException {

		if (CollectionUtils.isNotEmpty(dynamicFormInstances)) {

			for (IDynamicFormInstance formInstance : dynamicFormInstances) {
				try {
					IDynamicFormInstance localFormInstance = null;

					IDynamicFormInstance newFormInstance;
					// Any type other than NotificationFormInstance is copied as a
					// ServicoOnlineFormInstance.
					if (formInstance instanceof NotificationFormInstance) {
						newFormInstance = new NotificationFormInstance();
					} else {
						newFormInstance = new ServicoOnlineFormInstance();
					}
					// The creation date is the only top-level field copied from the remote
					// instance.
					newFormInstance.setCreation(formInstance.getCreation());

					LOG.debug("Saving FormInstance " + formInstance.getId() + FROMREMOTESYSTEM
							+ remoteSystem);

					// get equivalente form template
					newFormInstance.setFormTemplate(RepositoryFactory
							.getDynamicFormTemplateRepository().getByIdExterno(
									formInstance.getFormTemplate()
											.getExternalId()));

					// Guards against a new instance that starts with no values set.
					if (newFormInstance.getValues() == null) {
						newFormInstance
								.setValues(new HashSet<IGenericFieldInstance>());
					}

					for (IGenericFieldInstance fieldInstance : formInstance
							.getValues()) {
						// Id 0 makes the reused remote field instance persist as a new row owned
						// by the new form instance.
						fieldInstance.setId(0L);
						fieldInstance.setFormInstance(newFormInstance);
						newFormInstance.getValues().add(fieldInstance);

						for (IDynamicFieldTemplate fieldTemplate : newFormInstance
								.getFormTemplate().getFields()) {
							// Swaps the remote field template for the local one with the same
							// sigla id; the first match wins, and with no match the remote
							// template stays.
							if (fieldTemplate.getSiglaId().equals(
									fieldInstance.getFieldTemplate()
											.getSiglaId())) {
								fieldInstance.setFieldTemplate(fieldTemplate);
								break;
							}
						}

						// Indexed sub-fields are reset too, so that none keeps a remote id.
						for (IndexedFieldInstance indexedField : fieldInstance
								.getFields()) {
							indexedField.setId(0L);
						}
					}

					// The remote solog is replaced by the local log entry with the same nid. There
					// is no break, so the last match wins; with no match, setSolog is never
					// called.
					if (newFormInstance instanceof NotificationFormInstance) {
						// replace remote solog object with local one
						for (SoLog localLogEntrie : localSO.getLogEntries()) {
							if (((NotificationFormInstance) formInstance)
									.getSolog().getNid()
									.equals(localLogEntrie.getNid())) {
								((NotificationFormInstance) newFormInstance)
										.setSolog(localLogEntrie);
							}
						}
					} else if (newFormInstance instanceof ServicoOnlineFormInstance) {
						((ServicoOnlineFormInstance) newFormInstance)
								.setServicoOnline(localSO);
					}

					RepositoryFactory.getDynamicFormInstanceRepository().save(newFormInstance);

				} catch (Exception e) {
					throw new SaveRemoteObjectsException(formInstance, e);
				}
			}
		}
	}

	/**
	 * soLogEntries must not be null; an empty collection saves nothing. Each entry is detached
	 * from its remote id and given the local content number and version, which attaches it to the
	 * saved local servico online.
	 */
	protected void saveSoLogEntries(final Collection<SoLog> soLogEntries,
			Collection<IDynamicFormInstance> dynamicFormInstances, final ServicoOnline localSO,
			final RemoteSystem remoteSystem) throws SaveRemoteObjectsException {
		for (final SoLog solog : soLogEntries) {
			try {

				LOG.debug("Saving solog " + solog.getId() + FROMREMOTESYSTEM + remoteSystem);
				solog.setId(0);
				solog.setNumeroconteudo(localSO.getNumeroConteudo());
				solog.setVersaoconteudo(localSO.getVersaoConteudo());

				solog.setRemoteSystem(remoteSystem);

				RepositoryFactory.getSoLogRepository().save(solog);
			} catch (final Exception e) {
				throw new SaveRemoteObjectsException(solog, e);
			}
		}
	}

	protected void saveComentarios(final Collection<SoComentario> comentarios,
			final RemoteSystem remoteSystem)
			throws SaveRemoteObjectsException {
		// A null or empty collection saves nothing.
		if (CollectionUtils.isNotEmpty(comentarios)) {
			for (final SoComentario comentario : comentarios) {
				try {

					LOG.debug("Saving comentario " + comentario.getId() + FROMREMOTESYSTEM + remoteSystem);
					// Id 0 makes the comment persist as a new local row.
					comentario.setId(0L);

					comentario.setRemoteSystem(remoteSystem);
					RepositoryFactory.getSoComentarioRepository().save(comentario);
				} catch (final Exception e) {
					throw new SaveRemoteObjectsException(comentario, e);
				}
			}
		}
	}


	protected void saveFicheiroInstrucao(ZippedDocumentFile ficheiroInstrucao, ServicoOnline localSO) throws SaveRemoteObjectsException {
		try {
			// A null file is a valid case and simply means there is nothing to write.
			if (ficheiroInstrucao != null) {
				LOG.debug("Saving ficheiro de instrucao for so " + localSO.getId());
				
				File fileInstrucao = ServicoOnlineFileHelper.getInstance().getFileInstrucao(localSO);
				
				// Unpacks the remote bytes into the instruction file location resolved for the
				// local servico online.
				ZipHelper.unzipByteArrayToFile(ficheiroInstrucao.getZippedContent(), fileInstrucao);
			} else {
				LOG.debug("ServicoOnline has no ficheiro de instrucao to save. Nothing to do");
			}

		} catch (final Exception e) {
			// Any failure, including one in resolving the file location, is wrapped in this single
			// error.
			throw new SaveRemoteObjectsException(
					"Error saving documento instrucao", e);
		}
	}

	/**
	 * Recebe uma colecao de ZippedDocumentFile para a poder ligar a cada documento,
	 * pelo numero de conteudo do documento.
	 * 
	 * @param remoteSystem
	 *            remote system
	 * @param localSO
	 *            servicoonline local e guardado
	 * @param remoteSO
	 *            servicoonline que contem os documentos
	 * @param files
	 *            ficheiros zipados dos documentos
	 * @throws SaveRemoteDocumentoException
	 */
	protected void saveDocuments(final RemoteSystem remoteSystem,
			final ServicoOnline localSO, final ServicoOnline remoteSO, Collection<ZippedDocumentFile> files)
			throws SaveRemoteDocumentoException {

		// Each remote document is matched to its zipped file, stripped of its remote identity,
		// attached to the local servico online and saved through the file manager chosen for it.
		final Set<Documento> remoteDocuments = remoteSO.getDocumentos();
		File file;

		for (final Documento documento : remoteDocuments) {
			// Captured before the reset below, because after it the numero conteudo is 0 and could
			// not identify the document in the error.
			final Conteudo.Id originalId = documento.getId();
			
			LOG.debug("Starting to save documento " + originalId + FROMREMOTESYSTEM + remoteSystem);
			try {

				// Must run before setNumeroConteudo(0), because the file is matched by the
				// document's original numero conteudo. The result may be null, and null is still
				// passed on to the save.
				file = getUnzippedDocumentFile(documento, files);
				LOG.debug("Unzipped file content from documento " + originalId);

				// Set document id to 0 to always create a new one
				documento.setKconteudo(null);
				documento.setNumeroConteudo(0);
				documento.setDocumentossubprocesso(null);
				// The creator comes from the local servico online, not from the remote document.
				documento.setCreator(localSO.getCreator());
				documento.setServicoOnline(localSO);
				documento.setRemoteSystem(remoteSystem);

				FileManagerFactory.get(documento).save(documento, file);
			} catch (final Exception e) {
				throw new SaveRemoteDocumentoException(originalId.getNumeroConteudo(), e);
			}
		}
	}

	/**
	 * files must not be null. The first entry whose documentId equals the document's numero
	 * conteudo decides the result: a document numbered 42 matches an entry with documentId 42. It
	 * yields a temporary file if that entry has content, and null if the entry has none or nothing
	 * matches.
	 */
	private File getUnzippedDocumentFile(Documento documento,
				Collection<ZippedDocumentFile> files) throws IOException {
			for (ZippedDocumentFile processZippedFile : files) {
				if (documento.getNumeroConteudo().intValue() == processZippedFile.getDocumentId()) {
					if (processZippedFile.hasFile()) {
						LOG.debug("Found a file for document " + documento.getId() + ". Start to unzip into a tmp file");
						return ZipHelper.unzipByteArrayToTmpFile(processZippedFile.getZippedContent(), this.fileEngine);
					} else {
						LOG.debug("Document has no file. Returning null");
						return null;
					}
				}
			}
			LOG.info("No file found for document id " + documento.getId());
			return null;
		}


}
