/*
 * Rejects a MoradaEntidadeAO whose locality cannot be resolved, and zeroes the id of any that
 * pass.
 */
package com.ixberex.ipdms.modules.entidade.services.manipulator;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeAO;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;

import org.apache.commons.lang.StringUtils;

public class MoradaAoCompatibility extends AbstractMoradaCompatibilityManipulator<MoradaEntidadeAO> {

    private final IMoradaAoRepository repository;

    public MoradaAoCompatibility(IMoradaAoRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void checkCompatibility(MoradaEntidadeAO morada) throws IncompatibleIpdmsConfigurationException {
        // The address passes when outraLocalidade has text or the repository returns a non-empty
        // name for idLocalidade. The repository is queried only when outraLocalidade is empty, so
        // a null or empty name with no free-text locality throws.
        if(StringUtils.isEmpty(morada.getOutraLocalidade()) && StringUtils.isEmpty(repository.getLocalidadeName(morada.getIdLocalidade()))){
            throw new IncompatibleIpdmsConfigurationException("There is no localidade (morada) equal to the one given: "+morada);
        }
    }

    @Override
    protected void resetId(MoradaEntidadeAO morada) {
        morada.setId(0L);
    }

}
