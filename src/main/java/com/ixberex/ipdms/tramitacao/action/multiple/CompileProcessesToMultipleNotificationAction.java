/*
 * Gathers the nids of processes picked for multiple notification and redirects to
 * multipleNotification.do2 with them joined by commas. Ids come from checked parameters whose
 * names contain rowSelected and from the semicolon-separated notifids parameter. Each id is looked
 * up in the SoLog repository, and all must share one etapa. An unknown nid or a mix of etapas is
 * signalled by an exception that execute turns into the invalid forward.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * Class responsible to retrieve the info from previous page relative to the
 * processes selected to appear on multiple notification page. Then redirect
 * to multipleNotification.do2 sending as request parameters the notifications
 * selected
 * 
 * 
 */
public class CompileProcessesToMultipleNotificationAction extends SpringAction {
	private static final Log	LOG										= LogFactory.getLog(CompileProcessesToMultipleNotificationAction.class);

	private static final String	NOT_SAME_ETAPA_KEY						= "multiple_notsameetapa_error";

	private ISoLogRepository	soLogRepository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);
		this.soLogRepository = (ISoLogRepository) beanHelper.getBeanByNameIfExists("soLogRepository");
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
			List<String> listOfProcessesSelected = getListOfProcessesSelected(request);
			// A redirect carries the ids as a query string. For example, selected nids 12 and 15
			// give /multipleNotification.do2?nids=12,15.
			ActionForward af = new ActionForward("/multipleNotification.do2?nids=" + StringUtils.join(listOfProcessesSelected, ","));
			af.setRedirect(true);
			return af;
		} catch (final NullPointerException e) {
			LOG.warn(e);
			return mapping.findForward("invalid");
		} catch (final IllegalArgumentException e) {
			LOG.warn(e);
			return mapping.findForward("invalid");
		}
	}

	/**
	 * Find all checkboxes selected and retrieve the process String id's. To do
	 * that GO to request parm and retrieve all parameters containing the
	 * 'rowSelected' idKey.
	 * 
	 */

	private List<String> getListOfProcessesSelected(HttpServletRequest request) {
		List<String> nids = new ArrayList<String>();
		Enumeration<String> parameters = request.getParameterNames();
		Integer etapa = null;
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			if ((StringUtils.indexOf(requestParameterName, "rowSelected") != -1) && "checked".equals(request.getParameter(requestParameterName))) {
				// The nid is the text after the first underscore, so rowSelected_42 yields 42.
				String nid = StringUtils.substringAfter(requestParameterName, "_");
				// etapa starts null, is set by the first valid id, and every later id is compared
				// against it.
				etapa = checkSelectedIds(request, etapa, nid);
				nids.add(nid);
			}
		}
		String notifids = request.getParameter("notifids");
		if (StringUtils.isNotEmpty(notifids)) {
			String[] ids = notifids.split(";");
			for (String id : ids) {
				// Ids already taken from checkboxes are skipped. Because nids grows inside the
				// loop, repeated ids within notifids are skipped too.
				if (!nids.contains(id)) {
					etapa = checkSelectedIds(request, etapa, id);
					nids.add(id);
				}
			}
		}

		return nids;
	}

	private Integer checkSelectedIds(HttpServletRequest request, Integer etapa, String nid) {
		// A non-numeric nid becomes 0 before the lookup.
		SoLog solog = soLogRepository.getByNid(NumberUtils.toInt(nid));
		if (solog == null) {
			throw new NullPointerException("Processo com nid " + nid + " não encontrado");
		} else if (etapa != null && !etapa.equals(solog.getEtapa().getNumeroConteudo())) {
			// The flag lets the invalid page tell mixed etapas apart from an unknown process.
			request.setAttribute(NOT_SAME_ETAPA_KEY, "yes");
			throw new IllegalArgumentException("Processos com diferentes etapas seleccionado");
		}
		// Returns this process's etapa number, which becomes the reference for the remaining ids.
		return solog.getEtapa().getNumeroConteudo();
	}
}
