/*
 * Prepares the left navigation bar of a tiles page for the logged user, caching the assembled menu
 * per user. execute looks the user up in the menuCache bean under the upper-cased user name. A hit
 * copies the cached GroupedMenuEntry into request attributes. A miss runs each load method, which
 * both fills the new entry and sets the matching request attribute, and then caches the entry.
 * Either way the alert and parecer counters are refreshed afterwards, so they are never served
 * from the cache.
 */
package com.ixberex.ipdms.comum.controller;

import com.ixberex.ipdms.comum.util.parecer.ParecerAlertUtil;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.util.DirectoryUtil;
import com.ixberex.ipdms.modules.alert.util.AlertUtil;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.filtering.SecurityFilteringLocator;
import com.ixberex.ipdms.security.filtering.SecurityFilteringProcessor;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ControllerSupport;

/**
 * Controller que mostra a barra de menus.
 */
public class MenuController extends ControllerSupport {
	/*
	 * (non-Javadoc)
	 * @see org.apache.struts.tiles.Controller#execute(org.apache.struts.
	 * tiles.ComponentContext, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	@Override
	public void execute(ComponentContext componentCtx, HttpServletRequest request,
			HttpServletResponse response, ServletContext servletCtx) {

		IpdmsSessionContext.IpdmsSessionInfo sessionInfo = IpdmsSessionContext.getCurrentUser();
		
		// Anonymous requests get no menu attributes and no counter refresh.
		if (!sessionInfo.getUserLogged()) {
			// user is not logged. Do not configure left navigation bar.
			return;
		}

		LRUTimedCache<String, GroupedMenuEntry> menuCache = (LRUTimedCache<String, GroupedMenuEntry>)SpringAppContext.getBeanByName("menuCache");
		// The key is upper-cased on every lookup and put, so logins differing only in case, such
		// as "jdoe" and "JDOE", share one cached entry.
		if (menuCache.get(sessionInfo.getUser().toUpperCase())  != null) {
			// menu entries cached for this user. Use data cached
			GroupedMenuEntry groupedChachedMenuentries = menuCache.get(sessionInfo.getUser().toUpperCase());
			loadGroupedMenuEntries(request, groupedChachedMenuentries);
		} else {
			// nothing cached for this user. Load menu entries and cache them.
			GroupedMenuEntry groupedChachedMenuentries = new GroupedMenuEntry();
			
			// Logo and footer come first; they depend only on configuration, not on the user.
			loadLogotipo(request, groupedChachedMenuentries);
			loadRodape(request, groupedChachedMenuentries);
			
			ColaboradorInfo sessionUser = IpdmsSessionContext.getLoggedColaboradorInfo();
	
			// Recolha de Menu de Links
			loadAdministracaoLinks(request, groupedChachedMenuentries);
	
			// Recolha de Menu de Processos
			loadProcessosInstrucao(request, sessionUser, groupedChachedMenuentries);
	
			// Recolha de Menu de Processos para TRAMITACAO
			loadProcessosTramitacao(request, groupedChachedMenuentries);
	
			// Recolha de Menu de Módulos para Pesquisa
			loadModulosPesquisa(request, sessionUser, groupedChachedMenuentries);
	
			// Recolha de Menu de Módulos
			loadModulos(request, sessionUser, groupedChachedMenuentries);
			
			// Stored as the string "true" or "false" so the same value can go into the request and
			// into the cached entry.
			String analista = String.valueOf(IpdmsSessionContext.getLoggedColaboradorInfo().isAnalista());
			request.setAttribute("analista", analista);
			
			request.setAttribute("login", sessionUser.getLogin());
			groupedChachedMenuentries.setAnalista(analista);
	
			// Cached only after every loader succeeded; an exception in any loader leaves the user
			// uncached, so the next request retries the full load.
			menuCache.put(sessionInfo.getUser().toUpperCase(), groupedChachedMenuentries);
		}

		// Refresh Number of Active alerts
		AlertUtil.refreshNumberOfActiveAlertsIntoSession(request);
		
		// Refresh Number of Active Pareceres
		ParecerAlertUtil.getInstance().refreshNumberOfActivePareceresIntoSession(request);
	}

	/**
	 * Republishes every cached property under the same attribute names the loaders use on a miss.
	 */
	private void loadGroupedMenuEntries(HttpServletRequest request,
			GroupedMenuEntry groupedChachedMenuentries) {
		request.setAttribute("aplicacoes", groupedChachedMenuentries.getAplicacoes());
		request.setAttribute("areasInstrucao", groupedChachedMenuentries.getAreasInstrucao());
		request.setAttribute("processosTramitacao", groupedChachedMenuentries.getProcessosTramitacao());
		request.setAttribute("modulosPesquisa", groupedChachedMenuentries.getModulosPesquisa());
		request.setAttribute("modulosWithLevels", groupedChachedMenuentries.getModulosWithLevels());
		request.setAttribute("logotipo", groupedChachedMenuentries.getLogotipo());
		request.setAttribute("rodape", groupedChachedMenuentries.getRodape());
		request.setAttribute("analista", groupedChachedMenuentries.getAnalista());
	}

	private void loadAdministracaoLinks(HttpServletRequest request, GroupedMenuEntry groupedMenuEntry) {
		// The content type for the application links comes from the APLICACOES configuration
		// entry; all contents of that type become menu items.
		int tipoConteudoAplicacoes = ConfigEntryHelper.getIntValue("APLICACOES");
		List<Conteudo> listAplicacoes = RepositoryFactory.getConteudoRepository().getConteudoByTipo(tipoConteudoAplicacoes);
		groupedMenuEntry.setAplicacoes(MenuHelper.toMenuEntryList(listAplicacoes));
		request.setAttribute("aplicacoes", groupedMenuEntry.getAplicacoes());
	}

	private void loadProcessosInstrucao(HttpServletRequest request, ColaboradorInfo sessionUser, GroupedMenuEntry groupedMenuEntry) {
		// Instruction processes are first narrowed by the security filter for the user, then
		// grouped in the menu under the sigla of each process's main organica.
		SecurityFilteringProcessor<ColaboradorInfo, Processo> filter = SecurityFilteringLocator.getFilterOfProcessoByUserOrganica();
		List<Processo> processos = filter.filter(sessionUser, RepositoryFactory.getProcessoRepository().getProcessosInstrucao());
		groupedMenuEntry.setAreasInstrucao(MenuHelper.processosByOrganicaToMenuEntryList(processos));
		request.setAttribute("areasInstrucao", groupedMenuEntry.getAreasInstrucao());
	}

	private void loadProcessosTramitacao(HttpServletRequest request, GroupedMenuEntry groupedMenuEntry) {
		// Unlike the instruction list, the tramitacao processes are neither filtered by user nor
		// grouped.
		List<Processo> processos = RepositoryFactory.getProcessoRepository().getProcessosTramitacao();
		groupedMenuEntry.setProcessosTramitacao(MenuHelper.processoToMenuEntryList(processos));
		request.setAttribute("processosTramitacao", groupedMenuEntry.getProcessosTramitacao());
	}

	private void loadModulosPesquisa(HttpServletRequest request, ColaboradorInfo sessionUser, GroupedMenuEntry groupedMenuEntry) {
		// Same repository call as loadModulos but with the flag set to true; both lists are
		// grouped by each module's agrupamento.
		List<Modulo> pesquisa = RepositoryFactory.getModuloRepository().getAllOfUser(sessionUser, true);
		groupedMenuEntry.setModulosPesquisa(MenuHelper.modulosToMenuEntryListWithLevels(pesquisa));
		request.setAttribute("modulosPesquisa", groupedMenuEntry.getModulosPesquisa());
	}

	private void loadModulos(HttpServletRequest request, ColaboradorInfo sessionUser, GroupedMenuEntry groupedMenuEntry) {
		List<Modulo> modulos = RepositoryFactory.getModuloRepository().getAllOfUser(sessionUser, false);
		groupedMenuEntry.setModulosWithLevels(MenuHelper.modulosToMenuEntryListWithLevels(modulos));
		request.setAttribute("modulosWithLevels", groupedMenuEntry.getModulosWithLevels());
	}
	
	@Deprecated
	private void loadLogotipo(HttpServletRequest request, GroupedMenuEntry groupedMenuEntry) {
		// Stays empty unless the LOGOTIPO entry is positive and an active content exists for it.
		String imgLink = "";
		int codLogotipo = ConfigEntryHelper.getIntValue("LOGOTIPO");
		if (codLogotipo > 0) {
			Conteudo logotipo = RepositoryFactory.getConteudoRepository().getConteudoActivo(codLogotipo);
			if (logotipo != null) {
				// Builds an attribute fragment with a leading space; for example context "/app",
				// working folder "files", code 12, extension "png" and name "Logo" give
				// src="/app/files/12.png" alt="Logo".
				imgLink = new StringBuilder()
							.append(" src=\"").append(request.getContextPath()).append("/")
							.append(DirectoryUtil.getDefaultWorkingFolder()).append("/")
							.append(codLogotipo).append(".")
							.append(logotipo.getExtensao()).append("\"")
							.append(" alt=\"").append(logotipo.getNomeImagem()).append("\"")
							.toString();
			}
		}
		groupedMenuEntry.setLogotipo(imgLink);
		request.setAttribute("logotipo", imgLink);
	}
	
	@Deprecated
	private void loadRodape(HttpServletRequest request, GroupedMenuEntry groupedMenuEntry) {
		// Same rule as the logo: the text stays empty unless RODAPE is positive and its active
		// content exists, in which case the long description is used.
		String text = "";
		int codRodape = ConfigEntryHelper.getIntValue("RODAPE");
		if (codRodape > 0) {
			Conteudo rodape = RepositoryFactory.getConteudoRepository().getConteudoActivo(codRodape);
			if (rodape != null) {
				text = rodape.getDescricaoComprida();
			}
		}
		groupedMenuEntry.setRodape(text);
		request.setAttribute("rodape", text);
	}
}
