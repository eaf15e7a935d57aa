/*
 * Turns log entries into wrappers that add the etapa title and nid of the linked SoLog, looked up
 * through the repository. Entries keep their input order, one wrapper each.
 */
package com.ixberex.ipdms.comum.wrapper;

import com.ixberex.ipdms.domain.entity.LogAdministrativo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LogAdministrativoWrapper {
	private LogAdministrativo logAdministrativo;
	private String etapa;
	private String nid;

	/**
	 * @return The list of wrappers
	 */
	public static List<LogAdministrativoWrapper> toLogAdministrativoWrapper(List<LogAdministrativo> logAdminList){
		List<LogAdministrativoWrapper> wrapperList = new ArrayList<LogAdministrativoWrapper>();
		// A null or empty input list gives an empty, non-null list.
		if(CollectionUtils.isNotEmpty(logAdminList)){
			for(LogAdministrativo logAdmin : logAdminList){
				if(logAdmin.getSologId()!=null){
					SoLog solog = RepositoryFactory.getSoLogRepository().get(logAdmin.getSologId());
					// Each entry with a SoLog id costs one repository lookup, and the nid is kept
					// as its String.valueOf text.
					wrapperList.add(new LogAdministrativoWrapper(logAdmin, solog.getEtapa().getTitulo(), String.valueOf(solog.getNid())));
				}
				else{
					// Entries without a SoLog id are kept, with null etapa and nid, rather than
					// skipped.
					wrapperList.add(new LogAdministrativoWrapper(logAdmin, null, null));
				}
			}
		}
		return wrapperList;
	}

	private LogAdministrativoWrapper() {
		// Empty private constructor
	}

	private LogAdministrativoWrapper(LogAdministrativo logAdministrativo,String etapa, String nid) {
		super();
		this.logAdministrativo = logAdministrativo;
		this.etapa = etapa;
		this.nid = nid;
	}

	public LogAdministrativo getLogAdministrativo() {
		return logAdministrativo;
	}

	public String getEtapa() {
		return etapa;
	}
	
	public String getNid() {
		return nid;
	}
}
