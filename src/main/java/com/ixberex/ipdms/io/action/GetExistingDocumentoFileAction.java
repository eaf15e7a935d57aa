/*
 * Serves a stored documento version with no tmpfile route. nc is required, and vc picks either a
 * version or the latest. The access check then runs, and the file comes from the manager matched
 * to the loaded document.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.impl.DocumentoFileManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetExistingDocumentoFileAction extends GetDocumentoFileAction {
	@Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		int nc = getNcFromRequest(request);
    	if (nc == 0){
    		throw new NullableFieldFromRequestException(NC_REQUEST);
    	}
    	
		int vc = getVcFromRequest(request);
		
		IEntityWithFile document = getConteudo(nc, vc);

		super.checkAccessPermission(document);

        // The manager is looked up from the entity itself, not from getType, and must be a
        // DocumentoFileManager for this cast to succeed.
        DocumentoFileManager fileManager = (DocumentoFileManager) FileManagerFactory.get(document);
		return fileManager.getFileByVersion(document);
	}
	
	@Override
	protected Class<? extends IEntityWithFile> getType() {
		// getDownloadFile here never calls this, since it picks the manager from the document.
		return null;
	}

}
