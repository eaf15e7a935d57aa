/*
 * Walks an Entidade's servicos, moradas and entidadeRelations, reading values along each chain and
 * discarding them, then returns the same object unchanged. A null collection or a null link in a
 * chain, such as a missing role, throws NullPointerException.
 */
package com.ixberex.ipdms.modules.entidade.transformer;

import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeWithRole;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;

/**
 * Accesses the lazy associations of an entidade so that they are loaded.
 */
public class TouchEntidadeLazyPropertiesManipulator implements IObjectManipulator<Entidade> {

    @Override
    public Entidade manipulate(Entidade object) throws IncompatibleIpdmsConfigurationException, GenericInteropException {

        for(ServicoOnlineEntidade soe : object.getServicos()){
            // The return values here are ignored; each call exists only to touch the service, its
            // nested id, servicoOnline, entidade and role.
            soe.hashCode();
            soe.getId().getServicoOnline().getNumeroConteudo();
            soe.getId().getEntidade().getId();
            soe.getId().getRole().getDescricao();
        }

        // size() reads the address collection itself, and the loop then sizes each address's
        // contactos so those nested collections are read too.
        object.getMoradas().size();

        for (IMoradaEntidade m: object.getMoradas()){
            
            m.getContactos().size();
            m.isPrincipal();
        }

        object.getEntidadeRelations();

        for (EntidadeWithRole role: object.getEntidadeRelations()){

            // For each relation, reads the related entidade's descricaoPais and the role's
            // descricao through the composite id.
            role.getId().getEntidadeRelation().getDescricaoPais();
            role.getId().getRole().getDescricao();
            
        }

        return object;
    }

}
