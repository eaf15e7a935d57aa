/*
 * Writes and updates SoLog rows, the movement log of workflow tasks. Task-based entries start from
 * addCommonInfo, which fills the begin date, item key, content number and version, activity id,
 * logged collaborator and stage. Each add method then sets the movement type and assignee before
 * saving. respond closes an entry with who answered and when, optionally adding certificate data
 * and a hash. addEntryParecer opens an entry for a requested opinion, and updateSologParecerEntry
 * closes it later by id.
 */
package com.ixberex.ipdms.tramitacao.util;

import com.ixberex.ipdms.domain.business.CertificateInfoHelper;
import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;

import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class SoLogUtil {


    private static SoLogUtil instance = null;

    private SoLogUtil() {
    }

    /**
     * Creates one shared instance lazily on the first call; the class holds no other state.
     */
    public static SoLogUtil getInstance() {
        if (instance == null) {
            instance = new SoLogUtil();
        }
        return instance;
    }


    /**
     * Returns the saved entry's id, or 0 when taskAttributes is null and nothing is written. The
     * entry is assigned to the task's actor and carries the task id as nid.
     */
    public int addEntry(TaskAttributes taskAttributes, long tipoMovim) {
    	SoLog solog = null;
        if (taskAttributes != null) {
            solog = addCommonInfo(taskAttributes);
            solog.setTipomovimento(getTipoMovimento(tipoMovim));
            solog.setAssigneduser(taskAttributes.getActorId());
            solog.setNid(taskAttributes.getTaskId().intValue());
            RepositoryFactory.getSoLogRepository().save(solog);
            return solog.getId();
        }
        return 0;
    }

    /**
     * Works like addEntry but sets no assignee or nid. The reason is stored as a comment only when
     * it is not empty.
     */
    public void addEntrySuport(TaskAttributes taskAttributes, long tipoMovim, String motivo) {
        if (taskAttributes != null) {
            SoLog solog = addCommonInfo(taskAttributes);
            solog.setTipomovimento(getTipoMovimento(tipoMovim));
            if (StringUtils.isNotEmpty(motivo))
            	solog.setComentario(motivo);
            RepositoryFactory.getSoLogRepository().save(solog);
        }
    }
    /**
     * Marks every log entry of the item key as history, saving each row separately.
     */
    public void updateHistoricoEntry(String itemKey){
    	List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromItemKey(itemKey);
    	for (SoLog solog : logEntries) {
    		solog.setHistorico(Boolean.TRUE);
    		RepositoryFactory.getSoLogRepository().save(solog);
		}
    	
    	
    }
    /**
     * For any movement other than returning (Devolver), a new entry assigned to role is saved and
     * the existing entry for the task id is reassigned to role. For a return, the task's entry is
     * reassigned, and the Encarregar entry with the same content number and version gets an end
     * date. The item key is split on ":", and NumberUtils.toInt gives 0 for a part that is not a
     * number.
     */
    public void addEntryDelegate(TaskAttributes taskAttributes, long tipoMovim, String role) {
        if (taskAttributes != null) {
        	String itemKey = taskAttributes.getItemKey();
        	int nid = taskAttributes.getTaskId().intValue();
        	
        	// Se o tipo de movimento não for Devolver
			if (tipoMovim != TipoMovimentoType.TIPO_DEVOLVER.getValue()) {
				SoLog solog = addCommonInfo(taskAttributes);
				solog.setAssigneduser(role);
				solog.setTipomovimento(getTipoMovimento(tipoMovim));

				
				// 1. Repor tarefa
				SoLog logEntrie = RepositoryFactory.getSoLogRepository().getByNid(nid);
				logEntrie.setAssigneduser(role); // O nid será o mesmo
				
				// 2. Inserir informação do proximo movimento
				
				RepositoryFactory.getSoLogRepository().save(solog);
			}
			// Se o tipo de movimento for o devolver
			else {
				// 1. Repor informacao da etapa
				SoLog logEntrie = RepositoryFactory.getSoLogRepository().getByNid(nid);
				logEntrie.setAssigneduser(role); // O nid será o mesmo
				
				// 2. Encontrar solog do tipo encarregar
				int nrCont = NumberUtils.toInt(itemKey.split(":")[0]);
				int vrCont = NumberUtils.toInt(itemKey.split(":")[1]);
				SoLog newlogEntrie = RepositoryFactory.getSoLogRepository().getBySOAndTipoMovimento(
						nrCont,vrCont,getTipoMovimento(TipoMovimentoType.TIPO_ENCARREGAR.getValue()));
				// 3. Fechar a entrada encontrada
				newlogEntrie.setEnddate(Calendar.getInstance());
			}
        }
    }

    /**
     * Uses the given knowledge date as begin date instead of now, and upper-cases the role.
     * Returns the new id, or 0 for null attributes.
     */
    public int addEntryDarConhecimento(TaskAttributes taskAttributes, long tipoMovim, String role, Calendar dataConhec) {
        if (taskAttributes != null) {
            SoLog solog = addCommonInfo(taskAttributes);
            solog.setTipomovimento(getTipoMovimento(tipoMovim));
            solog.setBegindate(dataConhec);
            solog.setAssigneduser(role.toUpperCase());
            RepositoryFactory.getSoLogRepository().save(solog);
            return solog.getId();
        }
        return 0;
    }

    /**
     * Closes the entry found for the notification id by setting the responder, the notification's
     * end date and the result, plus certificate details when a certificate is given. A hash of the
     * entry is added when the logged user asks for one or the latest version of the stage has
     * tohash set. A null tohash skips hashing even when loggedUserToHash is true.
     */
    public void respond(INotification notification, X509Certificate userCertificate, boolean loggedUserToHash,
    		String username, String result) {
        if (notification != null) {
            Calendar cEndDate = Calendar.getInstance();
            cEndDate.setTime(notification.getEndDate());
            // The id passes through its string form into an Integer, so an id outside int range
            // throws NumberFormatException.
            Integer id = Integer.valueOf(String.valueOf(notification.getId()));

            SoLog solog = RepositoryFactory.getSoLogRepository().getLogEntrie2Respond(id);
            solog.setResponder(username);
            solog.setEnddate(cEndDate);
            solog.setResult(result);
            if(userCertificate!=null){
                solog.setCertificateInfo(getCertificateInfo(userCertificate));
            }
            Etapa etapaActiva = RepositoryFactory.getEtapaRepository().getLatest(solog.getEtapa());
            if (etapaActiva.getTohash()!=null && isNotificationToHash(loggedUserToHash, etapaActiva.getTohash()))
                addHashInfo(solog);
            RepositoryFactory.getSoLogRepository().save(solog);
        }
    }

    /**
     * Opens a Dar Parecer entry assigned to the addressee's upper-cased login. Content number and
     * version come from the service's workflow id in the same "number:version" form as task item
     * keys. The item type is the latest variant's process workflow code, and the stage is the one
     * named in the request. Returns the new id for updateSologParecerEntry.
     */
    public int addEntryParecer(ComunicacaoParecer parecer) {
        ServicoOnline servicoOnline = parecer.getServicoOnline();
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante());

        long tipoMov = TipoMovimentoType.TIPO_DARPARECER.getValue();
        String role = parecer.getDestinatario().getLogin();

        SoLog solog = new SoLog();
        solog.setBegindate(Calendar.getInstance());
        solog.setItemkey(servicoOnline.getWorkflowId());
        solog.setItemtype(variante.getProcesso().getCodigoWorkflow());
        solog.setNumeroconteudo(Integer.valueOf(servicoOnline.getWorkflowId().split(":")[0]));
        solog.setVersaoconteudo(Integer.valueOf(servicoOnline.getWorkflowId().split(":")[1]));
        solog.setColaborador(IpdmsSessionContext.getLoggedColaboradorInfo());
        solog.setEtapa(RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(parecer.getDescricaoEtapa()));
        solog.setTipomovimento(getTipoMovimento(tipoMov));
        solog.setAssigneduser(role.toUpperCase());
        RepositoryFactory.getSoLogRepository().save(solog);
        return solog.getId();
    }

    /**
     * Closes the parecer entry with this id, setting now as end date and the logged user as
     * responder.
     */
    public void updateSologParecerEntry(int id) {
        SoLog solog = RepositoryFactory.getSoLogRepository().load(id);
        solog.setEnddate(Calendar.getInstance());
        solog.setResponder(IpdmsSessionContext.getLoggedColaboradorInfo().getLogin());
        RepositoryFactory.getSoLogRepository().save(solog);
    }

    /**
     * Builds an unsaved entry. The item key must have the form "number:version": "123:2" gives
     * content 123 and version 2, and any other form makes Integer.valueOf or the array index
     * throw.
     */
    private SoLog addCommonInfo(TaskAttributes attributes) {
        SoLog solog = new SoLog();
        solog.setBegindate(Calendar.getInstance());
        solog.setItemkey(attributes.getItemKey());
        solog.setItemtype(attributes.getItemType());
        solog.setNumeroconteudo(Integer.valueOf(attributes.getItemKey().split(":")[0]));
        solog.setVersaoconteudo(Integer.valueOf(attributes.getItemKey().split(":")[1]));
        solog.setProcessactivityid(attributes.getProcessActivityId().intValue());
        solog.setColaborador(IpdmsSessionContext.getLoggedColaboradorInfo());
        solog.setEtapa(RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(attributes.getTaskName()));
        return solog;
    }

    /**
     * True when either the user or the stage asks for hashing.
     */
    private boolean isNotificationToHash(boolean loggedUserToHash,boolean etapaToHash) {
        return loggedUserToHash || etapaToHash;
    }

    private CertificateInfo getCertificateInfo(X509Certificate userCertificate) {
        return CertificateInfoHelper.getInstance().getCertificateInfo(userCertificate);
    }

    private void addHashInfo(SoLog solog) {
        solog.setHash(HashBuilderHelper.getHash(solog));
    }

    /**
     * Loads the movement type by its numeric id, as given by the TipoMovimentoType values.
     */
    private TipoMovimento getTipoMovimento(long id) {
        return RepositoryFactory.getTipoMovimentoRepository().get(Long.valueOf(id));
    }
}
