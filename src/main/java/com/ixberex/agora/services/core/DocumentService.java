/*
 * Declares lookups of DocumentDPO records: paged lists per colaborador and disposicao, a full list
 * for one ServicoOnlineDPO, paged searches by number and title, a single fetch by number, and
 * paged lists by documento id or nid.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.common.PageList;
import com.ixberex.agora.document.DocumentDPO;
import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.agora.servicoonline.ServicoOnlineDPO;

import java.io.IOException;
import java.util.List;

public interface DocumentService {
	PageList<DocumentDPO> getDocuments(ColaboradorDPO colaborador, String disposicao, int pageNumber, int pageSize);
	
	List<DocumentDPO> getDocuments(ServicoOnlineDPO servicoOnlineDPO);
	
	PageList<DocumentDPO> searchDocuments(String disposicao, String queryNumber, String queryTitle, int pageNumber,
		int pageSize);
	
	DocumentDPO getDocument(int numDoc);
	
	PageList<DocumentDPO> getDocumentosByDocumento(Integer documentoId, String orderBy, int pageNumber, int pageSize);
	
	PageList<DocumentDPO> getDocumentosByNid(Integer nid, String orderBy, int pageNumber, int pageSize);
	
	/**
	 * Persists a batch of uploaded files against the given process number; reading file content
	 * may raise IOException, which the caller must handle.
	 */
	void saveDocumentos(List<IFileUpload> filesUploaded, String numeroProcesso) throws IOException;
}
