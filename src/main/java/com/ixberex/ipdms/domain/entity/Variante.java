/*
 * Models a variant of a process as a content type: a titled record, optionally with an external
 * id, tied to one Processo. It carries attached-document types for instruction and for processing,
 * option lists and an optional instruction template file. XStream export writes the Processo
 * through a relation converter and skips the document-type and option-list sets. Equality and
 * hashing come from the inherited content equality, while sorting uses the title alone. The active
 * state and the first-version check read inherited content fields.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.services.export.xstream.VersionableEntityRelationConverter;
import com.ixberex.kcms.data.conteudo.TipoConteudo;
import com.ixberex.util.NumberUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Variante extends TipoConteudo implements IEntityWithListaOpcoes, IEntityWithFile, Comparable<Variante> {

	private static final long serialVersionUID = -3061904732431204962L;

	private String titulo;
	private String descricao;
	private String idExterno;
	private String sigla;
	private String link;
	private Boolean visivelExterior;
	private Boolean lancaWorkflow;
	private String numeracao;
	private Boolean signPdfInstrucao;
	private String message;

	@XStreamConverter(VersionableEntityRelationConverter.class)
	private Processo processo;

	@XStreamOmitField
	private Set<VarianteTipoDocumentoAnexado> tiposDocumentoInstrucao;

	@XStreamOmitField
	private Set<VarianteTipoDocumentoAnexado> tiposDocumentoTramitacao;

	@XStreamOmitField
	private Set<ListaOpcoes> listaOpcoes;

	private String templateInstrucaoFile;

	/**
	 * Presets the inherited content flags to "S" or "N". Short description and the start and end
	 * dates are on. System content, long description, new window and short-description display are
	 * off.
	 */
	public Variante() {
		setConteudoSistema("N");
		setUsaDescricaoCurta("S");
		setUsaDescricaoComprida("N");
		setUsaDataInicio("S");
		setUsaDataFim("S");
		setNovaJanela("N");
		setMostraDescricaoCurta("N");
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getIdExterno() {
		return idExterno;
	}

	@Override
	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Boolean getVisivelExterior() {
		return visivelExterior;
	}

	public void setVisivelExterior(Boolean visivelExterior) {
		this.visivelExterior = visivelExterior;
	}

	public Processo getProcesso() {
		return processo;
	}

	public void setProcesso(Processo processo) {
		this.processo = processo;
	}

	public Set<VarianteTipoDocumentoAnexado> getTiposDocumentoInstrucao() {
		return tiposDocumentoInstrucao;
	}

	public void setTiposDocumentoInstrucao(Set<VarianteTipoDocumentoAnexado> tiposDocumento) {
		this.tiposDocumentoInstrucao = tiposDocumento;
	}

	public Set<VarianteTipoDocumentoAnexado> getTiposDocumentoTramitacao() {
		return tiposDocumentoTramitacao;
	}

	public void setTiposDocumentoTramitacao(Set<VarianteTipoDocumentoAnexado> tiposDocumentoTramitacao) {
		this.tiposDocumentoTramitacao = tiposDocumentoTramitacao;
	}

	/**
	 * True only when the inherited content version, read through NumberUtils.getInt, equals 1; for
	 * example, version 1 gives true and version 2 gives false.
	 */
	public boolean isVersioOne() {
		return NumberUtils.getInt(getVersaoConteudo()) == 1;
	}

	@Override
	public Set<ListaOpcoes> getListaOpcoes() {
		return listaOpcoes;
	}

	@Override
	public void setListaOpcoes(Set<ListaOpcoes> entities) {
		this.listaOpcoes = entities;
	}

	@Override
	public int compareTo(Variante o) {
		return getTitulo().compareTo(o.getTitulo());
	}

	public Boolean getSignPdfInstrucao() {
		return signPdfInstrucao;
	}

	public void setSignPdfInstrucao(Boolean signPdfInstrucao) {
		this.signPdfInstrucao = signPdfInstrucao;
	}

	public String getNumeracao() {
		return numeracao;
	}

	public void setNumeracao(String numeracao) {
		this.numeracao = numeracao;
	}

	@Override
	public boolean equals(Object obj) {
		// Rejects any object that is not a Variante before deferring to the inherited content
		// equality, which lets hashCode reuse the inherited hash unchanged.
		if (obj instanceof Variante) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Includes the id and the plain text fields only; processo and the sets are not appended,
		// so printing does not walk those relations.
		return new ToStringBuilder(this).append("id", getId())
				.append("titulo", titulo)
				.append("descricao", descricao)
				.append("idExterno", idExterno)
				.append("sigla", sigla)
				.append("link", link)
				.append("visivelExterior", visivelExterior)
				.toString();
	}

	/**
	 * Active only when the inherited activado flag is exactly "S"; null or any other value counts
	 * as inactive.
	 */
	public boolean isActive() {
		return "S".equals(getActivado());
	}

	public String getTemplateInstrucaoFile() {
		return templateInstrucaoFile;
	}

	public void setTemplateInstrucaoFile(String templateInstrucaoFile) {
		this.templateInstrucaoFile = templateInstrucaoFile;
	}

	@Override
	public boolean hasPhysicalFile() {
		return StringUtils.isNotEmpty(getTemplateInstrucaoFile());
	}

	public Boolean getLancaWorkflow() {
		return lancaWorkflow;
	}

	public void setLancaWorkflow(Boolean lancaWorkflow) {
		this.lancaWorkflow = lancaWorkflow;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
