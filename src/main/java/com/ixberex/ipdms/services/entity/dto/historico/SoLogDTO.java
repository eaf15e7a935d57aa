/*
 * Serializable DTO holding one history entry: the numeroconteudo and versaoconteudo it concerns,
 * the EtapaDTO and ColaboradorDTO involved, begin and end Calendars, a result, a comment and
 * several workflow keys. Accessors copy nothing and check nothing, so nested DTOs and Calendars
 * are shared with whoever set them.
 */
package com.ixberex.ipdms.services.entity.dto.historico;

import com.ixberex.ipdms.services.entity.dto.colaborador.ColaboradorDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;

import java.util.Calendar;

public class SoLogDTO extends ConteudoDTO {
	private static final long serialVersionUID = 5144492517427382946L;
	
	/**
	 * Primitive int, unlike the boxed fields, so it reads 0 rather than null when never set and 0
	 * cannot be told apart from a real id of 0.
	 */
	private int id;
	private Integer numeroconteudo;
	private Integer versaoconteudo;
	/**
	 * A whole EtapaDTO nested by reference, so serializing this entry also serializes that etapa's
	 * object graph along with it.
	 */
	private EtapaDTO etapa;
	/**
	 * Both Calendars are stored as given; nothing here checks that enddate comes after begindate,
	 * and either may be null.
	 */
	private Calendar begindate;
	private Calendar enddate;
	
	private String responder;
	private String result;
	
	private Integer processactivityid;
	private String itemkey;
	private String itemtype;
	private Integer nid;
	private String assigneduser;
	
	private String tipomovimento;
	/**
	 * The nested ColaboradorDTO is shared the same way, so its permissoes array and
	 * organicaPrincipal travel with this entry.
	 */
	private ColaboradorDTO colaborador;
	private String comentario;
	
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
	public EtapaDTO getEtapa() {
		return etapa;
	}
	public void setEtapa(EtapaDTO etapa) {
		this.etapa = etapa;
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
	public String getAssigneduser() {
		return assigneduser;
	}
	public void setAssigneduser(String assigneduser) {
		this.assigneduser = assigneduser;
	}
	public String getTipomovimento() {
		return tipomovimento;
	}
	public void setTipomovimento(String tipomovimento) {
		this.tipomovimento = tipomovimento;
	}
	public ColaboradorDTO getColaborador() {
		return colaborador;
	}
	public void setColaborador(ColaboradorDTO colaborador) {
		this.colaborador = colaborador;
	}
	public String getComentario() {
		return comentario;
	}
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
	
}
