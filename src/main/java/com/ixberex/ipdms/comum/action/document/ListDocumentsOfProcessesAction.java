package com.ixberex.ipdms.comum.action.document;

import com.ixberex.ipdms.comum.wrapper.documento.DocumentoWrapper;
import com.ixberex.ipdms.domain.DocumentoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.ISoLogRepository;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the documents of the processes selected on a page. Processes come from two sources:
 * "rowSelected" checkboxes holding log ids, and a semicolon-separated "notifids" parameter. Each
 * log id is turned into the latest online service through its content number. For each process the
 * action gathers its own documents, plus those of its parent process that are visible in the
 * subprocess. All of them are wrapped for display and forwarded to "ok".
 */
public class ListDocumentsOfProcessesAction extends SpringAction {

	private ISoLogRepository soLogRepository;
	private IServicoOnlineRepository soRepository;
	private IDocumentoRepository docRepository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		soLogRepository = (ISoLogRepository) beanHelper.getBeanByNameIfExists("soLogRepository");
		soRepository = (IServicoOnlineRepository) beanHelper.getBeanByName("servicoOnlineRepository");
		docRepository = (IDocumentoRepository) beanHelper.getBeanByName("documentoRepository");
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		List<ServicoOnline> listOfProcessesSelected = getListOfProcessesSelected(request);

		List<Documento> documentos = new ArrayList<>();

		// Documents are appended in process order. A document reached through more than one
		// process appears once per process.
		for (ServicoOnline servicoOnline : listOfProcessesSelected) {
			documentos.addAll(docRepository.getByServicoOnline(servicoOnline));

			// Documents of the parent process are filtered by DocumentoHelper, so only those
			// visible in this subprocess are added.
			if (servicoOnline.getProcessoPai() != null) {
				List<Documento> documentosPai = docRepository.getByServicoOnline(servicoOnline.getProcessoPai());
				documentos.addAll(DocumentoHelper.filterDocumentsVisibleInSubProcess(documentosPai, servicoOnline));
			}
		}

		List<DocumentoWrapper> documentosWrapper = new ArrayList<DocumentoWrapper>();
		for (Documento documento : documentos)
			documentosWrapper.add(DocumentoWrapper.valueOf(documento));

		request.setAttribute("documentos", documentosWrapper);
		return mapping.findForward("ok");
	}

	/**
	 * Both sources resolve a log nid through the log repository, and then the latest service for
	 * that log's content number. A non-numeric id becomes 0.
	 */
	private List<ServicoOnline> getListOfProcessesSelected(HttpServletRequest request) {
		List<ServicoOnline> processes = new ArrayList<ServicoOnline>();

		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			// A parameter counts when its name contains "rowSelected" and its value is "checked".
			// The nid is the text after the first "_", as in "rowSelected_15".
			if (StringUtils.indexOf(requestParameterName, "rowSelected") != -1) {
				if ("checked".equals(request.getParameter(requestParameterName))) {
					String nid = StringUtils.substringAfter(requestParameterName, "_");
					SoLog solog = soLogRepository.getByNid(NumberUtils.toInt(nid));
					ServicoOnline so = soRepository.getLatest(solog.getNumeroconteudo());
					processes.add(so);
				}
			}
		}

		String notifids = request.getParameter("notifids");
		if (StringUtils.isNotEmpty(notifids)) {
			// Example: "3;7" looks up logs 3 and 7.
			String[] ids = notifids.split(";");
			for (String id : ids) {
				SoLog solog = soLogRepository.getByNid(NumberUtils.toInt(id));
				ServicoOnline so = soRepository.getLatest(solog.getNumeroconteudo());
				// Only ids from "notifids" are checked against the list already built, so a
				// process chosen both ways is listed once.
				if (!processes.contains(so)) {
					processes.add(so);
				}
			}
		}

		return processes;
	}

}
