/*
 * Answers ITipoConteudoRepository lookups by asking the injected IConteudoRepository for the
 * active content or a specific content version, then casting the result to TipoConteudo.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.persistence.repository.IConteudoRepository;
import com.ixberex.kcms.data.conteudo.TipoConteudo;
import com.ixberex.kcms.persistence.repository.ITipoConteudoRepository;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Repository de acesso ao Tipo de Conteudo, estendido para o servicoOnline
 *
 */
public class TipoConteudoExtendedRepository extends HibernateDaoSupport implements ITipoConteudoRepository{

    /**
     * Set through setConteudoRepository. Every lookup dereferences it, so it must be set before
     * the first call.
     */
    private IConteudoRepository conteudoRepository;

    private IConteudoRepository getConteudoRepository() {
        return conteudoRepository;
    }

    public void setConteudoRepository(IConteudoRepository conteudoRepository) {
        this.conteudoRepository = conteudoRepository;
    }

    // calls the getTipoConteudoActivo
    public TipoConteudo getTipoConteudo(final int numeroConteudo) {
        return getTipoConteudoActivo(numeroConteudo);
    }
    
    public TipoConteudo getTipoConteudoActivo(int codTipoConteudo) {
        // The cast through Object compiles whatever the declared return type is. At run time it
        // throws ClassCastException if the returned object is not a TipoConteudo.
        return (TipoConteudo) (Object) getConteudoRepository().getConteudoActivo(codTipoConteudo);
    }

    public TipoConteudo getTipoConteudo(int numeroConteudo, int versaoConteudo) {
       return (TipoConteudo) (Object) getConteudoRepository().getConteudoVersao(numeroConteudo, versaoConteudo);
    }
}
