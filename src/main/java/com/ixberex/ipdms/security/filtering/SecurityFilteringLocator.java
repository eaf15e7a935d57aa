/*
 * Fetches two SecurityFilteringProcessor beans by fixed bean name from SpringAppContext and
 * returns them typed for filtering Processo or ServicoOnline entities against a ColaboradorInfo
 * user. Nothing is cached, so each call asks the context again.
 */
package com.ixberex.ipdms.security.filtering;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

public final class SecurityFilteringLocator {
    
    public static SecurityFilteringProcessor<ColaboradorInfo, Processo> getFilterOfProcessoByUserOrganica() {
        return (SecurityFilteringProcessor<ColaboradorInfo, Processo>) getFilteringProcessorByName("processoByOrganicaFilteringProcessor");
    }
    
    public static SecurityFilteringProcessor<ColaboradorInfo, ServicoOnline> getFilterOfServicoOnlineByUserOrganica() {
        return (SecurityFilteringProcessor<ColaboradorInfo, ServicoOnline>) getFilteringProcessorByName("servicoOnlineByOrganicaFilteringProcessor");
    }

    private static SecurityFilteringProcessor getFilteringProcessorByName(String name) {
        // The cast fails with ClassCastException if the bean under that name is some other type.
        return (SecurityFilteringProcessor) SpringAppContext.getBeanByName(name);
    }
    
    private SecurityFilteringLocator() {
    }

}
