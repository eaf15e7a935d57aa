/*
 * Reads and updates ServicoOnline records with Hibernate Criteria queries, reusing the session,
 * template, activo restriction and valid-content restriction of the inherited content repository.
 * Public finders start a fresh Criteria, chain small private helpers that each add one restriction
 * (activo, submitted, suspended, active, historico, privilege), and then list, page or fetch a
 * unique result. Paged searches build the same query twice, once for rows and once with a
 * row-count projection, and hand both to HibernateDatabasePageableList. The collaborator, entity,
 * process and movement-type repositories supply lookups whose results become IN lists, joined
 * conditions or compared entities. Priority changes load the ServicoOnlinePriority keyed by
 * content number and latest version, then update it.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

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
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ServicoOnlineRepository extends ConteudoExtendedRepository implements IServicoOnlineRepository{

    /**
     * Supplies the orgânicas of the logged collaborator, which become the IN list of the privilege
     * restriction.
     */
    private final IColaboradorRepository colaboradorRepository;
    /**
     * Resolves entities by NIF and name for the entity filters, before their results are joined
     * through the entidades association.
     */
    private final IEntidadeRepository entidadeRepository;
    /**
     * Gives the processes of an orgânica when a criteria search filters by orgânica without a
     * process type.
     */
    private final IProcessoRepository processoRepository;
    /**
     * Loads the movement type by id so that open stages can be compared against it as an entity.
     */
    private final IPersistentEntityRepository<TipoMovimento, Long> tipoMovimentoRepository;
  
    public ServicoOnlineRepository( IColaboradorRepository colaboradorRepository,
            IEntidadeRepository entidadeRepository, IProcessoRepository processoRepository,
            IPersistentEntityRepository<TipoMovimento, Long> tipoMovimentoRepository) {
            
        this.colaboradorRepository = colaboradorRepository;
        this.entidadeRepository = entidadeRepository;
        this.processoRepository = processoRepository;
        this.tipoMovimentoRepository = tipoMovimentoRepository;
    }
    
    /**
     * Fetches one exact version by its composite key of content number and version. The template's
     * get returns null when no row has that key.
     */
    public ServicoOnline get(int numeroConteudo, int versaoConteudo){
        Conteudo.Id id = new Conteudo.Id(numeroConteudo, versaoConteudo);
        return (ServicoOnline) this.getHibernateTemplate().get(ServicoOnline.class , id);
    }
    
    /**
     * The latest version is taken to be the single row that passes the inherited activo
     * restriction. It returns null when none does and, like getActivo, throws when several do.
     */
    @Override
    public ServicoOnline getLatest(int numeroConteudo){
        return getActivo(numeroConteudo);
    }
    
    /**
     * uniqueResult returns null on no match and throws NonUniqueResultException if several activo
     * rows carry the same process id. Callers therefore rely on that id being unique among activo
     * rows.
     */
    public ServicoOnline getLatestByNumeroProcesso(String numeroProcesso){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("idProcessoEntidade", numeroProcesso));      
        return (ServicoOnline) criteria.uniqueResult();
    }
    
    /**
     * The same unique activo lookup as by process number, keyed on sigId instead.
     */
    public ServicoOnline getLatestBySigId(long sigId){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("sigId", sigId));      
        return (ServicoOnline) criteria.uniqueResult();
    }
    
    /**
     * Returns every stored version of one content number, newest version first. No activo or
     * valid-content filter applies, so old and inactive versions are included.
     */
    public  List <ServicoOnline> getAll(int numeroConteudo){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        criteria.add(Restrictions.eq("id.numeroConteudo", numeroConteudo));
        criteria.addOrder(Order.desc("id.versaoConteudo"));
        return (List <ServicoOnline>) criteria.list();
    }
  
    /**
     * Keeps rows that pass the inherited valid-content and activo restrictions, are in the
     * suspended estado, and whose creator's content number is the collaborator's.
     */
    public List<ServicoOnline> getAllSuspendedProcessesByUser(ColaboradorInfo colaborador){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        addSuspendedProcessRestriction(criteria);
        criteria.add(Restrictions.eq("creator.id.numeroConteudo", colaborador.getNumeroConteudo()));
        return criteria.list();
    }
    
    /**
     * Ignores the end date, so open and closed processes of the variante both appear. The overload
     * below adds the historico split.
     */
    public List<ServicoOnline> getAllProcessesByVariante(Variante variante) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("variante", variante));
        return criteria.list();
    }
    
    public List<ServicoOnline> getAllProcessesByVariante(Variante variante, boolean historico) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        addhistoricoRestriction(criteria, historico);
        criteria.add(Restrictions.eq("variante", variante));
        return criteria.list();
    }
    /**
     * Scans every suspended version of the content number in memory and keeps the highest,
     * returning 0 when there is none. For versions 2, 5 and 3 it returns 5. No activo restriction
     * applies here.
     */
    public int getMaxVersaoProcessoSuspendido(int numeroConteudo){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        criteria.add(Restrictions.eq("id.numeroConteudo", numeroConteudo));
        addSuspendedProcessRestriction(criteria);
        List<ServicoOnline> versoesServico = criteria.list();
        int maxVersion = 0;
        for(ServicoOnline servicoOnline : versoesServico){
            if(servicoOnline.getVersaoConteudo() > maxVersion){
                maxVersion = servicoOnline.getVersaoConteudo();
            }
        }
        return maxVersion;
    }
    
    
    /**
     * Builds the query behind the paged search: activo, not suspended, process id containing the
     * text anywhere, and open or closed by historico. It is called once per Criteria because the
     * count copy gets a projection.
     */
    private Criteria getServicosOnlineByNumProcesso(String numeroProcesso, boolean historico){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        criteria.add(Restrictions.like("idProcessoEntidade", numeroProcesso, MatchMode.ANYWHERE));
        addhistoricoRestriction(criteria, historico);
        return criteria; 
    }

    /**
     * Limits results to processes whose process type belongs to one of the logged collaborator's
     * orgânicas and that are linked to the given entity. The entity link is checked through a
     * sub-criteria joined on entidades.
     */
    public List<ServicoOnline> getServicosOnlineByVarianteAndEntidade(Variante variante, Entidade entidade, Integer numeroConteudoColaboradoLoggado){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        addPrivilegeRestrictionToServicoOnlineCriteria(criteria,numeroConteudoColaboradoLoggado);
        criteria.add(Restrictions.eq("variante", variante));        
        Criteria entidadesCriteria = criteria.createCriteria("entidades");
        entidadesCriteria.add(Restrictions.eq("id.entidade", entidade));
        return criteria.list();
    }

    
    /**
     * Gives the same privilege-limited, submitted and activo result as the entity variant, without
     * the entity join.
     */
    public List<ServicoOnline> getServicosOnlineByVariante(Variante variante, Integer numeroConteudoColaboradoLoggado){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        addPrivilegeRestrictionToServicoOnlineCriteria(criteria,numeroConteudoColaboradoLoggado);
        criteria.add(Restrictions.eq("variante", variante));
        return criteria.list();
    }

    /**
     * Keeps submitted, activo children of the parent content number that are still active, meaning
     * they have no end date or one later than now.
     */
    public List<ServicoOnline> getProcessosActivosByCodigoPai(Integer numeroPai) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);  
        addSubmitedProcessRestriction(criteria);  
        addActiveProcessRestriction(criteria);
        criteria.add(Restrictions.eq("processoPai.id.numeroConteudo", numeroPai));
        return criteria.list();
    }
    
    /**
     * Only the activo restriction applies, so suspended and closed children are included as well.
     */
    public List<ServicoOnline> getProcessosByCodigoPai(Integer numeroPai) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);  
        criteria.add(Restrictions.eq("processoPai.id.numeroConteudo", numeroPai));
        return criteria.list();
    }
    
    /**
     * Retrieves all suspended processes of a particular user and from a particular
     * Tipo de Processo
     * @param colaborador
     * @param processo
     * @return
     */
    public List<ServicoOnline> getSuspendedProcessesByTipo(ColaboradorInfo colaborador, Processo processo){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        addSuspendedProcessRestriction(criteria);
        criteria.add(Restrictions.eq("creator.id.numeroConteudo", colaborador.getNumeroConteudo()));
       // Walks variante and then processo as nested sub-criteria. The id comparison therefore
       // applies to the process type's content number and not to the service's own number.
       criteria.createCriteria("variante").createCriteria("processo").add(Restrictions.eq("id.numeroConteudo", processo.getNumeroConteudo()));
        return criteria.list();
    }
    
    public List<ServicoOnline> getClosedProcesses(ColaboradorInfo colaborador){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        criteria.add(Restrictions.isNotNull("dataTerminus"));
        return criteria.list();
    }
    
   
    /**
     * Builds the shared filter query; each null or empty argument leaves its filter out. estado
     * "A" keeps open processes and "F" keeps closed ones; any other value, including null and "T",
     * splits by historico. When given, tipoSuspensao must match the movement type of an open
     * stage. The variante join is always created, so every result must have a variante.
     */
    private Criteria getProcessosByCriteria(Integer tipoProcesso, Integer variante,
            Integer etapa, boolean tipoProc, String numProcesso,  String numDocumento, String numeroProcessoExterno, Date dataInicio, Date dataFimMidNight, Organica organicaPrincipal, boolean historico, String entidadeNome,String entidadeNif, Long tipoSuspensao, PriorityEnum priority, String estado, String assunto){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class,"so");
        Calendar dataFim = null;
        
        // The end date is treated as a whole day: 1439 minutes past 00:00 is 23:59. A date at
        // midnight therefore includes entries filled up to 23:59:00 of that day, and later seconds
        // of that minute fall outside.
        if(dataFimMidNight != null){
            dataFim = Calendar.getInstance();
            dataFim.setTime(dataFimMidNight);
            dataFim.add(Calendar.MINUTE, 1439);
        }
        
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        // "A" and "F" pick open or closed directly below, so the historico split is skipped for
        // them to avoid contradicting that choice.
        if(!"A".equals(estado) && !"F".equals(estado))
            addhistoricoRestriction(criteria, historico);
       
        if(estado != null && !"T".equals(estado)){
            if(estado.equals("A"))
                criteria.add(Restrictions.isNull("dataTerminus"));
            else if(estado.equals("F"))
                criteria.add(Restrictions.isNotNull("dataTerminus"));
        }
        else if(estado == null)
            addhistoricoRestriction(criteria, historico);
        
        // The variante join is created once, so the process type, orgânica and variante filters
        // all restrict the same joined row.
        Criteria varianteRestriction = criteria.createCriteria("variante");
        // A process type takes precedence, and the orgânica is consulted only when tipoProcesso is
        // null.
        if(tipoProcesso != null)
            varianteRestriction.add(Restrictions.eq("processo.id.numeroConteudo",tipoProcesso));
        else if(organicaPrincipal != null){
            List<?> processos = processoRepository.getProcessoByOrganicaPrincipal(organicaPrincipal);
            // An orgânica without processes matches no process; an empty IN list is not valid SQL.
            if(processos.isEmpty())
                varianteRestriction.add(Restrictions.sqlRestriction("1=0"));
            else
                varianteRestriction.add(Restrictions.in("processo.id.numeroConteudo", 
                                    CollectionUtils.collect(processos, new Transformer(){
                                        // Maps each Processo of the orgânica to its content
                                        // number, because the IN list compares numbers and not
                                        // entities.
                                        public Object transform(Object input) {
                                            return ((Processo) input).getNumeroConteudo();
                                        }
                            })));
        }
        
        if(variante != null)
            varianteRestriction.add(Restrictions.eq("id.numeroConteudo", variante));
        
        // tipoProc true requires the process id to match exactly, while false accepts the text
        // anywhere in it.
        if(StringUtils.isNotEmpty(numProcesso)){
            filterByTipoProcura(numProcesso, tipoProc,criteria);
        }
        
        if(StringUtils.isNotEmpty(numDocumento))
            criteria.add(Restrictions.like("numeroDocumento", numDocumento, MatchMode.ANYWHERE));
        
        if(StringUtils.isNotEmpty(numeroProcessoExterno))
            criteria.add(Restrictions.like("numeroProcessoExterno", numeroProcessoExterno, MatchMode.ANYWHERE));
        
        // The start bound is inclusive and is converted to a Calendar so that it compares with
        // dataPreenchimento.
        if(dataInicio != null)
            criteria.add(Restrictions.ge("dataPreenchimento", DateUtils.getInstance().toCalendar(dataInicio)));
        
        if(dataFim != null)
            criteria.add(Restrictions.le("dataPreenchimento", dataFim));
        
        if(priority != null)
             criteria.add(Restrictions.eq("priority", priority ));
        
        // Both filters restrict the same join of open stages (enddate null). A row qualifies only
        // when a single open stage matches the stage number and the movement type together.
        if(etapa != null || tipoSuspensao != null){
            Criteria subquery = criteria.createCriteria("etapasAbertas", "etapasAbertas");
            subquery.add(Restrictions.isNull("enddate"));
            if(etapa != null)
                subquery.add(Restrictions.eq("etapa.id.numeroConteudo", etapa));
            if(tipoSuspensao != null)
                 subquery.add(Restrictions.eq("tipomovimento", tipoMovimentoRepository.load(tipoSuspensao)));            
        }
        
        // Entities are resolved first by NIF and name. When none match, an id-is-null condition on
        // the joined entidades takes the place of the IN list, because an IN list cannot be empty.
        if(!StringUtils.isEmpty(entidadeNome) || !StringUtils.isEmpty(entidadeNif)){
            List<Entidade> entidades = entidadeRepository.getAll(entidadeNif, entidadeNome);
            Criteria entidadesCriteria = criteria.createCriteria("entidades");
            if (entidades!= null && !entidades.isEmpty()) {
                entidadesCriteria.add(Restrictions.in("id.entidade", entidades));
            }else
            {
                entidadesCriteria.add(Restrictions.isNull("id"));
            }
       }
        
         if(StringUtils.isNotEmpty(assunto))
            criteria.add(Restrictions.like("assunto", assunto, MatchMode.ANYWHERE));
        
        return criteria;   
    }
    
    /**
     * Joins variante and then processo so the orgânica check applies to the process type's
     * orgânica principal.
     */
    private void addPrivilegeRestrictionToServicoOnlineCriteria(Criteria soCriteria, Integer numeroConteudoColaboradoLoggado) {
        addPrivilegeRestrictionToProcessoCriteria(soCriteria.createCriteria("variante").createCriteria("processo"),numeroConteudoColaboradoLoggado);
    }

    private void addPrivilegeRestrictionToProcessoCriteria(Criteria processoCriteria, Integer numeroConteudoColaboradoLoggado) {
        // The process's orgânica principal must be one of the orgânicas the collaborator belongs
        // to.
        Set<Organica> organicasColaborador = colaboradorRepository.getOrganicasOfColaborador(numeroConteudoColaboradoLoggado);
        processoCriteria.add(Restrictions.in("organicaPrincipal", organicasColaborador));
    }

    /**
     * estado is stored as text, so the enum value is turned into a String before the comparison.
     */
    private void addSuspendedProcessRestriction(Criteria criteria) {
        criteria.add(Restrictions.eq("estado",  String.valueOf(EstadoServico.SUSPENSO.getValue())));
    }

    /**
     * The explicit null branch is needed because SQL not-equal is never true for NULL. Without it,
     * rows with no estado would be dropped instead of counted as submitted.
     */
    private void addSubmitedProcessRestriction(Criteria criteria) {
        criteria.add(Restrictions.or(Restrictions.ne("estado", String.valueOf(EstadoServico.SUSPENSO.getValue())),Restrictions.isNull("estado")));
    }
    
    /**
     * The current time is captured when the restriction is built, not when the query runs.
     */
    private void addActiveProcessRestriction(Criteria criteria) {
        // Active means the process has no end date or an end date later than now: one ending now is not.
        criteria.add(Restrictions.or(Restrictions.isNull("dataTerminus"),Restrictions.gt("dataTerminus", Calendar.getInstance())));
    }

    /**
     * true keeps closed processes, which have dataTerminus set; false keeps open ones.
     */
    private void addhistoricoRestriction(Criteria criteria, boolean historico) {
        if(historico)
            criteria.add(Restrictions.isNotNull("dataTerminus"));
        else
            criteria.add(Restrictions.isNull("dataTerminus"));
    }
    
    public Pageable<ServicoOnline> getProcessosByCriteria(Integer tipoProcesso, Integer variante, Integer etapa, boolean tipoProc, String numProcesso, String numDocumento, String numeroProcessoExterno, Date dataInicio,
             Date dataFim, Organica organicaPrincipal, boolean historico, String entidadeNome, String entidadeNif, PriorityEnum priority,String estado, String assunto, OrderBy orderBy, int pageSize){
         // The TIPO_TRAMITAR movement type is passed as tipoSuspensao only when a stage is
         // requested. A stage search therefore matches only open stages of that movement type.
         Long tipoMovimento = etapa != null ?  TipoMovimentoType.TIPO_TRAMITAR.getValue() : null;
         Criteria select = getProcessosByCriteria(tipoProcesso, variante, etapa, tipoProc, numProcesso, numDocumento, numeroProcessoExterno, dataInicio, dataFim, organicaPrincipal, historico, entidadeNome, entidadeNif, tipoMovimento, priority, estado, assunto);
         Criteria count  = getProcessosByCriteria(tipoProcesso, variante, etapa, tipoProc, numProcesso, numDocumento, numeroProcessoExterno, dataInicio, dataFim, organicaPrincipal, historico, entidadeNome, entidadeNif, tipoMovimento, priority, estado, assunto);
         // The two Criteria come from separate calls because a Criteria is mutable: the row-count
         // projection on count would otherwise change what select returns.
         addPageable(orderBy, select, count);

        return new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    }

    
    public List<ServicoOnline> getAllProcessosByCriteria(Integer tipoProcesso, Integer variante, Integer etapa, boolean tipoProc, String numProcesso, String numDocumento, String numeroProcessoExterno, Date dataInicio,
             Date dataFim, Organica organicaPrincipal, boolean historico, String entidadeNome, String entidadeNif){
         // This list is unpaged and has no movement type, priority, estado or subject filter. With
         // estado null, historico splits the results by end date.
         return getProcessosByCriteria(tipoProcesso, variante, etapa, tipoProc, numProcesso, numDocumento, numeroProcessoExterno, dataInicio, dataFim, organicaPrincipal, historico, entidadeNome, entidadeNif,null, null, null, null).list();    
    }
   
    @Deprecated
    public List<ServicoOnline> getAllSuspendedProcessosByCriteria(Integer tipoProcesso, Integer variante, Integer etapa, boolean tipoProc, String numProcesso,String numDocumento, String numeroProcessoExterno, Date dataInicio,
             Date dataFim, Organica organicaPrincipal, boolean historico, String entidadeNome, String entidadeNif, long tipoSuspensao){
         // tipoSuspensao is a primitive long and is therefore never null, so the open-stage join
         // is always added here.
         return getProcessosByCriteria(tipoProcesso, variante, etapa, tipoProc, numProcesso, numDocumento, numeroProcessoExterno, dataInicio, dataFim, organicaPrincipal, historico, entidadeNome, entidadeNif, tipoSuspensao, null, null, null).list();    
    }
    
     
    /**
     * Returns the Criteria unexecuted so that callers can page it. A non-empty list narrows
     * results to the content numbers of its elements; a null or empty list adds no number filter.
     */
    public Criteria filterProcessesbyParameters(List<ServicoOnline> list, SearchParameters params){
        
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class,"so");       
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        
        Criteria varianteRestriction = null;
        if(params.getVariante() != null){
            varianteRestriction = criteria.createCriteria("variante");
            varianteRestriction.add(Restrictions.eq("id.numeroConteudo", params.getVariante()));
        }
        
        if(StringUtils.isNotEmpty(params.getNumProcesso()))
        {
            // As in filterByTipoProcura, tipoProcura chooses an exact match over a contains match.
            if(params.isTipoProcura())
                criteria.add(Restrictions.like("idProcessoEntidade", params.getNumProcesso(), MatchMode.EXACT));
           else
               criteria.add(Restrictions.like("idProcessoEntidade", params.getNumProcesso(), MatchMode.ANYWHERE));
        }
        
        // When no entity matches, the same id-is-null condition as in the criteria search stands
        // in for an empty IN list.
        if(!StringUtils.isEmpty(params.getNomeEntidade()) || !StringUtils.isEmpty(params.getNifEntidade())){
            
            List<Entidade> entidades = entidadeRepository.getAll(params.getNifEntidade(),params.getNomeEntidade());
            Criteria entidadesCriteria = criteria.createCriteria("entidades");
            if (entidades!= null && !entidades.isEmpty()) {
                entidadesCriteria.add(Restrictions.in("id.entidade", entidades));
            }else
            {
                entidadesCriteria.add(Restrictions.isNull("id"));
            }
       }
           
        if(list != null && !list.isEmpty()){
            List<Integer> ids = new ArrayList<Integer>();
            for(ServicoOnline so: list){
                ids.add(so.getNumeroConteudo());
            }
            criteria.add(Restrictions.in("id.numeroConteudo", ids));
        }

        return criteria;
        
    }
        
    /**
     * Pages the text search by process number, split into open or closed by historico.
     */
    public Pageable<ServicoOnline> getServicosOnlineByNumProcesso(String numeroProcesso, boolean historico, OrderBy orderBy, int pageSize){
        Criteria select = getServicosOnlineByNumProcesso(numeroProcesso, historico);
        Criteria count  = getServicosOnlineByNumProcesso(numeroProcesso, historico);

        addPageable(orderBy, select, count);
        
        return new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    }

    /**
     * Rows default to newest dataPreenchimento first. Ordering goes only on select, because count
     * carries a row-count projection and starts counting from its first row.
     */
    private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
        if(orderBy != null)
            CriteriaHelper.addOrder(select, orderBy);
        else
            CriteriaHelper.addOrder(select, OrderBy.desc("dataPreenchimento"));
        
        count.setProjection(Projections.rowCount());
        count.setFirstResult(0);
    }

    /**
     * Builds searchSO's filter from these parts: valid and activo content, open or closed by
     * historico, an optional process id, an optional entity or role, a content number other than
     * exclude, and an optional variante.
     */
    private Criteria searchAvailableSO(Variante variante, int exclude, boolean historico, String entidadeId, String entidadeRoleId, String nrProcesso, boolean tipoProc) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addValidContentRestrictions(criteria);
        addActivoRestriction(criteria);
        addhistoricoRestriction(criteria, historico);
        
         // nrProcesso must not be null. The literal text "undefined" is treated like an empty
         // value and adds no filter.
         if(!nrProcesso.equals("undefined") && !nrProcesso.isEmpty())
         {
             filterByTipoProcura(nrProcesso, tipoProc, criteria);
         }
         
        // With a role id present, only the role id is matched and entidadeId plays no part in the
        // condition. Both ids must be numeric, or Long.valueOf throws NumberFormatException.
        if(StringUtils.isNotEmpty(entidadeId))
        {
            Criteria entidadesCriteria = criteria.createCriteria("entidades");  
            if (StringUtils.isEmpty(entidadeRoleId)) 
            {                
                entidadesCriteria.add(Restrictions.eq("id.entidade.id", Long.valueOf(entidadeId)));
            }
            else
            {
               entidadesCriteria.add(Restrictions.eq("id.role.id", Long.valueOf(entidadeRoleId)));
            }
        }
        
        Integer idExclude = exclude;
        if (idExclude != null) 
            criteria.add(Restrictions.ne("id.numeroConteudo", exclude));
        
         // Compares the variante by its content number through the association path, without
         // creating a separate join.
         if (variante != null) 
            criteria.add(Restrictions.eq("variante.id.numeroConteudo",variante.getNumeroConteudo()));
        
        return criteria;
    }

    /**
     * EXACT adds no wildcards, so like behaves as equality. ANYWHERE wraps the text in %, so "12"
     * matches "A-123".
     */
    private void filterByTipoProcura(String nrProcesso, boolean tipoProc, Criteria criteria)
    {
        if(tipoProc)
        {
             criteria.add(Restrictions.like("idProcessoEntidade", nrProcesso, MatchMode.EXACT));
        }else
        {
            criteria.add(Restrictions.like("idProcessoEntidade", nrProcesso, MatchMode.ANYWHERE));
        }
    }    

    /**
     * Pages searchAvailableSO the same way as the other searches: two Criteria, with ordering on
     * select and a count on the other.
     */
    public Pageable<ServicoOnline> searchSO(Variante variante, int exclude, boolean historico,
                        String entidadeId, String entidadeRoleId, String nrProcesso, boolean tipoProc,
                        OrderBy orderBy, int pageSize) {
         Criteria select = searchAvailableSO(variante, exclude, historico, entidadeId, entidadeRoleId, nrProcesso, tipoProc);
         Criteria count = searchAvailableSO(variante, exclude, historico, entidadeId, entidadeRoleId, nrProcesso, tipoProc);
         
         addPageable(orderBy, select, count);

         HibernateDatabasePageableList<ServicoOnline> servicos = new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    
         return servicos;
    }

    /**
     * uniqueResult returns null when no version passes the activo restriction and throws
     * NonUniqueResultException when several do.
     */
    public ServicoOnline getActivo(int numeroconteudo) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("id.numeroConteudo",numeroconteudo));

        return (ServicoOnline)criteria.uniqueResult();
    }
    
    /**
     * Pages the processes the given users took part in, according to their log entries. dataFim is
     * changed in place: 1439 minutes are added to the caller's Calendar, so passing the same
     * object again moves it another day.
     */
    public Pageable<ServicoOnline> getProcessosPessoais(List<ColaboradorInfo> users, Integer tipoProcesso,  
                                                    Calendar dataInicio, Calendar dataFim, Calendar dataInicioInteraccao, Calendar dataFimInteraccao, OrderBy order, int pageSize) {
        List<String> idList = toIdList(users);
        if(dataFim != null){
              dataFim.add(Calendar.MINUTE, 1439);
        }
        
        Criteria query = getProcessosPessoaisCriteria(idList,tipoProcesso,dataInicio,dataFim,dataInicioInteraccao,dataFimInteraccao);
        Criteria count = getProcessosPessoaisCriteria(idList,tipoProcesso,dataInicio,dataFim,dataInicioInteraccao,dataFimInteraccao);
        
        addPageable(order, query, count);
        
        return new HibernateDatabasePageableList<ServicoOnline>(query,count,pageSize);
    }
    
    /**
     * Log entries record the responder by login, so logins are collected rather than content
     * numbers.
     */
    private List<String> toIdList(List<ColaboradorInfo> users) {
        List<String> usersIds = new ArrayList<String>();
        for(ColaboradorInfo colaboradorInfo:users)
            usersIds.add(colaboradorInfo.getLogin());
        
        return usersIds;
    }
    
    /**
     * Works in two steps. It first lists the content numbers of SoLog entries whose responder is
     * one of the users, optionally inside the interaction window. It then restricts valid
     * processes to those numbers and to the optional process type and fill-date range.
     */
    private Criteria getProcessosPessoaisCriteria(List<String> usersIds,Integer tipoProcesso,Calendar dataInicio, Calendar dataFim, Calendar dataInicioInteraccao, Calendar dataFimInteraccao) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        
        addValidContentRestrictions(criteria);
       
        if(tipoProcesso != null){
            Criteria varianteRestriction = criteria.createCriteria("variante");
            varianteRestriction.add(Restrictions.eq("processo.id.numeroConteudo", tipoProcesso));
        }
        
        if(dataInicio != null)
            criteria.add(Restrictions.ge("dataPreenchimento", dataInicio));
        if(dataFim != null)
             criteria.add(Restrictions.le("dataPreenchimento", dataFim));

        Criteria logCriteria = this.getSession().createCriteria(SoLog.class,"log");
        logCriteria.setProjection(Projections.property("numeroconteudo"));
        // A single user is compared with equality and several users with an IN list.
        if(usersIds.size() == 1)
            logCriteria.add(Restrictions.eq("log.responder", usersIds.get(0)));
        else
            logCriteria.add(Restrictions.in("log.responder", usersIds)); 
           
        // A log entry meets the start bound if it began or ended on or after it. It meets the end
        // bound if it began or ended on or before it.
        if(dataInicioInteraccao != null)
            logCriteria.add(Restrictions.or(Restrictions.ge("log.begindate", dataInicioInteraccao), Restrictions.ge("log.enddate",  dataInicioInteraccao)));
        
        if(dataFimInteraccao != null)
           logCriteria.add(Restrictions.or(Restrictions.le("log.begindate", dataFimInteraccao), Restrictions.le("log.enddate",  dataFimInteraccao)));

        List<?> tempList = logCriteria.list();

        // split large id lists into IN clauses of at most 1000 values
        if(tempList.size() > 1000){
            List<Integer> soLogList = new ArrayList<Integer>();
            Disjunction disjuntion = Restrictions.disjunction(); 
            for(Iterator<?> iterator = tempList.iterator(); iterator.hasNext();){             
                if(soLogList.size() < 1000){
                    soLogList.add((Integer)iterator.next());
                }else{
                    criteria.add(disjuntion.add(Restrictions.in("id.numeroConteudo", soLogList)));
                    soLogList.clear();
                }
            }
            if(!soLogList.isEmpty()){
                criteria.add(disjuntion.add(Restrictions.in("id.numeroConteudo", soLogList)));
            }
        }else{
            criteria.add(Restrictions.in("id.numeroConteudo", logCriteria.list()));
        }
       
        return criteria;
    }
    
    /**
     * Finds the service by joining its log entries on the given nid. uniqueResult throws if that
     * join yields more than one row.
     */
    public ServicoOnline getProcessoByNid(int nid){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addValidContentRestrictions(criteria);
        Criteria logCriteria = criteria.createCriteria("logEntries","log");  
        logCriteria.add(Restrictions.eq("nid", nid));
        return (ServicoOnline)criteria.uniqueResult(); 
    }

    /**
     * Raises the priority one step with PriorityEnum.getNext and writes it through the session. It
     * requires an activo version and a priority row for it; otherwise a null causes a
     * NullPointerException.
     */
    public ServicoOnlinePriority increasePriority(int numero) {
        ServicoOnlinePriority soP = getServicoOnlinePriority(numero,getLatestVersao(numero));
        soP.setPriority(PriorityEnum.getNext(soP.getPriority()));
        getSession().update(soP);
        return soP;
    }

    /**
     * Lowers the priority one step with PriorityEnum.getPrevious. It has the same preconditions as
     * increasePriority.
     */
    public ServicoOnlinePriority decreasePriority(int numero) {
        ServicoOnlinePriority soP = getServicoOnlinePriority(numero,getLatestVersao(numero));
        soP.setPriority(PriorityEnum.getPrevious(soP.getPriority()));
        getSession().update(soP);
        return soP;
    }
    
    /**
     * Depends on getLatest finding a version, because the version is read from the returned
     * entity.
     */
    private int getLatestVersao(int numero){
        return getLatest(numero).getVersaoConteudo();
    }
    
    /**
     * The session's get returns null when no priority row has this number and version.
     */
    private ServicoOnlinePriority getServicoOnlinePriority(int numero, int versao){
       return (ServicoOnlinePriority)getSession().get(ServicoOnlinePriority.class, new VersionableEntity.Id(numero,versao));
    }

    /**
     * Keeps rows that pass the activo restriction and have no end date.
     */
    public List<ServicoOnline> searchAllActive()
    {
         Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
         addActivoRestriction(criteria);
         criteria.add(Restrictions.isNull("dataTerminus"));
         return (List <ServicoOnline>) criteria.list();
    }

    /**
     * The alias v lets the variante's content number be compared in the main Criteria without a
     * nested sub-criteria.
     */
    public ServicoOnline getLatestByNumeroProcessoToVariante(String numeroProcesso, Variante variante) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        criteria.createAlias("variante", "v"); 
        addActivoRestriction(criteria);
        criteria.add(Restrictions.eq("idProcessoEntidade", numeroProcesso));
        criteria.add(Restrictions.eq("v.id.numeroConteudo", variante.getNumeroConteudo()));      
        return (ServicoOnline) criteria.uniqueResult();
    }

    /**
     * Unlike the historico overload, this query has neither the activo nor the historico
     * restriction; it keeps only rows not suspended whose process id contains the text.
     */
    public Pageable<ServicoOnline> getServicosOnlineByNumProcesso(String numeroProcesso, OrderBy orderBy, int pageSize){
        Criteria select = getServicosOnlineByNumProcesso(numeroProcesso);
        Criteria count = getServicosOnlineByNumProcesso(numeroProcesso);

        addPageable(orderBy, select, count);        
        return new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    }
    
    private Criteria getServicosOnlineByNumProcesso(String numeroProcesso){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addSubmitedProcessRestriction(criteria);
        criteria.add(Restrictions.like("idProcessoEntidade", numeroProcesso, MatchMode.ANYWHERE));
        return criteria; 
    }
    
    /**
     * An unpaged form of the criteria search, covering only process type, process number and
     * entity. The variante join is always created here too.
     */
    public List<ServicoOnline> getAllServicosOnlineByCriteria(Integer tipoProcesso, String numProcesso, String entidadeNome, String entidadeNif){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class,"so");

        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        
        if(StringUtils.isNotEmpty(numProcesso)){
            criteria.add(Restrictions.like("idProcessoEntidade", numProcesso, MatchMode.ANYWHERE));
        }
        
        Criteria varianteRestriction = criteria.createCriteria("variante");
        if(tipoProcesso != null){
            varianteRestriction.add(Restrictions.eq("processo.id.numeroConteudo",tipoProcesso));
        }
        
        if(!StringUtils.isEmpty(entidadeNome) || !StringUtils.isEmpty(entidadeNif)){
            List<Entidade> entidades = entidadeRepository.getAll(entidadeNif, entidadeNome);
            Criteria entidadesCriteria = criteria.createCriteria("entidades");
            if (entidades!= null && !entidades.isEmpty()) {
                entidadesCriteria.add(Restrictions.in("id.entidade", entidades));
            } else {
                entidadesCriteria.add(Restrictions.isNull("id"));
            }
       }

        return criteria.list();   
    }

    /**
     * Entity and role are both added to the same entidades join, so one link must carry both the
     * entity and the role.
     */
    public List<ServicoOnline> getServicosOnlineByRoleAndEntidade(EntidadeRole role, Entidade entidade, Integer numeroConteudoColaboradoLoggado){
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        addSubmitedProcessRestriction(criteria);
        addPrivilegeRestrictionToServicoOnlineCriteria(criteria,numeroConteudoColaboradoLoggado);
        Criteria entidadesCriteria = criteria.createCriteria("entidades");
        entidadesCriteria.add(Restrictions.eq("id.entidade", entidade));
    
        entidadesCriteria.add(Restrictions.eq("id.role", role));
         
        return criteria.list();
    }

    /**
     * Delegates to the inherited legacy save, passing the logged collaborator's number through.
     */
    public boolean saveLegacy(ServicoOnline servicoOnline, int numeroColaboradorLogado) {
      return super.saveLegacyConteudo(servicoOnline, numeroColaboradorLogado);
    }
/**
 * Detaches the instance from the session, so Hibernate no longer flushes later changes made to it.
 */
public void evict(ServicoOnline so){
    getSession().evict(so);
}

    /**
     * Sets up the count by hand instead of calling addPageable, so the selected rows get no
     * ordering.
     */
    public Pageable<ServicoOnline> filterSuspendedProcesses(List<ServicoOnline> list, SearchParameters params, int pageSize){
        Criteria select = filterProcessesbyParameters(list, params);
        Criteria count = filterProcessesbyParameters(list, params);
        
        count.setProjection(Projections.rowCount());
        count.setFirstResult(0);
        
        return new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    }

    /**
     * Pages the custom search, and addPageable orders it by dataPreenchimento unless an order is
     * given.
     */
    public Pageable<ServicoOnline> doCostumSearch(String numeroProcesso, String assignee, String nifEntidade, String assunto, String estado, List<DynamicFormFieldCondition> dynamicFieldConditions, OrderBy orderBy, int pageSize) {
        Criteria select = executeCostumSearch( numeroProcesso,  assignee,  nifEntidade,  assunto,  estado,  dynamicFieldConditions);
        Criteria count = executeCostumSearch( numeroProcesso,  assignee,  nifEntidade,  assunto,  estado,  dynamicFieldConditions);
        
         addPageable(orderBy, select, count);
        
        return new HibernateDatabasePageableList<ServicoOnline>(select,count,pageSize);
    }

    /**
     * Number and subject match when they contain the given text anywhere. estado "abertos" or
     * "fechados", in any letter case, keeps open or closed rows by end date; any other estado adds
     * no condition.
     */
    private Criteria executeCostumSearch(String numeroProcesso, String assignee, String nifEntidade, String assunto, String estado, List<DynamicFormFieldCondition> dynamicFieldConditions) {
        Criteria criteria = this.getSession().createCriteria(ServicoOnline.class);
        addActivoRestriction(criteria);
        
         if(StringUtils.isNotEmpty(numeroProcesso))
         {
             criteria.add(Restrictions.like("idProcessoEntidade", numeroProcesso, MatchMode.ANYWHERE));
         }
         if(StringUtils.isNotEmpty(assunto)){
             criteria.add(Restrictions.like("assunto", assunto, MatchMode.ANYWHERE));
         }
         
         if(StringUtils.isNotEmpty(estado))
         {
             if (estado.equalsIgnoreCase("abertos"))
             {
                 criteria.add(Restrictions.isNull("dataTerminus"));
             }
             if (estado.equalsIgnoreCase("fechados"))
             {
                 criteria.add(Restrictions.isNotNull("dataTerminus"));
             }
         }
         
         return criteria;
    }

}
