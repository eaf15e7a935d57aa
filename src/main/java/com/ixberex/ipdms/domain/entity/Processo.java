/*
 * Describes a process definition: its title, codes and flags, the variantes and etapas it owns,
 * its main organica and role, geographic services, option lists, outputs, calendar and timezone.
 * Derived views return fresh HashSets, so changing them leaves the stored sets untouched, while
 * purgeAllEtapas detaches and removes every etapa in place. Equality and hashing defer to the
 * versionable superclass after a type check, and ordering goes by titulo. For XML export,
 * collections and geographic services are omitted, and the main organica and role go through the
 * persistent-object converter.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.modules.calendar.domain.ProcessCalendar;
import com.ixberex.ipdms.services.export.xstream.PersistentObjectXmlConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Processo extends VersionableEntity implements IEntityWithListaOpcoes, Comparable<Processo> {

	private static final long serialVersionUID = 6652940107094343942L;
	
	/**
	 * Each ProcessOutput keeps its own processo reference, which setProcessOutputs does not
	 * update.
	 */
	private Set<ProcessOutput> processOutputs;
	private TimeZone timezone;
	private ProcessCalendar calendar;
	
	private Long estimatedTimeMinutes;
	
	private String titulo;
	private String descricao;
	private String codigoWorkflow;
	private String sigla;
	private boolean sistema;
	private boolean suporte;
	private boolean numeroUnicoEntrada;
	private boolean numeroUnicoSaida;
	private String idGrafico;
	private boolean geral;
	private PermissaoEnum permissao;
	
	@XStreamOmitField
	private Set<Variante> variantes;
	
	@XStreamOmitField
	private Set<Etapa> etapas;
	
	@XStreamConverter(PersistentObjectXmlConverter.class)
	private Organica organicaPrincipal;
	
	@XStreamConverter(PersistentObjectXmlConverter.class)
	private EntidadeRole rolePrincipal;
	
	@XStreamOmitField
	private GeographicServiceWms mapService;
	
	@XStreamOmitField
	private GeographicServiceWfs editableService;
	
	@XStreamOmitField
	private GeographicServiceWfs srcService;
	
	@XStreamOmitField
	private Set<ListaOpcoes> listaOpcoes;
	
	private boolean mailNotification;
	
	public String getTitulo() {
		return titulo;
	}

	/**
	 * These overrides only delegate to the superclass and leave number handling unchanged.
	 */
	@Override
	public long getNumber() {
		return super.getNumber();
	}
	
	@Override
	public void setNumber(long number) {
		super.setNumber(number);
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoWorkflow() {
		return codigoWorkflow;
	}

	public void setCodigoWorkflow(String codigoWorkflow) {
		this.codigoWorkflow = codigoWorkflow;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public boolean getSistema() {
		return sistema;
	}

	public void setSistema(boolean sistema) {
		this.sistema = sistema;
	}

	public boolean getSuporte() {
		return suporte;
	}

	public void setSuporte(boolean suporte) {
		this.suporte = suporte;
	}

	public Set<Variante> getVariantes() {
		return variantes;
	}

	public void setVariantes(Set<Variante> variantes) {
		this.variantes = variantes;
	}
	
	/**
	 * Builds a new set of the variantes whose activado flag equals "S" in any case, so "s" also
	 * counts, and each variante must have a non-null flag. A null or empty variantes set gives an
	 * empty result, never null.
	 */
	public Set<Variante> getVariantesActivas() {
		Set<Variante> variantesActivas = new HashSet<Variante>();
		
		if (!CollectionUtils.isEmpty(this.getVariantes())) {
			for(Variante variante : this.getVariantes()) {
				if(variante.getActivado().equalsIgnoreCase("S")) {
					if(!variantesActivas.contains(variante)) {
						variantesActivas.add(variante);
					}
				}
			}
		}
		
		return variantesActivas;
	}
	

	public Set<Etapa> getEtapas() {
		return etapas;
	}

	public void setEtapas(Set<Etapa> etapas) {
		this.etapas = etapas;
	}
	
	/**
	 * Returns a new set holding every etapa, or an empty set when etapas is null or empty, so
	 * callers can change it without touching the stored set.
	 */
	public Set<Etapa> getEtapasActivas() {
		Set<Etapa> etapasActivas = new HashSet<Etapa>();
		if (!CollectionUtils.isEmpty(this.getEtapas())){
			for (Etapa etapa : this.getEtapas()) {
				if(!etapasActivas.contains(etapa)) {
					etapasActivas.add(etapa);
				}
			}
		}
		return etapasActivas;
	}

	/**
	 * Clears each etapa's processo link and resets its ordenacao to 0 before emptying the set,
	 * because clearing first would leave nothing to detach. The stored set object is emptied
	 * rather than replaced, and a null set is left as it is.
	 */
	public void purgeAllEtapas(){
		if(getEtapas()!=null){
			for(Etapa etapa : getEtapas()){
				etapa.setProcesso(null);
				etapa.setOrdenacao(0);
			}
			getEtapas().clear();
		}
	}

	public Organica getOrganicaPrincipal() {
		return organicaPrincipal;
	}

	public void setOrganicaPrincipal(Organica organicaPrincipal) {
		this.organicaPrincipal = organicaPrincipal;
	}

	public EntidadeRole getRolePrincipal() {
		return rolePrincipal;
	}

	public void setRolePrincipal(EntidadeRole rolePrincipal) {
		this.rolePrincipal = rolePrincipal;
	}

	public boolean isNumeroUnicoEntrada() {
		return numeroUnicoEntrada;
	}

	public void setNumeroUnicoEntrada(boolean numeroUnicoEntrada) {
		this.numeroUnicoEntrada = numeroUnicoEntrada;
	}

	public boolean isNumeroUnicoSaida() {
		return numeroUnicoSaida;
	}

	public void setNumeroUnicoSaida(boolean numeroUnicoSaida) {
		this.numeroUnicoSaida = numeroUnicoSaida;
	}

	public String getIdGrafico() {
		return idGrafico;
	}

	public void setIdGrafico(String idGrafico) {
		this.idGrafico = idGrafico;
	}
	
	/**
	 * Orders by titulo with the case-sensitive String.compareTo; both titulos must be non-null,
	 * and two processes with the same titulo compare as 0.
	 */
	@Override
	public int compareTo(Processo o) {
		return this.getTitulo().compareTo(o.getTitulo());
	}
	
	/**
	 * Creates the set on first use; a variante equal to one already present is not added again.
	 */
	public void addVariante(Variante v) {
		if (this.variantes == null)
			variantes = new HashSet<Variante>();
		
		variantes.add(v);
	}
	
	
	
	public void setMaxFeatures(Integer maxFeatures) {
		this.maxFeatures = maxFeatures;
	}

	public Integer getMaxFeatures() {
		return maxFeatures;
	}

	/**
	 * Declared after its accessors; as an Integer it may be null, and it is stored and returned as
	 * given.
	 */
	private Integer maxFeatures;
	
	public void setMapService(GeographicServiceWms mapService) {
		this.mapService = mapService;
	}

	public GeographicServiceWms getMapService() {
		return mapService;
	}

	public void setEditableService(GeographicServiceWfs editableService) {
		this.editableService = editableService;
	}

	public GeographicServiceWfs getEditableService() {
		return editableService;
	}

	public void setSrcService(GeographicServiceWfs srcService) {
		this.srcService = srcService;
	}

	public GeographicServiceWfs getSrcService() {
		return srcService;
	}

	/**
	 * Null and non-Processo arguments give false; the superclass decides everything else, and
	 * hashCode delegates the same way.
	 */
	@Override
	public boolean equals(Object arg0) {
		if (arg0 instanceof Processo) {
			return super.equals(arg0);
		};
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Replaces etapas and listaOpcoes with new HashSet copies of the same elements, which
	 * re-inserts each element under its current hashCode. Null collections stay null, and
	 * variantes and processOutputs are not copied.
	 */
	@Override
	public void refreshCollections() {
		if(this.getEtapas()!=null){
			this.setEtapas(new HashSet<Etapa>(this.getEtapas()));
		}
		if(this.getListaOpcoes()!=null){
			this.setListaOpcoes(new HashSet<ListaOpcoes>(getListaOpcoes()));
		}
	}
	
	/**
	 * Prints scalar fields plus the main organica and role through their own toString;
	 * collections, services, outputs, calendar and timezone are left out.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append("id", this.getId()) //$NON-NLS-1$
			.append("titulo", this.getTitulo()) //$NON-NLS-1$
			.append("descricao", this.getDescricao()) //$NON-NLS-1$
			.append("codigoWorkflow", this.getCodigoWorkflow()) //$NON-NLS-1$
			.append("sigla", this.getSigla()) //$NON-NLS-1$
			.append("sistema", this.getSistema()) //$NON-NLS-1$
			.append("suporte", this.getSuporte()) //$NON-NLS-1$
			.append("numeroUnicoEntrada", this.isNumeroUnicoEntrada())  //$NON-NLS-1$
			.append("numeroUnicoSaida", this.isNumeroUnicoSaida())  //$NON-NLS-1$
			.append("organicaPrincipal", this.getOrganicaPrincipal())  //$NON-NLS-1$
			.append("rolePrincipal", this.getRolePrincipal()) //$NON-NLS-1$
			.append("geral", this.isGeral())
			.append("permissao", this.getPermissao())
			.toString();
	}

	@Override
	public Set<ListaOpcoes> getListaOpcoes() {
		return listaOpcoes;
	}

	@Override
	public void setListaOpcoes(Set<ListaOpcoes> entities) {
		this.listaOpcoes=entities;
	}
	
	public boolean isGeral() {
		return geral;
	}

	public PermissaoEnum getPermissao() {
		return permissao;
	}

	public void setGeral(boolean geral) {
		this.geral = geral;
	}

	public void setPermissao(PermissaoEnum permissao) {
		this.permissao = permissao;
	}

	public String getInformacaoProcesso() {
		return informacaoProcesso;
	}

	public void setInformacaoProcesso(String informacaoProcesso) {
		this.informacaoProcesso = informacaoProcesso;
	}

	private String informacaoProcesso;

	public boolean isMailNotification() {
		return mailNotification;
	}

	public void setMailNotification(boolean mailNotification) {
		this.mailNotification = mailNotification;
	}

	public Long getEstimatedTimeMinutes() {
		return estimatedTimeMinutes;
	}

	public void setEstimatedTimeMinutes(Long estimatedTimeMinutes) {
		this.estimatedTimeMinutes = estimatedTimeMinutes;
	}

	public ProcessCalendar getCalendar() {
		return calendar;
	}

	public void setCalendar(ProcessCalendar calendar) {
		this.calendar = calendar;
	}

	public TimeZone getTimezone() {
		return timezone;
	}

	public void setTimezone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public Set<ProcessOutput> getProcessOutputs() {
		return processOutputs;
	}

	public void setProcessOutputs(Set<ProcessOutput> processOutputs) {
		this.processOutputs = processOutputs;
	}
	
}
