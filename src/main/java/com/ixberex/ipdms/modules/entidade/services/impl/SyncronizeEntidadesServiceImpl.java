/*
 * Pushes every locally stored entidade to the other IPDMS applications, sending each one through
 * the sender for its subtype. Failures are handled one entidade at a time, so one failed send does
 * not stop the rest. Progress is logged at the start, for each entidade and at the end.
 */
package com.ixberex.ipdms.modules.entidade.services.impl;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeEntidadesServiceImpl implements SyncronizeEntityService {

	private static final Log LOG = LogFactory.getLog(SyncronizeEntidadesServiceImpl.class);
	
	private final IEntidadeRepository repository;
	private final SendObjectToRemoteIPDMS<EntidadeSingular> singularService;
	private final SendObjectToRemoteIPDMS<EntidadeColectiva> colectivaService;
	
	public SyncronizeEntidadesServiceImpl(SendObjectToRemoteIPDMS<EntidadeSingular> sendEntidadeSingularService,
			SendObjectToRemoteIPDMS<EntidadeColectiva> sendEntidadeColectivaService,
			IEntidadeRepository repository) {
		this.singularService = sendEntidadeSingularService;
		this.colectivaService = sendEntidadeColectivaService;
		this.repository = repository;
	}
	
	@Override
	public void syncronizeAll() {
		syncronizeEntidades(repository.getAll());
	}
	
	private void syncronizeEntidades(List<Entidade> entidades) {
		LOG.info("Starting to syncronize " + entidades.size() + " entidades with other IPDMS applications");
		for (Entidade entidade : entidades) {
			try {
				// Only TipoEntidade.SINGULAR goes to the singular sender; every other tipo is cast
				// to EntidadeColectiva and sent through the collective sender.
				if(TipoEntidade.SINGULAR == entidade.getTipo()) {
					singularService.send((EntidadeSingular) entidade);
				} else {
					colectivaService.send((EntidadeColectiva) entidade);
				}
				LOG.info("Syncronized entidade " + entidade.getId() + " (" + entidade.getNome() + ")");
			} catch (GenericInteropException e) {
				LOG.warn("Error while syncronizing entidade " + entidade.getId() + " (" + entidade.getNome() + ")", e);
			}
		}
		LOG.info("Syncronization of entidades finished");
	}

	@Override
	public String getEntity() {
		return Entidade.class.getName();
	}
}
