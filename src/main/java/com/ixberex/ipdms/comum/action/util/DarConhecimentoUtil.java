/*
 * Collects the people who must be notified about an online-service step and records one notice per
 * person. It reads four ";"-separated id lists from the form (organicas, colaboradores, funções,
 * grupos) and rejects the call when all are empty. It then fills one shared recipient set from
 * direct colaborador ids, group members, holders of each função, and active holders of each
 * organica's responsible function, the last of these found by login. Next it resolves the workflow
 * notification from the latest etapa, variante and processo of the given SoConhecimento. For each
 * recipient it calls darConhecimento and saves a new SoConhecimento.
 */
package com.ixberex.ipdms.comum.action.util;

import com.ixberex.ipdms.comum.formbean.DarConhecimentoForm;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DarConhecimentoUtil {

	private Log log = LogFactory.getLog(DarConhecimentoUtil.class);
	
	/**
	 * Created lazily on the first getInstance call and returned unchanged afterwards.
	 */
	private static DarConhecimentoUtil instance;

	private DarConhecimentoUtil() {
		// DO Nothing
	}

	public static DarConhecimentoUtil getInstance() {
		if (instance == null) {
			instance = new DarConhecimentoUtil();
		}
		return instance;
	}

	public void executeDarConhechimento(DarConhecimentoForm form, String idConhecimento, HttpServletRequest request) {

		String orgs = form.getIdOrganicasConhecimento();
		String cols = form.getIdColaboradoresConhecimento();
		String funcoes = form.getIdFuncoesConhecimento();
		String grupos = form.getIdGruposConhecimento();

		// StringUtils.isEmpty counts both null and "" as empty, so a form with every list null or
		// blank throws IllegalArgumentException before any repository is touched.
		if (StringUtils.isEmpty(orgs) && StringUtils.isEmpty(cols) && StringUtils.isEmpty(funcoes) && StringUtils.isEmpty(grupos)) {
			log.error("Dever\u00e1 seleccionar pelo menos um dos seguintes elementos: organica, fun\u00e7\u00e3o, colaborador ou grupo!");
			throw new IllegalArgumentException("Dever\u00e1 seleccionar pelo menos um dos seguintes elementos: organica, fun\u00e7\u00e3o, colaborador ou grupo!");
		}

		// Ids are separated by ";". StringUtils.split returns null for a null input, so an absent
		// list reaches the fill methods as null, which they skip.
		String[] listOrgs = StringUtils.split(orgs, ";");
		// StringUtils.split treats adjacent separators as one, so "3;;7" yields ["3","7"] and
		// empty ids never reach the lookups.
		String[] listCols = StringUtils.split(cols, ";");
		String[] listFuncoes = StringUtils.split(funcoes, ";");
		String[] listGrupos = StringUtils.split(grupos, ";");

		// A set, so a colaborador reached through several lists gets a single notice, as far as
		// ColaboradorInfo's equals and hashCode match them.
		Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();

		fillColaboradores(listCols, colaboradores);

		fillGrupos(listGrupos, colaboradores);

		fillFuncoes(listFuncoes, colaboradores);

		// Holds logins rather than entities, so a person who is responsible in two selected
		// organicas is looked up only once.
		Set<String> roles = new HashSet<String>();

		populateRolesByResponsavelOrganica(listOrgs, roles);

		for (String role : roles) {
			// Each login is turned back into a ColaboradorInfo and merged into the same recipient
			// set.
			colaboradores.add(RepositoryFactory.getColaboradorRepository().getByLogin(role));
		}

		// NumberUtils.toLong yields 0 for a null or non-numeric id instead of throwing.
		long id = NumberUtils.toLong(idConhecimento);
		SoConhecimento so = RepositoryFactory.getSoConhecimentoRepository().get(id);

		// The newest versions of etapa, variante and processo are used, not those referenced by
		// the stored record, and together they select the notification.
		Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(so.getEtapa());
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(so.getServicoOnline().getVariante());
		Processo processo = RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso());
		INotification notification = getWorkflowRepository().findNotification(processo.getCodigoWorkflow(), so.getServicoOnline().getWorkflowId(),
				etapa.getWorkflowActivity());

		for (ColaboradorInfo colaboradorInfo : colaboradores) {

			// The notification is sent before the record is saved, and the int it returns is
			// stored in the record as sologId.
			int sologId = notification.darConhecimento(colaboradorInfo.getLogin(), Calendar.getInstance());

			SoConhecimento entity = new SoConhecimento();
			entity.setColaboradorEmitente(IpdmsSessionContext.getLoggedColaboradorInfo());
			entity.setServicoOnline(so.getServicoOnline());
			entity.setEtapa(etapa);
			entity.setColaboradorReceptor(colaboradorInfo);
			entity.setObservacoes(form.getObservacoesConhecimento());
			// A fresh Calendar is used here, so dataEnvio can differ slightly from the time passed
			// to darConhecimento.
			entity.setDataEnvio(Calendar.getInstance());
			// Each new record starts with tomadaConhecimento set to false.
			entity.setTomadaConhecimento(Boolean.FALSE);
			entity.setSologId(sologId);

			RepositoryFactory.getSoConhecimentoRepository().save(entity);
		}

	}

	/**
	 * For each função id, takes every OrganicaFuncao with that função in any organica and adds all
	 * their colaboradores. A non-numeric id becomes 0.
	 */
	private void fillFuncoes(String[] listFuncoes, Set<ColaboradorInfo> cols) {

		for (int i = 0; listFuncoes != null && i < listFuncoes.length; i++) {

			List<OrganicaFuncao> organicasFuncao = RepositoryFactory.getOrganicaFuncaoRepository().getByFuncao(NumberUtils.toLong(listFuncoes[i]));

			for (OrganicaFuncao organicaFuncao : organicasFuncao) {

				for (ColaboradorInfo colaboradorInfo : organicaFuncao.getColaboradores()) {
					cols.add(colaboradorInfo);
				}

			}

		}

	}

	private void fillGrupos(String[] listGrupos, Set<ColaboradorInfo> cols) {
		for (int i = 0; listGrupos != null && i < listGrupos.length; i++) {
			// Unlike the other fill methods, createLong throws NumberFormatException for a
			// non-numeric id such as "x1".
			Grupo grupo = RepositoryFactory.getGrupoRepository().get(NumberUtils.createLong(listGrupos[i]));

			for (ColaboradorInfo colaboradorInfo : grupo.getColaboradores()) {
				cols.add(colaboradorInfo);
			}
		}
	}

	private void fillColaboradores(String[] listColaboradores, Set<ColaboradorInfo> cols) {
		for (int i = 0; listColaboradores != null && i < listColaboradores.length; i++) {
			// Ids are parsed as int with toInt, so a non-numeric id becomes 0. The latest version
			// of the colaborador is loaded.
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(NumberUtils.toInt(listColaboradores[i]));
			cols.add(colaborador);
		}

	}

	/**
	 * For each organica, loads the OrganicaFuncao that pairs it with its responsible function. It
	 * keeps only the logins of holders whose dataFimConteudo is unset or still in the future. No
	 * such date filter applies to the other lists.
	 */
	private void populateRolesByResponsavelOrganica(String[] listOrganicas, Set<String> roles) {

		for (int i = 0; listOrganicas != null && i < listOrganicas.length; i++) {

			long idOrganica = NumberUtils.toLong(listOrganicas[i]);
			Organica organica = RepositoryFactory.getOrganicaRepository().get(idOrganica);

			OrganicaFuncao organicaFuncao = RepositoryFactory.getOrganicaFuncaoRepository().get(idOrganica, organica.getResponsavel().getId());
			for (ColaboradorInfo colaboradorInfo : organicaFuncao.getColaboradores()) {
				// only for active users
				if (colaboradorInfo.getDataFimConteudo() == null || colaboradorInfo.getDataFimConteudo().after(Calendar.getInstance().getTime())) {
					roles.add(colaboradorInfo.getLogin());
				}
			}

		}
	}

	/**
	 * Fetched from the locator on every call rather than cached.
	 */
	private IWorkflowRepository getWorkflowRepository() {
		return WorkflowEngineLocator.getInstance().getWfRepository();
	}

}
