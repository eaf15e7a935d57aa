/*
 * Sends the instruction PDF of a ServicoOnline. The service is resolved from the nc request
 * parameter, and its file is obtained from ServicoOnlineFileHelper.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetServicoOnlineFileAction extends DownloadAction {

	@Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ServicoOnline so = ServicoOnlineHelper.getFromRequest(request, "nc");
		File pdfInstrucao = ServicoOnlineFileHelper.getInstance()
				.getFileInstrucao(so);
		// A service with no instruction file raises an error instead of producing an empty
		// download.
		if (pdfInstrucao == null) {
			throw new IllegalArgumentException("ServicoOnline " + so
					+ " has no pdf de instrucao");
		}

		return pdfInstrucao;
	}
}
