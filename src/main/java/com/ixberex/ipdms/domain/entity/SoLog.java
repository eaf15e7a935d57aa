/*
 * Stores one workflow log entry for a content item: its number and version, the stage, begin and
 * end dates, responder, result, process activity ids, movement type, collaborator, comment,
 * coordinates, certificate, remote system and a stored hash. Equality and hashing use only the int
 * id. compareTo orders entries by begin date, which getDataCriacao exposes for ISoLogListable.
 * getHashString turns the main fields into one semicolon-separated line, and getActiveDays
 * measures the entry's span through DateUtils.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.HashableElement;
import com.ixberex.ipdms.domain.business.ISoLogListable;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SoLog implements Serializable, ISoLogListable, HashableElement {
	
	private static final long serialVersionUID = -5834328173520237105L;
	public static final String REF = "SoLog";
	public static final String PROP_RESULT = "result";
	public static final String PROP_EXPORTED = "exported";
	public static final String PROP_VERSAOCONTEUDO = "versaoconteudo";
	public static final String PROP_FROMPROCESSACTIVITYID = "fromprocessactivityid";
	public static final String PROP_NID = "nid";
	public static final String PROP_ENDDATE = "enddate";
	public static final String PROP_ITEMTYPE = "itemtype";
	public static final String PROP_ASSIGNEDUSER = "assigneduser";
	public static final String PROP_NUMEROCONTEUDO = "numeroconteudo";
	public static final String PROP_ETAPA = "etapa";
	public static final String PROP_BEGINDATE = "begindate";
	public static final String PROP_ID = "id";
	public static final String PROP_RESPONDER = "responder";
	public static final String PROP_ITEMKEY = "itemkey";
	public static final String PROP_PROCESSACTIVITYID = "processactivityid";
	public static final String PROP_HISTORICO = "historico";
	public static final String PROP_TIPOMOVIMENTO = "tipomovimento";
	public static final String PROP_COLABORADOR = "colaborador";
	public static final String PROP_COMENTARIO = "comentario";
	
	/**
	 * Primitive int, so a new entry has id 0 until set, and equals treats all entries not yet
	 * given an id as equal to each other.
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
	private TipoMovimento tipomovimento;
	private ColaboradorInfo colaborador;
	private String comentario;
	private BigDecimal longitude;
	private BigDecimal latitude;
	private CertificateInfo certificateInfo;
	private RemoteSystem remoteSystem;
	/**
	 * Stored as given; nothing in this class computes it from getHashString.
	 */
	private String hash;
	
	// Construtor
	public SoLog() {
	}
	
	public SoLog(int id){
		super();
		setId(id);
	}
	
	/**
	 * Chains to the id constructor first, then sets number and version; all other fields stay
	 * null.
	 */
	public SoLog(int id, Integer numeroConteudo, Integer versaoConteudo) {
		this(id);
		setNumeroconteudo(numeroConteudo);
		setVersaoconteudo(versaoConteudo);
	}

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
	
	/**
	 * Counts the calendar days between the begin and end dates, across year boundaries too.
	 * An open entry (null end date) is measured against today, and begindate must not be null.
	 */
	public int getActiveDays() {
		if (this.getEnddate() != null) {
			return DateUtils.getInstance().calendarDays(this.getBegindate(), this.getEnddate());
		}
		return DateUtils.getInstance().calendarDays(this.getBegindate(), Calendar.getInstance());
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

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public Etapa getEtapa() {
		return etapa;
	}

	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}

	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}

	public void setCertificateInfo(CertificateInfo certificateInfo) {
		this.certificateInfo = certificateInfo;
	}

	public RemoteSystem getRemoteSystem() {
		return remoteSystem;
	}

	public void setRemoteSystem(RemoteSystem remoteSystem) {
		this.remoteSystem = remoteSystem;
	}
	
	public String getHash() {
		return hash;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}

	public boolean equals(Object obj) {
		if (obj instanceof SoLog) {
			// Compares ids only: two entries with id 7 are equal whatever their dates or content,
			// and null or another class gives false.
			return new EqualsBuilder().append(this.getId(), ((SoLog) obj).getId()).isEquals();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes the same single id that equals compares, so equal entries always share a hash
		// code.
		return new HashCodeBuilder().append(this.getId()).toHashCode();
	}

	public String toString() {
		// Reflection lists every field, including the full toString of etapa, colaborador,
		// tipomovimento and the other referenced objects.
		return ToStringBuilder.reflectionToString(this);
	}
	
	@Override
	public Calendar getDataCriacao() {
		return getBegindate();
	}

	@Override
	public int compareTo(ISoLogListable novoItem) {
		// Orders by begin date, earliest first, and both entries need a begin date. Entries with
		// equal begin dates compare as 0 even when their ids differ and equals says false.
		return getDataCriacao().compareTo(novoItem.getDataCriacao()); 
	}
	
	@Override
	public boolean isLogEntry() {
		return true;
	}

	public String getHashString() {
		// Fields are joined in a fixed order, each followed by ";", so the same data always yields
		// the same string, and reordering these lines changes it for every entry. Null scalars are
		// written as "null": with numeroconteudo 12 and versaoconteudo 3 the string starts
		// "12;3;", and a null responder appears as "null;". Etapa, tipomovimento and colaborador
		// must be set, since their getters are called directly. id, hash, coordinates, certificate
		// and remote system are left out.
		StringBuilder builder = new StringBuilder();
		
		builder.append(getNumeroconteudo()).append(";");
		builder.append(getVersaoconteudo()).append(";");
		builder.append(getEtapa().getNumeroConteudo()).append(";");
		builder.append(getEtapa().getVersaoConteudo()).append(";");
		// Both dates are rendered by DateUtils; enddate is passed even when null, so DateUtils
		// decides how an open entry appears.
		builder.append(DateUtils.getInstance().toString(getBegindate())).append(";");
		builder.append(DateUtils.getInstance().toString(getEnddate())).append(";");
		builder.append(getResponder()).append(";");
		builder.append(getResult()).append(";");
		builder.append(getProcessactivityid()).append(";");
		builder.append(getItemkey()).append(";");
		builder.append(getItemtype()).append(";");
		builder.append(getNid()).append(";");
		builder.append(getHistorico()).append(";");
		builder.append(getAssigneduser()).append(";");
		builder.append(getFromprocessactivityid()).append(";");
		builder.append(getExported()).append(";");
		// Only the movement type's id and the collaborator's login stand for those objects, so
		// other changes to them do not alter the string.
		builder.append(getTipomovimento().getId()).append(";");
		builder.append(getColaborador().getLogin()).append(";");
		builder.append(getComentario()).append(";");
		
		return builder.toString();
	}
	
	@Override
	public String getSystemName() {
		// Returns "" rather than null when no remote system is linked, so callers can use the name
		// without a null check.
		return getRemoteSystem() != null ? getRemoteSystem().getName() : "";
	}
}
