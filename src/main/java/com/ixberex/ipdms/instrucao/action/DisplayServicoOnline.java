/*
 * Serves the Struts pages for one ServicoOnline content item: the main display, requester data,
 * documents, steps, comments, step data and version history. Before any handler runs,
 * dispatchMethod makes sure a "conteudo" request attribute exists and checks the logged user's
 * access to the service it names. Each handler reads the service back from that attribute, loads
 * related records through RepositoryFactory repositories, stores the results as request attributes
 * and returns a named forward. Cancel redirects to a previous URL and takes one from the request
 * only if it looks local.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.action.ListDocumentosAction;
import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.business.ISoLogListable;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.instrucao.action.vo.SoLogWrapper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.access.SecurityAccessLocator;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.util.EncodingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class DisplayServicoOnline extends SpringDispatchAction {

	@Override
	protected ActionForward cancelled(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The urlAnterior parameter is decoded first. If it is absent or fails isLocalUrl, the URL
		// kept in the session is used instead.
		String anterior = EncodingUtils.decodeURL(request.getParameter("urlAnterior"));
		if (anterior == null || !isLocalUrl(anterior)) {
			anterior = SessionUtils.getUrlAnterior(request);
		}

		return new ActionRedirect(anterior);
	}

	private static boolean isLocalUrl(String url) {
		String value = url.trim();
		if (value.startsWith("//") || value.startsWith("\\") || value.startsWith("/\\")) {
			return false;
		}
		// A colon counts as ending a scheme only when none of '/', '?' or '#' comes before it.
		int colon = value.indexOf(':');
		if (colon < 0) {
			return true;
		}
		for (int i = 0; i < colon; i++) {
			char c = value.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				return true;
			}
		}
		return false;
	}

	@Override
	protected ActionForward dispatchMethod(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, String name) throws Exception {
		// Every dispatched method, including unspecified, passes through this check first. It
		// needs the "conteudo" request attribute: a request of its own link (numero, versao)
		// has it read here, as displayconteudo.do2 does.
		if (request.getAttribute("conteudo") == null) {
			// NumberUtils.toInt returns 0 for a missing or non-numeric value, so an absent versao
			// selects the latest version of numero.
			int numero = NumberUtils.toInt(request.getParameter("numero"));
			int versao = NumberUtils.toInt(request.getParameter("versao"));
			request.setAttribute("conteudo", versao > 0 ? RepositoryFactory.getServicoOnlineRepository().get(numero, versao)
					: RepositoryFactory.getServicoOnlineRepository().getLatest(numero));
		}
		// If the check throws AccessDeniedException, it propagates out of this method, so
		// super.dispatchMethod and the handler are never reached.
		checkPermissions(request);
		return super.dispatchMethod(mapping, form, request, response, name);
	}

	private void checkPermissions(HttpServletRequest request) throws AccessDeniedException {
		// The service is reloaded from the repository using the numero and versao of the conteudo
		// attribute, so that attribute must be non-null here.
		ServicoOnline servicoOnline = getServicoOnlineFromRequest(request);
		SecurityAccessLocator.getServicoOnlineAccess().checkAccess(getLoggedUser(), servicoOnline);
	}

	@Override
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Conteudo conteudo = (Conteudo) request.getAttribute("conteudo");

		String botaoAnterior = request.getParameter("buttonAnterior");
		// The history entry "numero=N" is recorded unless buttonAnterior equals "true" in any
		// letter case. A request flagged that way leaves the history as it is.
		if (botaoAnterior == null || !botaoAnterior.equalsIgnoreCase("true")) {
			NavigationHistory.setUrlAnterior(request, "numero=" + conteudo.getNumeroConteudo());
		}

		persistConteudoInRequest(request);
		// Passes the raw parameter to the view, null when it is absent.
		request.setAttribute("buttonAnterior", request.getParameter("buttonAnterior"));

		return mapping.findForward("display");
	}

	public ActionForward dadosRequerente(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		persistConteudoInRequest(request);
		RequestUtils.persistUrlAnterior(request);
		return mapping.findForward("dadosRequerente");
	}

	public ActionForward listDocumentos(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		persistConteudoInRequest(request);
		// The document listing is delegated to ListDocumentosAction. Its own forward is ignored
		// and this action's "list-documentos" forward is returned.
		new ListDocumentosAction().unspecified(mapping, form, request, response);
		return mapping.findForward("list-documentos");
	}

	public ActionForward etapas(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		persistConteudoInRequest(request);
		ServicoOnline servicoOnline = getServicoOnlineFromRequest(request);

		IVarianteRepository varianteRep = RepositoryFactory.getVarianteRepository();
		// The suporte flag comes from a chain: the service's variante, then that variante's latest
		// version, then its processo's latest version.
		int varianteId = servicoOnline.getVariante().getNumeroConteudo();
		Variante variante = varianteRep.getLatest(varianteId);
		long processoId = variante.getProcesso().getNumeroConteudo();
		Processo processo = RepositoryFactory.getProcessoRepository().getLatest(processoId);
		boolean isSuporte = processo.getSuporte();

		// For a support process that has a parent, the steps shown, and the servicoOnline
		// attribute, belong to the parent.
		if (isSuporte && servicoOnline.getProcessoPai() != null) {
			servicoOnline = servicoOnline.getProcessoPai();
		}

		// Log entries, wrapped by SoLogWrapper, and child services share ISoLogListable, so they
		// merge into one list. Collections.sort then orders it by that type's compareTo.
		List<ISoLogListable> entries = new ArrayList<ISoLogListable>();

		List<ISoLogListable> soLogList = SoLogWrapper.toSoLogWrapperList(RepositoryFactory.getSoLogRepository()
				.getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo()));

		if (CollectionUtils.isNotEmpty(soLogList)) {
			entries.addAll(soLogList);
		}

		// Child services are found by using the current service's numero as their parent code.
		List<ServicoOnline> soList = RepositoryFactory.getServicoOnlineRepository().getProcessosByCodigoPai(
				servicoOnline.getNumeroConteudo());
		if (CollectionUtils.isNotEmpty(soList)) {
			entries.addAll(soList);
		}

		Collections.sort(entries);

		List<LogEntriesBySystem> groupBySystem = groupBySystem(entries);

		request.setAttribute("suporte", isSuporte);
		request.setAttribute("servicoOnline", servicoOnline);
		request.setAttribute("entries", groupBySystem);

		return mapping.findForward("etapas");
	}

	/**
	 * Group 0 always has system name "" and is created before the loop, so it exists even when
	 * entries is empty. Other groups follow in order of first appearance, and each keeps the
	 * sorted order. For example, names "", "A", "", "B" give groups "" with 2 entries, "A" with 1
	 * and "B" with 1.
	 */
	private List<LogEntriesBySystem> groupBySystem(List<ISoLogListable> entries) {
		List<LogEntriesBySystem> groupedBySystem = new ArrayList<LogEntriesBySystem>();
		groupedBySystem.add(new LogEntriesBySystem());
		for (ISoLogListable iSoLogListable : entries) {
			getEntryList(groupedBySystem, iSoLogListable.getSystemName()).add(iSoLogListable);
		}
		return groupedBySystem;
	}

	/**
	 * Searches the groups linearly. A null systemName throws NullPointerException at equals. An
	 * unknown name appends a new group and returns its list, so the caller's add lands in that
	 * group.
	 */
	private List<ISoLogListable> getEntryList(List<LogEntriesBySystem> groupped, String systemName) {
		for (LogEntriesBySystem logEntriesBySystem : groupped) {
			if (systemName.equals(logEntriesBySystem.getSystemName())) {
				return logEntriesBySystem.getEntries();
			}
		}

		LogEntriesBySystem remoteSyetemLogEntries = new LogEntriesBySystem(systemName);
		groupped.add(remoteSyetemLogEntries);
		return remoteSyetemLogEntries.getEntries();
	}

	public ActionForward informacoes(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ServicoOnline so = getServicoOnlineFromRequest(request);

		// Comments are loaded for the exact version named by the conteudo attribute.
		List<SoComentario> comentarios = RepositoryFactory.getSoComentarioRepository().getByServicoOnline(so);
		request.setAttribute("comentarios", comentarios);

		return mapping.findForward("informacoes");
	}

	public ActionForward dadosEtapa(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ServicoOnline so = getServicoOnlineFromRequest(request);

		// Log entries here come from this service's numero only, without the parent substitution
		// that etapas applies.
		List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(
				so.getNumeroConteudo());

		List<IDynamicFormInstance> dynamicForms = RepositoryFactory.getDynamicFormInstanceRepository().getAllBySoLogList(
				logEntries);
		// A null result is passed to the view unchanged. generateSurrogates turns it into an empty
		// map.
		if (dynamicForms != null) {
			Collections.sort(dynamicForms);
		}

		request.setAttribute("dynamicForms", dynamicForms);
		// Maps each dimensional-level field instance id to the description of the latest valor
		// dimensional with that id, for the view to show instead of the raw value.
		request.setAttribute("valueSurrogates", generateSurrogates(dynamicForms));

		return mapping.findForward("dadosetapa");
	}

	private Map<Long, String> generateSurrogates(List<IDynamicFormInstance> dynamicForms) {
		Map<Long, String> surrogates = new HashMap<Long, String>();
		if (dynamicForms == null) {
			return surrogates;
		}
		for (IDynamicFormInstance iDynamicFormInstance : dynamicForms) {
			for (IGenericFieldInstance fieldInstance : iDynamicFormInstance.getValues()) {
				// Only dimensional-level fields get a surrogate, keyed by field instance id. Empty
				// values are skipped; any other stored value must be a numeric id, else
				// NumberFormatException aborts the page.
				if (fieldInstance.getFieldTemplate() instanceof NivelDimensionalField
						&& StringUtils.isNotBlank(fieldInstance.getValue())) {
					int nValue = Integer.valueOf(fieldInstance.getValue());
					surrogates.put(fieldInstance.getId(), RepositoryFactory.getValorDimensionalRepository()
							.getLatest(nValue).getDescricao());
				}
			}
		}
		return surrogates;
	}

	@SuppressWarnings("unchecked")
	public ActionForward historico(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		persistConteudoInRequest(request);

		ServicoOnline servicoOnline = getServicoOnlineFromRequest(request);

		// Lists every stored version that shares this service's numero, for the history page.
		List<ServicoOnline> servicos = RepositoryFactory.getServicoOnlineRepository()
				.getAll(servicoOnline.getNumeroConteudo());

		request.setAttribute("versoesList", servicos);

		return mapping.findForward("historico");
	}

	// ///////////////////////////////////////////////////////////////////
	// UTILITIES
	// ///////////////////////////////////////////////////////////////////

	private void persistConteudoInRequest(HttpServletRequest request) {
		RequestUtils.persistAttribute(request, "conteudo");
	}

	private ServicoOnline getServicoOnlineFromRequest(HttpServletRequest request) {
		// Only numero and versao are taken from the attribute. The returned object is a fresh
		// repository lookup, not the attribute itself.
		Conteudo cServicoOnline = (Conteudo) request.getAttribute("conteudo");
		return RepositoryFactory.getServicoOnlineRepository().get(cServicoOnline.getNumeroConteudo(),
				cServicoOnline.getVersaoConteudo());
	}

	// ///////////////////////////////////////////////////////////////////
	// CLASSES AUXILIARES
	// ///////////////////////////////////////////////////////////////////

	public static class LogEntriesBySystem {

		/**
		 * The name "" marks the default group that groupBySystem creates first.
		 */
		private String systemName;
		/**
		 * The live list is returned by getEntries, and getEntryList's callers add to it directly.
		 */
		private List<ISoLogListable> entries;

		public LogEntriesBySystem(String systemName) {
			this.systemName = systemName;
			this.entries = new ArrayList<ISoLogListable>();
		}

		public LogEntriesBySystem() {
			this("");
		}

		public String getSystemName() {
			return systemName;
		}

		public List<ISoLogListable> getEntries() {
			return entries;
		}
	}
}
