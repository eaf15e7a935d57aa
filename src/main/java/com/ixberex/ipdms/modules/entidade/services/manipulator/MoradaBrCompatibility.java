/*
 * Rejects a MoradaEntidadeBR whose municipio the repository cannot find, and zeroes the id of any
 * that pass.
 */
package com.ixberex.ipdms.modules.entidade.services.manipulator;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeBR;
import com.ixberex.ipdms.modules.morada.br.IMoradaBrRepository;

public class MoradaBrCompatibility extends AbstractMoradaCompatibilityManipulator<MoradaEntidadeBR> {

    private final IMoradaBrRepository repository;

    public MoradaBrCompatibility(IMoradaBrRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void checkCompatibility(MoradaEntidadeBR morada) throws IncompatibleIpdmsConfigurationException {
        // Only a null lookup result fails; unlike the other checks, there is no free-text
        // alternative that lets the address through.
        if(repository.getMunicipio(morada.getIdMunicipio())==null){
            throw new IncompatibleIpdmsConfigurationException("There is no localidade (morada) equal to the one given: "+morada);
        }
    }

    @Override
    protected void resetId(MoradaEntidadeBR morada) {
        morada.setId(0L);
    }

}
