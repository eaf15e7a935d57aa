/*
 * Carries the suggestion being edited through a web flow. The Sugestao comes from the form action
 * or from loadProcesso, which copies it from the content manager's driver after the base load.
 * Process year and number are null, and the PDF hooks are empty.
 */
package com.ixberex.ipdms.gestaosugestoes.instrucao;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;
import com.ixberex.ipdms.gestaosugestoes.domain.driver.GestaoSugestoesDriver;
import com.ixberex.ipdms.instrucao.formbean.FlowBean;
import com.ixberex.ipdms.persistence.content.ContentManager;

public class GestaoSugestoesFlowBean extends FlowBean {

	private static final long serialVersionUID = 4472513003723268350L;

	/**
	 * Null until set by the form action or by loadProcesso.
	 */
	private Sugestao sugestao;

	public GestaoSugestoesFlowBean() {

	}

	@Override
	public void loadProcesso(ContentManager contentManager,	ServicoOnline parent) throws Exception {

		super.loadProcesso(contentManager, parent);
		// Requires the content manager's interface to be a GestaoSugestoesDriver.
		GestaoSugestoesDriver driver = (GestaoSugestoesDriver) contentManager.getContentInterface();
		this.sugestao = driver.getSugestao();

	}

	public Sugestao getSugestao() {
		return sugestao;
	}

	public void setSugestao(Sugestao sugestao) {
		this.sugestao = sugestao;
	}

	/**
	 * Forward name used to show the suggestion summary.
	 */
	public String getActionForwardName4Resumo() {
		return "gestaoSugestoes";
	}

	@Override
	public String getAnoProcesso() {
		// No process year or number is given for suggestions.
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
