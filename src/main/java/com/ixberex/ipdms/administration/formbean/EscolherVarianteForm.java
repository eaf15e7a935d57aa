/*
 * Struts validator form that carries a request flag, a referer and eight text fields. On every
 * reset the flag is recomputed from the "pedido" parameter. The text fields are emptied and the
 * referer reloaded only when "limpar" asks for it; otherwise they keep the previous request's
 * values. The PEC and PTC setters turn decimal commas into dots.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.util.BooleanUtils;
import com.ixberex.util.StringsUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class EscolherVarianteForm extends ValidatorForm {
	
	private static final long serialVersionUID = -314256392913116551L;
	
	private String pedido;
	private String referer;
	private String PEC;
	private String PTC;
	private String NTrb;
	private String anexoI;
	private String anexoII;
	private String prevPoluicao;
	private String prevAcidentes;
	private String relatorio;
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
		// other value such as "1" gives false before conversion.
		this.pedido = BooleanUtils.getString(Boolean.parseBoolean(request.getParameter("pedido")));
		boolean limpar = BooleanUtils.getBoolean(request.getParameter("limpar"));
		// Without the clear flag nothing below runs, so the text fields and the referer keep their
		// earlier values.
		if(limpar){
			this.PEC = "";
			this.PTC = "";
			this.NTrb = "";
			this.anexoI = "";
			this.anexoII = "";
			this.prevPoluicao = "";
			this.prevAcidentes = "";
			this.relatorio = "";
			this.referer = StringsUtils.toStr(request.getParameter("referer"));
		}
	}

	public String getPedido() {
		return pedido;
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
	}

	public String getAnexoI() {
		return anexoI;
	}

	public void setAnexoI(String anexoI) {
		this.anexoI = anexoI;
	}

	public String getAnexoII() {
		return anexoII;
	}

	public void setAnexoII(String anexoII) {
		this.anexoII = anexoII;
	}

	public String getNTrb() {
		return NTrb;
	}

	public void setNTrb(String trb) {
		NTrb = trb;
	}

	public String getPEC() {
		return PEC;
	}

	public void setPEC(String pec) {
		PEC = pec;
		// A value such as "12,5" is stored as "12.5", while null and comma-free values are stored
		// unchanged.
		if (PEC != null && PEC.indexOf(',') != -1) {
			PEC = PEC.replace(',','.');
		}
	}

	public String getPrevAcidentes() {
		return prevAcidentes;
	}

	public void setPrevAcidentes(String prevAcidentes) {
		this.prevAcidentes = prevAcidentes;
	}

	public String getPrevPoluicao() {
		return prevPoluicao;
	}

	public void setPrevPoluicao(String prevPoluicao) {
		this.prevPoluicao = prevPoluicao;
	}

	public String getPTC() {
		return PTC;
	}

	public void setPTC(String ptc) {
		PTC = ptc;
		// Every comma is replaced, not just the first, so "0,75" becomes "0.75".
		if (PTC != null && PTC.indexOf(',') != -1) {
			PTC = PTC.replace(',','.');
		}
	}
	
	public String getRelatorio() {
		return relatorio;
	}

	public void setRelatorio(String relatorio) {
		this.relatorio = relatorio;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

}
