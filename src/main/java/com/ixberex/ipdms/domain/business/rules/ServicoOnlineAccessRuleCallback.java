/*
 * Gathers, once per construction, the users and process data that access rules on one
 * ServicoOnline need, and registers them as a single ServicoOnlineAccessContextSupport input. The
 * constructor hands user and object to the base callback, then collects logins from the object's
 * log responders and from users the workflow repository resolves for open log entries. Each login
 * found is loaded with its lazy associations touched, then the latest variant and process, today's
 * substitution chain, the creator's superiors, parent and sub-process tramitacao users and
 * delegators are added. Any failure along the way is rethrown as RuleExecutionException.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.drools.callback.AccessControlCallback;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ServicoOnlineAccessRuleCallback extends
		AccessControlCallback<ColaboradorInfo, ServicoOnline> {
	
	public ServicoOnlineAccessRuleCallback(ColaboradorInfo user,
			ServicoOnline domainObject) {
		super(user, domainObject);
		initializeContextSupportElements(user, domainObject);
	
	}

	private void initializeContextSupportElements(ColaboradorInfo user,
			ServicoOnline so) {
		ServicoOnlineAccessContextSupport support = new ServicoOnlineAccessContextSupport();
		try {
			// A set, so a login that is both a responder and an assigned user is looked up only
			// once.
			Set<String> loginsToLoad=new HashSet<String>();
			List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(so.getNumeroConteudo());
			for (SoLog log : logEntries) {
				// Log entries with a null or empty responder add nothing.
				if (StringUtils.isNotEmpty(log.getResponder()))
					loginsToLoad.add(log.getResponder());
			}
			
			List<SoLog> oppenedLogEntries = RepositoryFactory.getSoLogRepository().getLogEntrie2RespondFromServicoOnline(so.getNumeroConteudo());
			for (SoLog opennedLog: oppenedLogEntries){
				// Each open entry's assigned user is expanded through the workflow repository, and
				// every login it returns is queued for loading.
				loginsToLoad.addAll(WorkflowEngineLocator.getInstance().getWfRepository().findUsers(opennedLog.getAssigneduser()));
			}
			for (String login: loginsToLoad){
				// Lookup ignores case; a login with no matching colaborador is skipped rather than
				// failing.
				ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(login);
				if (colaborador!=null){
					// touch the superior's responsavel so it gets loaded
					if (colaborador.getOrganicaPrincipal()!=null && colaborador.getOrganicaPrincipal().getParent()!=null)
						colaborador.getOrganicaPrincipal().getParent().getResponsavel();
					colaborador.getPrivileges(); // trigger collection loading
					support.addUser(colaborador);
				}
			}
			
			// The variant is reloaded at its latest version by content number, and the process is
			// then taken from that reloaded variant.
			Variante variante = RepositoryFactory.getVarianteRepository().getLatest(so.getVariante().getNumeroConteudo().intValue());
			support.setVariante(variante);
			support.setProcesso(RepositoryFactory.getProcessoRepository().getLatest(variante.getProcesso()));

			
			//Fetch the substituido list for the current logged user 
			support.addUsers(RepositoryFactory.getGestaoAusenciasRepository().getCadeiaColaboradoresSustituidosToday(user));
			
			ColaboradorInfo soCreator = RepositoryFactory.getColaboradorRepository().getLatest(so.getCreator().getNumeroConteudo());
			// touch the superior's responsavel so it gets loaded
			if (soCreator.getOrganicaPrincipal()!=null && soCreator.getOrganicaPrincipal().getParent()!=null)
				soCreator.getOrganicaPrincipal().getParent().getResponsavel();
			// Superiors are computed from the creator's latest version, whose organic parent
			// responsavel was touched just above.
			support.addSuperioresHierarquicos(RepositoryFactory.getColaboradorRepository().getSuperioresHierarquicos(soCreator));
			
			// Registered here, before the tramitacao, sub-process and delegation data below are
			// put on the same support object.
			addInputObject(support);
			
			if (so.getProcessoPai() != null) {
				support.setTramitacaoParentValidUsers(ServicoOnlineHelper
						.getUsersThatCanTramitar(so.getProcessoPai()));
			}
			
			for (ColaboradorInfo col: support.getTramitacaoValidUsers()){
				support.addSuperioresHierarquicosTramitacao(
					RepositoryFactory.getColaboradorRepository().getSuperioresHierarquicos(col));
			}
			for (ServicoOnline subProcesso : so.getFilhos()) {
				Set<ColaboradorInfo> usersThatCanTramitar = ServicoOnlineHelper.getUsersThatCanTramitar(subProcesso);
				// Sub-processes for which the helper returns null contribute no users.
				if (usersThatCanTramitar != null)
					support.addTramitacaoSubPorcessesValidUsers(usersThatCanTramitar);
 			}			
			
			support.setDelegated(RepositoryFactory.getColaboradorRepository().getUsersWhoDelegated(user));
						
		} catch (Exception e) {
			// Wrapping keeps repository and workflow failures out of the constructor's signature.
			throw new RuleExecutionException("Exception occured while initializing rule session", e);
		}
	}

	
}
