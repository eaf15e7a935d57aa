/*
 * Adapts the generic online-service driver to complaints by keeping a Reclamacao in the inherited
 * servicoOnline field. Creating, loading and populating from a flow bean each replace that field,
 * and all three delegate to the base class. Process type and sequence are both reported as
 * "reclamacoes", and no PDF files are produced.
 */
package com.ixberex.ipdms.gestaoreclamacoes.domain.driver;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.gestaoreclamacoes.domain.Reclamacao;
import com.ixberex.ipdms.gestaoreclamacoes.instrucao.GestaoReclamacoesFlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class GestaoReclamacoesDriver extends ServicoOnlineDriver {

	public GestaoReclamacoesDriver() {
		super();
	}

	public Reclamacao getReclamacao() {
		return (Reclamacao)getServicoonline();
	}

	public void setReclamacao(Reclamacao reclamacao) {
		this.servicoOnline = reclamacao;
	}

	/**
	 * The content type argument is ignored; every creation goes through create(), so the result
	 * always holds a Reclamacao.
	 */
	public Conteudo create(TipoConteudo tipoConteudo) {
		return create();
	}

	public Conteudo create() {
		// The field is assigned before super.create() runs, so the base creation works with the
		// new Reclamacao.
		this.servicoOnline = new Reclamacao();
		return super.create();
	}

	public boolean load(int numero, short versao) {
		// The repository lookup fills servicoOnline before the base load runs, and the base load's
		// boolean result is what callers receive.
		this.servicoOnline = RepositoryFactory.getGestaoReclamacoesRepository().get(numero, versao);
		return super.load(numero, versao);
	}


	public void populateWith(IFlowBean flowBean) {
		super.populateWith(flowBean);
	    GestaoReclamacoesFlowBean gestaoReclamacoesFlowBean =(GestaoReclamacoesFlowBean)flowBean;
	    // The base populate runs first, then servicoOnline is replaced with the bean's own
	    // Reclamacao; the cast fails for any bean that is not a GestaoReclamacoesFlowBean.
	    this.servicoOnline = gestaoReclamacoesFlowBean.getReclamacao();
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		// Returns null rather than an empty list, so callers receive no PDF files.
		return null;
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		return "reclamacoes";
	}

	@Override
	protected String getTipoProcesso() {
		return "reclamacoes";
	}

}
