/*
 * Content-type driver that, after the base load, fetches the Variante with the same number and
 * version and keeps its Processo, exposing both through IVariante.
 */
package com.ixberex.ipdms.tramitacao.contentextension;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.TipoConteudo;
import com.ixberex.kcms.datablock.contentextensions.TipoConteudoDriver;

public class TipoConteudoVarianteDriver extends TipoConteudoDriver implements IVariante {

    private Processo processo;

    private Variante variante;

    private TipoConteudo getTipoConteudo(){
      return (TipoConteudo) get();
    }

    public boolean load(int numero, short versao) {
        if (super.load(numero, versao)) {

            variante = RepositoryFactory.getVarianteRepository().get(numero, versao);

            // Load succeeds only if the base load succeeds and the repository returns a Variante.
            return loadProcesso();
        } else {
            return false;
        }
    }

    private boolean loadProcesso() {

        if (variante != null) {
            processo = variante.getProcesso();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Each call wraps the Processo in a new ProcessoImpl, so its cached Etapa sets are not shared
     * between calls.
     */
    public IProcesso getProcesso() {
        return new ProcessoImpl(processo);
    }

	@Deprecated
    public String getSigla() {
        return variante != null ? variante.getSigla() : null;
    }

}
