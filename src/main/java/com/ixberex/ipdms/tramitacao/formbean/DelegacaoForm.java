/*
 * Notification form that carries one ColaboradorInfo next to the base notification fields, with no
 * validation or reset logic of its own.
 */
package com.ixberex.ipdms.tramitacao.formbean;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

public class DelegacaoForm extends AbstractNotificationForm {
	private static final long serialVersionUID = -9104343088599385324L;

	private ColaboradorInfo colaborador;

	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}
	
}
