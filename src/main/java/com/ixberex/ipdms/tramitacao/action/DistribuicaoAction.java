/*
 * Assigns workflow activities to people in a Struts action. prepare takes the next pending
 * activity name from a session list and loads its Etapa. It then either distributes the activity
 * at once or forwards to the page for the Etapa's TipoDistribuicao. The submit handlers turn the
 * chosen ids into logins and join those logins in an ad hoc workflow role named from the clock.
 * They save a WorkflowPostCommand for the activity, may notify chosen people through
 * darConhecimento, and then call prepare again. prepare removes each name it takes from the
 * session list, so this cycle moves through the list one activity per pass and ends at the
 * "conhecimento" or "responder" forward; a rejected submit saves Struts errors, and prepare then
 * re-shows the same activity.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.AssignCommand;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;
import com.ixberex.ipdms.tramitacao.formbean.DistribuicaoForm;
import com.ixberex.ipdms.tramitacao.util.AssignUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
* Estende a BaseWorkflowAction e adiciona a funcionalidade basica de
* distribuicao de tarefas em fluxos aos seus sub-tipos.
*/
public class DistribuicaoAction extends BaseWorkflowAction {

	/**
	 * Request parameter naming the online service; prepare puts it back as a request attribute,
	 * and ServicoOnlineHelper looks the service up under this same name.
	 */
	private static final String PARAM_SERVICO = "servicoO";
	/**
	 * Marker entry in the session activity list meaning a conhecimento step is still pending;
	 * prepare never distributes it, and removes it once it forwards to a page.
	 */
	private static final String PARAM_CONHECIMENTO = "conhecimento";

	/**
	 * Session attribute holding the current stage's Etapa; it is protected, so a subclass can
	 * point every lookup in this class at another attribute.
	 */
	protected String getEtapaActualSessionKey() {
		return "etapaActual";  
	}
	
	/**
	 * Chave da sessao onde esta guardada a lista de activities a tratar.
	 */
	protected String getActiviesSessionKey() {
		return "activities";  
	}

	/**
	 * Overridable hook used only by executeDistibuirHierarquico, executeDistribuirInstrutor and
	 * executeDistribuirOrganicaFuncao; the ServicoOnline argument is ignored here, and every other
	 * path calls the private two-argument version instead.
	 */
	protected WorkflowPostCommand createPostCommand(ServicoOnline so,
			String activity, String role) {
		return new AssignCommand(activity, role);
	}
	
	/**
	 * Creates the {@link WorkflowPostCommand} that assigns the given
	 * activity to the given role.
	 * @param activity The activity to process.
	 * @param role The ID of the role specified for the command.
	 * @return An {@link AssignCommand} for the activity and role.
	 */
	private WorkflowPostCommand createPostCommand(
			String activity, String role) {
		return new AssignCommand(activity, role);
	}

	/**
	 * Picks the next activity to handle from the session and forwards
	 * to the page matching its distribution type, or distributes it
	 * directly when no user choice is needed.
	 */
	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		HttpSession session = request.getSession();
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;

		// The stored Etapa may be an older version, so the latest one is reloaded before its
		// darConhecimento flag or numeroConteudo is read.
		Etapa pEtapa = (Etapa) session.getAttribute(getEtapaActualSessionKey());
		Etapa etapaActual = RepositoryFactory.getEtapaRepository().getLatest(pEtapa);
		
		// This is the session's own list and it is changed in place: every name taken below is
		// removed, so the list shrinks with each pass through prepare.
		List activityNames = (List) session.getAttribute(getActiviesSessionKey());
		String servicoO = request.getParameter(PARAM_SERVICO);
		
		request.setAttribute(PARAM_SERVICO, servicoO);

		// Struts saveErrors stores messages under this key, so a non-empty value means a handler
		// rejected the submit; the same activity is then reloaded from the form's activityName
		// instead of a new one being taken from the session.
		ActionMessages errors = (ActionMessages) request.getAttribute("org.apache.struts.action.ERROR");
		Etapa etapa = null;
		String activityName = null;
		if (errors != null && !errors.isEmpty()) {
			activityName = distribuicaoForm.getActivityName();
			etapa = RepositoryFactory.getEtapaRepository().
			getEtapaByWorkflowActivityName(activityName);
		}
		else if (CollectionUtils.isNotEmpty(activityNames)) {
	    	// Takes the first name that is not the conhecimento marker, e.g.
	    	// ["conhecimento","A","B"] yields A and leaves ["conhecimento","B"]; the break right
	    	// after remove stops the for-each before its iterator is used again on the changed
	    	// list.
	    	for (Object o : activityNames) {
	    		String name = (String) o;
	    		if(name.equals(PARAM_CONHECIMENTO))
	    			continue;
	    		else {
	    			activityName = name;
	    			activityNames.remove(name);
	    			etapa = RepositoryFactory.getEtapaRepository().
	    			getEtapaByWorkflowActivityName(activityName);
	    			break;
	    		}
	    	}
		}
		
		// Only distributable stages whose type is not ASSIGNHANDLER are handled here; any other
		// found stage, or no stage at all, goes to the conhecimento or responder forwards below.
		if (etapa != null && etapa.getDistribuivel() && !TipoDistribuicao.ASSIGNHANDLER.equals(EtapaHelper.getTipoDistribuicao(etapa))) {
			//workaround to only put the activityName in the form if we need it
			distribuicaoForm.setActivityName(activityName);
			/*
			 * Precisa distribuir!!
			 */
			TipoDistribuicao tipoDistribuicao = getTipoDistribuicao(activityName, etapa);
			if(tipoDistribuicao.equals(TipoDistribuicao.TODOS_1RESP))
				return trataTodos1Resposta(mapping, form, request, response, distribuicaoForm, etapa);
			if(tipoDistribuicao.equals(TipoDistribuicao.INSTRUIU))
				return distribuirInstrutor(mapping, form, request, response);
			if (tipoDistribuicao.equals(TipoDistribuicao.ORGANICAFUNCAO))
				return distribuirOrganicaFuncao(mapping, form, request, response, etapa);
			
			if (tipoDistribuicao.equals(TipoDistribuicao.HIERARQUICOOWNER))
				return distribuirHierarquicoOwner(mapping, form, request, response);
			

			// When the responder of the answered stage can be found, the activity goes straight to
			// that user; when it is null, execution falls through and the "respondeuetapa" page
			// lets the user pick.
			if (tipoDistribuicao.equals(TipoDistribuicao.RESPONDEU_ETAPA)) {
				String responder = getQuemRespondeuEtapa(request, etapaActual.getNumeroConteudo(), etapa.getEtapaRespondida());
				if (responder != null)
					return distribuirQuemRespondeuEtapa(mapping, form, request, response, responder);
			}
			request.setAttribute("tipoDistribuicao", tipoDistribuicao);
			
			// Keys of this map are the collaborators' logins, as getRolesTodos1Resposta also
			// relies on.
			Map<String, ColaboradorInfo> colaboradoresMap = 
				EtapaHelper.getColaboradoresWithPermission(etapa);
			/*
			 * Converte em Set<ColaboradorInfo> ordenado para exibir
			 * na página "distribuicao".
			 */
			Set<ColaboradorInfo> colsWithPermission = new TreeSet<ColaboradorInfo>();
			for (String key : colaboradoresMap.keySet()) {
				colsWithPermission.add(colaboradoresMap.get(key));
			}
			
			// One empty slot per permitted collaborator for the page to fill; slots left null are
			// ignored by existsRolesNotNull, and if every slot stays null, distribuir rejects the
			// submit.
			distribuicaoForm.setRoles(new String[colaboradoresMap.size()]);
			
			request.setAttribute("colaboradores", colsWithPermission);
			request.setAttribute("etapa", etapa);
			request.setAttribute("etapaActual", etapaActual);
			
			// Dropping the marker here means a later pass reaches the conhecimento forward only if
			// the current stage itself has darConhecimento set.
			if (activityNames.contains(PARAM_CONHECIMENTO)) {
		    	activityNames.remove(PARAM_CONHECIMENTO);
			}
			
			// Stores a new Struts transaction token in the session for the form about to be
			// rendered.
			saveToken(request);
		
			// Each remaining type has its own forward; any type not matched below falls back to
			// the generic "distribuicao" page.
			if(tipoDistribuicao.equals(TipoDistribuicao.DINAMIC))
				return mapping.findForward("dinamic");
			if(tipoDistribuicao.equals(TipoDistribuicao.NIVEL))
				return mapping.findForward("1nivel");
			if(tipoDistribuicao.equals(TipoDistribuicao.VARIOSNIVEIS))
				return mapping.findForward("variosniveis");
			if(tipoDistribuicao.equals(TipoDistribuicao.GRUPO_NPAX)){
				Grupo grupo = RepositoryFactory.getGrupoRepository().get(etapa.getGrupoId().longValue());
				request.setAttribute("grupo", grupo.getTitulo());
				return mapping.findForward("gruponpax");
			}
			
			if(tipoDistribuicao.equals(TipoDistribuicao.NOME))
				return mapping.findForward("nome");
			if(tipoDistribuicao.equals(TipoDistribuicao.RESPONDEU_ETAPA)) {
				request.setAttribute("etapas", getEtapasRespondidas(request));
				return mapping.findForward("respondeuetapa");
			}
			if(tipoDistribuicao.equals(TipoDistribuicao.HIERARQUICA)) {
				request.setAttribute("colaboradoresDH", 
						getColaboradoresWithFuncaoResponsavel());
				return mapping.findForward("hierarquica");
			}
			//Default
			return mapping.findForward("distribuicao");
		}
		// Nao precisa de ser distribuida
		else if ((etapa != null && BooleanUtils.toBoolean(etapaActual.getDarConhecimento())) ||
	    			activityNames.contains(PARAM_CONHECIMENTO)) {
			//Quando é uma etapa de conhecimento final
	    	if (activityNames.contains(PARAM_CONHECIMENTO)) {
	    		activityNames.remove(PARAM_CONHECIMENTO);
	    	}
	    	// Reached when a stage was found and the current stage asks for conhecimento, or when
	    	// the marker is still in the list; the marker is removed first, so it triggers this
	    	// forward only once.
	    	return mapping.findForward("conhecimento");
		}
	    	// Reached when no stage needs distribution and no conhecimento applies, for example
	    	// once the session list is empty and holds no marker.
	    	return mapping.findForward("responder");
	}

	private ActionForward trataTodos1Resposta(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response, 
			DistribuicaoForm distribuicaoForm,
			Etapa etapa) throws Exception {
		// Everyone with permission on the stage becomes a role member: the form's roles are
		// replaced by their logins, and the normal distribuir flow builds the ad hoc role and
		// re-enters prepare.
		String[] roles = getRolesTodos1Resposta(etapa);
		distribuicaoForm.setRoles(roles);
		return distribuir(mapping, form, request, response);
	}

	private String[] getRolesTodos1Resposta(Etapa etapa) {
		/*
		 * Procura na Etapa os permissionados com o login
		 */
		Map<String, ColaboradorInfo> colaboradores = 
			EtapaHelper.getColaboradoresWithPermission(etapa);
		
		// The array follows the permission map's key order, with each login uppercased; an empty
		// map gives an empty array, which distribuir rejects with errors.roles.required.
		String[] roles = new String[colaboradores.size()];
		Iterator<String> iterator = colaboradores.keySet().iterator();
		int i = 0;
		while (iterator.hasNext()) {
			String login = iterator.next(); 
			roles[i++] = login.toUpperCase();
		}
		return roles;
	}

	/**
	 * Retorna o TipoDistribuicao de uma Etapa identificada por activityName
	 * @param activityName
	 * @param e
	 * @return
	 */
	private TipoDistribuicao getTipoDistribuicao(String activityName, Etapa e) {
		// A missing distribuicao setting and an unrecognised one raise different exceptions; the
		// second message includes the raw value and the activity name.
		if (e.getDistribuicao() == null) {
			throw new IllegalArgumentException("Distribuicao a null!");
		}
		TipoDistribuicao tipoDistribuicao = EtapaHelper.getTipoDistribuicao(e);
		if (tipoDistribuicao == null) {
			throw new IllegalStateException(
				"Tipo de distribuicao desconhecido (" 
				+ e.getDistribuicao() 
				+ ") na activityName = "
				+ activityName);
		}
		return tipoDistribuicao;
	}


	/**
	 * Use this one for normal operations. Expects the roles param
	 * from the {@link DistribuicaoForm} form mapped to receive the
	 * usernames for assignment.
	 */
	public ActionForward distribuir(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;		
		String activityName = distribuicaoForm.getActivityName();

		String[] roles = distribuicaoForm.getRoles();
		
		// A null, empty or all-null roles array saves errors.roles.required and re-enters prepare,
		// which then re-shows the same activity because errors are present.
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}
		
		int rolesLen = ArrayUtils.getLength(roles);
		// After the check above the array holds at least one element, so this block runs for every
		// submit that was accepted.
		if (rolesLen >= 1) {
			IWorkflowService workflow = getWorkflowServiceEngine();
			// The role name is "R" followed by the current time in milliseconds, e.g. 1500 gives
			// "R1500"; the selected logins become its members.
			String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
    		
    		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
    		// The first slot of the form's roles array is overwritten with the ad hoc role name,
    		// and the command assigns the activity to that name.
    		roles[0] = adHocRole;
    		WorkflowPostCommand command = 
    			createPostCommand(activityName, roles[0]);
			savePostCommand(request, command);
		}
		
		// Re-entering prepare continues with the next pending activity, or with the final forward
		// when none is left.
		return prepare(mapping, form, request, response);
	}
	
	
	/**
	 * Use this if the responsability to delegate the current task should
	 * be assigned to the <code>servicoO</code> creator's owner.
	 * Falls back to the creator when there is no owner or no role
	 * could be assigned for him.
	 */
	public ActionForward distribuirHierarquicoOwner (ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		// The service is resolved from the request parameter named by PARAM_SERVICO.
		ServicoOnline so = ServicoOnlineHelper.getFromRequest(request, PARAM_SERVICO);
		executeDistibuirHierarquico(distribuicaoForm, so, request);
		
		return prepare(mapping, form, request, response);
	}

	/**
	 * Assigns the activity to the role of the owner of the given
	 * {@link ServicoOnline}, or to its creator when that is not possible.
	 */
	protected void executeDistibuirHierarquico(
			DistribuicaoForm form, ServicoOnline so, HttpServletRequest request) {
		
		String activityName = form.getActivityName();
		ColaboradorInfo owner = so.getColaboradorOwner();
		// With no owner, the task goes to the service's creator instead.
		if (owner == null) {
			executeDistribuirInstrutor(form, so, request);
		}
		else {
			// AssignUtil returns a role name for the owner, or null when it cannot give one; null
			// also falls back to the creator.
			String adHocRole = AssignUtil.getInstance().assignHierarquicoOwner(owner);
			if (adHocRole != null) {
				WorkflowPostCommand command = createPostCommand(so, activityName, adHocRole);
				savePostCommand(request, command);
			}
			else {
				executeDistribuirInstrutor(form, so, request);
			}
		}
	}

	
	/**
	 * Use this if the responsability to delegate the current task should
	 * be assigned to the <code>servicoO</code> creator (instructor).
	 * The role of the command is the login username of the creator.
	 */
	public ActionForward distribuirInstrutor(
			ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		ServicoOnline so = ServicoOnlineHelper.getFromRequest(request, PARAM_SERVICO);
		executeDistribuirInstrutor(distribuicaoForm, so, request);
		return prepare(mapping, form, request, response);
	}

	/**
	 * Assigns the activity to the creator of the given {@link ServicoOnline}.
	 */
	protected void executeDistribuirInstrutor(DistribuicaoForm form,
			ServicoOnline so, HttpServletRequest request) {
		
		// The creator's login is uppercased, the same form getRolesTodos1Resposta gives to logins.
		String instruiu = so.getCreator().getLogin().toUpperCase();
		String activityName = form.getActivityName();
		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		IWorkflowService workflow = getWorkflowServiceEngine();
		String[] singleRole = { instruiu };
		workflow.createAdHocRole(adHocRole, Arrays.asList(singleRole));
		
		WorkflowPostCommand command = createPostCommand(so, activityName, instruiu);
		savePostCommand(request, command);
	}
	
	/**
	 * Entry point for ORGANICAFUNCAO; unlike the other handlers it takes the stage as an extra
	 * argument, which prepare passes in.
	 */
	public ActionForward distribuirOrganicaFuncao (ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, Etapa etapa) throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		ServicoOnline so = ServicoOnlineHelper.
		getFromRequest(request, PARAM_SERVICO);
		executeDistribuirOrganicaFuncao(distribuicaoForm, so, request, etapa);
		return prepare(mapping, form, request, response);
	}
	
	protected void executeDistribuirOrganicaFuncao(DistribuicaoForm form,
			ServicoOnline so, HttpServletRequest request, Etapa etapa) {
		
		String activityName = form.getActivityName();
		// The stage's função sigla picks which função in the creator's main organica receives the
		// task.
		String etapaFuncao = etapa.getFuncaoSigla();
		// The creator is reloaded by numeroConteudo so that the latest collaborator version is
		// used in the organica lookup.
		ColaboradorInfo instruiu = RepositoryFactory.getColaboradorRepository().
		getLatest(so.getCreator().getNumeroConteudo());
		String adHocRole = AssignUtil.getInstance().assignFuncaoOrganicaPrincipal(instruiu, etapaFuncao);
		// When AssignUtil returns no role for that função, the task goes to the creator instead.
		if (adHocRole != null) {
			WorkflowPostCommand command = createPostCommand(so, activityName, adHocRole);
			savePostCommand(request, command);
		}
		else {
			executeDistribuirInstrutor(form, so, request);
		}
	}
	
	/**
	 * Usado nas etapas distribuídas dinamicamente. Junta num role ad hoc os colaboradores, grupos,
	 * funções e orgânicas escolhidos no formulário.
	 */

	public ActionForward distribuirDinamicamente(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		// Each form field holds ids separated by ";"; their logins from every field are joined
		// into one ad hoc role.
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		String activityName = distribuicaoForm.getActivityName();
		
		String organicas = distribuicaoForm.getIdOrganicas();
		String colaboradores = distribuicaoForm.getIdColaboradores();
		String colaboradoresDN = distribuicaoForm.getIdColaboradoresDN();
		String funcoes = distribuicaoForm.getIdFuncoes();
		String grupos = distribuicaoForm.getIdGrupos();
		
		// When every selection field is empty the handler returns null, so Struts performs no
		// forward and no role or command is created.
		if (StringUtils.isEmpty(organicas) && StringUtils.isEmpty(colaboradores) && 
				StringUtils.isEmpty(colaboradoresDN) && StringUtils.isEmpty(funcoes) 
				&& StringUtils.isEmpty(grupos))
			return null;
		
		
		String[] listOrganicas = StringUtils.split(organicas, ";");
		String[] listColaboradores = StringUtils.split(colaboradores, ";");
		String[] listColaboradoresDN = StringUtils.split(colaboradoresDN, ";");
		String[] listFuncoes = StringUtils.split(funcoes, ";");
		String[] listGrupos = StringUtils.split(grupos, ";");
		
		// A HashSet removes duplicate logins when the same person is reached through more than one
		// field.
		Set<String> rolesSet = new HashSet<String>(); 
		//pks, para colaboradores1resposta sao os numeros de conteudo das dif versoes dos colabs.
		for (int i = 0; i < listColaboradores.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradores[i]));
			rolesSet.add(colaborador.getLogin());	
		}
		
		for (int i = 0; i < listColaboradoresDN.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradoresDN[i]));
			rolesSet.add(colaborador.getLogin());	
		}
		
		for (int i = 0; i < listGrupos.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listGrupos[i]));
			rolesSet.add(colaborador.getLogin());	
		}
		
		// Every collaborator attached to any OrganicaFuncao of the chosen função adds a login.
		for (int i = 0; i < listFuncoes.length; i++) {
			List<OrganicaFuncao> organicasFuncao = RepositoryFactory.getOrganicaFuncaoRepository().getByFuncao(NumberUtils.toLong(listFuncoes[i]));
			Iterator<OrganicaFuncao> iterator = organicasFuncao.iterator();
			while (iterator.hasNext()) {
				OrganicaFuncao organicaFuncao = iterator.next();
				Set<ColaboradorInfo> colaboradoresOrganica = organicaFuncao.getColaboradores();
				Iterator<ColaboradorInfo> iterator2 = colaboradoresOrganica.iterator();
				while (iterator2.hasNext()) {
					ColaboradorInfo colaboradorOrganica = iterator2.next();
					rolesSet.add(colaboradorOrganica.getLogin());	
				}
			}
		}
		
		// Organicas add only their responsáveis whose end date has not passed; see
		// populateRolesByResponsavelOrganica.
		populateRolesByResponsavelOrganica(listOrganicas, rolesSet);
		String[] roles = rolesSet.toArray(new String[rolesSet.size()]); 
		// acabou de construir os roles. Se vierem a null, não avançamos com a etapa.
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}

		IWorkflowService workflow = getWorkflowServiceEngine();
		// Same naming scheme as in distribuir: "R" plus the current milliseconds.
		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		
		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
		WorkflowPostCommand command = 
			createPostCommand(activityName, adHocRole);
		savePostCommand(request, command);
		
		// After the command is saved, people chosen in the conhecimento fields are notified only
		// if the current stage has darConhecimento set.
		Etapa pEtapa = (Etapa) request.getSession().getAttribute(getEtapaActualSessionKey());
		Etapa etapaActual = RepositoryFactory.getEtapaRepository().getLatest(pEtapa);
	
		boolean conhecimento = BooleanUtils.toBoolean(etapaActual.getDarConhecimento());
		if (conhecimento) {
			darConhecimento((DistribuicaoForm) form, request);
		}
		return prepare(mapping, form, request, response);
	}
	
	/**
	 * Etapas do serviço de conhecimento final
	 */
	public ActionForward conhecimentoFinal(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		// Notifies without any distribution and without checking the stage's darConhecimento flag,
		// unlike the handlers that go through the private helper, then continues with prepare.
		darConhecimento((DistribuicaoForm) form, request);
		return prepare(mapping, form, request, response);
	}	
	
	/**
	 * Funcionalidade de conhecimento
	 */
	public void darConhecimento(DistribuicaoForm distribuicaoForm,
			HttpServletRequest request) {
		// The service is resolved from the request and handed to executeDarConhechimeno with the
		// form's conhecimento fields.
		ServicoOnline servicoonline = ServicoOnlineHelper.getFromRequest(request, PARAM_SERVICO);
		executeDarConhechimeno(distribuicaoForm, servicoonline, request);
	}
	
	/**
	 * Notifies the chosen colaboradores of the current stage of the
	 * given {@link ServicoOnline} and records a {@link SoConhecimento}
	 * for each of them.
	 */
	protected void executeDarConhechimeno(
			DistribuicaoForm form, ServicoOnline servicoonline,	HttpServletRequest request) {
		
		String organicas = form.getIdOrganicasConhecimento();
		String colaboradores = form.getIdColaboradoresConhecimento();
		String funcoes = form.getIdFuncoesConhecimento();
		String grupos = form.getIdGruposConhecimento();
		String colaboradoresDN = form.getIdColaboradoresDNConhecimento();
		
		String[] listOrganicas = StringUtils.split(organicas, ";");
		String[] listColaboradores = StringUtils.split(colaboradores, ";");
		String[] listFuncoes = StringUtils.split(funcoes, ";");
		String[] listGrupos = StringUtils.split(grupos, ";");
		String[] listColaboradoresDN = StringUtils.split(colaboradoresDN, ";");
		
		// Recipients are gathered as ColaboradorInfo objects, so duplicates across fields collapse
		// according to ColaboradorInfo's equals and hashCode.
		Set<ColaboradorInfo> colaboradoresSet= new HashSet<ColaboradorInfo>();
		for (int i = 0; i < listColaboradores.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradores[i]));
			colaboradoresSet.add(colaborador);	
		}
		
		for (int i = 0; i < listColaboradoresDN.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradoresDN[i]));
			colaboradoresSet.add(colaborador);	
		}
		
		for (int i = 0; i < listGrupos.length; i++) {
			// Here ids are group ids, expanded to the group's members; NumberUtils.createLong
			// throws NumberFormatException for text that is not numeric instead of giving a
			// default.
			Grupo grupo = RepositoryFactory.getGrupoRepository().get(NumberUtils.createLong(listGrupos[i]));
			Set<ColaboradorInfo> colaboradoresGrupo = grupo.getColaboradores();
			Iterator<ColaboradorInfo> iterator = colaboradoresGrupo.iterator();
			while (iterator.hasNext()) {
				ColaboradorInfo colaboradorGrupo = iterator.next();
				colaboradoresSet.add(colaboradorGrupo);	
			}
		}
		
		for (int i = 0; i < listFuncoes.length; i++) {
			List<OrganicaFuncao> organicasFuncao = RepositoryFactory.getOrganicaFuncaoRepository().getByFuncao(NumberUtils.toLong(listFuncoes[i]));
			Iterator<OrganicaFuncao> iterator = organicasFuncao.iterator();
			while (iterator.hasNext()) {
				OrganicaFuncao organicaFuncao = iterator.next();
				Set<ColaboradorInfo> colaboradoresOrganica = organicaFuncao.getColaboradores();
				Iterator<ColaboradorInfo> iterator2 = colaboradoresOrganica.iterator();
				while (iterator2.hasNext()) {
					ColaboradorInfo colaboradorOrganica = iterator2.next();
					colaboradoresSet.add(colaboradorOrganica);	
				}
			}
		}
		
		// Organica responsáveis come back from the shared helper as logins, and each is turned
		// back into a collaborator with getByLogin.
		Set<String> stringRolesSet = new HashSet<String>();
		populateRolesByResponsavelOrganica(listOrganicas, stringRolesSet);
		for (String role : stringRolesSet) {
			colaboradoresSet.add(RepositoryFactory.getColaboradorRepository().getByLogin(role));
		}
		
		Etapa pEtapa = (Etapa) request.getSession().getAttribute(getEtapaActualSessionKey());
		Etapa etapaActual = RepositoryFactory.getEtapaRepository().getLatest(pEtapa);
		
		//plugin do WSM
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoonline.getVariante());
		Processo latestProcesso = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
		INotification notification = getWorkflowRepositoryEngine().findNotification(latestProcesso.getCodigoWorkflow(), 
				servicoonline.getWorkflowId(), etapaActual.getWorkflowActivity());
		
		Iterator<ColaboradorInfo> iterator = colaboradoresSet.iterator();
		
		while (iterator.hasNext()) {
			ColaboradorInfo colaboradorInfo = iterator.next();
			// Each recipient is notified first; the id returned is stored on the SoConhecimento
			// record that is saved for that recipient.
			int sologId = notification.darConhecimento(colaboradorInfo.getLogin(), Calendar.getInstance());
			SoConhecimento so = new SoConhecimento();
			so.setColaboradorEmitente(getLoggedUser());
			so.setServicoOnline(servicoonline);
			so.setEtapa(etapaActual);
			so.setColaboradorReceptor(colaboradorInfo);
			so.setObservacoes(form.getObservacoesConhecimento());
			so.setDataEnvio(Calendar.getInstance());
			// Records start with tomadaConhecimento false, meaning the receiver has not yet
			// acknowledged them.
			so.setTomadaConhecimento(Boolean.FALSE);
			so.setSologId(sologId);
			RepositoryFactory.getSoConhecimentoRepository().save(so);
		}
	}
	
	/**
	 * Usado nas etapas de distribuição por niveis hierarquicos. Encaminha a tarefa para todos os ugm responsáveis pelas O e OM 
	 * enumerados.
	 */
	
	public ActionForward distribuirNiveisHierarquicos(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		String activityName = distribuicaoForm.getActivityName();
		
		String organicas = distribuicaoForm.getIdOrganicas();
		
		// Only the organica field is read; each organica adds its responsáveis whose end date has
		// not passed.
		String[] listOrganicas = StringUtils.split(organicas, ";");
		
		Set<String> rolesSet = new HashSet<String>();
			
		populateRolesByResponsavelOrganica(listOrganicas, rolesSet);
		String[] roles = rolesSet.toArray(new String[rolesSet.size()]); 
		// acabou de construir os roles. Se vierem a null, não avançamos com a etapa.
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}

		IWorkflowService workflow = getWorkflowServiceEngine();
		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		
		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
		WorkflowPostCommand command = 
			createPostCommand(activityName, adHocRole);
		savePostCommand(request, command);
		
		Etapa pEtapa = (Etapa) request.getSession().getAttribute(getEtapaActualSessionKey());
		Etapa etapaActual = RepositoryFactory.getEtapaRepository().getLatest(pEtapa);
		
		// Notification runs only if the current stage has darConhecimento set.
		boolean conhecimento = BooleanUtils.toBoolean(etapaActual.getDarConhecimento());
		if (conhecimento) {
			darConhecimento((DistribuicaoForm) form, request);
		}
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward distribuirGrupo(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		String activityName = distribuicaoForm.getActivityName();
		
		// Each id read from getIdGrupos is resolved through the collaborator repository, giving
		// one login per id.
		String idColaboradoresGrupo = distribuicaoForm.getIdGrupos();
		
		// An empty field returns null, so Struts performs no forward and nothing is assigned.
		if (StringUtils.isEmpty(idColaboradoresGrupo))
			return null;
	
		String[] listColaboradoresGrupo = StringUtils.split(idColaboradoresGrupo, ";");
		
		Set<String> rolesSet = new HashSet<String>();
		
		for (int i = 0; i < listColaboradoresGrupo.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradoresGrupo[i]));
			rolesSet.add(colaborador.getLogin());	
		}
	
		String[] roles = rolesSet.toArray(new String[rolesSet.size()]); 
		// acabou de construir os roles. Se vierem a null, não avançamos com a etapa.
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}

		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		IWorkflowService workflow = getWorkflowServiceEngine();
		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
		WorkflowPostCommand command = 
			createPostCommand(activityName, adHocRole);
		savePostCommand(request, command);
		// The private helper notifies only if the current stage has darConhecimento set.
		darConhecimento(request, distribuicaoForm);
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward distribuirNome(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		String activityName = distribuicaoForm.getActivityName();
		
		// Collaborator ids come from the raw "colaboradores" request parameter rather than a form
		// field, separated by ";".
		String colaboradores = request.getParameter("colaboradores");
		
		if (StringUtils.isEmpty(colaboradores))
			return null;
	
		String[] listColaboradores = StringUtils.split(colaboradores, ";");
		
		Set<String> rolesSet = new HashSet<String>();
		
		for (int i = 0; i < listColaboradores.length; i++) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					NumberUtils.toInt(listColaboradores[i]));
			rolesSet.add(colaborador.getLogin());	
		}
	
		String[] roles = rolesSet.toArray(new String[rolesSet.size()]); 
		// acabou de construir os roles. Se vierem a null, não avançamos com a etapa.
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}
		
		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		IWorkflowService workflow = getWorkflowServiceEngine();
		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
		WorkflowPostCommand command = 
			createPostCommand(activityName, adHocRole);
		savePostCommand(request, command);
		darConhecimento(request, distribuicaoForm);
		return prepare(mapping, form, request, response);
	}
	
	/**
	 * Overload used by prepare when the responder is already known; it does not run the
	 * conhecimento step.
	 */
	public ActionForward distribuirQuemRespondeuEtapa(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, 
			HttpServletResponse response, String responder) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		executeDistribuirQuemRespondeuEtapa(request, distribuicaoForm.getActivityName(), responder);
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward distribuirQuemRespondeuEtapa(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, 
			HttpServletResponse response) 
	throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		String qRespondeuEtapa = distribuicaoForm.getqRespondeuEtapa();
		if (StringUtils.isEmpty(qRespondeuEtapa))
			return null;
		
		// The value "user_emsessao" stands for the logged-in user, whose username replaces it.
		if (qRespondeuEtapa.equals("user_emsessao")) {
			qRespondeuEtapa = getLoggedUsername();
		}
		executeDistribuirQuemRespondeuEtapa(request, distribuicaoForm.getActivityName(), qRespondeuEtapa);
		// Unlike the overload above, this submit path also runs the conditional conhecimento step.
		darConhecimento(request, distribuicaoForm);
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward distribuirHierarquico(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		// Same role check, ad hoc role and command as distribuir, followed by the conditional
		// conhecimento step.
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;		
		String activityName = distribuicaoForm.getActivityName();

		String[] roles = distribuicaoForm.getRoles();
		
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}
		
		int rolesLen = ArrayUtils.getLength(roles);
		if (rolesLen >= 1) {
			IWorkflowService workflow = getWorkflowServiceEngine();
			String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
    		
    		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
    		roles[0] = adHocRole;
    		WorkflowPostCommand command = 
    			createPostCommand(activityName, roles[0]);
			savePostCommand(request, command);
		}
		// Notification runs only if the current stage has darConhecimento set.
		darConhecimento(request, distribuicaoForm);
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward distribuirVarios1Resposta(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, 
			HttpServletResponse response) 
	throws Exception {
		// Same flow as distribuirHierarquico: role check, ad hoc role, command, then conditional
		// conhecimento.
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;		
		String activityName = distribuicaoForm.getActivityName();

		String[] roles = distribuicaoForm.getRoles();
		
		if (!existsRolesNotNull(roles)) {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ERROR", new ActionMessage("errors.roles.required"));
			saveErrors(request, actionMessages);
			return prepare(mapping, form, request, response);
		}
		
		int rolesLen = ArrayUtils.getLength(roles);
		if (rolesLen >= 1) {
			IWorkflowService workflow = getWorkflowServiceEngine();
			String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
    		
    		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
    		roles[0] = adHocRole;
    		WorkflowPostCommand command = 
    			createPostCommand(activityName, roles[0]);
			savePostCommand(request, command);
		}
		// Notification runs only if the current stage has darConhecimento set.
		darConhecimento(request, distribuicaoForm);
		return prepare(mapping, form, request, response);
	}
	
	/*
	 * Aux. methods
	 */

	private void executeDistribuirQuemRespondeuEtapa(
			HttpServletRequest request, String activityName,
			String responder) {
		// A single responder is still wrapped in a fresh ad hoc role, so the command targets the
		// role name rather than the login.
		String[] roles = {responder};
		String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
		IWorkflowService workflow = getWorkflowServiceEngine();
		workflow.createAdHocRole(adHocRole, Arrays.asList(roles));
		WorkflowPostCommand command = 
			createPostCommand(activityName, adHocRole);
		savePostCommand(request, command);
	}

	/**
	 * For each organica id, loads the OrganicaFuncao pairing that organica with its responsável
	 * função and adds the logins of its collaborators to the caller's set.
	 */
	private void populateRolesByResponsavelOrganica(String[] listOrganicas,
			Set<String> rolesSet) {
		for (int i = 0; i < listOrganicas.length; i++) {
			// NumberUtils.toLong gives 0 for text that is not numeric.
			long idOrganica = NumberUtils.toLong(listOrganicas[i]);
			Organica organica = RepositoryFactory.getOrganicaRepository().get(idOrganica);
			OrganicaFuncao organicaFuncao = RepositoryFactory.getOrganicaFuncaoRepository().get(idOrganica, organica.getResponsavel().getId());
			Set<ColaboradorInfo> colaboradoresOrganica = organicaFuncao.getColaboradores();
			Iterator<ColaboradorInfo> iterator = colaboradoresOrganica.iterator();
			while (iterator.hasNext()) {
				ColaboradorInfo colaboradorOrganica = iterator.next();
				// A collaborator with an end date is kept only if that date is still after the
				// current time; an end date of yesterday or of exactly now excludes them, while no
				// end date keeps them.
				if (colaboradorOrganica.getDataFimConteudo() != null) {
					if (!colaboradorOrganica.getDataFimConteudo().after(
							Calendar.getInstance().getTime()))
						continue;
				}
				rolesSet.add(colaboradorOrganica.getLogin());	
			}
		}
	}

	/**
	 * Returns true at the first non-null element; null, empty and all-null arrays such as {null,
	 * null} give false.
	 */
	private boolean existsRolesNotNull(String[] roles) {
		if (!ArrayUtils.isEmpty(roles)) {
			for (String string : roles) {
				if (string != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shared by several handlers: reloads the current stage and notifies only when its
	 * darConhecimento flag is true; BooleanUtils.toBoolean treats null as false.
	 */
	private void darConhecimento(HttpServletRequest request, ActionForm form) {
		Etapa pEtapa = (Etapa) request.getSession().getAttribute(getEtapaActualSessionKey());
		Etapa etapaActual = RepositoryFactory.getEtapaRepository().getLatest(pEtapa);
		
		boolean conhecimento = BooleanUtils.toBoolean(etapaActual.getDarConhecimento());
		if (conhecimento) {
			darConhecimento((DistribuicaoForm) form, request);
		}
	}

	/**
	 * Returns null when the stage has no etapaRespondida; the logged-in user's name when that
	 * stage is the current one; otherwise the responder of the first finished log entry for that
	 * stage, or null when no finished entry exists.
	 */
	private String getQuemRespondeuEtapa(HttpServletRequest request, Integer numEtapaActual,
			Integer etapaRespondida) {
		String responder = null;
		if (etapaRespondida != null) {
			if (!etapaRespondida.equals(numEtapaActual)) {
				ServicoOnline so = ServicoOnlineHelper.getFromRequest(request, PARAM_SERVICO);
				List<SoLog> entries = RepositoryFactory.getSoLogRepository().
				getLogEntriesFromNumeroConteudo(so.getNumeroConteudo());
				for (SoLog entry : entries) {
					if (entry.getEtapa().getNumeroConteudo().equals(etapaRespondida)) {
						// Entries with no end date are unfinished stages and are skipped.
						if (entry.getEnddate() == null)
							continue;
						responder = entry.getResponder();
						break;
					}
				}
			}
			else {
				responder = getLoggedUsername();
			}
		}
		return responder;
	}

	/**
	 * Builds the stage-to-responder choices for the "respondeuetapa" page from the service's log.
	 */
	private Map<Etapa, String> getEtapasRespondidas(HttpServletRequest request) {
		ServicoOnline servicoonline = ServicoOnlineHelper.
		getFromRequest(request, PARAM_SERVICO);
		List<SoLog> allEntries = RepositoryFactory.getSoLogRepository().
		getLogEntriesFromNumeroConteudo(servicoonline.getNumeroConteudo());
		/*
		 * Quero apenas com a ultima resposta das etapas. Então, caso tenho duas etapas
		 * iguais, com a mesma pk na lista, mantenho a que tem id superior (logo a mais recente)
		 */
		List<SoLog> entries = new ArrayList<SoLog>();
		// An entry replaces an entry already in the list for the same stage when its id is higher,
		// e.g. ids 5 then 9 for one stage leave only 9; the inner loop breaks right after
		// removing, so the list is not iterated after the change.
		for (SoLog entry : allEntries) {
			Integer numEntry = entry.getEtapa().getNumeroConteudo();
			for (SoLog current : entries) {
				Integer numCurrent = current.getEtapa().getNumeroConteudo();
				if (numEntry.equals(numCurrent) && entry.getId() > current.getId()) {
					entries.remove(current);
					break;
				}
			}
			entries.add(entry);
		}
		/*
		 * Preparar o map com as Etapas respondidas
		 */
		Map<Etapa, String> etapas = new LinkedHashMap<Etapa, String>();
		// The LinkedHashMap keeps the order of the filtered entries; keys are the latest versions
		// of the stages and values are their responders.
		for (SoLog entry : entries) {
			Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(entry.getEtapa());
			etapas.put(etapa, entry.getResponder());
		}
		return etapas;
	}

	/**
	 * Builds the sorted choices for the "hierarquica" page: responsáveis of the session user's
	 * main organica and of its parent, child and level organicas as AssignUtil returns them, minus
	 * the session user.
	 */
	private Set<ColaboradorInfo> getColaboradoresWithFuncaoResponsavel() {
		Set<ColaboradorInfo> colaboradores = new TreeSet<ColaboradorInfo>();
		ColaboradorInfo sessionUser = getLoggedUser();
		Organica organica = sessionUser.getOrganicaPrincipal();
		// A session user with no main organica cannot be placed in the hierarchy, so this fails
		// with an exception instead of returning an empty set.
		if (organica == null) {
			throw new IllegalArgumentException(
				"The user in session does not have Organica defined!");
		}
		Set<ColaboradorInfo> cols = AssignUtil.getInstance().getResponsaveisOrganica(organica);
		colaboradores.addAll(cols);
		Set<ColaboradorInfo> colsOrgPai = AssignUtil.getInstance().getParentOrganicaResponsavel(organica);
		colaboradores.addAll(colsOrgPai);
		Set<ColaboradorInfo> colsOrgSon = AssignUtil.getInstance().getOrganicaFilhaResponsavel(organica);
		colaboradores.addAll(colsOrgSon);
		Set<ColaboradorInfo> colsOrgNivel = AssignUtil.getInstance().getOrganicaNivelResponsavel(organica);
		colaboradores.addAll(colsOrgNivel);
		colaboradores.remove(sessionUser);

		// Mantem apenas os colaboradores activos
		CollectionUtils.filter(colaboradores, new Predicate() { 
			public boolean evaluate(Object object) { 
				ColaboradorInfo c = (ColaboradorInfo) object; 
				// Active means the activado flag equals "S"; null entries are dropped as well.
				return c != null && "S".equals(c.getActivado());
			} 
		});

		return colaboradores;
	}
	
}
