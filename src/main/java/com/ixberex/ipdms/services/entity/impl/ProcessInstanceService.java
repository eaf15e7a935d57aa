/*
 * Serves workflow processes (ServicoOnline) and their documents to callers as DTOs. Entities come
 * from static repositories in RepositoryFactory and workflow objects from WorkflowEngineLocator,
 * and the four injected translators turn them into DTOs, mostly through toSetDTO. startProcess
 * saves a process variant with the workflow-launch flag set. respondNotification answers a
 * workflow notification and, depending on the step's distribution type, attaches an assignment
 * command for the next activity. Assignment is either to a single login or to an ad hoc role named
 * "R" plus the current millisecond count; the hierarchical case climbs the organisational tree
 * through getColaboradoresResponsaveis and getParentOrganicaResponsavel.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.IProcessInstanceService;
import com.ixberex.ipdms.services.entity.dto.historico.SoLogDTO;
import com.ixberex.ipdms.services.entity.dto.servicoonline.DocumentoDTO;
import com.ixberex.ipdms.services.entity.dto.servicoonline.ServicoOnlineDTO;
import com.ixberex.ipdms.services.entity.dto.workflow.NotificationDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.entity.utils.SearchProcessParams;
import com.ixberex.ipdms.tramitacao.AssignCommand;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;
import com.ixberex.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state: the only instance fields are the logger and the four translators fixed
 * at construction, so concurrent calls share nothing mutable here.
 */
public class ProcessInstanceService implements IProcessInstanceService
{
    /**
     * Written to only by startProcess, when saving a process fails.
     */
    private Log log = LogFactory.getLog( ProcessInstanceService.class );

    /**
     * Each translator serves specific methods: soLog for history, notification for current state,
     * servicoOnline for the process searches, and documento for document listings and version
     * history.
     */
    private EntityDTOTranslator soLogTranslator;
    private EntityDTOTranslator notificationTranslator;
    private EntityDTOTranslator servicoOnlineTranslator;
    private EntityDTOTranslator documentoTranslator;

    public ProcessInstanceService( EntityDTOTranslator soLogTranslator, EntityDTOTranslator notificationTranslator,
                                   EntityDTOTranslator servicoOnlineTranslator, EntityDTOTranslator documentoTranslator )
    {
        this.soLogTranslator = soLogTranslator;
        this.notificationTranslator = notificationTranslator;
        this.servicoOnlineTranslator = servicoOnlineTranslator;
        this.documentoTranslator = documentoTranslator;
    }

    /**
     * Returns an empty set rather than null when the process has no log entries. The (int) cast
     * keeps only the low 32 bits, so an id outside the int range is looked up as a different
     * number.
     */
    @Override
    public Set<SoLogDTO> getProcessHistory( long id )
    {
        List<SoLog> entries =
            RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo( ( int ) id );
        Set<SoLogDTO> sologDTO = new HashSet<SoLogDTO>();
        if ( CollectionUtils.isNotEmpty( entries ) )
        {
            sologDTO = toSetDTO( getSoLogTranslator(), entries );
        }

        return sologDTO;
    }

    /**
     * Looks up the workflow notification for each current-step id returned by the log repository
     * and translates it. Ids with no matching notification are skipped, so the list can be shorter
     * than the id list or empty.
     */
    @Override
    public List<NotificationDTO> getProcessCurrentState( long id )
    {
        Integer numero = Long.valueOf( id ).intValue();
        List<String> ids = RepositoryFactory.getSoLogRepository().getNidEtapaActual( numero );
        List<NotificationDTO> list = new ArrayList<NotificationDTO>();
        if ( CollectionUtils.isNotEmpty( ids ) )
        {
            IWorkflowRepository workflowRepository =
                WorkflowEngineLocator.getInstance().getWfRepository();

            INotification notification = null;
            for ( String idd : ids )
            {
                notification = workflowRepository.findNotification( String.valueOf( idd ) );
                if ( notification != null )
                {
                    list.add( ( NotificationDTO ) getNotificationTranslator().toDTO( notification ) );
                }
            }
        }

        return list;

    }

    /**
     * Only three criteria come from params; every other repository criterion is passed as null or
     * false.
     */
    @Override
    public Set<ServicoOnlineDTO> getProcessesList( SearchProcessParams params )
    {
        Integer tipoProcesso = null;
        // A supplied process id is parsed leniently: "12" becomes 12, while "abc" passes
        // checkParameter but NumberUtils.toInt turns it into 0. A blank value or one containing
        // "?" leaves the type filter null.
        if ( checkParameter( params.getIdProcesso() ) )
            tipoProcesso = NumberUtils.toInt( params.getIdProcesso() );
        Date dataInicio = null;
        Date dataFim = null;
        if ( params.getDataInicio() != null )
        {
            dataInicio = DateUtils.convertCalendarToDate( params.getDataInicio() );
        }
        if ( params.getDataFim() != null )
        {
            dataFim = DateUtils.convertCalendarToDate( params.getDataFim() );
        }

        // An absent online-service id is sent as an empty string rather than null.
        String idServicoOnline =
            checkParameter( params.getIdServicoOnline() ) ? params.getIdServicoOnline() : "";
        List<ServicoOnline> entries =
            RepositoryFactory.getServicoOnlineRepository().getAllProcessosByCriteria( tipoProcesso,
                null, null, false, idServicoOnline, null, null, dataInicio, dataFim, null, false,
                null, null );

        Set<ServicoOnlineDTO> soDTO = new HashSet<ServicoOnlineDTO>();
        if ( CollectionUtils.isNotEmpty( entries ) )
        {
            soDTO = toSetDTO( getServicoOnlineTranslator(), entries );
        }
        return soDTO;
    }

    /**
     * Loads the latest variant for the id, saves it, and returns the saved process's
     * numeroConteudo. Exceptions raised inside the try are logged and rethrown as
     * ServiceException. A failure before it, while loading the variant or setting the flag,
     * propagates unwrapped.
     */
    @Override
    public long startProcess( long id, String user )
    {
        ContentManager cm =
            ContentManager.valueOf( RepositoryFactory.getVarianteRepository().getLatest(
                Long.valueOf( id ).intValue() ) );

        // Must be set before save so that saving the content also launches its workflow.
        ServicoOnlineSaver.getInstance().setToLaunchWorkflow( cm, true );
        ServicoOnline so = null;
        try
        {
            // The ColaboradorInfo found for the login is recorded as creator on the wrapped
            // ServicoOnline before the save persists it.
            ColaboradorInfo colaborador =
                RepositoryFactory.getColaboradorRepository().getByLogin( user );
            ( ( ServicoOnlineDriver ) cm.getContentInterface() ).getServicoonline().setCreator(
                colaborador );
            so = ServicoOnlineSaver.getInstance().save( cm );
            return so.getNumeroConteudo().longValue();
        }
        catch ( Exception e )
        {
            log.error( "Problems in save ServicoOnline!", e );
            throw new ServiceException( e );
        }
    }

    /**
     * Answers notification nid on behalf of responder. The answer goes into attribute "RESULT", or
     * null when blank or containing "?". It is also the result code used to pick the next
     * activity. The log entry for nid gives the step, whose latest Etapa decides the distribution
     * type. Returns true whenever it gets through; failures surface only as exceptions.
     */
    @Override
    public boolean respondNotification( long nid, String answer, String responder )
    {
        Map<String, String> attributes = new HashMap<String, String>();
        String resultCode = null;
        if ( checkParameter( answer ) )
            resultCode = answer;
        attributes.put( "RESULT", resultCode );
        ColaboradorInfo loggedUser =
            RepositoryFactory.getColaboradorRepository().getByLogin( responder );
        SoLog soLog = RepositoryFactory.getSoLogRepository().getByNid( Long.valueOf( nid ).intValue() );
        Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest( soLog.getEtapa().getNumeroConteudo().intValue() );
        INotification notification =
            WorkflowEngineLocator.getInstance().getWfRepository().findNotification(
                String.valueOf( nid ) );

        TipoDistribuicao tipoDistribuicao = EtapaHelper.getTipoDistribuicao( etapa );
        String nextActivityName = getNextActivityName( notification, resultCode );
        List<WorkflowPostCommand> commands = null;

        // With no next activity, commands stays null and the notification is answered without any
        // assignment. Distribution types not tested below leave an empty command list.
        if ( nextActivityName != null )
        {
            IWorkflowService workflowService =
                WorkflowEngineLocator.getInstance().getWfService();
            commands = new ArrayList<WorkflowPostCommand>();
            // Every collaborator with permission on the step's Etapa becomes a member of one ad
            // hoc role.
            if ( tipoDistribuicao.equals( TipoDistribuicao.TODOS_1RESP ) )
            {
                long idEtapa = soLog.getEtapa().getNumeroConteudo().longValue();
                commands.add( setAssignCommandTodos1Resposta( workflowService,
                    nextActivityName, idEtapa ) );
            }
            // The next activity is assigned back to the responder.
            if ( tipoDistribuicao.equals( TipoDistribuicao.INSTRUIU ) )
            {
                commands.add( setAssignCommandForQuemInstruiu( workflowService,
                    nextActivityName, loggedUser.getLogin() ) );
            }
            // Assignment goes up the organisational hierarchy, starting from the responder's main
            // organica.
            if ( tipoDistribuicao.equals( TipoDistribuicao.HIERARQUICOOWNER ) )
            {
                commands.add( setAssignCommandForSuperiorHierarquico( workflowService,
                    nextActivityName, loggedUser, soLog.getNumeroconteudo().intValue() ) );
            }
            // These types throw before respond is reached, so the notification stays unanswered.
            if ( tipoDistribuicao.equals( TipoDistribuicao.ASSIGNHANDLER ) )
            {
                throw new UnsupportedOperationException( "Not implementd yet" );
            }
            if ( tipoDistribuicao.equals( TipoDistribuicao.ORGANICAFUNCAO ) )
            {
                throw new UnsupportedOperationException( "Not supported" );
            }
            if ( tipoDistribuicao.equals( TipoDistribuicao.DINAMIC ) )
            {
                throw new UnsupportedOperationException( "Not supported" );
            }
            if ( tipoDistribuicao.equals( TipoDistribuicao.NIVEL ) )
            {
                throw new UnsupportedOperationException( "Not supported" );
            }
            if ( tipoDistribuicao.equals( TipoDistribuicao.NIVEL ) )
            {
                throw new UnsupportedOperationException( "Not supported" );
            }

        }

        // Responds as the responder's login, passing the RESULT attribute and any assignment
        // commands built above.
        notification.respond( null, attributes, commands, loggedUser.getLogin(), false );

        return true;
    }

    /**
     * Loads the latest ServicoOnline for each log entry assigned to the user. Several entries for
     * the same process collapse only as far as the DTOs' equals allows. A user with no entries
     * gets an empty set, because toSetDTO returns null in that case.
     */
    public Set<ServicoOnlineDTO> getProcessesByUser( String user )
    {
        List<ServicoOnline> processos = new ArrayList<ServicoOnline>();
        List<SoLog> entries =
            RepositoryFactory.getSoLogRepository().getAllByAssignedUser( user );
        for ( SoLog soLog : entries )
        {
            ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest(
                soLog.getNumeroconteudo() );
            processos.add( so );
        }
        Set<ServicoOnlineDTO> procs = toSetDTO( getServicoOnlineTranslator(), processos );
        return procs != null ? procs : new HashSet<ServicoOnlineDTO>();
    }

    /**
     * Fails with ServiceException when the process does not exist. An existing process with no
     * documents yields an empty set.
     */
    public Set<DocumentoDTO> getProcessDocuments( int idServicoOnline )
    {
        ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest( idServicoOnline );
        if ( servicoOnline == null )
        {
            throw new ServiceException( "The ServicoOnline with the id " + idServicoOnline + " does not exist!" );
        }
        List<Documento> documentos = RepositoryFactory.getDocumentoRepository().getByServicoOnline( servicoOnline );
        Set<DocumentoDTO> docs = toSetDTO( getDocumentoTranslator(), documentos );
        return docs != null ? docs : new HashSet<DocumentoDTO>();
    }

    /**
     * Returns the full content of the latest version of the document, or throws ServiceException
     * when there is none. Read errors come out as IOException.
     */
    public byte[] getDocumento( int numeroDocumento ) throws IOException
    {
        Documento documento = RepositoryFactory.getDocumentoRepository().getLatest( numeroDocumento );
        if ( documento == null )
        {
            throw new ServiceException( "The document with the number " + numeroDocumento + " does not exist!" );
        }
        return getFile( documento );
    }

    /**
     * Unlike the other document methods, this one does not check that the document exists: an
     * unknown number simply gives an empty set.
     */
    public Set<DocumentoDTO> getDocumentHistory( int numeroDocumento )
    {
        List<Documento> docs = RepositoryFactory.getDocumentoRepository().getAllVersions( numeroDocumento );
        Set<DocumentoDTO> dto = toSetDTO( getDocumentoTranslator(), docs );
        return dto != null ? dto : new HashSet<DocumentoDTO>();
    }

    /**
     * Same as the single-argument overload, but fetches one explicit version; an unknown
     * number:version pair throws ServiceException.
     */
    public byte[] getDocumento( int numeroDocumento, int versaoDocumento ) throws IOException
    {
        Documento documento = RepositoryFactory.getDocumentoRepository().get( numeroDocumento, versaoDocumento );
        if ( documento == null )
        {
            throw new ServiceException( "The document with the id " + numeroDocumento + ":" + versaoDocumento + " does not exist!" );
        }
        return getFile( documento );
    }

    /**
     * FileManagerFactory chooses the file manager that matches the document's storage. The whole
     * file is then read into memory.
     */
    private byte[] getFile( Documento documento ) throws IOException
    {
        IFileManager fileManager = FileManagerFactory.get( documento );
        File file = fileManager.getFile( documento );
        return FileUtils.readFileToByteArray( file );
    }

    /**
     * Only the first candidate activity for the result code is used. It returns null when there
     * are none, which makes respondNotification skip assignment.
     */
    private String getNextActivityName( INotification notification, String resultCode )
    {
        List<String> nextActivities = notification.getNextActivities( resultCode );
        return ( CollectionUtils.isNotEmpty( nextActivities ) ) ? nextActivities.get( 0 ) : null;
    }

    /**
     * Uppercases the login (for example "jsilva" becomes "JSILVA") and creates an ad hoc role
     * whose only member is that login. The returned command targets the uppercased login itself,
     * not the role.
     */
    private WorkflowPostCommand setAssignCommandForQuemInstruiu( IWorkflowService workflowService,
                                                                 String activityName, String loggedUser )
    {

        String instruiu = loggedUser.toUpperCase();
        List<String> roles = new ArrayList<String>();
        roles.add( instruiu );
        String adHocRole = "R" + String.valueOf( System.currentTimeMillis() );
        workflowService.createAdHocRole( adHocRole, roles );
        return new AssignCommand( activityName, instruiu );
    }

    /**
     * Builds the role from the logins of every collaborator with permission on the latest Etapa.
     * The array is sized from the map, so each value fills one slot. An Etapa with no such
     * collaborators gives a role with no members. The command targets the role.
     */
    private WorkflowPostCommand setAssignCommandTodos1Resposta( IWorkflowService workflowService,
                                                                String activityName, long idEtapa )
    {
        Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest( idEtapa );
        Map<String, ColaboradorInfo> colaboradores = EtapaHelper.getColaboradoresWithPermission( etapa );
        String roles[] = new String[colaboradores.size()];
        int i = 0;
        for ( ColaboradorInfo col : colaboradores.values() )
        {
            roles[i++] = col.getLogin();
        }
        String adHocRole = "R" + String.valueOf( System.currentTimeMillis() );
        workflowService.createAdHocRole( adHocRole, Arrays.asList( roles ) );
        return new AssignCommand( activityName, adHocRole );
    }

    /**
     * Falls back to the responder (via setAssignCommandForQuemInstruiu) when the process has no
     * owner or no responsible collaborators are found. Otherwise only responsible collaborators
     * marked isEmExecucao count. For example, with A active and B inactive, roles is [A], and the
     * step goes straight to A's login with no role created. Two or more active logins share a new
     * ad hoc role. None active also falls back to the responder.
     */
    private WorkflowPostCommand setAssignCommandForSuperiorHierarquico( IWorkflowService workflowService,
                                                                        String activityName,
                                                                        ColaboradorInfo loggedUser, int numeroSO )
    {
        WorkflowPostCommand command = null;
        ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest( numeroSO );
        if ( so.getColaboradorOwner() != null )
        {
            Set<ColaboradorInfo> colResps = getColaboradoresResponsaveis( loggedUser );
            if ( CollectionUtils.isNotEmpty( colResps ) )
            {
                List<String> roles = new ArrayList<String>();
                for ( ColaboradorInfo col : colResps )
                {
                    if ( col.isEmExecucao() )
                    {
                        roles.add( col.getLogin() );
                    }
                }
                String adHocRole = null;
                if ( roles.size() > 1 )
                {
                    adHocRole = "R" + String.valueOf( System.currentTimeMillis() );
                    workflowService.createAdHocRole( adHocRole, roles );
                }
                else if ( roles.isEmpty() )
                {
                    return setAssignCommandForQuemInstruiu( workflowService, activityName, loggedUser.getLogin() );
                }
                else
                {
                    adHocRole = roles.get( 0 );
                }

                command = new AssignCommand( activityName, adHocRole );
            }
            else
            {
                command = setAssignCommandForQuemInstruiu( workflowService, activityName, loggedUser.getLogin() );
            }
        }
        else
        {
            command = setAssignCommandForQuemInstruiu( workflowService, activityName, loggedUser.getLogin() );
        }

        return command;
    }

    /**
     * The main organica is deproxied first so its responsavel and parent are read from a real
     * Organica. The search climbs to the parent organisations when the unit has no responsavel
     * function, when nobody holds it, or when the owner holds it, so the owner is not handed the
     * step back.
     */
    private Set<ColaboradorInfo> getColaboradoresResponsaveis( ColaboradorInfo owner )
    {
        Organica organicaPrincipal =
            SpringAppContext.getUniqueBeanByType( IProxyHelper.class ).deproxy(
                owner.getOrganicaPrincipal(), Organica.class );
        IOrganicaFuncaoRepository organica = RepositoryFactory.getOrganicaFuncaoRepository();
        Set<ColaboradorInfo> colaboradoresResponsaveis = null;
        if ( organicaPrincipal.getResponsavel() != null )
        {
            colaboradoresResponsaveis =
                organica.get( organicaPrincipal.getId(),
                    organicaPrincipal.getResponsavel().getId() ).getColaboradores();
        }
        if ( CollectionUtils.isEmpty( colaboradoresResponsaveis )
            || colaboradoresResponsaveis.contains( owner )
            || organicaPrincipal.getResponsavel() == null )
        {
            colaboradoresResponsaveis = getParentOrganicaResponsavel( organicaPrincipal );
        }
        return colaboradoresResponsaveis;
    }

    /**
     * Walks up one level per call and ends at the root, which returns an empty set. A parent with
     * no responsavel function, or whose function has no holders, sends the search one level
     * higher. For example, unit U leads to parent P, whose function is empty, then to grandparent
     * G, headed by X, giving {X}. Unlike the first level, holders here are not checked against the
     * owner.
     */
    private Set<ColaboradorInfo> getParentOrganicaResponsavel( Organica o )
    {

        if ( o.getParent() == null )
        {
            return new HashSet<ColaboradorInfo>();
        }
        Organica organicaSemResponsavel = o;
        Organica organicaPai = o.getParent();
        Set<ColaboradorInfo> colaboradoresResponsaveis = new HashSet<ColaboradorInfo>();

        if ( organicaPai.getResponsavel() == null )
        {
            organicaSemResponsavel = organicaPai;
            colaboradoresResponsaveis.addAll( getParentOrganicaResponsavel( organicaSemResponsavel ) );

        }
        else
        {
            OrganicaFuncao organicaFuncao =
                RepositoryFactory.getOrganicaFuncaoRepository().get( organicaPai.getId(),
                    organicaPai.getResponsavel().getId() );

            colaboradoresResponsaveis = organicaFuncao.getColaboradores();
            if ( CollectionUtils.isEmpty( colaboradoresResponsaveis ) )
            {
                organicaSemResponsavel = organicaPai;
                colaboradoresResponsaveis = new HashSet<ColaboradorInfo>();
                colaboradoresResponsaveis.addAll( getParentOrganicaResponsavel( organicaSemResponsavel ) );
            }
        }

        return colaboradoresResponsaveis;
    }

    // Blank values and values containing "?" are treated as not supplied
    private boolean checkParameter( String value )
    {
        // A value such as "1?2" is rejected as a whole; nothing is stripped from it.
        if ( StringUtils.isNotBlank( value ) && !StringUtils.contains( value, "?" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns null, not an empty set, for a null or empty list, which is why callers substitute an
     * empty HashSet. Each entity is translated once; list order is lost, and DTOs that are equal
     * merge.
     */
    private Set toSetDTO( EntityDTOTranslator translator, List entitys )
    {
        Set setDTO = null;
        if ( CollectionUtils.isNotEmpty( entitys ) )
        {
            setDTO = new HashSet();
            for ( Object object : entitys )
            {
                setDTO.add( translator.toDTO( object ) );
            }
        }

        return setDTO;

    }

    private EntityDTOTranslator getSoLogTranslator()
    {
        return soLogTranslator;
    }

    private EntityDTOTranslator getNotificationTranslator()
    {
        return notificationTranslator;
    }

    private EntityDTOTranslator getServicoOnlineTranslator()
    {
        return servicoOnlineTranslator;
    }

    public EntityDTOTranslator getDocumentoTranslator()
    {
        return documentoTranslator;
    }
}
