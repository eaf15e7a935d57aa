/*
 * Receives a singular entidade from a remote IPDMS by filling in the subtype hooks of
 * ReceiveEntidadeFromRemoteIPDMSImpl. These are a check that the title, marital status and marital
 * regime siglas resolve locally, a copy of the person-specific fields, and a lookup of the local
 * copy by UUID.
 */
package com.ixberex.ipdms.modules.entidade.services.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRelationRoleRepository;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.modules.entidade.util.EntidadeUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveEntidadeSingular extends ReceiveEntidadeFromRemoteIPDMSImpl<EntidadeSingular> {

	private static final Log LOG = LogFactory.getLog(ReceiveEntidadeSingular.class);
	
	public ReceiveEntidadeSingular(ILocalSystemIdentifier systemIdentifier, IEntidadeRepository repository,
			IEntidadeRelationRoleRepository roleRepository,
			Map<Class<? extends IMoradaEntidade>, IObjectManipulator<IMoradaEntidade>> moradaManipulators,
			EntidadeUtil entidadeUtil) {
		super(systemIdentifier, repository, roleRepository, moradaManipulators, entidadeUtil);
	}

	@Override
	protected void checkSpecificCompatibility(EntidadeSingular entidade) {
		// Each lookup runs only when its sigla is non-empty, and its result is discarded, so the
		// calls work as checks. A NullPointerException from any of them is wrapped by the base
		// class into an IncompatibleIpdmsConfigurationException. The checks run in order, so the
		// first failure skips the rest.
		if (StringUtils.isNotEmpty(entidade.getSiglaTitulo())) {
			getUtil().getTitulo(entidade.getSiglaTitulo());
		}
		if (StringUtils.isNotEmpty(entidade.getSiglaEstadoCivil())) {
			getUtil().getEstadoCivil(entidade.getSiglaEstadoCivil());
		}
		if (StringUtils.isNotEmpty(entidade.getSiglaRegimeConjugal())) {
			getUtil().getRegimeCasamento(entidade.getSiglaRegimeConjugal());
		}
	}

	/**
	 * Overwrites every singular-only field with the remote value, nulls included, so a field
	 * cleared remotely is cleared locally too. Each sigla is copied together with its description.
	 */
	@Override
	protected void copyToLocalObjectSpecific(EntidadeSingular localObject, EntidadeSingular remoteObject) {
		localObject.setBi(remoteObject.getBi());
		localObject.setEmitidoEm(remoteObject.getEmitidoEm());
		localObject.setArquivo(remoteObject.getArquivo());
		localObject.setValidoAte(remoteObject.getValidoAte());
		localObject.setPai(remoteObject.getPai());
		localObject.setMae(remoteObject.getMae());
		localObject.setDataNascimento(remoteObject.getDataNascimento());
		localObject.setSexo(remoteObject.getSexo());
		localObject.setNaturalidade1(remoteObject.getNaturalidade1());
		localObject.setNaturalidade2(remoteObject.getNaturalidade2());
		localObject.setDataCasamento(remoteObject.getDataCasamento());
		localObject.setNomeConjuge(remoteObject.getNomeConjuge());
		localObject.setSiglaTitulo(remoteObject.getSiglaTitulo());
		localObject.setDescricaoTitulo(remoteObject.getDescricaoTitulo());
		localObject.setSiglaEstadoCivil(remoteObject.getSiglaEstadoCivil());
		localObject.setDescricaoEstadoCivil(remoteObject.getDescricaoEstadoCivil());
		localObject.setSiglaRegimeConjugal(remoteObject.getSiglaRegimeConjugal());
		localObject.setDescricaoRegimeConjugal(remoteObject.getDescricaoRegimeConjugal());
	}

	@Override
	protected EntidadeSingular getLocalSystemObjectVersion(EntidadeSingular remoteObject) {
		return (EntidadeSingular) getRepository().getByUUID(remoteObject.getUuid());
	}
	
	@Override
	protected Log getLog() {
		return LOG;
	}
}
