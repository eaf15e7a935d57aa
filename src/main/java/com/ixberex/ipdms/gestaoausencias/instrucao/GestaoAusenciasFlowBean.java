/*
 * Form bean for the absence flow, keeping an Ausencia as its online service. loadProcesso lets the
 * superclass load first, then takes the Ausencia from the driver held by the content manager.
 * getAusencia creates an empty Ausencia on first use, so binding and validation always have an
 * object to work on. The owner is the substituted collaborator, and the PDF hooks, process year
 * and process number carry nothing for this flow.
 */
package com.ixberex.ipdms.gestaoausencias.instrucao;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.gestaoausencias.domain.driver.GestaoAusenciasDriver;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.persistence.content.ContentManager;

@SuppressWarnings("serial")
public class GestaoAusenciasFlowBean extends FlowBeanWithFiles {

	public GestaoAusenciasFlowBean() {

	}

	@Override
	protected void setupPdfProcesso(Variante variante) {

	}

	@Override
	public void loadProcesso(ContentManager contentManager, ServicoOnline parent)
			throws Exception {
		super.loadProcesso(contentManager, parent);
		// The content manager's interface must be a GestaoAusenciasDriver here, otherwise the cast
		// throws.
		GestaoAusenciasDriver driver = (GestaoAusenciasDriver) contentManager
				.getContentInterface();

		this.setServicoOnline(driver.getAusencia());
	}

	public Ausencia getAusencia() {
		// Lazy creation means this getter never returns null, so form paths such as
		// ausencia.dataInicioAusencia can always be bound.
		if (this.getServicoOnline() == null) {
			this.setServicoOnline(new Ausencia());
		}
		return (Ausencia) this.getServicoOnline();
	}

	public void setAusencia(Ausencia ausencia) {
		this.setServicoOnline(ausencia);
	}

	@Override
	public ColaboradorInfo getOwner() {
		// Null while no substituted collaborator has been chosen.
		return this.getAusencia().getColaboradorSubstituido();
	}

	@Override
	public String getActionForwardName4Resumo() {
		return "gestaoAusencias";
	}

	@Override
	public String getAnoProcesso() {
		return null;
	}

	@Override
	public String getNumProcesso() {
		return null;
	}

	@Override
	public void setupPDFProperties(IServicoOnline servicoOnline) {

	}

	private static final long serialVersionUID = 5427207272534563347L;

}
