package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.formbean.AssignActivityForm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignActivityAction extends BaseWorkflowAction {
	/**
	 * Metodo chamado antes de abrir a vista jsp onde o utilizar irá escolher
	 * um utilizador para ficar com a atividade distribuida
	 */
	@Override
	public ActionForward prepare(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// The notification must already be in the request under the current-notification key;
		// saveContext in the base class stores it there.
		final INotification notification = (INotification) request.getAttribute
				(getCurrentNotificationSessionKey());
		final AssignActivityForm assignActivityForm = (AssignActivityForm) form;
		assignActivityForm.setNid(notification.getId().toString());
		final List<String> activities = notification.getNextActivities("DONE");
		// Only the first next activity is used; when there is none, the flow goes to the
		// distribuicao forward without setting any attribute.
		if (!activities.isEmpty()) {
			final String activityName = activities.get(0);
			final Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(activityName);
			final Map<String, ColaboradorInfo> colaboradores = EtapaHelper.getColaboradoresWithPermission(etapa);
			request.setAttribute("colaboradores", colaboradores);
			request.setAttribute("etapaParaDistribuir", etapa); // signal distribution
			TipoDistribuicao tipoDistribuicao = null;
			if (etapa.getDistribuicao() != null) {
				tipoDistribuicao = EtapaHelper.getTipoDistribuicao(etapa);
				// A distribution value that EtapaHelper cannot map to a TipoDistribuicao is
				// treated as a configuration error and stops the request.
				if (tipoDistribuicao == null) {
					throw new IllegalStateException("Tipo de distribuição (" + etapa.getDistribuicao() + ")");
				}
				if (tipoDistribuicao.equals(TipoDistribuicao.TODOS_1RESP)) {
					request.setAttribute("todos", Boolean.TRUE);
				}
				request.setAttribute("tipoDistribuicao", tipoDistribuicao);
			}
			assignActivityForm.setActivityName(activityName);
			// roles is sized to the number of collaborators so the view has one slot per
			// candidate; its entries start as null.
			assignActivityForm.setRoles(new String[colaboradores.size()]);
			if (tipoDistribuicao != null) {
				assignActivityForm.setTipoDistribuicao(tipoDistribuicao.getValue());
			}
			return mapping.findForward("show");
		} else {
			return mapping.findForward("distribuicao");
		}
	}

	/**
	 * Metodo chamado depois da escolha(s) do utilizador
	 */
	public ActionForward process(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final AssignActivityForm assignActivityForm = (AssignActivityForm) form;
		final String nid = assignActivityForm.getNid();
		final String actividade = assignActivityForm.getActivityName();
		final INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
		String[] roles = assignActivityForm.getRoles();
		final String activityName = assignActivityForm.getActivityName();
		final Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(activityName);
		if (etapa.getDistribuicao() != null) {
			final TipoDistribuicao tipoDistribuicao = EtapaHelper.getTipoDistribuicao(etapa);
			if (tipoDistribuicao.equals(TipoDistribuicao.TODOS_1RESP)) { // TODOS-1RESP
				final Set<IpdmsPrivilege> funcoes = etapa.getPrivileges();
				final Iterator<IpdmsPrivilege> funcoesIterator = funcoes.iterator();
				final int funcoesSize = funcoes.size();
				roles=null;
				if (funcoesSize == 1) {
					final IpdmsPrivilege previlage = funcoesIterator.next();
					final Funcao funcao = RepositoryFactory.getFuncaoRepository()
									.get(previlage.getFuncao().getId());
					roles = new String[] { funcao.getSigla().toUpperCase() + previlage.getOrganica().getId() };
				} else {
					final Map<String, ColaboradorInfo> colaboradores = EtapaHelper.getColaboradoresWithPermission(etapa);
					roles = new String[colaboradores.size()]; // todos os colabs com privilégio como role
					final Iterator<String> iterator = colaboradores.keySet().iterator();
					int i=0;
					while( iterator.hasNext() ) {
						final String login = iterator.next();
						roles[i++] = login.toUpperCase();
					}
				}
			}
		}

		assignaActividade(notification, roles, activityName);

		return mapping.findForward("responder");
	}

	protected void assignaActividade(final INotification notification, final String[] users, final String activityName) throws WorkflowException {
		// ArrayUtils.getLength returns 0 for a null array, so a null or empty users array leaves
		// role null, and assignActivity is called with a null role.
		final int rolesLen = ArrayUtils.getLength(users);
		final IWorkflowProcess process = notification.getProcess();
		String role = null;
		if (rolesLen == 1) {
			role = users[0];
		}
		// several users: group them in a new ad hoc role
		if (rolesLen > 1) {
			// The ad hoc role name is the letter R followed by the current millisecond clock
			// value.
			final String adHocRole = "R" + String.valueOf(System.currentTimeMillis());
			getWorkflowServiceEngine().createAdHocRole(adHocRole, Arrays.asList(users));
			role = adHocRole;
		}
		process.assignActivity(activityName, role);
	}
}
