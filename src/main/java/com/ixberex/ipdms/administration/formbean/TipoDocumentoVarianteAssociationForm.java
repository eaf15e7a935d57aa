/*
 * Struts form for one Variante, an association type string and a list of checkable document-type
 * associations. reset rewrites each listed bean from the request before population.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.Variante;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class TipoDocumentoVarianteAssociationForm extends ValidatorForm {
	private static final long serialVersionUID = -2247422093187154164L;
	private String tipoAssociacao;
	private Variante variante;
	private List<TipoDocumentoVarianteAssociationBean> tipos;
	
	public Variante getVariante() {
		return variante;
	}
	public void setVariante(Variante variante) {
		this.variante = variante;
	}
	public List<TipoDocumentoVarianteAssociationBean> getTipos() {
		return tipos;
	}
	public void setTipos(List<TipoDocumentoVarianteAssociationBean> tipos) {
		this.tipos = tipos;
	}
	public String getTipoAssociacao() {
		return tipoAssociacao;
	}
	public void setTipoAssociacao(String tipoAssociacao) {
		this.tipoAssociacao = tipoAssociacao;
	}
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Runs only when the list already exists, because the indexes must line up with the
		// submitted tipos[i] parameters. A box left unticked sends no parameter and so becomes
		// unchecked.
		if ( getTipos() != null ){
			for ( int i=0; i < getTipos().size(); ++i ) {
				TipoDocumentoVarianteAssociationBean bean = getTipos().get(i);
				bean.setChecked( request.getParameter("tipos[" + i + "].checked") != null );
				// Both flags are cleared on each association so that only values present in the
				// request set them again. Each bean must hold a non-null association, or this line
				// throws.
				bean.getAssociation().setDocumentoFisico( false );
				bean.getAssociation().setObrigatorio( false );
			}
		}
	}

}
