/*
 * Deprecated workflow function that asks the remote application to start a Licenciamento process
 * by posting the workflow item key and type through the login-and-retry request of the base class.
 */
package com.ixberex.ipdms.tramitacao.function;

import oracle.apps.fnd.wf.WFContext;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Lança o processo de Licenciamento
 * 
 */
@Deprecated 
public class LancarLicenciamentoFunction extends LancarProcessoBaseFunction {

	@Override
	public boolean doRun(WFContext context) throws Exception {
		
		HttpClient client = new HttpClient();
		PostMethod method = buildMethod( "lancarLicenciamento" );
		
		method.addParameter("itemKey", itemKey);
		method.addParameter("itemType", itemType);
			
		int status = execute(client, method);
		// Only an HTTP 200 from the repeated request counts as success; a failed login throws
		// instead of returning false.
		return status == 200;
	}
}
