/*
 * Form bean for the guichet registration flow, backed by an SOAprovacaoCol held as its online
 * service. loadProcesso takes that object from the content manager's driver, while
 * getSOAprovacaoCol creates an empty one if none is set yet. The subject reads and writes straight
 * through to that object. PDF setup does nothing, and the process number and year are null.
 */
package com.ixberex.guichetelectronico.instrucao.formbean;

import com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver;
import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.persistence.content.ContentManager;

public class RegistoGuichetFlowBean extends FlowBeanWithFiles {

	private static final long serialVersionUID = 9102907222007028762L;

	@Override
	protected void setupPdfProcesso(Variante variante) {
	}

	@Override
	public void loadProcesso(ContentManager contentManager, ServicoOnline parent) throws Exception {
		super.loadProcesso(contentManager, parent);

		// The content manager must supply an SOAprovacaoColDriver, or this cast fails.
		SOAprovacaoColDriver driver = (SOAprovacaoColDriver) contentManager.getContentInterface();
		setServicoOnline(driver.getSOAprovacaoCol());
	}

	public SOAprovacaoCol getSOAprovacaoCol() {
		// Lazy creation lets getAssunto and setAssunto work before loadProcesso has set a service.
		if (getServicoOnline() == null) {
			setServicoOnline(new SOAprovacaoCol());
		}

		return (SOAprovacaoCol) getServicoOnline();
	}

	public void setSOAprovacaoCol(SOAprovacaoCol aprovacao) {
		setServicoOnline(aprovacao);
	}

	@Override
	public String getAssunto() {
		return getSOAprovacaoCol().getAssunto();
	}

	@Override
	public void setAssunto(String assunto) {
		getSOAprovacaoCol().setAssunto(assunto);
	}

	@Override
	public void setupPDFProperties(IServicoOnline servicoOnline) {
	}

	@Override
	public String getActionForwardName4Resumo() {
		// Forward name used for this flow's summary view.
		return "registoGuichet";
	}

	@Override
	public String getAnoProcesso() {
		// Not Applied
		return null;
	}

	@Override
	public String getNumProcesso() {
		// Not Applied
		return null;
	}
}
