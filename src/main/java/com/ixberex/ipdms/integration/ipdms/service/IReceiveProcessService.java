/*
 * Declares a single entry point for accepting a process sent from another system. The sender's id
 * and collaborator info, the process form bean, its zipped document files and extra details all
 * arrive together in one receive call.
 */
package com.ixberex.ipdms.integration.ipdms.service;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.bean.ExtraProcessDetails;
import com.ixberex.ipdms.integration.ipdms.bean.ZippedDocumentFile;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteDocumentoException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteServicoOnlineException;

import java.util.Collection;

public interface IReceiveProcessService {
	/**
	 * Failures surface as checked exceptions for saving an online service, saving a document, or
	 * general interop errors.
	 */
	public void receive(String senderId, ColaboradorInfo sender, IFlowBean processBean, Collection<ZippedDocumentFile> zipDocFiles, ExtraProcessDetails extraDetails)
	throws SaveRemoteServicoOnlineException, SaveRemoteDocumentoException, GenericInteropException;
}
