/*
 * Works on running process instances. It starts one for a user and answers a task notification
 * with a transition and a comment. It also reads history, current notifications, process lists by
 * search parameters or by user, attached documents, and document content as bytes.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.historico.SoLogDTO;
import com.ixberex.ipdms.services.entity.dto.servicoonline.DocumentoDTO;
import com.ixberex.ipdms.services.entity.dto.servicoonline.ServicoOnlineDTO;
import com.ixberex.ipdms.services.entity.dto.workflow.NotificationDTO;
import com.ixberex.ipdms.services.entity.utils.SearchProcessParams;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IProcessInstanceService {

	 Set<SoLogDTO> getProcessHistory(long processid);
	 List<NotificationDTO> getProcessCurrentState(long processid);
	 Set<ServicoOnlineDTO> getProcessesList(SearchProcessParams params);
	 long startProcess(long processId, String username);
	 boolean respondNotification(long taskid, String transitionid, String comment);
	 Set<ServicoOnlineDTO> getProcessesByUser(String username);
	 Set<DocumentoDTO> getProcessDocuments(int processId);
	 byte[] getDocumento(int idconteudodmsbasic) throws IOException;
     Set<DocumentoDTO> getDocumentHistory(int idconteudodmsbasic);
     /**
      * The second overload also takes the id of the process the document belongs to.
      */
     byte[] getDocumento(int idconteudodmsbasic, int processId) throws IOException;

}
