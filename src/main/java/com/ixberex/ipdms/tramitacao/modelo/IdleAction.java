/*
 * Simplest model action: the template is filled with only the base parameters, and the object
 * check accepts any online service.
 */
package com.ixberex.ipdms.tramitacao.modelo;

import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.util.List;

public class IdleAction extends BaseModeloAction {

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.tramitacao.modelo.BaseModeloAction#obterParamsEspecificos(com.ixberex.ipdms.domain.entity.ServicoOnline)
     */
    @Override
    protected List<CustomParameter> obterParamsEspecificos(ServicoOnline servicoOnline) {
        // Returning null rather than an empty list makes the base execute skip
        // preencherParamsEspecificos entirely.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.tramitacao.modelo.BaseModeloAction#verificarObjecto(com.ixberex.ipdms.domain.entity.ServicoOnline)
     */
    @Override
    protected void verificarObjecto(ServicoOnline servicoOnline) throws ClassCastException {
    }
}
