/*
 * Field template bound to a Dimensao. Each setDimensao call with a non-null dimension flattens the
 * dimension's active levels, and every level beneath them, into a sorted list of distinct
 * OptionValue choices. getValueDescription then uses that list to turn a stored value into its
 * label.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.services.export.xstream.DimensaoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;

public class DimensaoField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -1824787472908618999L;

	public static final FieldProperty P_DIMENSAO = FieldProperty
			.valueOf("dimensao", PropertyTypeEnum.INTEGER);

	@XStreamConverter(DimensaoConverter.class)
	private Dimensao dimensao = new Dimensao();

	/**
	 * Derived by setDimensao and transient, so it is not serialized and stays null until it is
	 * rebuilt.
	 */
	private transient List<OptionValue> values;

	public DimensaoField() {
		super(FieldType.DIMENSAO);
	}

	/**
	 * Leaves values unchanged when getNiveis is empty. Example: active level A with values 1, 2
	 * above level B with 2, 3 yields 1, 2, 2, 3, and the contains check, which relies on
	 * OptionValue.equals, stores 1, 2, 3.
	 */
	private void initializeValues() {
		if (CollectionUtils.isNotEmpty(this.dimensao.getNiveis())) {

			List<OptionValue> ovs = new ArrayList<OptionValue>();

			for (NivelDimensional nivel : this.dimensao.getNiveisActivos()) {

				for (OptionValue value : getValuesFromNivel(nivel)) {
					if (!ovs.contains(value)) {
						ovs.add(value);
					}
				}

			}

			Collections.sort(ovs);
			this.values = ovs;
		}
	}

	/**
	 * Each option takes the content number as its value and the description as its label; the
	 * recursion appends the lower levels' values after this level's, and ListUtils.union keeps
	 * duplicates.
	 */
	private List<OptionValue> getValuesFromNivel(NivelDimensional n) {

		List<OptionValue> ov = new ArrayList<OptionValue>();

		for (ValorDimensional valor : n.getValoresDimensionaisActivos()) {
			ov.add(new OptionValue(valor.getNumeroConteudo().toString(), valor
					.getDescricao()));
		}

		if (n.getNivelInferior() != null) {
			return (List<OptionValue>) ListUtils.union(ov,
					getValuesFromNivel(n.getNivelInferior()));
		} else {
			return ov;
		}

	}

	public Dimensao getDimensao() {
		return dimensao;
	}

	public void setDimensao(Dimensao dimensao) {
		this.dimensao = dimensao;
		if (this.dimensao != null) {
			initializeValues();
		}
	}

	public List<OptionValue> getValues() {
		return values;
	}

	/**
	 * Falls back to the raw value when values is null or holds no match.
	 */
	@Override
	public String getValueDescription(String value) {

		if (this.values != null) {
			for (OptionValue ov : this.values) {
				if (ov.getValue().equals(value)) {
					return ov.getLabel();
				}
			}
		}

		return value;
	}

	/**
	 * Bypasses setDimensao, so values still holds the old dimension's options.
	 */
	@Override
	public void resetField() {
		if (getDimensao() != null)
			this.dimensao = new Dimensao();
	}

}
