/*
 * Translates workflow requests about online services into calls on an injected IService engine,
 * and records each resulting movement in the SoLog and administrative logs. Starting a process
 * builds an uppercased ad hoc role for each first activity, hands the engine the dynamic form
 * values, attributes and roles, logs every task it returns, and can queue mail assignments for
 * role members. Ending, suspending, resuming, reopening and reassigning call the engine first,
 * then stamp dates or assignees on entities read from repositories. The service and every
 * repository are injected through setters and read without null checks, so all of them must be set
 * before any public operation runs.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.enums.MovimentoAdministrativoType;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.processinstance.util.LogAdministrativoUtil;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.tramitacao.util.AssignUtil;
import com.ixberex.ipdms.tramitacao.util.SoLogUtil;
import com.ixberex.ipdms.tramitacao.util.TaskAttributes;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Classe wrapper para o service.
 * O WorkflowWrapper vai filtrar os dados para o jBPM.
 */
public class WorkflowWrapper implements IWorkflowService 
{
	/**
	 * Relation name passed to associateSonAndParent when a child process instance is linked to its
	 * parent.
	 */
	private static final String ACRONYM_PROCPAI = "ProcPai";
	
	/**
	 * Engine-facing service that every workflow operation delegates to; it is returned unchecked
	 * by getService, so a missing injection fails with NullPointerException on first use.
	 */
	private IService service;
	private IColaboradorRepository colaboradorRepository;
	private IProcessoRepository processoRepository;
	private IServicoOnlineRepository servicoOnlineRepository;
	private IEtapaRepository etapaRepository;
	private ISoLogRepository soLogRepository;
	private IVarianteRepository varianteRepository;
	/**
	 * Used only by resumeProcessWorkflow, to turn the suspension movement id back into a
	 * TipoMovimento for the log lookup.
	 */
	private IPersistentEntityRepository<TipoMovimento, Long> tipoMovimentoRepository;
	private IDynamicFormInstanceRepository dynamicFormInstanceRepository;
	
	public void setService(IService service)
	{
		this.service = service;
	}
	
	private IService getService()
	{
		return service;
	}
	
	private IColaboradorRepository getColaboradorRepository() {
		return colaboradorRepository;
	}

	public void setColaboradorRepository(IColaboradorRepository colaboradorRepository) {
		this.colaboradorRepository = colaboradorRepository;
	}

	private IProcessoRepository getProcessoRepository() {
		return processoRepository;
	}

	public void setProcessoRepository(IProcessoRepository processoRepository) {
		this.processoRepository = processoRepository;
	}

	private IServicoOnlineRepository getServicoOnlineRepository() {
		return servicoOnlineRepository;
	}

	public void setServicoOnlineRepository(IServicoOnlineRepository servicoOnlineRepository) {
		this.servicoOnlineRepository = servicoOnlineRepository;
	}
	
	private IEtapaRepository getEtapaRepository() {
		return etapaRepository;
	}

	public void setEtapaRepository(IEtapaRepository etapaRepository) {
		this.etapaRepository = etapaRepository;
	}
	
	private ISoLogRepository getSoLogRepository() {
		return soLogRepository;
	}

	public void setSoLogRepository(ISoLogRepository soLogRepository) {
		this.soLogRepository = soLogRepository;
	}
	
	private IVarianteRepository getVarianteRepository() {
		return varianteRepository;
	}

	public void setVarianteRepository(IVarianteRepository varianteRepository) {
		this.varianteRepository = varianteRepository;
	}
	
	private IPersistentEntityRepository<TipoMovimento, Long> getTipoMovimentoRepository() {
		return tipoMovimentoRepository;
	}

	public void setTipoMovimentoRepository(IPersistentEntityRepository<TipoMovimento, Long> tipoMovimentoRepository) {
		this.tipoMovimentoRepository = tipoMovimentoRepository;
	}

	/**
	 * Builds a map from workflow activity to ad hoc role for each first activity of processType,
	 * starts the instance, logs each returned task as a tramitar movement, then queues mail
	 * assignments when the Processo asks for them. The result is false on every path.
	 */
	@Override
	public boolean startProcessWorkflow(String processKey, String processType, String process, String parentType, String parentKey, 
			String parentWaitActivity, Map<String, String> attributtes, ColaboradorInfo instruiu, ColaboradorInfo owner, ServicoOnline servicoOnline) throws WorkflowException {
		// servicoOnline must carry a Variante. Its visibility flag chooses the role rule and its
		// message chooses which start call is used.
		Variante variante = servicoOnline.getVariante();
		Map<String, String> adHocRoles = new HashMap<String, String>();
		List<String> activities = getService().extractFirstActivities(processType);
		for (String activity : activities) {
			// The Etapa is used without a null check, so each first activity returned by the
			// engine must resolve to one.
			Etapa etapa = getEtapaRepository().getByActivityName(activity);
			String workflowActivity = etapa.getWorkflowActivity();
			// verifica o etapa:
			if (variante.getVisivelExterior()) {
				// An externally visible variant routes every first activity to the function
				// configured under DISTRIBUICAO_ETAPA_GUICHET within the process's organica
				// principal. The etapa's own distribution setting is ignored in this branch.
				Funcao funcao = RepositoryFactory.getFuncaoRepository().getBySigla(ConfigEntryHelper.getStringValue("DISTRIBUICAO_ETAPA_GUICHET"));
				String adHocRole = AssignUtil.getInstance().assignFuncaoOrganica(variante.getProcesso().getOrganicaPrincipal(), funcao.getSigla());
				// A null role leaves the activity out of the map, so the engine receives no ad hoc
				// role for it.
				if (adHocRole != null) adHocRoles.put(workflowActivity, adHocRole.toUpperCase()); 
			} else {
				// The type stays null for non-distributable etapas, which sends them to the
				// fallback that assigns the instructing collaborator.
				TipoDistribuicao tipoDistribuicao = null;
				if (etapa.getDistribuivel()) {
				  tipoDistribuicao = EtapaHelper.getTipoDistribuicao(etapa);
				}
				if (tipoDistribuicao != null && tipoDistribuicao.equals(TipoDistribuicao.TODOS_1RESP)) {
					String adHocRole = AssignUtil.getInstance().assignTodos1Resposta(instruiu, etapa);
					if (adHocRole != null) adHocRoles.put(workflowActivity, adHocRole.toUpperCase());
				} else if (tipoDistribuicao != null && tipoDistribuicao.equals(TipoDistribuicao.ORGANICAFUNCAO)) {
					String adHocRole = AssignUtil.getInstance().assignFuncaoOrganicaPrincipal(instruiu, etapa.getFuncaoSigla());
					if (adHocRole != null) adHocRoles.put(workflowActivity, adHocRole.toUpperCase());
				} else if (tipoDistribuicao != null && tipoDistribuicao.equals(TipoDistribuicao.HIERARQUICOOWNER) && owner != null) {
					String adHocRole = AssignUtil.getInstance().assignHierarquicoOwner(owner);
					if (adHocRole != null) adHocRoles.put(workflowActivity, adHocRole.toUpperCase());
				} else {
					// The fallback keys the map by the raw activity name rather than
					// etapa.getWorkflowActivity(), and needs a non-null instruiu. For example,
					// activity "A" with login "abc" gives the entry A -> "ABC".
					adHocRoles.put(activity, instruiu.getLogin().toUpperCase());
				}	
			}
		}//ciclo

		List<ITaskInstance> tsks;
		// StringUtils.isEmpty is true for both null and "", so either value starts the instance
		// without a message.
		if (StringUtils.isEmpty(variante.getMessage())) {
			tsks = getService().startProcessWorkflow(processType, processKey, getFormInstanceValues(servicoOnline), attributtes, adHocRoles);
		} else {
			tsks = getService().startProcessWorkflowWithMessage(processType, processKey, getFormInstanceValues(servicoOnline), attributtes, adHocRoles, variante.getMessage());
		}
		// A null or empty task list writes no SoLog entry. Otherwise each task gets one
		// TIPO_TRAMITAR entry built from its attributes.
		if (CollectionUtils.isNotEmpty(tsks)) {
			for (ITaskInstance task : tsks) {
				long tipoMov = TipoMovimentoType.TIPO_TRAMITAR.getValue();
				TaskAttributes taskAttributes = populateTaskAttributes(task);
				SoLogUtil.getInstance().addEntry(taskAttributes, tipoMov);
			}	
		}
		
		// notificação por mail dos utilizadores de cada role atribuído
		Processo processo = getProcessoRepository().getProcessoByCodigoWorkflow(processType);
		// The Processo found by the workflow code processType must exist. For each role key, every
		// user of that role gets a mail assignment against the Etapa named by the key.
		if (processo.isMailNotification()) {
			for(String role : adHocRoles.keySet()) {
				Etapa etapa = getEtapaRepository().getEtapaByWorkflowActivityName(role);
				List<String> users = getUsersFromRole(adHocRoles.get(role));
				for (String user : users ) {
					AssignUtil.getInstance().saveMailAssign(servicoOnline, etapa, user);
				}
			}		
		}
		
		return false;
	}

	/**
	 * Flattens the service's dynamic form into a map of siglaId to value for the engine. With no
	 * form instance the map is empty, and a repeated siglaId keeps the last value iterated.
	 */
	private Map<String, Object> getFormInstanceValues(ServicoOnline servicoOnline) {
		Map<String, Object> map = new HashMap<String, Object>();
		IDynamicFormInstance formInstance = dynamicFormInstanceRepository.getByServicoOnline(servicoOnline);
		
		if (formInstance != null) {
			for (IGenericFieldInstance f : formInstance.getValues()) {
				map.put(f.getFieldTemplate().getSiglaId(), f.getValue());				
			}
		}
				
		return map;
	}

	/**
	 * Ends the engine instance and writes a TIPO_ENCERRAR support entry with the reason, but only
	 * when the engine returns a task. A null task leaves no log. The result is always false.
	 */
	@Override
	public boolean endProcessWorkflow(String processKey, String processType,
			String motivo) throws WorkflowException {
		ITaskInstance taskInstance = getService().endProcessWorkflow(processType, processKey, motivo);
		if (taskInstance != null) {
			long tipoMov = TipoMovimentoType.TIPO_ENCERRAR.getValue();
			TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
			SoLogUtil.getInstance().addEntrySuport(taskAttributes, tipoMov, motivo);
		}
		return false;
	}

	/**
	 * Suspends as the currently logged-in user and logs under the caller's tipoMovimento.
	 * resumeProcessWorkflow must later receive the same type to find and close this entry. The
	 * returned task is used without a null check.
	 */
	@Override
	public boolean suspendProcessWorkflow(String processKey, String processType, long tipoMovimento, String motivo) throws WorkflowException {
		ITaskInstance taskInstance = getService().suspendProcessWorkflow(processType, processKey, getCurrentUserLogged(), tipoMovimento, motivo);
		TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
		SoLogUtil.getInstance().addEntrySuport(taskAttributes, tipoMovimento, motivo);
		return false;
	}

	/**
	 * Resumes the instance, logs TIPO_RESUMIR with an empty reason, then closes the suspension
	 * entry matching tipoMovimento.
	 */
	@Override
	public boolean resumeProcessWorkflow(String processKey, String processType, long tipoMovimento) throws WorkflowException {
		ITaskInstance taskInstance = getService().resumeProcessWorkflow(processType, processKey, getCurrentUserLogged());
		long tipoMov = TipoMovimentoType.TIPO_RESUMIR.getValue();
		TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
		SoLogUtil.getInstance().addEntrySuport(taskAttributes, tipoMov, "");
		// fecha a entrada de log da suspensão
		TipoMovimento tipoMovSusp = getTipoMovimentoRepository().get(tipoMovimento);
		// processKey is split on ":" into number and version. For example, "123:2" gives nrCont
		// 123 and vsCont 2. A non-numeric part becomes 0, and a key with no ":" throws
		// ArrayIndexOutOfBoundsException on index 1.
		int nrCont = NumberUtils.toInt(processKey.split(":")[0]);
		int vsCont = NumberUtils.toInt(processKey.split(":")[1]);
		SoLog logEntrie = getSoLogRepository().getBySOAndTipoMovimento(nrCont, vsCont, tipoMovSusp);
		// The suspension entry must exist. Only its end date is set here; no save call follows in
		// this class.
		logEntrie.setEnddate(Calendar.getInstance());
		return false;
	}

	/**
	 * Links the child instance to the parent instance in the engine under ProcPai, identifying
	 * each by its process workflow code and its workflow id.
	 */
	@Override
	public void processParentAttribution(ServicoOnline soParent, ServicoOnline soSon) {
		Processo parent = soParent.getVariante().getProcesso();
		Processo son = soSon.getVariante().getProcesso();
		this.getService().associateSonAndParent(WorkflowWrapper.ACRONYM_PROCPAI, parent.getCodigoWorkflow(), 
				soParent.getWorkflowId(), son.getCodigoWorkflow(), soSon.getWorkflowId());

	}
	
	@Override
	public void deployProcessWorkflow(String workflowCode, String resource) throws IOException 
	{
		getService().deployProcessWorkflow(workflowCode, resource);
	}

	/**
	 * Deploys a definition together with the subprocess resources in the map, delegating to
	 * deployProcessDefinitionWithSubProcess.
	 */
	@Override
	public void deployProcessWorkflow(String resource, Map<String, String> subProcesses) throws IOException {
		getService().deployProcessDefinitionWithSubProcess(resource, subProcesses);
	}

	/**
	 * Replaces the task's assignees with a new role built from the collaborators. nid is parsed as
	 * a long for the engine and as an int for the SoLog lookup; non-numeric text becomes 0.
	 */
	@Override
	public boolean reassignTask(String nid, Set<String> colaboradores) 
	{
		String adHocRole = AssignUtil.getInstance().createRole(colaboradores);
		getService().reassignTask(NumberUtils.toLong(nid), adHocRole);
		SoLog solog = getSoLogRepository().getByNid(NumberUtils.toInt(nid));
		String movimento = MovimentoAdministrativoType.REASSIGNAR.getName();
		// The administrative log is written before setAssigneduser so that it captures the
		// previous assignee rather than the new role.
		LogAdministrativoUtil.getInstance().createLogAdministrativoReassign(movimento, solog.getId(), solog.getAssigneduser());
		solog.setAssigneduser(adHocRole);
		return false;
	}
	
	/**
	 * Returns true only when the engine reopens the task. The administrative log is then tied to
	 * the id of the new tramitar SoLog entry, not to any earlier entry.
	 */
	@Override
	public boolean reopenTask(String processType, String processId, String task, Set<String> colaboradores) 
	{
		String adHocRole = AssignUtil.getInstance().createRole(colaboradores);
		ITaskInstance taskInstance = getService().reopenTask(processType, processId, task, adHocRole);
		if (taskInstance != null) {
			TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
			long tipoMov = TipoMovimentoType.TIPO_TRAMITAR.getValue();
			int id = SoLogUtil.getInstance().addEntry(taskAttributes, tipoMov);
			String movimento = MovimentoAdministrativoType.REABRIR_ETAPA.getName();
			LogAdministrativoUtil.getInstance().createLogAdministrativo(movimento, id);
			return true;
		}
		return false;
	}
	
	/**
	 * Ends the task in the engine, stamps the end date on its SoLog entry and records FECHAR_ETAPA
	 * against that entry. The entry must exist for nid.
	 */
	@Override
	public boolean endTask(String nid) 
	{
		getService().endTask(NumberUtils.toLong(nid));
		SoLog solog = getSoLogRepository().getByNid(NumberUtils.toInt(nid));
		solog.setEnddate(Calendar.getInstance());
		String movimento = MovimentoAdministrativoType.FECHAR_ETAPA.getName();
		LogAdministrativoUtil.getInstance().createLogAdministrativo(movimento, solog.getId());
		return false;
	}

	/**
	 * Acts only on the latest ServicoOnline for processId when it has no termination date. The
	 * steps are: administrative log, termination date, closing each pending SoLog entry with its
	 * own log, then ending the engine instance. A missing or already terminated service returns
	 * false.
	 */
	@Override
	public boolean endProcess(String processId, String motivo) 
	{
		ServicoOnline servicoOnline = getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));
		if (isEligibleForEnding(servicoOnline)) {
			String movimento = MovimentoAdministrativoType.FECHAR_PROCESSO.getName();
			LogAdministrativoUtil.getInstance().createLogAdministrativo(movimento, servicoOnline);
			servicoOnline.setDataTerminus(Calendar.getInstance());
			// Each entry returned for the service's numeroConteudo is closed and gets its own
			// FECHAR_PROCESSO administrative log.
			List<SoLog> entries = getSoLogRepository().getLogEntrie2RespondFromServicoOnline(servicoOnline.getNumeroConteudo());
			for (SoLog soLog : entries) {
				soLog.setEnddate(Calendar.getInstance());
				// guardar um log administrativo para cada uma das tarefas fechadas....
				LogAdministrativoUtil.getInstance().createLogAdministrativo(movimento, soLog.getId());
			}
			// The workflow code comes from the latest Variante, so the workflow code of the
			// instance to end follows the newest process definition.
			Variante variante = getVarianteRepository().getLatest(servicoOnline.getVariante());
			this.endProcessWorkflow(servicoOnline.getWorkflowId(), variante.getProcesso().getCodigoWorkflow(), motivo);
			return true;
		}
		return false;
	}

	/**
	 * Undoes endProcess only for an existing service that already has a termination date. It
	 * clears the date, logs REABRIR_PROCESSO and reopens the engine instance by workflow id.
	 */
	@Override
	public boolean reopenProcess(String processId) 
	{
		ServicoOnline servicoOnline = getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));
		if (servicoOnline != null && !isEligibleForEnding(servicoOnline)) {
			String movimento = MovimentoAdministrativoType.REABRIR_PROCESSO.getName();
			LogAdministrativoUtil.getInstance().createLogAdministrativo(movimento, servicoOnline);
			servicoOnline.setDataTerminus(null);
			Variante variante = getVarianteRepository().getLatest(servicoOnline.getVariante());
			Processo processo = variante.getProcesso();
			getService().reopenProcess(processo.getCodigoWorkflow(), servicoOnline.getWorkflowId());
			return true;
		}
		return false;
	}

	/**
	 * Creates a named role in the engine, passing the user list straight to the service.
	 */
	@Override
	public void createAdHocRole(String roleName, List<String> users) 
	{
		getService().createRole(roleName, users);
	}

	@Override
	public boolean isRoleGroup(String role) 
	{				
		return getService().isRoleGroup(role);
	}

	/**
	 * Mail notification in startProcessWorkflow relies on this to expand each assigned role into
	 * users.
	 */
	@Override
	public List<String> getUsersFromRole(String role) 
	{
		return getService().getUsersFromRole(role);
	}

	/**
	 * Copies the engine task into TaskAttributes for logging. The task and activity ids are
	 * narrowed from long to int by cast, so values beyond the int range do not survive unchanged.
	 */
	private TaskAttributes populateTaskAttributes(ITaskInstance task) 
	{
		String itemKey = task.getProcessInstanceKey();
		String itemType = task.getProcessDefinitionName();
		Integer taskId = (int)task.getId();
		Integer processActivityId = (int)task.getActivityId();
		String taskName = task.getName();
		String actorId = task.getActorId();
		TaskAttributes taskAttributes = new TaskAttributes(itemKey, itemType, taskId, processActivityId, taskName, actorId);
		return taskAttributes;
	}
	
	/**
	 * True for an existing service with no termination date. reopenProcess applies its own null
	 * check and then negates this, so reopening requires a termination date to be set.
	 */
	private boolean isEligibleForEnding(ServicoOnline servicoOnline) 
	{
		return servicoOnline != null
				&& servicoOnline.getDataTerminus() == null; 
	}

	/**
	 * Resolves the session bean from Spring on every call and maps the current user id to the
	 * login of the latest collaborator record. Both suspend and resume pass this login to the
	 * engine.
	 */
	private String getCurrentUserLogged() 
	{
		IIpdmsSessionContext bean = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
		int currentUser = bean.getCurrentUserLogged();
		ColaboradorInfo latest = getColaboradorRepository().getLatest(currentUser);
		return latest.getLogin();
	}

	/**
	 * Unlike the other repository getters this one is public, but getFormInstanceValues reads the
	 * field directly.
	 */
	public IDynamicFormInstanceRepository getDynamicFormInstanceRepository() {
		return dynamicFormInstanceRepository;
	}

	public void setDynamicFormInstanceRepository(
			IDynamicFormInstanceRepository dynamicFormInstanceRepository) {
		this.dynamicFormInstanceRepository = dynamicFormInstanceRepository;
	}
}
