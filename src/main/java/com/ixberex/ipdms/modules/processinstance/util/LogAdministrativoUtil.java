/*
 * Writes administrative log entries. Each public method starts from the private factory, which
 * sets the movement text, the current time and the logged colaborador's login in upper case. It
 * then adds either a solog id (with an optional previous assignee) or the online service's number
 * and end date, and saves the entry through the repository that RepositoryFactory gives on each
 * call. Callers need a logged colaborador in IpdmsSessionContext, because the login is read
 * without any check.
 */
package com.ixberex.ipdms.modules.processinstance.util;

import com.ixberex.ipdms.domain.entity.LogAdministrativo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.ILogAdministrativoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class LogAdministrativoUtil {

	private static LogAdministrativoUtil instance;

	public static LogAdministrativoUtil getInstance() {
		if (instance == null) {
			instance = new LogAdministrativoUtil();
		}
		return instance;
	}

	public void createLogAdministrativo(String movimento, int sologId) {
		LogAdministrativo entity = createLogAdministrativo(movimento);
		entity.setSologId(sologId);
		getLogAdministrativoRepository().save(entity);
	}

	public void createLogAdministrativoReassign(String movimento, int sologId, String oldAssignedUser) {
		LogAdministrativo entity = createLogAdministrativo(movimento);
		entity.setSologId(sologId);
		// A null or empty previous user leaves oldAssignedUser unset instead of storing an empty
		// string.
		if (StringUtils.isNotEmpty(oldAssignedUser)) {
			entity.setOldAssignedUser(oldAssignedUser);
		}
		getLogAdministrativoRepository().save(entity);
	}

	public void createLogAdministrativo(String movimento, ServicoOnline servicoOnline) {
		LogAdministrativo entity = createLogAdministrativo(movimento);
		entity.setServico(servicoOnline.getNumeroConteudo());
		// Records the end date the service has at the moment the entry is written.
		entity.setOldDataTerminus(servicoOnline.getDataTerminus());
		getLogAdministrativoRepository().save(entity);
	}

	private LogAdministrativo createLogAdministrativo(String movimento) {
		LogAdministrativo entity = new LogAdministrativo();
		entity.setMovimento(movimento);
		entity.setDataMovimento(Calendar.getInstance());
		// Upper-casing makes the stored user independent of how the login was typed, e.g. "jdoe"
		// is logged as "JDOE".
		entity.setUtilizador(IpdmsSessionContext.getLoggedColaboradorInfo().getLogin().toUpperCase());
		return entity;
	}

	private ILogAdministrativoRepository getLogAdministrativoRepository() {
		return RepositoryFactory.getLogAdministrativoRepository();
	}

}
