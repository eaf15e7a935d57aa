/*
 * Supplies the colaboradores to synchronise with remote IPDMS systems. getAll takes every active
 * and inactive colaborador from the repository and drops those whose login is in excludeLogins,
 * which starts empty and can be replaced through its setter.
 */
package com.ixberex.ipdms.services.domain.colaborador;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeColaboradorServiceImpl extends SyncronizeEntityServiceImpl<ColaboradorInfo> {

	private static final Log LOG = LogFactory.getLog(SyncronizeColaboradorServiceImpl.class);
	
	private IColaboradorRepository repository;
	private List<String> excludeLogins;
	
	public SyncronizeColaboradorServiceImpl(IColaboradorRepository repository,
			SendObjectToRemoteIPDMS<ColaboradorInfo> sendColaboradorService) {
		super(sendColaboradorService);
		this.repository = repository;
		this.excludeLogins = new ArrayList<String>();
	}
	
	@Override
	protected List<ColaboradorInfo> getAll() {
		List<ColaboradorInfo> all = repository.getAllActiveAndInactive();
		Iterator<ColaboradorInfo> iterator = all.iterator();
		while (iterator.hasNext()) {
			ColaboradorInfo colaboradorInfo = iterator.next();
			// Removal goes through the iterator so the list can be filtered while it is walked,
			// which means the repository's list must allow removal.
			if(excludeLogins.contains(colaboradorInfo.getLogin())){
				iterator.remove();
			}
		}
		return all;
	}

	@Override
	protected Log getLog() {
		return LOG;
	}
	
	@Override
	public String getEntity() {
		return ColaboradorInfo.class.getName();
	}

	public List<String> getExcludeLogins() {
		return excludeLogins;
	}

	/**
	 * A null list would make getAll fail, so pass an empty list to exclude nobody.
	 */
	public void setExcludeLogins(List<String> excludeLogins) {
		this.excludeLogins = excludeLogins;
	}

}
