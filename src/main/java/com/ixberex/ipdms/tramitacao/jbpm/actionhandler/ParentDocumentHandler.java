/*
 * Makes the documents of a parent workflow process visible to its subprocess by saving one
 * DocumentoSubProcesso record per document. Both process ids come from the PROC_ID context
 * variable, one from the current instance and one from its parent. The handler does nothing when
 * the current id is empty, when there is no parent instance, or when no ServicoOnline is found for
 * the parent id.
 */
package com.ixberex.ipdms.tramitacao.jbpm.actionhandler;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Torna os documentos do processo de nivel superior visiveis no processo de nivel inferior
 *
 */
public class ParentDocumentHandler implements IActionHandler {

	private static final long serialVersionUID = -4781252812127248588L;

	@Override
	public void execute(IActionHandlerContext context, String params) {

		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
		String subProcessId = (String) wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");

		if (!StringUtils.isEmpty(subProcessId) && context.getProcessInstance().getParent() != null) {

			String superProcessId = (String) wfService.getContextVariable(context.getProcessInstance().getParent().getId(), "PROC_ID");
			// NumberUtils.toInt yields 0 for a null or non-numeric parent PROC_ID, so the lookup
			// then runs with id 0 instead of failing.
			ServicoOnline parentServicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(superProcessId));

			if (parentServicoOnline != null) {

				List<Documento> documentos = RepositoryFactory.getDocumentoRepository().getByServicoOnline(parentServicoOnline);
				for (Documento documento : documentos) {

					DocumentoSubProcesso subProcessoVisivel = new DocumentoSubProcesso();
					// The key pairs the document's content number and version with the subprocess
					// id; Integer.valueOf here throws NumberFormatException when PROC_ID is not
					// numeric.
					DocumentoSubProcesso.Id subProcessoVisivelId = new DocumentoSubProcesso.Id(
							documento.getNumeroConteudo(), documento.getVersaoConteudo(),
							Integer.valueOf(subProcessId), 1);
					subProcessoVisivel.setId(subProcessoVisivelId);
					RepositoryFactory.getDocumentoSubProcessoRepository().save(subProcessoVisivel);
				}
			}
		}
	}
}
