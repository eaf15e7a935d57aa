/*
 * Online-service driver that carries one dimensional value through the service workflow. create
 * starts a fresh ValorDimensional and load fetches the latest stored one. save persists it only
 * after the base save succeeds, linking it to the service record and marking it activated. Process
 * type and sequence are both "valoresdim".
 */
package com.ixberex.ipdms.modules.dimensoes.domain.driver;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class GestaoValoresDimensionaisDriver extends ServicoOnlineDriver{
	
	/**
	 * Shared by create, load and save; save dereferences it, so create, load or
	 * setValorDimensional must come first.
	 */
	private ValorDimensional valorDimensional;


	public ValorDimensional getValorDimensional() {
		return valorDimensional;
	}

	public void setValorDimensional(ValorDimensional valorDimensional) {
		this.valorDimensional = valorDimensional;
	}

	@Override
	public Conteudo create(TipoConteudo tipoConteudo) {
		// The content type is ignored; every call makes a dimensional value.
		return create();
	}
	
	@Override
	public Conteudo create() {
		valorDimensional = new ValorDimensional();
		return super.create();
	}
	
	@Override
	public boolean load(int numero, short versao) {
		// The version argument is ignored; the latest version is always loaded.
		valorDimensional = RepositoryFactory.getValorDimensionalRepository().getLatest(numero);
		return valorDimensional != null;
	}
	
	@Override
	public boolean save() {
		boolean ok = super.save();
		// When the base save fails, nothing about the value is written.
		if (ok) {
			valorDimensional.setServicoOnline(getServicoonline());
			// Every successful save marks the value activated with "S", whatever flag it was
			// loaded with.
			valorDimensional.setActivado("S");

			int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
			RepositoryFactory.getValorDimensionalRepository().saveLegacy(valorDimensional, currentUser);
		}
		return ok;
	}

	@Override
	protected String getTipoProcesso() {
		return "valoresdim";
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		return "valoresdim";
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		// No PDF files for this process; returns null, not an empty list.
		return null;
	}

}
