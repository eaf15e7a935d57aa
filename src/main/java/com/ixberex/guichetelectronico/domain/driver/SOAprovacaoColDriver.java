/*
 * Driver for the collaborator-approval online service, whose content is an SOAprovacaoCol. On
 * save, it first persists the attached collaborator through the legacy repository path, reloads a
 * fresh copy, and only then runs the normal save. Both the process type and the sequence type are
 * "aprovacoescol", and no PDF list is produced.
 */
package com.ixberex.guichetelectronico.domain.driver;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class SOAprovacaoColDriver extends ServicoOnlineDriver {

	public SOAprovacaoCol getSOAprovacaoCol() {
		return (SOAprovacaoCol) getServicoonline();
	}

	public void setSOAprovacaoCol(SOAprovacaoCol aprovacao) {
		this.servicoOnline = aprovacao;
	}

	@Override
	public Conteudo create(TipoConteudo tipoConteudo) {
		// The content type is ignored; every call builds a new SOAprovacaoCol.
		return create();
	}

	@Override
	public Conteudo create() {
		this.servicoOnline = new SOAprovacaoCol();
		return getServicoonline();
	}

	@Override
	public boolean save() {
		//Update collab (which is legacy) and then clear the float collab
		RepositoryFactory.getColaboradorRepository().saveLegacy(getSOAprovacaoCol().getColaborador(), 
				SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged());
		// Flushing pushes the legacy update to the store before the collaborator is read back
		// below.
		RepositoryFactory.getColaboradorRepository().flush();
		
		//De-float the collab
		ColaboradorInfo latestColaborador = RepositoryFactory.getColaboradorRepository().getLatest(getSOAprovacaoCol().getColaborador().getNumeroConteudo());
		// Evicting the cached instance makes the next getLatest load a fresh copy instead of
		// returning the one already held.
		RepositoryFactory.getColaboradorRepository().evict(latestColaborador);
		// The freshly loaded collaborator replaces the in-memory one, so super.save() works with
		// the persisted copy.
		getSOAprovacaoCol().setColaborador(RepositoryFactory.getColaboradorRepository().getLatest(getSOAprovacaoCol().getColaborador().getNumeroConteudo()));
	
		return super.save();
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		// Returns null rather than an empty list.
		return null;
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		return "aprovacoescol";
	}

	@Override
	protected String getTipoProcesso() {
		return "aprovacoescol";
	}

}
