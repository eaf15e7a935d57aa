/*
 * Models an absence request as an online service record: the requesting collaborator, the
 * collaborator being replaced, the replacement collaborators or organic units, start and end
 * dates, and an authorisation flag. Several getters fill in a missing value on first read and
 * store it, so later reads return that same object. The requeridoPor property ties the replaced
 * collaborator to the requester. Choosing the self value copies the requester in and locks the
 * replaced-collaborator setter, so the order of the two setter calls does not change the outcome.
 */
package com.ixberex.ipdms.gestaoausencias.domain;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ausencia extends ServicoOnline {

	private static final long serialVersionUID = 6871469353063140338L;
	
	/**
	 * Values exchanged through getRequeridoPor and setRequeridoPor; only the self value is
	 * matched, and any other string counts as another collaborator.
	 */
	private static final String REQUERIDO_POR_PROPRIO = "_proprio_";
	private static final String REQUERIDO_POR_OUTRO_COLABORADOR = "_outro_colaborador_";
	
	private ColaboradorInfo colaboradorRequerente;
	private ColaboradorInfo colaboradorSubstituido;
	private Set<ColaboradorInfo> colaboradoresSubstitutos;
	private Set<Organica> niveisHierarquicosSubstitutos;
	private Date dataInicioAusencia;
	private Date dataFimAusencia;
	private Boolean autorizacao;
	
	/**
	 * Raised by setRequeridoPor; while it is true, setColaboradorSubstituido ignores its argument.
	 */
	private boolean requeridoPorProprioFlag = false;

	/**
	 * Goes through the requester's main organic unit, so a requester must be set before this is
	 * read.
	 */
	public long getLoggedUserOrganicaId() {
		return getColaboradorRequerente().getOrganicaPrincipal().getId();
	}
	
	public ColaboradorInfo getColaboradorRequerente() {
		return colaboradorRequerente;
	}

	public void setColaboradorRequerente(ColaboradorInfo colaboradorRequerente) {
		this.colaboradorRequerente = colaboradorRequerente;
	}
	
	public String getColaboradorRequerenteNome() {
		return getColaboradorRequerente().getTitulo();
	}
	
	public ColaboradorInfo getColaboradorSubstituido() {
		// With no replaced collaborator set, the requester is taken and stored, so a self request
		// needs no explicit value.
		if (colaboradorSubstituido == null) {
			colaboradorSubstituido = getColaboradorRequerente();
		}
		return colaboradorSubstituido;
	}

	public void setColaboradorSubstituido(ColaboradorInfo colaboradorSubstituido) {
		// Ignored while the self flag is up, which keeps the replaced collaborator equal to the
		// requester.
		if (!requeridoPorProprioFlag) {
			this.colaboradorSubstituido = colaboradorSubstituido;
		}
	}
	
	public String getColaboradorSubstituidoNome() {
		return getColaboradorSubstituido().getTitulo();
	}
	
	public Set<ColaboradorInfo> getColaboradoresSubstitutos() {
		return colaboradoresSubstitutos;
	}

	public void setColaboradoresSubstitutos(
			Set<ColaboradorInfo> colaboradoresSubstitutos) {
		this.colaboradoresSubstitutos = colaboradoresSubstitutos;
	}

	public Set<Organica> getNiveisHierarquicosSubstitutos() {
		return niveisHierarquicosSubstitutos;
	}

	public void setNiveisHierarquicosSubstitutos(
			Set<Organica> niveisHierarquicosSubstitutos) {
		this.niveisHierarquicosSubstitutos = niveisHierarquicosSubstitutos;
	}
	
	public String getNiveisHierarquicosSubstitutosDescriptionAsString() {
		StringBuffer value = new StringBuffer();

		boolean isFirstToken = true;
		Set<Organica> l = getNiveisHierarquicosSubstitutos();
		// Joins the designations of non-null units with ", " in the set's iteration order; nulls
		// leave no separator, so {A, null, B} gives "A, B", and a null or empty set gives an empty
		// string.
		if (l != null && !l.isEmpty()) {
			for(Organica o : l) {
				if(o != null) {
					if (isFirstToken) { isFirstToken = false; }
					else { value.append(", "); }
					value.append(o.getDesignacao());
				}
			}
		}
		return value.toString();
	}
	
	public String getColaboradoresSubstitutosDescriptionAsString() {
		StringBuffer value = new StringBuffer();

		boolean isFirstToken = true;
		Set<ColaboradorInfo> l = getColaboradoresSubstitutos();
		// Same joining as for the units, using each collaborator's title.
		if (l != null && !l.isEmpty()) {
			for(ColaboradorInfo c : l) {
				if(c != null) {
					if (isFirstToken) { isFirstToken = false; }
					else { value.append(", "); }
					value.append(c.getTitulo());
				}
			}
		}
		return value.toString();
	}

	public Date getDataInicioAusencia() {
		// A missing start date becomes the current time and is stored; the end date getter does
		// the same.
		if (dataInicioAusencia == null) {
			dataInicioAusencia = new Date();
		}
		return dataInicioAusencia;
	}

	public void setDataInicioAusencia(Date dataInicioAusencia) {
		this.dataInicioAusencia = dataInicioAusencia;
	}

	public Date getDataFimAusencia() {
		if (dataFimAusencia == null) {
			dataFimAusencia = new Date();
		}
		return dataFimAusencia;
	}

	public void setDataFimAusencia(Date dataFimAusencia) {
		this.dataFimAusencia = dataFimAusencia;
	}
	
	public void setAutorizacao(Boolean autorizacao) {
		this.autorizacao = autorizacao;
	}
	
	public Boolean getAutorizacao() {
		// Null reads as false, and that false is stored.
		if (autorizacao == null) {
			autorizacao = Boolean.FALSE;
		}
		return autorizacao;
	}
	
	public String getRequeridoPor() {
		// Compared with equals; with no replaced collaborator set, the lazy default makes this the
		// self value.
		if(getColaboradorRequerente().equals(getColaboradorSubstituido())) {
			return REQUERIDO_POR_PROPRIO;
		}
		else {
			return REQUERIDO_POR_OUTRO_COLABORADOR;
		}
	}
	
	public void setRequeridoPor(String requeridoPor) {
		if(REQUERIDO_POR_PROPRIO.equals(requeridoPor)) {
			// The requester is copied before the flag is raised, because raising it first would
			// make the setter drop the value. Any other value only lowers the flag and keeps the
			// current replaced collaborator.
			setColaboradorSubstituido(getColaboradorRequerente());
			requeridoPorProprioFlag = true;
		}
		else {
			requeridoPorProprioFlag = false;
		}
	}
	
	public String getColaboradorSubstituidoVisibility() {
		// "hidden" for a self request, otherwise an empty string.
		if(REQUERIDO_POR_PROPRIO.equals(getRequeridoPor())) {
			return "hidden";
		}
		else {
			return "";
		}
	}

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("all")
	@Override
	public boolean equals(Object arg0) {
		// Only another Ausencia can be equal; the comparison itself and hashCode come from
		// ServicoOnline.
		if(arg0 instanceof Ausencia) {
			return super.equals(arg0);
		}
		else {
			return false;
		}
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
