/*
 * Builds the logged user's worklist from the workflow repository and hands it to the JSP as
 * request attributes. search picks one branch from the request. A por_processo parameter lists
 * notifications by process type, and a por_etapa parameter lists them by the etapa given as a
 * request parameter. An etapaId form field lists them by etapa and adds previous and next etapa
 * links. With none of these, search only dumps the request to the log. Every list is sorted by the
 * year and then the number of its servico online, and the two parameter-driven views also get the
 * sorted set of assignees.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Action Handling Worklists Actions. Delegate filtering task for JSP. Here we
 * retrieve all user worklist and set it as attribute. As for "Procura", it only
 * receives parameters that will be sent as is to JSP.
 * 
 * 
 */
public class WorklistAction extends DispatchAction {
	/**
	 * Runs when the request names no dispatch method and just shows the search form.
	 */
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("search-form");
	}

	/**
	 * Method that will personalize search results.
	 * 
	 */
	public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List<INotification> workList = null;
		DynaValidatorForm worklistForm = (DynaValidatorForm) form;
		Integer etapaId = (Integer) worklistForm.get("etapaId");
		String parentActivity = (String) worklistForm.get("parentActivity");
		String processType = (String) worklistForm.get("processType");
		// Only the presence of these parameters matters, not their values, and por_processo is
		// checked first, so it wins when both are sent.
		boolean byProcess = request.getParameter("por_processo") != null;
		boolean byActivity = request.getParameter("por_etapa") != null;
		IWorkflowRepository wf = WorkflowEngineLocator.getInstance().getWfRepository();
		String username = RequestUtils.getUsername(request);
		if (byProcess) {
			// Use parentActivity
			workList = wf.findNotifications(username, processType, parentActivity);
			// tipo becomes 0 when missing or not numeric, and only a positive value triggers
			// loading the latest Processo for the view.
			int tipo = NumberUtils.toInt(request.getParameter("tipo"));
			if (tipo > 0) {
				Processo processo = RepositoryFactory.getProcessoRepository().getLatest(tipo);
				if (processo != null) {
					request.setAttribute("processo", processo);
				}
			}
			sortAndSaveWorklistWithKey(request, workList);
			return mapping.findForward("viewbyprocess");
		} else if (byActivity) {
			// Only etapaNid for specific Notifications....
			int numEtapa = NumberUtils.toInt(request.getParameter("etapaId"));
			if (numEtapa > 0) {
				Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(numEtapa);
				workList = wf.findNotifications(username, etapa.getWorkflowActivity());
				request.setAttribute("etapa", etapa);
				sortAndSaveWorklistWithKey(request, workList);
			}
			return mapping.findForward("viewbyactivity");
		} else if (etapaId == null) {
			Date d = new Date();
			log.info("REQUEST DUMP AT " + d + " On WorklistAction<br>");
			log.info("Request URI :\'" + request.getRequestURI() + "\'<br>");
			log.info("Request QUERYSTR :\'" + request.getQueryString() + "\'<br>");
			log.info("REQUEST INSTANCE :" + request.getClass());
			for (Enumeration enumAtributos = request.getAttributeNames(); enumAtributos.hasMoreElements();) {
				String nameAtributo = (String) enumAtributos.nextElement();
				Object valorAtributo = request.getAttribute(nameAtributo);
				log.info("Attribute Name :\'" + nameAtributo + "\' Value:\'" + valorAtributo + "\'<br>");
			}
			for (Enumeration enumParameters = request.getParameterNames(); enumParameters.hasMoreElements();) {
				String namep = (String) enumParameters.nextElement();
				String valorp = request.getParameter(namep);
				log.info("Param Name :\'" + namep + "\' Value :\'" + valorp + "\'<br>");
			}
			log.info("REQUEST DUMP AT " + d + " ENDED!!!!!<br>");
		} else {
			// The form's etapaId selects the etapa. prepararNavegabilidade then also requires a
			// positive tipo request parameter, or it throws NullableFieldFromRequestException.
			Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(etapaId.intValue());
			workList = wf.findNotifications(username, processType, etapa.getWorkflowActivity(), parentActivity);
			request.setAttribute("etapa", etapa);
			prepararNavegabilidade(request, etapa, parentActivity);
			sortAndSaveWorklist(request, workList);
		}
		return mapping.findForward("view");
	}

	/**
	 * BeanComparator reads the nested property process.servicoOnline from each notification and
	 * orders the values with SERVICOONLINE_SORT_COMPARATOR, so oldest processes come first. The
	 * raw BeanComparator is why unchecked warnings are suppressed.
	 */
	@SuppressWarnings("unchecked")
	private void sortAndSaveWorklist(HttpServletRequest request, List<INotification> workList) {
		/*
		 * Ordena a Lista de Processos (workList ) por processo sendo 1o o mais
		 * velho !
		 */

		Collections.sort(workList, new BeanComparator("process.servicoOnline", WorklistAction.SERVICOONLINE_SORT_COMPARATOR));
		// This branch stores only the sorted list. The worklistkey attribute is set only by
		// sortAndSaveWorklistWithKey.
		request.setAttribute("worklist", workList);
	}

	/*
	 * Usado no sort por processo de servicoOnline , tem em consideracao os
	 * campos PK do ServicoOnline
	 */
	private final static Comparator<ServicoOnline> SERVICOONLINE_SORT_COMPARATOR = new Comparator<ServicoOnline>() {
		// Compares year first and then number, both taken from the id by ServicoOnlineHelper.
		// Example: 10/2020 against 5/2021 gives -1 because 2020 is earlier. 10/2021 against 5/2021
		// has equal years and returns 1 because 10 > 5. Once the years are equal, the nested
		// conditions reduce to comparing the numbers.
		@Override
		public int compare(ServicoOnline o1, ServicoOnline o2) {
			int iNumeroProcesso0 = ServicoOnlineHelper.getNumeroFromIdProcessoEntidade(o1);
			int iAnoProcesso0 = ServicoOnlineHelper.getAnoFromIdProcessoEntidade(o1);
			int iNumeroProcesso1 = ServicoOnlineHelper.getNumeroFromIdProcessoEntidade(o2);
			int iAnoProcesso1 = ServicoOnlineHelper.getAnoFromIdProcessoEntidade(o2);
			if (iAnoProcesso0 < iAnoProcesso1) {
				return -1;
			} else if (iAnoProcesso0 > iAnoProcesso1) {
				return 1;
			} else {
				if ((iNumeroProcesso0 == iNumeroProcesso1) && (iAnoProcesso0 == iAnoProcesso1)) {
					return 0;
				} else {
					if ((iNumeroProcesso0 < iNumeroProcesso1)
							&& ((iAnoProcesso0 < iAnoProcesso1) || (iAnoProcesso0 == iAnoProcesso1)))
						return -1;
					else
						if ((iNumeroProcesso0 > iNumeroProcesso1)
								&& ((iAnoProcesso0 > iAnoProcesso1) || (iAnoProcesso0 == iAnoProcesso1)))
							return 1;
						else
							return 0;
				}
			}
		}
	};

	/**
	 * Returns a worklistkey containing a list of all the user (colaboradores)
	 * involved in that notifications
	 * 
	 */

	private void sortAndSaveWorklistWithKey(HttpServletRequest request, List<INotification> workList) {
		// The list is sorted and stored before the empty check, so the worklist attribute exists
		// even when no key is built.
		sortAndSaveWorklist(request, workList);
		if ((workList == null) || workList.isEmpty()) {
			return;
		}
		// The HashSet merges colaboradores assigned to several notifications according to
		// ColaboradorInfo equality. The key list is then put in ColaboradorInfo's natural order.
		Set<ColaboradorInfo> allAssignees = new HashSet<ColaboradorInfo>();
		for (INotification notification : workList) {
			allAssignees.addAll(notification.getAssignees());
		}
		List<ColaboradorInfo> workListKey = new ArrayList<ColaboradorInfo>(allAssignees);
		Collections.sort(workListKey);
		request.setAttribute("worklistkey", workListKey);
	}

	@SuppressWarnings( { "unchecked", "null" })
	private void prepararNavegabilidade(HttpServletRequest request, Etapa etapaActual, String parentActivity) {
		Etapa etapaAnterior, etapaSeguinte;
		// tipo is required here. A missing or non-numeric value becomes 0 and fails with
		// NullableFieldFromRequestException.
		int processo = NumberUtils.toInt(request.getParameter("tipo"));
		if (processo == 0) {
			throw new NullableFieldFromRequestException("tipo");
		}
		Processo processoBD = RepositoryFactory.getProcessoRepository().getLatest(processo);
		Set<Etapa> etapas = processoBD.getEtapas();
		if (CollectionUtils.isEmpty(etapas)) {
			// A process with a null or empty etapa set is treated as a configuration error.
			throw new BadConfigurationException("Processo " + processo + " has no Etapas associated!");
		}
		ColaboradorInfo colaboradorInfo = IpdmsSessionContext.getLoggedColaboradorInfo();
		List<Etapa> sortedEtapas = new ArrayList<Etapa>(etapas);
		// Etapa's natural ordering decides which etapa counts as previous or next.
		Collections.sort(sortedEtapas);
		if (null != (etapaAnterior = getEtapaAnterior(sortedEtapas, etapaActual, colaboradorInfo)))
			setLinkAnterior(request, parentActivity, processo, etapaAnterior);
		if (null != (etapaSeguinte = getEtapaSeguinte(sortedEtapas, etapaActual, colaboradorInfo)))
			setLinkSeguinte(request, parentActivity, processo, etapaSeguinte);
	}

	/**
	 * Walks backwards from the current etapa's index and returns the first etapa the colaborador
	 * is allowed on. Example: with [A,B,C,D], current C, and B not allowed but A allowed, it
	 * returns A. It returns null when the current etapa is not in the list or no earlier etapa is
	 * allowed.
	 */
	private Etapa getEtapaAnterior(List<Etapa> etapas, Etapa etapaActual, ColaboradorInfo colaboradorInfo) {
		Etapa anterior;
		if (etapas.contains(etapaActual)) {
			int j = etapas.indexOf(etapaActual);
			while (0 < j) {
				anterior = etapas.get(--j);
				if (anterior.isAllowed(colaboradorInfo)) {
					return anterior;
				}
			}
		}
		return null;
	}

	/**
	 * Mirror of getEtapaAnterior that walks forwards to the end of the list. It returns null when
	 * the current etapa is last, absent, or no later etapa is allowed.
	 */
	private Etapa getEtapaSeguinte(List<Etapa> etapas, Etapa etapaActual, ColaboradorInfo colaboradorInfo) {
		Etapa seguinte;
		if (etapas.contains(etapaActual)) {
			int j = etapas.indexOf(etapaActual);
			while (j < (etapas.size() - 1)) {
				seguinte = etapas.get(++j);
				if (seguinte.isAllowed(colaboradorInfo)) {
					return seguinte;
				}
			}
		}
		return null;
	}

	private void setLinkAnterior(HttpServletRequest request, String parentActivity, int processo, Etapa etapaAnterior) {
		setRequestAttributes(request, parentActivity, processo, etapaAnterior, "anterior");
	}

	private void setLinkSeguinte(HttpServletRequest request, String parentActivity, int processo, Etapa etapaSeguinte) {
		setRequestAttributes(request, parentActivity, processo, etapaSeguinte, "seguinte");
	}

	/**
	 * Builds a link back into search with method=search, parentActivity, tipo and the target's
	 * numeroConteudo as etapaId, so following it re-enters the etapaId branch. The URL goes under
	 * anterior or seguinte, and the title goes under titulo_ plus the same name.
	 */
	private void setRequestAttributes(HttpServletRequest request, String parentActivity, int processo, Etapa etapa, String atributeName) {
		StringBuilder url = new StringBuilder(request.getRequestURL());
		url.append("?method=search&parentActivity=").append(parentActivity);
		url.append("&tipo=").append(processo).append("&etapaId=").append(etapa.getNumeroConteudo());
		request.setAttribute(atributeName, url.toString());
		request.setAttribute("titulo_" + atributeName, etapa.getTitulo());
	}
}
