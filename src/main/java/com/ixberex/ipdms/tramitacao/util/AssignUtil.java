/*
 * Builds workflow ad hoc roles from sets of collaborator logins, and records assignment mails.
 * Each assign method gathers logins from a different source: stage permissions, a function held in
 * an organica, or the responsible function found by walking the organica tree. Each then hands the
 * logins to createWorkflowAdHocRole, which names the role and registers it with the workflow
 * service. The organica helpers recurse up through parents or down through active children until
 * they reach a responsible function with collaborators. saveMailAssign stores a SendMailRegistry
 * row per user with no send date.
 */
package com.ixberex.ipdms.tramitacao.util;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.business.OrganicaFuncaoHelper;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.SendMailRegistry;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class AssignUtil {
	
	private static AssignUtil instance;

	/**
	 * Last number used as a role suffix. It is static, so all instances share it, and it is read
	 * and written only under the lock on AssignUtil.class, which keeps role names unique inside
	 * this JVM.
	 */
	private static long lastRoleNumber;

	/**
	 * Returns the stored instance when one is set, and otherwise a new object. The class keeps no
	 * per-instance state, so either one works.
	 */
	public static AssignUtil getInstance() {
		return (instance != null) ? instance : new AssignUtil();
	}
	
	/**
	 * Puts every collaborator with permission on the stage into one role. Logins are upper-cased
	 * and the set drops duplicates. Returns null when nobody has permission, because no role is
	 * created then.
	 */
	public String assignTodos1Resposta(ColaboradorInfo instruiu, Etapa etapa) {
		Map<String, ColaboradorInfo> colaboradores = EtapaHelper.getColaboradoresWithPermission(etapa);

		Set<String> users = new HashSet<String>();
		for (String key : colaboradores.keySet()) {
			users.add(colaboradores.get(key).getLogin().toUpperCase());
		}

		return createWorkflowAdHocRole(users);
	}

	/**
	 * Keeps the collaborators of the instructing user's main organica whose function acronym
	 * equals etapaFuncao exactly (case-sensitive String.equals) and makes a role of them. Returns
	 * null when none match.
	 */
	public String assignFuncaoOrganicaPrincipal(ColaboradorInfo instruiu, String etapaFuncao) {
		Organica organicaInstruiu = instruiu.getOrganicaPrincipal();
		List<ColOrganicaFuncao> colFuncoesOrg = RepositoryFactory.getColOrganicaFuncaoRepository().getByOrganica(
				organicaInstruiu);

		Set<String> users = new HashSet<String>();
		for (ColOrganicaFuncao colOrgFunc : colFuncoesOrg) {
			Funcao funcCol = colOrgFunc.getOrganicaFuncao().getFuncao();
			if (funcCol.getSigla().equals(etapaFuncao))
				users.add(colOrgFunc.getColaborador().getLogin());
		}

		return createWorkflowAdHocRole(users);
	}

	/**
	 * Makes a role for the people responsible above the owner, keeping only those with
	 * isEmExecucao true. If no responsible is found anywhere up the tree, the owner alone forms
	 * the role. If responsibles exist but none is in execution, the set is empty and no role is
	 * created; the owner's upper-cased login is then returned as the assignee instead.
	 */
	public String assignHierarquicoOwner(ColaboradorInfo owner) {
		Set<ColaboradorInfo> colaboradoresResponsaveis = getColaboradoresResponsaveis(owner);

		Set<String> users = new HashSet<String>();
		if (CollectionUtils.isNotEmpty(colaboradoresResponsaveis)) {
			for (ColaboradorInfo colaboradorInfo : colaboradoresResponsaveis) {
				if (colaboradorInfo.isEmExecucao()) {
					users.add(colaboradorInfo.getLogin());
				}
			}
		} else {
			users.add(owner.getLogin().toUpperCase());
		}

		String adHocRole = createWorkflowAdHocRole(users);

		if (adHocRole == null) {
			adHocRole = owner.getLogin().toUpperCase();
		}

		return adHocRole;
	}

	/**
	 * Returns the collaborators of the organica's responsible function, as given by
	 * OrganicaFuncaoHelper, or an empty set when the organica has none.
	 */
	public Set<ColaboradorInfo> getResponsaveisOrganica(Organica organica) {
		Set<ColaboradorInfo> cols = new HashSet<ColaboradorInfo>();
		OrganicaFuncao orgFuncao = OrganicaFuncaoHelper.getResponsavel(organica);
		if (orgFuncao != null) {
			cols = orgFuncao.getColaboradores();
		}
		return cols;
	}
	
	/**
	 * Walks down the active children depth-first. A child with no responsible function, or whose
	 * responsible function has no collaborators, is replaced by the responsibles found among its
	 * own children. A leaf with neither yields nothing. The results of all branches are merged.
	 */
	public Set<ColaboradorInfo> getOrganicaFilhaResponsavel(Organica organica) {
		Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();
		
		for (Organica child : organica.getActiveChilds()) {
			Set<ColaboradorInfo> aux = new HashSet<ColaboradorInfo>();
			if (child.getResponsavel() == null) {
				aux = getOrganicaFilhaResponsavel(child);
			} else {
				aux = getResponsaveisOrganica(child);
				if (CollectionUtils.isEmpty(aux)) {
					aux = getOrganicaFilhaResponsavel(child);
				}
			}
			colaboradores.addAll(aux);
		}
		
		return colaboradores;
	}

	/**
	 * Collects the responsibles of the sibling organicas, meaning the active children of the same
	 * parent other than this one. A root organica has no parent and yields an empty set.
	 */
	public Set<ColaboradorInfo> getOrganicaNivelResponsavel(Organica organica) {
		Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();

		if (organica.getParent() == null) {
			return new HashSet<ColaboradorInfo>();
		}
		
		Organica parent = organica.getParent();
		Set<ColaboradorInfo> aux = new HashSet<ColaboradorInfo>();
		for (Organica child : parent.getActiveChilds()) {
			if (!child.equals(organica)) {
				if (child.getResponsavel() != null) {
					aux = getResponsaveisOrganica(child);
				}
				colaboradores.addAll(aux);
			}
		}

		return colaboradores;
	}
	
	/**
	 * Public entry to role creation for callers that already hold the logins. Returns null for a
	 * null or empty set.
	 */
	public String createRole(Set<String> users) {
		return createWorkflowAdHocRole(users);
	}

	/**
	 * Finds who is responsible for the owner: the collaborators of the responsible function of the
	 * owner's main organica. The organica is deproxied first so getResponsavel and getId work on
	 * the real entity. When that function has no collaborators, or the owner is one of them, the
	 * search moves to the parent, so an owner who is a responsible is routed to the level above.
	 */
	private Set<ColaboradorInfo> getColaboradoresResponsaveis(ColaboradorInfo owner) {
		IProxyHelper service = SpringAppContext.getUniqueBeanByType(IProxyHelper.class);
		Organica organicaPrincipal = service.deproxy(owner.getOrganicaPrincipal(), Organica.class);

		// Without a responsible function, look up the parent organica
		if (organicaPrincipal.getResponsavel() == null) {
			return getParentOrganicaResponsavel(organicaPrincipal);
		}

		long idOrganica = organicaPrincipal.getId();
		long idFuncao = organicaPrincipal.getResponsavel().getId();

		OrganicaFuncao orgFuncao = RepositoryFactory.getOrganicaFuncaoRepository().get(idOrganica, idFuncao);
		Set<ColaboradorInfo> colaboradores = orgFuncao.getColaboradores();

		if (CollectionUtils.isEmpty(colaboradores) || colaboradores.contains(owner)) {
			colaboradores = getParentOrganicaResponsavel(organicaPrincipal);
		}

		return colaboradores;
	}

	/**
	 * Climbs the parent chain until it reaches an organica whose responsible function has
	 * collaborators, and returns them; reaching the root returns an empty set. Example: o's parent
	 * A has no responsible, A's parent B has a responsible with no collaborators, and B's parent C
	 * has a responsible with X and Y, so the result is {X, Y}.
	 */
	public Set<ColaboradorInfo> getParentOrganicaResponsavel(Organica o) {

		if (o.getParent() == null) {
			return new HashSet<ColaboradorInfo>();
		}
		
        Organica organicaSemResponsavel = o;
		Organica organicaPai = o.getParent();
		Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();

		if (organicaPai.getResponsavel() == null) {
			organicaSemResponsavel = organicaPai;
			colaboradores.addAll(getParentOrganicaResponsavel(organicaSemResponsavel));
		} else {
            long idOrganica = organicaPai.getId();
            long idFuncao = organicaPai.getResponsavel().getId();

            OrganicaFuncao organicaFuncao = RepositoryFactory.getOrganicaFuncaoRepository().get(idOrganica, idFuncao);
            colaboradores = organicaFuncao.getColaboradores();

            if (CollectionUtils.isEmpty(colaboradores)) {
                organicaSemResponsavel = organicaPai;
                // A new set takes the parent results, so the function's own collaborators are
                // left as they are.
                colaboradores = new HashSet<>();
                colaboradores.addAll(getParentOrganicaResponsavel(organicaSemResponsavel));
            }
        }

		return colaboradores;
	}

	/**
	 * When users is null or empty, returns null and does not call the workflow service. Otherwise
	 * the logins are copied into a list for the engine and the new role name is returned.
	 */
	private String createWorkflowAdHocRole(Set<String> users) {
		String adHocRole = null;

		if (CollectionUtils.isNotEmpty(users)) {
			// The role name is "R" plus the current milliseconds, e.g. "R1700000000000"; a role
			// created in the same millisecond as the last one takes the next number instead.
			synchronized (AssignUtil.class) {
				lastRoleNumber = Math.max(lastRoleNumber + 1, System.currentTimeMillis());
				adHocRole = "R" + String.valueOf(lastRoleNumber);
			}
			IWorkflowService workflow = WorkflowEngineLocator.getInstance().getWfService();
			workflow.createAdHocRole(adHocRole, new ArrayList<String>(users));
		}

		return adHocRole;
	}
	
	/**
	 * Applies the same acronym filter as assignFuncaoOrganicaPrincipal, but to an organica passed
	 * in directly rather than the instructing user's main one.
	 */
	public String assignFuncaoOrganica(Organica organica, String sigla) {
		List<ColOrganicaFuncao> colFuncoesOrg = RepositoryFactory.getColOrganicaFuncaoRepository().getByOrganica(
				organica);

		Set<String> users = new HashSet<String>();
		for (ColOrganicaFuncao colOrgFunc : colFuncoesOrg) {
			Funcao funcCol = colOrgFunc.getOrganicaFuncao().getFuncao();
			if (funcCol.getSigla().equals(sigla))
				users.add(colOrgFunc.getColaborador().getLogin());
		}

		return createWorkflowAdHocRole(users);
	}
	
	/**
	 * The subject is the process entity id, " - ", then the stage description, e.g. "1234 -
	 * Analise". The body is the stage's getCorpo text.
	 */
	public void saveMailAssign(ServicoOnline servicoOnline, Etapa etapa, String user){
		String subject =   servicoOnline.getIdProcessoEntidade() + " - " + etapa.getDescricao();
		String messageBody = etapa.getCorpo();
		saveMailAssign(servicoOnline, etapa, user, subject, messageBody);
	}
	
	/**
	 * Looks up the collaborator by login, ignoring case, to get the mail address. The registry
	 * stores the given login as recipient, the stage's workflow activity as stage code, the
	 * current time as registry date and no send date. A null body is replaced by the subject.
	 */
	public void saveMailAssign(ServicoOnline servicoOnline, Etapa etapa, String user, String subject, String messageBody){
		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(user);
		
		SendMailRegistry sendMailRegistry = new SendMailRegistry();
		sendMailRegistry.setServicoOnline(servicoOnline);
		sendMailRegistry.setCodigoEtapa (etapa.getWorkflowActivity());
		sendMailRegistry.setMailTo(user);
		sendMailRegistry.setMailAddress(colaborador.getEmail());
		
		sendMailRegistry.setSubject(subject);
		
		if (messageBody != null) {
			sendMailRegistry.setBody(messageBody);
		} else {
			sendMailRegistry.setBody(subject);
		}
		
		sendMailRegistry.setRegistryDate(Calendar.getInstance());
		sendMailRegistry.setSendDate(null);
		
		RepositoryFactory.getSendMailRegistryRepository().save(sendMailRegistry);
	}

}
