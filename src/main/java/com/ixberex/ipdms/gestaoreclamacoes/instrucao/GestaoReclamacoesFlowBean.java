/*
 * Carries the complaint being edited through a web flow, together with the file handling of its
 * base class. The Reclamacao is supplied either by the form action or by loadProcesso, which reads
 * it from the content manager's driver after the base load. The complaint's reclamante also serves
 * as the bean's owner. Process year and number are null, and the PDF setup hooks do nothing.
 */
package com.ixberex.ipdms.gestaoreclamacoes.instrucao;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.gestaoreclamacoes.domain.Reclamacao;
import com.ixberex.ipdms.gestaoreclamacoes.domain.driver.GestaoReclamacoesDriver;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.persistence.content.ContentManager;

public class GestaoReclamacoesFlowBean extends FlowBeanWithFiles {

	private static final long serialVersionUID = -4968083785094847062L;

	/**
	 * Null until the form action sets it or loadProcesso copies it from the driver; most methods
	 * here dereference it directly.
	 */
	private Reclamacao reclamacao;

	public GestaoReclamacoesFlowBean() {

	}

	@Override
	public void loadProcesso(ContentManager contentManager,	ServicoOnline parent) throws Exception {

		super.loadProcesso(contentManager, parent);
		// The content manager's interface must be a GestaoReclamacoesDriver, or the cast throws
		// ClassCastException.
		GestaoReclamacoesDriver driver = (GestaoReclamacoesDriver) contentManager.getContentInterface();
		this.reclamacao = driver.getReclamacao();

	}

	public Reclamacao getReclamacao() {
		return reclamacao;
	}

	public void setReclamacao(Reclamacao reclamacao) {
		this.reclamacao = reclamacao;
	}

	public ColaboradorInfo getOwner() {
		// The owner is read from the complaint, so it follows whoever is set as reclamante; it
		// throws if reclamacao is null.
		return getReclamacao().getReclamante();
	}

	public void fillReclamanteWithLoggedUser(ColaboradorInfo loggedUser) {
		// The same user becomes both the complaint's reclamante and the bean's owner, through
		// setOwner on the base class.
		this.reclamacao.setReclamante(loggedUser);
		setOwner(loggedUser);
		if (reclamacao!=null && reclamacao.getReclamante()!=null && reclamacao.getReclamante().getOrganicaPrincipal()!=null) {
			String organicaPrincipal = reclamacao.getReclamante().getOrganicaPrincipal().getDesignacao();
		}
	}

	/**
	 * Forward name used to show this service's summary.
	 */
	public String getActionForwardName4Resumo() {
		return "gestaoReclamacoes";
	}

	@Override
	public String getAnoProcesso() {
		// Complaints carry no process year or number here; both getters return null.
		return null;
	}

	@Override
	public String getNumProcesso() {
		return null;
	}

	@Override
	protected void setupPdfProcesso(Variante variante) {

	}

	@Override
	public void setupPDFProperties(IServicoOnline servicoOnline) {

	}

}
