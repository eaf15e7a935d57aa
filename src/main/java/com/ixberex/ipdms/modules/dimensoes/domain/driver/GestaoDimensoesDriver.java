/*
 * Online-service driver that carries one dimension through the service workflow. create starts a
 * fresh Dimensao and load fetches the latest stored one. save persists it only after the base save
 * succeeds, linking it to the service record. Process type and sequence are both "dimensoes".
 */
package com.ixberex.ipdms.modules.dimensoes.domain.driver;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class GestaoDimensoesDriver extends ServicoOnlineDriver{
	
	/**
	 * Shared by create, load and save; save dereferences it, so one of create, load or setDimensao
	 * has to run first.
	 */
	private Dimensao dimensao;


	public Dimensao getDimensao() {
		return dimensao;
	}

	public void setDimensao(Dimensao dimensao) {
		this.dimensao = dimensao;
	}

	@Override
	public Conteudo create(TipoConteudo tipoConteudo) {
		// The content type is ignored; every call makes a dimension.
		return create();
	}
	
	@Override
	public Conteudo create() {
		dimensao = new Dimensao();
		return super.create();
	}
	
	@Override
	public boolean load(int numero, short versao) {
		// The version argument is ignored; the latest version is always loaded.
		dimensao = RepositoryFactory.getDimensaoRepository().getLatest(numero);
		return dimensao != null;
	}
	
	@Override
	public boolean save() {
		boolean ok = super.save();
		// When the base save fails, the dimension is not written.
		if (ok) {
			dimensao.setServicoOnline(getServicoonline());
			
			int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
			RepositoryFactory.getDimensaoRepository().saveLegacy(dimensao, currentUser);
		}
		return ok;
	}

	@Override
	protected String getTipoProcesso() {
		return "dimensoes";
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		return "dimensoes";
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		// No PDF files for this process; returns null, not an empty list.
		return null;
	}

}
