/*
 * Declares the SoLog repository keyed by Integer. Entries are found by ServicoOnline nid and
 * version with a TipoMovimento, by assigned user, role, numeroConteudo, etapa or item key. Some
 * methods return derived data instead of SoLog entries, such as the current Etapa, its designacao,
 * the owning ServicoOnline or the processes in an etapa. getSoLogsBySO is the only paged query.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;

import java.util.List;

public interface ISoLogRepository extends IPersistentEntityRepository<SoLog, Integer> {

    public SoLog getByNid(int nid);
    /**
     * Pairs with getByNid as the load form of the same int nid lookup; no checked exception is
     * declared.
     */
    public SoLog loadByNid(int nid);

    /**
     * Returns a single SoLog, while the All-prefixed variant below returns every match for the
     * same so, versao and TipoMovimento.
     */
    public SoLog getBySOAndTipoMovimento(int so, int versao, TipoMovimento tipoMovimento);
    public List<SoLog> getAllBySOAndTipoMovimentoSuspended(int so, int versao);
    public List<SoLog> getAllByAssignedUser(String user);

    public List<SoLog> getAllBySOAndTipoMovimento(int so, int versao, TipoMovimento tipoMovimento);

    /**
     * Filters by so without a versao but adds the collaborator and Etapa.
     */
    public List<SoLog> getBySOAndTipoMovimentoAndColaboradorAndEtapa(int so, TipoMovimento tipoMovimento, ColaboradorInfo colaborador, Etapa etapa);
    
    /**
     * Takes a boxed Integer nid, unlike the int parameters above, so a null nid can reach the
     * implementation.
     */
    public Etapa getEtapaActual (Integer nid);
    /**
     * Returns the current etapa designacao as a String instead of the Etapa entity.
     */
    public String getDesignacaoEtapaActual(Integer nid);
    public String getDesignacaoEtapaFromNid(Integer nid);
    public List<SoLog> getLogEntriesFromNid(Integer nid);
    public SoLog getLogEntrie2Respond(Integer nid);
    public List<SoLog> getLogEntrie2RespondFromServicoOnline(Integer nid);
    /**
     * Returns the ServicoOnline linked to the nid rather than a log entry.
     */
    public ServicoOnline getProcessoFromNid(Integer nid);
    
    public List<SoLog> getLogEntriesFromNumeroConteudo (Integer numeroConteudo);
    public List<SoLog> getLogEntriesFromConteudoAndEtapa (Integer numeroConteudo, Integer etapa);
    public List<SoLog> getLogEntriesFromItemKey (String itemKey);
    /**
     * Takes an Etapa and returns ServicoOnline processes, not SoLog entries.
     */
    public List<ServicoOnline> getProcessosInEtapa(Etapa etapa);
    /**
     * Returns a List of Strings for the current etapa, unlike getEtapaActual, which returns a
     * single Etapa.
     */
    public List<String> getNidEtapaActual(Integer nid);
    
    /**
     * Role queries take a plain role string; the open variant narrows the general getEntriesByRole
     * result.
     */
    public List<SoLog> getOpenEntriesByRole(String role);
    public List<SoLog> getEntriesByRole(String role);
    public List<SoLog> getOpenEntriesBySOAndTipoMovimento(Integer nid, TipoMovimento tipo);
    
    /**
     * Counterpart to the open-entry queries, filtered by numeroConteudo.
     */
    public List<SoLog> getClosedByNumeroConteudo(Integer numeroConteudo);

	/**
	 * The only paged query in this interface, sorted by the given OrderBy and returning one page
	 * as a Pageable.
	 */
	public Pageable<SoLog> getSoLogsBySO(ServicoOnline servicoOnline, OrderBy orderBy, int page);
}
