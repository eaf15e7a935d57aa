/*
 * Synchronizes every Funcao: the base class's syncronizeAll sends each entry of the repository's
 * full list through the injected sender, logging with this class's logger.
 */
package com.ixberex.ipdms.services.domain.organica;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeFuncaoServiceImpl extends SyncronizeEntityServiceImpl<Funcao> {

	private static final Log LOG = LogFactory.getLog(SyncronizeFuncaoServiceImpl.class);

	private final IFuncaoRepository repository;

	public SyncronizeFuncaoServiceImpl(IFuncaoRepository repository, SendObjectToRemoteIPDMS<Funcao> service) {
		super(service);
		this.repository = repository;
	}

	@Override
	protected List<Funcao> getAll() {
		return this.repository.getAll();
	}

	@Override
	protected Log getLog() {
		return LOG;
	}

	@Override
	public String getEntity() {
		// The fully qualified class name shows up in every start, per-object and finish log
		// message of a run.
		return Funcao.class.getName();
	}
}
