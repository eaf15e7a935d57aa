/*
 * Field template of type FieldType.NIVELDIMENSIONAL bound to a NivelDimensional level. It maps
 * stored values to the descriptions of that level's ValorDimensional entries.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.services.export.xstream.NivelDimensionalConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class NivelDimensionalField extends DynamicFieldTemplate {
	private static final long serialVersionUID = -8944847383966333673L;

	public static final FieldProperty P_NIVEL = FieldProperty.valueOf("nivel", PropertyTypeEnum.INTEGER);

	/**
	 * XStream writes and reads this through NivelDimensionalConverter. It starts as an empty
	 * NivelDimensional, so getNivel is non-null until a setter replaces it.
	 */
	@XStreamConverter(NivelDimensionalConverter.class)
	private NivelDimensional nivel = new NivelDimensional();

	public NivelDimensionalField() {
		super(FieldType.NIVELDIMENSIONAL);
	}

	public NivelDimensional getNivel() {
		return this.nivel;
	}

	public void setNivel(NivelDimensional nivelDimensional) {
		this.nivel = nivelDimensional;
		// touch the collection so the dimensional values get loaded
		if (this.getNivel().getValoresDimensionais() != null) {
			this.getNivel().getValoresDimensionais().size();
		}
	}

	@Override
	public String getValueDescription(String value) {
		// Matches on the string form of numeroConteudo: content number 12 matches "12" and returns
		// its descricao; no match returns the value unchanged.
		for (ValorDimensional v : nivel.getValoresDimensionais()) {
			if (v.getNumeroConteudo().toString().equals(value)) {
				return v.getDescricao();
			}
		}
		return value;
	}

}
