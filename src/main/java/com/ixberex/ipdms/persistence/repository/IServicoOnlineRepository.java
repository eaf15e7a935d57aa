package com.ixberex.ipdms.persistence.repository;

import com.ixberex.agora.searches.DynamicFormFieldCondition;
import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.util.SearchParameters;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.PriorityEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlinePriority;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-alone interface; entities are keyed by nid and versao, with getLatest giving the newest
 * version.
 */
public interface IServicoOnlineRepository{

    public ServicoOnline get(int nid, int versao);
    public ServicoOnline getLatest(int nid);
    public ServicoOnline getLatestByNumeroProcesso(String numeroProcesso);
    public List<ServicoOnline> getAll(int nid);
    public List<ServicoOnline> getAllSuspendedProcessesByUser(ColaboradorInfo user);
    public List<ServicoOnline> getAllProcessesByVariante(Variante variante);
    public List<ServicoOnline> getAllProcessesByVariante(Variante variante, boolean active);

    /**
     * Returns the highest suspended version as an int for the nid.
     */
    public int getMaxVersaoProcessoSuspendido(int nid);
    public List<ServicoOnline> getProcessosActivosByCodigoPai(Integer codigoPai);

    public List<ServicoOnline> getProcessosByCodigoPai(Integer codigoPai);

    /**
     * The local flag restricts the search; the page argument picks one page of the Pageable.
     */
    public Pageable<ServicoOnline> getServicosOnlineByNumProcesso(String numeroProcesso, boolean local, OrderBy orderBy, int page);

    /**
     * versao is an Integer, so null can be passed as well as a number.
     */
    public List<ServicoOnline> getServicosOnlineByVarianteAndEntidade(Variante variante, Entidade entidade, Integer versao);

    public List<ServicoOnline> getServicosOnlineByVariante(Variante variante, Integer version);

    public List<ServicoOnline> getClosedProcesses(ColaboradorInfo user);

    /**
     * Pesquisa avançada segundo parâmetros de pesquisa.
     * @param nid Identificador do Serviço Online.
     * @param codigoPai Identificador do Processo Pai
     * @param active Indica se o processos deve ser pesquisado a partir do Agora Online.
     * @param numeroProcesso Identificador do processo geral.
     * @param sigla Sigla do Servicoonline.
     * @param designacao Designação do Processo.
     * @param startDate Data de início.
     * @param endDate Data Final
     * @param organica Orgânica Principal.
     * @param includeSubordinates Se a pesquisa deve ser efectuada incluindo orgânicas subordinadas.
     * @param numeroConteudo Identificador de conteúdo.
     * @param referencia Referência do processo.
     * @param page Página.
     * @return Lista de processos.
     */
    public Pageable<ServicoOnline> getProcessosByCriteria(Integer nid, Integer versao, Integer codigoPai, boolean active, String numeroProcesso, String sigla, String designacao, Date startDate, Date endDate, Organica organica, boolean includeSubordinates, String numeroConteudo, String referencia, PriorityEnum priority, String authorId, String state, OrderBy orderBy, int page);

    /**
     * Same filters as getProcessosByCriteria without priority, author, state, ordering or paging,
     * and returns every match.
     */
    public List<ServicoOnline> getAllProcessosByCriteria(Integer nid, Integer versao, Integer codigoPai, boolean active, String numeroProcesso, String sigla, String designacao, Date startDate, Date endDate, Organica organica, boolean includeSubordinates, String numeroConteudo, String referencia);

    @Deprecated
    public List<ServicoOnline> getAllSuspendedProcessosByCriteria(Integer nid, Integer versao, Integer codigoPai, boolean active, String numeroProcesso, String sigla, String designacao, Date startDate, Date endDate, Organica organica, boolean includeSubordinates, String numeroConteudo, String referencia, long userId);

    /**
     * Get All Suspended Processes By Criteria
     *
     * @param user User Quering within 'user'.
     * @param processo Process to filter on.
     *
     */
    public List<ServicoOnline> getSuspendedProcessesByTipo(ColaboradorInfo user, Processo processo);


    /**
     * Pesquisa avançada segundo parâmetros de pesquisa.
     * @param variante Variante do Serviço Online.
     * @param active Indica se o processos deve ser pesquisado a partir do Agora Online.
     * @param numeroProcesso Identificador do processo.
     * @param designacao Designação da Sigla do SO que lhe dá origem
     * @param texto texto parcial a procurar no numeroProcesso e/ou designacao
     * @param suspended pesquisando os suspensos
     * @param page Página.
     * @return Lista de serviços online.
     */
    public Pageable<ServicoOnline> searchSO(Variante variante, int page,  boolean active, String numeroProcesso, String designacao, String texto, boolean suspended, OrderBy orderBy, int pageNumber);


    /**
     * Calendar pairs bound creation date and deadline ranges; estado is an Integer filter.
     */
    public Pageable<ServicoOnline> getProcessosPessoais(List<ColaboradorInfo> colaboradores, Integer estado, Calendar criacaoInicio, Calendar criacaoFim, Calendar prazoInicio, Calendar prazoFim, OrderBy orderBy, int pageNumber);

    public ServicoOnline getProcessoByNid(int nid);
    /**
     * Priority changes return the resulting ServicoOnlinePriority record.
     */
    public ServicoOnlinePriority increasePriority(int nid);
    public ServicoOnlinePriority decreasePriority(int nid);

    public List<ServicoOnline> searchAllActive();
    
    public ServicoOnline getLatestByNumeroProcessoToVariante(String numeroProcessoCodigoExterno, Variante variante);

	/**
	 * Overload without the local flag.
	 */
	public Pageable<ServicoOnline> getServicosOnlineByNumProcesso(String codigoNumeroIdentificacao, OrderBy orderBy, int pageNumber);

	public List<ServicoOnline> getAllServicosOnlineByCriteria(Integer nid, String numeroProcesso, String sigla, String designacao);
	
	public ServicoOnline getLatestBySigId(long sigId);

	public List<ServicoOnline> getServicosOnlineByRoleAndEntidade(EntidadeRole role, Entidade entidade, Integer versao);

	/**
	 * Stores the service under the given nid and returns a boolean result.
	 */
	public boolean saveLegacy (ServicoOnline servicoOnline, int nid);
	
	/**
	 * Detaches the instance from the persistence session.
	 */
	public void evict(ServicoOnline servicoOnline);

	/**
	 * Apply search parameters to a list of service online
	 *
	 * @param servicos The list of service online
	 * @param parameters The java object containing the parameters to apply
	 * @param pageNumber The page number
	 * @return A pageable of service online
	 */
    public Pageable<ServicoOnline> filterSuspendedProcesses(List<ServicoOnline> servicos, SearchParameters parameters, int pageNumber);

	/**
	 * Free-form search combining fixed fields with dynamic form field conditions.
	 */
	public Pageable<ServicoOnline> doCostumSearch(String nundoc, String sigla, String idcode, String estado, String nrit, List<DynamicFormFieldCondition> types, OrderBy orderBy, int pageNumber);

}
