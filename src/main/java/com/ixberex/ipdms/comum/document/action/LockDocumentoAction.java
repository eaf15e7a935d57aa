package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.comum.action.JSonDispatchAction;
import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.access.SecurityAccessLocator;
import com.ixberex.ipdms.services.domain.documento.DocumentoAlreadyLockedException;
import com.ixberex.ipdms.services.domain.documento.LockDocumentoService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p><b>Tipo:</b> Action class.</p>
 * <p><b>Pacote:</b> com.ixberex.ipdms.comum.document.action</p>
 * <p><b>Descrição:</b> Action desenhado para fornecer
 * funcionalidades de 'lock/unlock' de um documento.
 *
 * <br/>Esta action tem um retorno Json.</p>
 */
public class LockDocumentoAction extends JSonDispatchAction {
	private static final Log		logger			= LogFactory.getLog(LockDocumentoService.class);

	/** Componente que é usado para executar os pedidos de lock ao documento. **/
	private LockDocumentoService	lockService		= new LockDocumentoService(
															RepositoryFactory.getDocumentoLockRepository(),
															SecurityAccessLocator.getDocumentLockAccess());

	/**
	 * Método que tem por objectivo delegar as chamadas de lock para <code>LockDocumentoService</code>
	 * e criar uma resposta baseada na execução do pedido.
	 *
	 * @param mapping the action mapping.
	 * @param form (ignored).
	 * @param request the HTTP request we are processing
	 * @param response the HTTP response we are creating
	 *
	 * @return the result of writing the Json response.
	 */
	public ActionForward lock(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> jsonResultParams = new HashMap<String, String>();
		// The id is echoed as received, even if missing or not numeric, so the client can match
		// the reply to its request.
		jsonResultParams.put("lockDocumentId", request.getParameter("ncDocumento"));

		try {
			lockService.lock(getDocumento(request), getLoggedUser());
		} catch (Exception e) {
			// Every failure becomes JSON flags, so a response is always written and no exception
			// leaves this method.
			convertExceptionIntoResponse(e, jsonResultParams);
		}

		return returnJSONResponse(response, jsonResultParams);
	}

	/**
	 * Método que tem por objectivo delegar as chamadas de unlock para <code>LockDocumentoService</code>
	 * e criar uma resposta baseada na execução do pedido.
	 *
	 * @param mapping the action mapping.
	 * @param form (ignored).
	 * @param request the HTTP request we are processing
	 * @param response the HTTP response we are creating
	 *
	 * @return the result of writing the Json response.
	 */
	public ActionForward unlock(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> jsonResultParams = new HashMap<String, String>();
		jsonResultParams.put("unlockDocumentId", request.getParameter("ncDocumento"));

		try {
			lockService.unlock(getDocumento(request), getLoggedUser());
		} catch (Exception e) {
			convertExceptionIntoResponse(e, jsonResultParams);
		}
		
		return returnJSONResponse(response, jsonResultParams);
	}

	/**
	 * Convert Exception into valid Json Response.
	 *
	 * @param e the exception thrown.
	 * @param jsonResult {@link Map} representation of the Json object that will be sent to users.
	 */
	private void convertExceptionIntoResponse(Exception e, Map<String, String> jsonResult) {
		// Only access denial and an existing lock get their own flag; any other exception sets
		// just "error".
		if(e instanceof AccessDeniedException) {
			jsonResult.put("accessNotAllowed", "true");
		} else if(e instanceof DocumentoAlreadyLockedException) {
			jsonResult.put("alreadyLocked", "true");
		}

		// "error" is set for every failure, in addition to any specific flag.
		jsonResult.put("error", "true");
		
		logger.error("Error in lock/unlock service", e);
	}

	private Documento getDocumento(HttpServletRequest request) {
		int ncDocumento = NumberUtils.toInt(request.getParameter("ncDocumento"));

		// Zero covers a missing, non-numeric or literal "0" value; negative numbers pass this
		// check.
		if(ncDocumento == 0) {
			throw new NullableFieldFromRequestException("ncDocumento");
		}
		// Lock and unlock always act on the latest version of the document.
		Documento documento = RepositoryFactory.getDocumentoRepository().getLatest(ncDocumento);
		if(documento == null) {
			throw new ContentNotFoundException(ncDocumento);
		}

		return documento;
	}

	private ColaboradorInfo getLoggedUser() {
		return IpdmsSessionContext.getLoggedColaboradorInfo();
	}
}
