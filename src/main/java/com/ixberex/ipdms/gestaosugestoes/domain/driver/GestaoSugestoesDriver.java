/*
 * Adapts the generic online-service driver to suggestions by keeping a Sugestao in the inherited
 * servicoOnline field. Create, load and populateWith each replace that field and call into the
 * base class. Both process type and sequence are "sugestoes", and getPDFFiles returns null.
 */
package com.ixberex.ipdms.gestaosugestoes.domain.driver;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.gestaosugestoes.domain.Sugestao;
import com.ixberex.ipdms.gestaosugestoes.instrucao.GestaoSugestoesFlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class GestaoSugestoesDriver extends ServicoOnlineDriver {

	public GestaoSugestoesDriver() {
		super();
	}

	/**
	 * Casts the field directly, so a servicoOnline that is not a Sugestao throws
	 * ClassCastException here.
	 */
	public Sugestao getSugestao() {
		return (Sugestao)servicoOnline;
	}

	public void setSugestao(Sugestao sugestao) {
		this.servicoOnline = sugestao;
	}

	/**
	 * The type argument is unused; creation always produces a new Sugestao.
	 */
	public Conteudo create(TipoConteudo tipoConteudo) {
		return create();
	}

	public Conteudo create() {
		// Assigned before the base create so that it operates on the Sugestao.
		this.servicoOnline = new Sugestao();
		return super.create();
	}

	public boolean load(int numero, short versao) {
		// The repository result replaces the field before the base load runs; the base load's
		// result is returned.
		this.servicoOnline = RepositoryFactory.getGestaoSugestoesRepository().get(numero, versao);
		return super.load(numero, versao);
	}


	public void populateWith(IFlowBean flowBean) {
		super.populateWith(flowBean);
	    GestaoSugestoesFlowBean gestaoSugestoesFlowBean =(GestaoSugestoesFlowBean)flowBean;
	    // The bean's Sugestao overrides whatever the base populate left in servicoOnline.
	    this.servicoOnline = gestaoSugestoesFlowBean.getSugestao();
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		return null;
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		// Process sequence and process type share the same value.
		return "sugestoes";
	}

	@Override
	protected String getTipoProcesso() {
		return "sugestoes";
	}

}
