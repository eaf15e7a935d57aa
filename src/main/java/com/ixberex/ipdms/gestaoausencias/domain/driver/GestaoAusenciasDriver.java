/*
 * Driver whose online-service content is an Ausencia. create builds a new empty Ausencia whatever
 * the content type, and load reads one by number and version from the absence repository.
 * populateWith takes the Ausencia held by the flow bean. save makes the substituted collaborator
 * the owner before delegating to the superclass, and the process type is "ausencias" with a
 * sequence taken from the variant's sigla.
 */
package com.ixberex.ipdms.gestaoausencias.domain.driver;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.gestaoausencias.instrucao.GestaoAusenciasFlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.util.List;

public class GestaoAusenciasDriver extends ServicoOnlineDriver {

	public GestaoAusenciasDriver() {

	}

	/**
	 * Casts the shared content, so it throws ClassCastException if servicoOnline holds anything
	 * other than an Ausencia.
	 */
	public Ausencia getAusencia() {
		return (Ausencia) getServicoonline();
	}

	public void setAusencia(Ausencia ausencia) {
		this.servicoOnline = ausencia;
	}

	@Override
	public Conteudo create(TipoConteudo tipoConteudo) {
		// The content type is ignored; every absence is created the same way.
		return this.create();
	}

	@Override
	public Conteudo create() {
		this.servicoOnline = new Ausencia();
		return getServicoonline();
	}

	@Override
	public boolean load(int numero, short versao) {
		this.servicoOnline = RepositoryFactory.getGestaoAusenciasRepository()
				.get(new Conteudo.Id(numero, versao));
		// Returns false when the repository finds no absence for that number and version, leaving
		// servicoOnline null.
		return this.servicoOnline != null;
	}

	@Override
	public void populateWith(IFlowBean flowBean) {
		super.populateWith(flowBean);
		GestaoAusenciasFlowBean gestaoAusenciasFlowBean = (GestaoAusenciasFlowBean) flowBean;
		// Runs after the superclass copy and replaces servicoOnline with the bean's Ausencia;
		// flowBean must be a GestaoAusenciasFlowBean or the cast fails.
		this.servicoOnline = gestaoAusenciasFlowBean.getAusencia();
	}

	@Override
	public List<PDFFile> getPDFFiles(IFlowBean flowBean) throws Exception {
		return null;
	}

	@Override
	protected String getSequenciaTipoProcesso() {
		// Needs the absence to have a variant set; the sequence key is that variant's sigla.
		return getServicoonline().getVariante().getSigla();
	}

	@Override
	protected String getTipoProcesso() {
		return "ausencias";
	}

	@Override
	public boolean save() {
		// Owner is assigned before super.save so the stored owner is the substituted collaborator,
		// matching GestaoAusenciasFlowBean.getOwner.
		this.getServicoonline().setColaboradorOwner(
				this.getAusencia().getColaboradorSubstituido());
		return super.save();
	}

}
