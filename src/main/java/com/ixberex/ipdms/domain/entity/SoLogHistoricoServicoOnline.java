/*
 * Holds one history log entry of an online service. It has the same content, stage, date,
 * responder, process and movement fields as SoLog, but no coordinates, certificate, remote system
 * or stored hash. It takes part in ISoLogListable like SoLog, with equality and hashing by int id,
 * ordering by begin date, and a fixed empty system name. isOpened tells whether the entry has
 * started but not yet ended.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.ISoLogListable;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SoLogHistoricoServicoOnline extends Object implements Serializable, ISoLogListable {

	private static final long serialVersionUID = -5881144755814770340L;

	/**
	 * An unset id is 0, and equals then counts every such entry as equal to the others.
	 */
	private int id;
	private Integer numeroconteudo;
	private Integer versaoconteudo;
	private Etapa etapa;
	private Calendar begindate;
	private Calendar enddate;
	private String responder;
	private String result;
	private Integer processactivityid;
	private String itemkey;
	private String itemtype;
	private Integer nid;
	private Boolean historico;
	private String assigneduser;
	private Integer fromprocessactivityid;
	private Boolean exported;
	private String comentario;
	private TipoMovimento tipomovimento;
	private ColaboradorInfo colaborador;
	
	// Getters and Setters
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getNumeroconteudo() {
		return numeroconteudo;
	}

	public void setNumeroconteudo(Integer numeroconteudo) {
		this.numeroconteudo = numeroconteudo;
	}

	public Integer getVersaoconteudo() {
		return versaoconteudo;
	}

	public void setVersaoconteudo(Integer versaoconteudo) {
		this.versaoconteudo = versaoconteudo;
	}

	public Calendar getBegindate() {
		return begindate;
	}

	public void setBegindate(Calendar begindate) {
		this.begindate = begindate;
	}

	public Calendar getEnddate() {
		return enddate;
	}

	public void setEnddate(Calendar enddate) {
		this.enddate = enddate;
	}

	public String getResponder() {
		return responder;
	}

	public void setResponder(String responder) {
		this.responder = responder;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Integer getProcessactivityid() {
		return processactivityid;
	}

	public void setProcessactivityid(Integer processactivityid) {
		this.processactivityid = processactivityid;
	}

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public Boolean getHistorico() {
		return historico;
	}

	public void setHistorico(Boolean historico) {
		this.historico = historico;
	}

	public String getAssigneduser() {
		return assigneduser;
	}

	public void setAssigneduser(String assigneduser) {
		this.assigneduser = assigneduser;
	}

	public Integer getFromprocessactivityid() {
		return fromprocessactivityid;
	}

	public void setFromprocessactivityid(Integer fromprocessactivityid) {
		this.fromprocessactivityid = fromprocessactivityid;
	}

	public Boolean getExported() {
		return exported;
	}

	public void setExported(Boolean exported) {
		this.exported = exported;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public TipoMovimento getTipomovimento() {
		return tipomovimento;
	}

	public void setTipomovimento(TipoMovimento tipomovimento) {
		this.tipomovimento = tipomovimento;
	}

	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}

	public Etapa getEtapa() {
		return etapa;
	}

	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}

	public boolean equals(Object obj) {
		if (obj instanceof SoLogHistoricoServicoOnline) {
			// Only ids are compared, so two entries with id 5 but different dates or comments are
			// equal; null or any other class gives false.
			return new EqualsBuilder().append(this.getId(),
					((SoLogHistoricoServicoOnline) obj).getId()).isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same id that equals uses, so equal entries share a hash code.
		return new HashCodeBuilder().append(this.getId()).toHashCode();
	}

	public String toString() {
		// Reflection output includes the full text of etapa, tipomovimento and colaborador.
		return ToStringBuilder.reflectionToString(this);
	}

	@Override
	public Calendar getDataCriacao() {
		// begindate serves as the creation date for ISoLogListable.
		return getBegindate();
	}

	@Override
	public int compareTo(ISoLogListable novoItem) {
		// Sorts by begin date, earliest first, and each side needs a begin date. Two entries with
		// the same begin date compare as 0, though equals may be false.
		return getDataCriacao().compareTo(novoItem.getDataCriacao());
	}

	@Override
	public boolean isLogEntry() {
		return true;
	}

	public boolean isOpened() {
		// True only with a begin date and no end date. An entry that has begun but not finished
		// gives true; one never begun gives false even with no end date, and one that has finished
		// gives false.
		return getBegindate() != null && getEnddate() == null;
	}
	
	@Override
	public String getSystemName() {
		// Always empty, since this type holds no remote system; SoLog returns its remote system's
		// name here.
		return "";
	}
}
