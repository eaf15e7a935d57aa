/*
 * Applies no compatibility check to MoradaEntidadeEstrangeira, so every such address passes, and
 * zeroes its id like the other variants.
 */
package com.ixberex.ipdms.modules.entidade.services.manipulator;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeEstrangeira;

public class MoradaEstrangeiraCompatibility extends AbstractMoradaCompatibilityManipulator<MoradaEntidadeEstrangeira> {

    @Override
    protected void checkCompatibility(MoradaEntidadeEstrangeira morada) throws IncompatibleIpdmsConfigurationException {}

    @Override
    protected void resetId(MoradaEntidadeEstrangeira morada) {
        morada.setId(0L);
    }

}
