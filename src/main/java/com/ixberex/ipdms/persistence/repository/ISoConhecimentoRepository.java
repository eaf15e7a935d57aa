/*
 * Declares the SoConhecimento repository keyed by Long. Its queries are mostly scoped to a
 * ColaboradorInfo and are further narrowed by a Processo, a ServicoOnline version and Etapa, a
 * previsto flag or a SoLog nid. One overload returns a Pageable sorted by OrderBy for paged
 * screens, and getProcessCount returns a count instead of a list.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;

import java.util.List;

public interface ISoConhecimentoRepository  extends IPersistentEntityRepository<SoConhecimento, Long> {

	public List<SoConhecimento> getBySemConhecimentoAndUser(ColaboradorInfo colaboradorInfo);
	public List<SoConhecimento> getByUser(ColaboradorInfo colaboradorInfo);
	
	/**
	 * Obter a quantidade de processos encaminhados por um colaborador especifico para um processo especifico.
	 * @param processoNid - Processo a considerar.
	 * @return - Quantidade de processos encaminhados.
	 */
	public int getProcessCount(Processo processoNid, ColaboradorInfo colaboradorInfo);
	/**
	 * Takes a Processo entity, whereas the next method takes a primitive int process nid for its
	 * any-version match.
	 */
	public List<SoConhecimento> getByProcess(Processo processoNid, ColaboradorInfo colaboradorInfo);
	public List<SoConhecimento> getByProcessAnyVersion(int processoNid, ColaboradorInfo colaboradorInfo);
	
	/**
	 * Overload of the one-argument getByUser that adds a primitive previsto flag.
	 */
	public List<SoConhecimento> getByUser(ColaboradorInfo colaboradorInfo, boolean previsto);

	/**
	 * Paged form of the list query of the same name, taking an OrderBy and a page number and
	 * returning a Pageable.
	 */
	public Pageable<SoConhecimento> getBySemConhecimentoAndUser(ColaboradorInfo colaboradorInfo, OrderBy orderBy, int page);

    /**
     * It has no public modifier, but interface methods are implicitly public, so its access
     * matches the other methods.
     */
    List<SoConhecimento> getBySemConhecimentoAndSOAndEtapa(int servicoOnline, int versao, ColaboradorInfo colaboradorInfo);

    /**
     * Returns one SoConhecimento for a SoLog nid, unlike the list queries above.
     */
    public SoConhecimento getBySolog(int soLogNid);
}
