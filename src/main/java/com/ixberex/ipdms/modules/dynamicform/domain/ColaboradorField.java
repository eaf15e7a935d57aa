/*
 * Field template that holds an Organica, declared to the property list as P_ORGANICA with LONG
 * type.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class ColaboradorField extends DynamicFieldTemplate {
	
	
	private static final long serialVersionUID = -3220772554537867274L;
	
	public static final FieldProperty P_ORGANICA = FieldProperty.valueOf("organica", PropertyTypeEnum.LONG);

	/**
	 * Starts as an empty Organica, so getOrganica returns non-null until setOrganica passes null.
	 */
	private Organica organica = new Organica();
	
	public ColaboradorField() {
		super(FieldType.COLABORADOR);
	}

	public Organica getOrganica() {
		return organica;
	}

	public void setOrganica(Organica organica) {
		this.organica = organica;
	}
}
