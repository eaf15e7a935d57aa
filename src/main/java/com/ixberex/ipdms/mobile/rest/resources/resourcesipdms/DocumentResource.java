/*
 * Returns, under /documents, the documents attached to an online service and to each of its child
 * services. It loads the service named by the nrconteudo parameter and maps that service's own
 * documents to DocumentoDTOMobile. It then builds one sub-process entry for each child, holding
 * that child's documents, and returns both lists in a DocumentosAnexadosDTOMobile. Lists without
 * documents stay empty and are not set to null, and any failure is rethrown as
 * ServerErrorException.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentosAnexadosDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentosAnexadosSubProcDTOMobile;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/documents")
public class DocumentResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAnexedDocuments")
	public Response getDocumentosAnexados(@Context HttpServletRequest req) throws ServerErrorException {
			
			List<DocumentoDTOMobile> documentos = new ArrayList<DocumentoDTOMobile>();
			List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs = new ArrayList<DocumentosAnexadosSubProcDTOMobile>();
		
			try {
				
				//Get ServicoOnline from request (web service call) parameter
				ServicoOnline servicoOn =  RepositoryFactory.getServicoOnlineRepository().getLatest(Integer.parseInt(req.getParameter("nrconteudo")));
				
				//SERVICO-ONLINE DOCUMENTS
				
				//Query database for documentos filhos with the current fk_servicoonline
				List<Documento> docsRep = RepositoryFactory.getDocumentoRepository().getByServicoOnline(servicoOn);
				
				for (Documento documento: docsRep) {
					
					documentos.add(fillDocumentoDTOMobile(documento));
				}
				
				//SUB-PROCESSOS DOCUMENTS 
				
				for (ServicoOnline servOn: servicoOn.getFilhos()) {
					
					// Each child carries its variant description, creation date, content number
					// and version, so the client can tell the sub-processes apart.
					DocumentosAnexadosSubProcDTOMobile subProc = new DocumentosAnexadosSubProcDTOMobile();
					
					subProc.setProcessName(servOn.getVariante().getDescricao());
					subProc.setEntryDate(servOn.getDataCriacao());
					subProc.setNumeroConteudo(servOn.getNumeroConteudo());
					subProc.setVersaoConteudo(servOn.getVersaoConteudo());
					
					ArrayList<DocumentoDTOMobile> documentosSub = new ArrayList<DocumentoDTOMobile>();
					
					// One repository query runs for each child, so the cost grows with the number
					// of children.
					List<Documento> subDocsRep = RepositoryFactory.getDocumentoRepository().getByServicoOnline(servOn);
					
					for (Documento doc: subDocsRep) {
						
						documentosSub.add(fillDocumentoDTOMobile(doc));
					}
					
					subProc.setDocumentos(documentosSub);
					
					documentosSubProcs.add(subProc);
				}
				
				// Sub-processes with no documents are still listed, each with an empty document
				// list.
				return Response.ok(new DocumentosAnexadosDTOMobile(documentos, 
						documentosSubProcs), MediaType.APPLICATION_JSON).build();
				
			} catch (Exception e) {
				throw new ServerErrorException(e);
			}
	}
	
	
	/**
	 * Maps one Documento to its mobile DTO. Both the service's own documents and each child's
	 * documents pass through here.
	 */
	private DocumentoDTOMobile fillDocumentoDTOMobile(Documento documento) {
		
		DocumentoDTOMobile docDTO = new DocumentoDTOMobile();
		
		docDTO.setNumeroConteudo(documento.getNumeroConteudo());
		docDTO.setVersaoConteudo(documento.getVersaoConteudo());
		docDTO.setNumeroDocumento(documento.getNumeroDocumento());
		docDTO.setTipo(documento.getTipoDocumento().getName());
		
		// Only DocumentoAnexadoTramitacao instances supply a stage description; every other
		// document gets the placeholder " - " rather than an empty value.
		if (documento instanceof DocumentoAnexadoTramitacao)
			docDTO.setEtapa(((DocumentoAnexadoTramitacao) documento).getEtapa().getDescricao());
		
		else 
			docDTO.setEtapa(" - ");
		
		docDTO.setDesignacao(documento.getDesignacao());
		docDTO.setAutor(documento.getCreator().getNome());
		docDTO.setDatainicio(documento.getDataEmissao());
		docDTO.setFilename(documento.getFilename());
		docDTO.setExtensao(documento.getExtensao());
		
		return docDTO;
	}

}
