/*
 * Receives a collective entidade from a remote IPDMS by filling in the subtype hooks of the shared
 * receive flow in ReceiveEntidadeFromRemoteIPDMSImpl. The base class calls
 * checkSpecificCompatibility during its compatibility check, and calls copyToLocalObjectSpecific
 * after the common fields are copied and before the collections are replaced. This class adds the
 * society-type lookup and the collective-only fields, and finds the local copy by UUID.
 */
package com.ixberex.ipdms.modules.entidade.services.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRelationRoleRepository;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.modules.entidade.util.EntidadeUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveEntidadeColectiva extends ReceiveEntidadeFromRemoteIPDMSImpl<EntidadeColectiva> {

	private static final Log LOG = LogFactory.getLog(ReceiveEntidadeColectiva.class);
	
	public ReceiveEntidadeColectiva(ILocalSystemIdentifier systemIdentifier, IEntidadeRepository repository,
			IEntidadeRelationRoleRepository roleRepository,
			Map<Class<? extends IMoradaEntidade>, IObjectManipulator<IMoradaEntidade>> moradaManipulators,
			EntidadeUtil entidadeUtil) {
		super(systemIdentifier, repository, roleRepository, moradaManipulators, entidadeUtil);
	}

	@Override
	protected void checkSpecificCompatibility(EntidadeColectiva entidade) {
		// The society type is looked up only when a sigla is present, and the returned value is
		// discarded, so the call works only as a check. A NullPointerException it raises is
		// wrapped by the base class into an IncompatibleIpdmsConfigurationException.
		if (StringUtils.isNotEmpty(entidade.getSiglaTipoSociedade())) {
			getUtil().getTipoSociedade(entidade.getSiglaTipoSociedade());
		}
	}

	/**
	 * Overwrites every collective-only field with the remote value, nulls included, so a field
	 * cleared remotely is cleared locally too.
	 */
	@Override
	protected void copyToLocalObjectSpecific(EntidadeColectiva localObject, EntidadeColectiva remoteObject) {
		localObject.setNumeroMatriculaCRPC(remoteObject.getNumeroMatriculaCRPC());
		localObject.setCodigoCae(remoteObject.getCodigoCae());
		localObject.setDescricaoCae(remoteObject.getDescricaoCae());
		localObject.setSegmentoMercado(remoteObject.getSegmentoMercado());
		localObject.setSiglaTipoSociedade(remoteObject.getSiglaTipoSociedade());
		localObject.setDescricaoTipoSociedade(remoteObject.getDescricaoTipoSociedade());
		localObject.setHomepage(remoteObject.getHomepage());
	}

	@Override
	protected EntidadeColectiva getLocalSystemObjectVersion(EntidadeColectiva remoteObject) {
		return (EntidadeColectiva) getRepository().getByUUID(remoteObject.getUuid());
	}

	@Override
	protected Log getLog() {
		return LOG;
	}

}
