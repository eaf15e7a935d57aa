/*
 * Holds the settings of one Etapa: text fields, Boolean flags, numeric limits, linked sets, and
 * the privileges that control access to it. The three IPrivilegeEntity methods all read or write
 * the same permissoesEtapa set. isAllowed compares that set against a ColaboradorInfo's
 * privileges. XStream annotations control export: several sets are skipped, while distribuicao,
 * processo and dynamicForm are written through their own converters. Equality and hashing come
 * from VersionableEntity, sorting uses titulo, and refreshCollections replaces each non-null set
 * with a fresh HashSet copy.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.services.export.xstream.DistribuicaoEtapaConverter;
import com.ixberex.ipdms.services.export.xstream.PersistentObjectXmlConverter;
import com.ixberex.ipdms.services.export.xstream.VersionableEntityRelationConverter;
import com.ixberex.util.NumberUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implements Comparable on titulo alone, while equals and hashCode delegate to VersionableEntity.
 * So two instances that compare as 0 need not be equal.
 */
public class Etapa extends VersionableEntity
	implements
		IPrivilegeEntity,
		IEntityWithListaOpcoes,
		Comparable<Etapa> {

	private static final long serialVersionUID = -3359258545037758229L;

	public Etapa() {
	}

	private String sigla;

	private String titulo;

	private String descricao;

	private String workflowActivity;

	private String vista;

	private Integer limite;

	private Boolean delegavel;

	private Boolean distribuivel;

	private Boolean encerrar;

	private Boolean encarregar;

	private Boolean suspender;

	private String funcaoSigla;

	private Boolean darConhecimento;

	private Boolean aguardar;

	private Integer lembrete;

	private String corpo;

	private Integer ordenacao;

	private String descricaoExterna;

	private Boolean visivelExterior;

	/**
	 * tohash, secureConnection and secureSubmit start as Boolean.FALSE. The other Boolean flags
	 * start as null, so callers reading those must allow for null before unboxing.
	 */
	private Boolean tohash = Boolean.FALSE;
	
	private Boolean secureConnection = Boolean.FALSE;
	
	private Boolean secureSubmit = Boolean.FALSE;
	
	private String secureSubmitResponses;
	
	private String idGrafico;

	/**
	 * XStreamOmitField keeps this set out of the XStream export, as it does for grupoVariantes,
	 * permissoesEtapa and listaOpcoes.
	 */
	private @XStreamOmitField
	Set<EtapaTarefa> relacoesEtapaTarefa;

	private @XStreamOmitField
	Set<GrupoVariante> grupoVariantes;

	/**
	 * Serialized through DistribuicaoEtapaConverter rather than XStream's default field-by-field
	 * output.
	 */
	private @XStreamConverter(DistribuicaoEtapaConverter.class)
	DistribuicaoEtapa distribuicao;

	/**
	 * The owning Processo is exported through VersionableEntityRelationConverter instead of being
	 * written out in full.
	 */
	private @XStreamConverter(VersionableEntityRelationConverter.class)
	Processo processo;

	private @XStreamOmitField
	Set<IpdmsPrivilege> permissoesEtapa;
	
	/**
	 * The linked form template is exported through PersistentObjectXmlConverter.
	 */
	private @XStreamConverter(PersistentObjectXmlConverter.class) DynamicFormTemplate dynamicForm;

	/**
	 * Returns the permissoesEtapa set itself, not a copy, and may return null. Changes made
	 * through the result affect this entity.
	 */
	@Override
	public Set<IpdmsPrivilege> getPrivileges() {
		return this.getPermissoesEtapa();
	}

	/**
	 * Returns false when no privilege set has been assigned. Otherwise the result depends on the
	 * set's contains, so it relies on IpdmsPrivilege equality.
	 */
	@Override
	public boolean hasPrivilege(IpdmsPrivilege privelege) {
		return this.getPermissoesEtapa() != null && this.getPermissoesEtapa().contains(privelege);
	}

	/**
	 * Stores the given set as permissoesEtapa, so getPrivileges and hasPrivilege see it at once.
	 */
	@Override
	public void setPrivileges(Set<IpdmsPrivilege> privileges) {
		this.setPermissoesEtapa(privileges);
	}

	public Boolean getEncerrar() {
		return encerrar;
	}

	public void setEncerrar(Boolean encerrar) {
		this.encerrar = encerrar;
	}

	public Boolean getEncarregar() {
		return encarregar;
	}

	public void setEncarregar(Boolean encarregar) {
		this.encarregar = encarregar;
	}

	public Boolean getSuspender() {
		return suspender;
	}

	public void setSuspender(Boolean suspender) {
		this.suspender = suspender;
	}

	public void setFuncaoSigla(String funcaoSigla) {
		this.funcaoSigla = funcaoSigla;
	}

	public String getFuncaoSigla() {
		return funcaoSigla;
	}

	public Boolean getDarConhecimento() {
		return darConhecimento;
	}

	public void setDarConhecimento(Boolean darConhecimento) {
		this.darConhecimento = darConhecimento;
	}

	public Boolean getAguardar() {
		return aguardar;
	}

	public void setAguardar(Boolean aguardar) {
		this.aguardar = aguardar;
	}

	/**
	 * @return Returns the titulo.
	 */
	public String getTitulo() {
		return this.titulo;
	}

	/**
	 * @param titulo
	 *            The titulo to set.
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * @return Returns the descricao.
	 */
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * @param descricao
	 *            The descricao to set.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return Returns the workflowActivity.
	 */
	public String getWorkflowActivity() {
		return this.workflowActivity;
	}

	/**
	 * @param workflowActivity
	 *            The workflowActivity to set.
	 */
	public void setWorkflowActivity(String workflowActivity) {
		this.workflowActivity = workflowActivity;
	}

	/**
	 * @return Returns the vista.
	 */
	public String getVista() {
		return this.vista;
	}

	/**
	 * @param vista
	 *            The vista to set.
	 */
	public void setVista(String vista) {
		this.vista = vista;
	}

	/**
	 * @return Returns the limite.
	 */
	public Integer getLimite() {
		return this.limite;
	}

	/**
	 * @param limite
	 *            The limite to set.
	 */
	public void setLimite(Integer limite) {
		this.limite = limite;
	}

	/**
	 * @return Returns the delegavel.
	 */
	public Boolean getDelegavel() {
		return this.delegavel;
	}

	/**
	 * @param delegavel
	 *            The delegavel to set.
	 */
	public void setDelegavel(Boolean delegavel) {
		this.delegavel = delegavel;
	}

	/**
	 * @return Returns the distribuivel.
	 */
	public Boolean getDistribuivel() {
		return this.distribuivel;
	}

	/**
	 * @param distribuivel
	 *            The distribuivel to set.
	 */
	public void setDistribuivel(Boolean distribuivel) {
		this.distribuivel = distribuivel;
	}


	/**
	 * @return Returns the lembrete.
	 */
	public Integer getLembrete() {
		return this.lembrete;
	}

	/**
	 * @param lembrete
	 *            The lembrete to set.
	 */
	public void setLembrete(Integer lembrete) {
		this.lembrete = lembrete;
	}

	/**
	 * @return Returns the corpo.
	 */
	public String getCorpo() {
		return this.corpo;
	}
	
	public DynamicFormTemplate getDynamicForm() {
		return dynamicForm;
	}

	public void setDynamicForm(DynamicFormTemplate dynamicForm) {
		this.dynamicForm = dynamicForm;
	}

	/**
	 * @param corpo
	 *            The corpo to set.
	 */
	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	/**
	 * @return Returns the relacoesEtapaTarefa.
	 */
	public Set<EtapaTarefa> getRelacoesEtapaTarefa() {
		return relacoesEtapaTarefa;
	}

	/**
	 * @param relacoesEtapaTarefa
	 *            The relacoesEtapaTarefa to set.
	 */
	public void setRelacoesEtapaTarefa(Set<EtapaTarefa> relacoesEtapaTarefa) {
		this.relacoesEtapaTarefa = relacoesEtapaTarefa;
	}

	public Set<GrupoVariante> getGrupoVariantes() {
		return grupoVariantes;
	}

	public void setGrupoVariantes(Set<GrupoVariante> grupoVariantes) {
		this.grupoVariantes = grupoVariantes;
	}

	public DistribuicaoEtapa getDistribuicao() {
		return distribuicao;
	}

	public void setDistribuicao(DistribuicaoEtapa distribuicao) {
		this.distribuicao = distribuicao;
	}

	public Processo getProcesso() {
		return this.processo;
	}

	public void setProcesso(Processo processo) {
		this.processo = processo;
	}

	public Set<IpdmsPrivilege> getPermissoesEtapa() {
		return permissoesEtapa;
	}

	public void setPermissoesEtapa(Set<IpdmsPrivilege> permissoesEtapa) {
		this.permissoesEtapa = permissoesEtapa;
	}

	/**
	 * Converts the content version with NumberUtils.getInt and reports whether it equals 1.
	 */
	public boolean isVersioOne() {
		return NumberUtils.getInt(this.getVersaoConteudo()) == 1;
	}

	public Integer getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(Integer ordenacao) {
		this.ordenacao = ordenacao;
	}

	public String getDescricaoExterna() {
		return descricaoExterna;
	}

	public void setDescricaoExterna(String descricaoExterna) {
		this.descricaoExterna = descricaoExterna;
	}

	public Boolean getVisivelExterior() {
		return visivelExterior;
	}

	public void setVisivelExterior(Boolean visivelExterior) {
		this.visivelExterior = visivelExterior;
	}

	public Boolean getTohash() {
		return tohash;
	}

	public void setTohash(Boolean tohash) {
		this.tohash = tohash;
	}

	public Boolean getSecureConnection() {
		return secureConnection;
	}

	public void setSecureConnection(Boolean secureConnection) {
		this.secureConnection = secureConnection;
	}

	public Boolean getSecureSubmit() {
		return secureSubmit;
	}

	public void setSecureSubmit(Boolean secureSubmit) {
		this.secureSubmit = secureSubmit;
	}

	public String getSecureSubmitResponses() {
		return secureSubmitResponses;
	}

	public void setSecureSubmitResponses(String secureSubmitResponses) {
		this.secureSubmitResponses = secureSubmitResponses;
	}
	
	public String getIdGrafico() {
		return idGrafico;
	}

	public void setIdGrafico(String idGrafico) {
		this.idGrafico = idGrafico;
	}


	public Set<ListaOpcoes> getListaOpcoes() {
		return listaOpcoes;
	}

	public void setListaOpcoes(Set<ListaOpcoes> listaOpcoes) {
		this.listaOpcoes = listaOpcoes;
	}

	/**
	 * Declared after its accessors. Like the other omitted sets, it is left out of XStream export.
	 */
	private @XStreamOmitField Set<ListaOpcoes> listaOpcoes;

	private Integer grupoId;

	private Integer etapaRespondida;

	public Integer getGrupoId() {
		return grupoId;
	}

	public void setGrupoId(Integer grupoId) {
		this.grupoId = grupoId;
	}

	public Integer getEtapaRespondida() {
		return etapaRespondida;
	}

	public void setEtapaRespondida(Integer etapaRespondida) {
		this.etapaRespondida = etapaRespondida;
	}


	/**
	 * If either titulo is null the two compare as 0, so an untitled entry ties with everything.
	 * Otherwise this is String.compareTo, which is case-sensitive: "a" against "B" is positive
	 * because 'a' is 97 and 'B' is 66.
	 */
	public int compareTo(Etapa o) {
		if (this.getTitulo() == null)
			return 0;

		if (o.getTitulo() == null)
			return 0;

		return this.getTitulo().compareTo(o.getTitulo());
	}

	/**
	 * Returns false when colaborador is null or this entity has no privilege set. Otherwise it
	 * returns true if the two sets share at least one element by equals. For example, privileges
	 * {A, B} against a colaborador holding {B, C} intersect in {B}, so access is allowed.
	 */
	public boolean isAllowed(ColaboradorInfo colaborador) {
		if (colaborador != null && this.getPrivileges() != null) {
			return !CollectionUtils.intersection(this.getPrivileges(),
					colaborador.getPrivileges()).isEmpty();
		}

		return false;
	}

	/**
	 * Rejects any object that is not an Etapa, then defers to VersionableEntity.equals. hashCode
	 * below also defers to super, which keeps the two consistent.
	 */
	public boolean equals(Object arg0) {
		if (arg0 instanceof Etapa) {
			return super.equals(arg0);
		} else
			return false;
	}

	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Prints only id and titulo, so log lines stay short and the linked sets are not walked.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("id", this.getId()).append(
				"titulo", this.getTitulo()).toString();
	}

	/**
	 * Each non-null set is copied into a new HashSet holding the same elements, and null sets stay
	 * null. The copy computes every element's hash again, so elements whose hashCode changed after
	 * insertion can be found again. Only these four sets are handled.
	 */
	@Override
	public void refreshCollections() {
		if (this.getRelacoesEtapaTarefa() != null)
			this.setRelacoesEtapaTarefa(new HashSet<EtapaTarefa>(this
					.getRelacoesEtapaTarefa()));
		if (this.getGrupoVariantes() != null)
			this.setGrupoVariantes(new HashSet<GrupoVariante>(this
					.getGrupoVariantes()));
		if (this.getPermissoesEtapa() != null) {
			this.setPermissoesEtapa(new HashSet<IpdmsPrivilege>(this.getPermissoesEtapa()));
		}
		if (this.getListaOpcoes() != null) {
			this.setListaOpcoes(new HashSet<ListaOpcoes>(this.getListaOpcoes()));
		}
	}


	/**
	 * Cost, duration in minutes and required resources carry no XStream annotations. Each
	 * EtapaResourceAssociation pairs this entity with a Resource and a quantity.
	 */
	private Double estimatedCost;
	private Long estimatedTimeMinutes;
	private Set<EtapaResourceAssociation> requiredResources;

	public Double getEstimatedCost() {
		return estimatedCost;
	}

	public void setEstimatedCost(Double estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	public Long getEstimatedTimeMinutes() {
		return estimatedTimeMinutes;
	}

	public void setEstimatedTimeMinutes(Long estimatedTimeMinutes) {
		this.estimatedTimeMinutes = estimatedTimeMinutes;
	}

	public Set<EtapaResourceAssociation> getRequiredResources() {
		return requiredResources;
	}

	public void setRequiredResources(Set<EtapaResourceAssociation> requiredResources) {
		this.requiredResources = requiredResources;
	}


	/**
	 * Time zone stored with this entity. Nothing in this class reads it.
	 */
	private TimeZone timeZone;

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
