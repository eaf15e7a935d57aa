/*
 * Sets up how request parameters bind onto the absence form. Dates bind through one day-month-year
 * format. Named ausencia paths convert through custom editors into collaborator info, sets of
 * collaborators or sets of organica, and the superclass binder setup runs afterwards.
 */
package com.ixberex.ipdms.gestaoausencias.action;

import com.ixberex.ipdms.customeditor.ColaboradorInfoEditor;
import com.ixberex.ipdms.customeditor.ColaboradorInfoSetEditor;
import com.ixberex.ipdms.customeditor.OrganicaSetEditor;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.instrucao.action.FlowWithFileFormAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.DataBinder;
import org.springframework.webflow.execution.RequestContext;

public class GestaoAusenciasFormAction extends FlowWithFileFormAction {

	@Override
	protected void initBinder(RequestContext context, DataBinder binder) {
		// allowEmpty is true, so an empty date field binds as null instead of raising a binding
		// error.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				new SimpleDateFormat("dd-MM-yyyy"), true));
		// Each editor is registered for one property path only, so other ColaboradorInfo or Set
		// properties on the bean keep their default conversion.
		binder.registerCustomEditor(ColaboradorInfo.class,
				"ausencia.colaboradorRequerente", new ColaboradorInfoEditor());
		binder.registerCustomEditor(ColaboradorInfo.class,
				"ausencia.colaboradorSubstituido", new ColaboradorInfoEditor());
		binder.registerCustomEditor(Set.class,
				"ausencia.colaboradoresSubstitutos",
				new ColaboradorInfoSetEditor());
		binder.registerCustomEditor(Set.class, "ausencia.niveisHierarquicosSubstitutos",
				new OrganicaSetEditor());
		// The superclass registers its own editors after the absence-specific ones above.
		super.initBinder(context, binder);
	}

}
