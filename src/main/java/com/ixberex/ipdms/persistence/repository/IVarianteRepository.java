package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

import java.util.List;

/**
 * Stand-alone interface for Variantes keyed by nid and versao.
 */
public interface IVarianteRepository {

	/**
	 * Devolve uma variante especifica
	 */
    public Variante get(int nid, int versao);
	/**
	 * Devolve a versão mais recente de uma variante
	 */
    public Variante getLatest(int nid);
    
    /**
     * Returns the newest stored version of the given variante.
     */
    public Variante getLatest(Variante versionableVariante);

    /**
	 * Devolve todas as Variante que se encontram "ATIVAS"
	 */
    public List<Variante> getAllValid();
    
    /**
	 * Devolve todas as Variante ao Cidadão que se encontram "ATIVAS"
	 */
    public List<Variante> getExternas ();
    
    /**
	 * Devolve todas as Variantes Internas Associadas a um processo que se encontram "ATIVAS"
	 */
    public List<Variante> getInternas (Processo processo);
    
    /**
	 * Devolve todas as Variantes Externas Associadas a um processo que se encontram "ATIVAS"
	 */
    public List<Variante> getExternas (Processo processo);

    /**
	 * Devolve todas as Variantes Associadas a um processo que se encontram "ATIVAS"
	 */
    public List<Variante> getAllValidByProcess(Processo processo);

    /**
     * Lists variantes that reference the attached document type, for checking before that type is
     * changed or removed.
     */
    public List<Variante> getAllUsingTipoDocumentoAnexado(TipoDocumentoAnexado tipoDocumentoAnexado);

    /**
     * Matches by external id within one process and returns the latest version.
     */
    public Variante getLatestByIdExternoAndProcesso(String idExterno, Processo processo);

    /**
     * Both calls report their result as a boolean.
     */
    public boolean saveLegacy (Variante variante, int nid);
    public boolean delete (Variante variante);

    /**
     * Detaches the variante from the persistence session.
     */
    public void evict(Variante variante);
}
