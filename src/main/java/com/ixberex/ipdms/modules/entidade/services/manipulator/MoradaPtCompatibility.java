/*
 * Rejects a MoradaEntidadePT whose arteria cannot be resolved, and zeroes the id of any that pass.
 */
package com.ixberex.ipdms.modules.entidade.services.manipulator;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;

import org.apache.commons.lang.StringUtils;

public class MoradaPtCompatibility extends AbstractMoradaCompatibilityManipulator<MoradaEntidadePT> {

    private final IMoradaPtRepository repository;

    public MoradaPtCompatibility(IMoradaPtRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void checkCompatibility(MoradaEntidadePT morada) throws IncompatibleIpdmsConfigurationException {
        // The address passes when moradaOutro has text or the repository returns a non-empty
        // description for getMorada(). The repository is queried only when moradaOutro is empty;
        // otherwise a missing description throws.
        if(StringUtils.isEmpty(morada.getMoradaOutro()) && StringUtils.isEmpty(repository.getArteriaDescription(morada.getMorada()))){
            throw new IncompatibleIpdmsConfigurationException("There is no local arteria (morada) equal to the one given: "+morada);
        }
    }

    @Override
    protected void resetId(MoradaEntidadePT morada) {
        morada.setId(0L);
    }

}
