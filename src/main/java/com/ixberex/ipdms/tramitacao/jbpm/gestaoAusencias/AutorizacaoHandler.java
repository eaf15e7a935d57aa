/*
 * Authorizes the absence for the content named by the process instance key, which has the form
 * number:version. For example, "42:3" authorizes content 42, version 3.
 */
package com.ixberex.ipdms.tramitacao.jbpm.gestaoAusencias;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

public class AutorizacaoHandler implements IActionHandler {

	private static final long serialVersionUID = -6081783642671112756L;

	public void execute(IActionHandlerContext context, String params) {

		String key = context.getProcessInstance().getKey();

		// A key without ':' or with non-numeric parts throws an exception before the repository is
		// called.
		int numeroConteudo = Integer.parseInt(key.split(":")[0]);
		short versaoConteudo = Short.parseShort(key.split(":")[1]);

		RepositoryFactory.getGestaoAusenciasRepository().autorizarAusencia(numeroConteudo, versaoConteudo);
	}
}
