/*
 * Abstract base for fields that offer a fixed set of OptionValue choices; each subclass passes its
 * own FieldType.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.utils.CollectionUtils;

import java.util.List;
import java.util.Set;

public abstract class OptionField extends DynamicFieldTemplate {

	private static final long serialVersionUID = 5547746348885582673L;

	private Set<OptionValue> options;

	protected OptionField(FieldType type) {
		super(type);
	}

	public Set<OptionValue> getOptions() {
		return this.options;
	}

	public List<OptionValue> getOrderedOptions() {
		// Sorting is done by CollectionUtils.asSortedList.
		return CollectionUtils.asSortedList(this.options);
	}

	public void setOptions(Set<OptionValue> values) {
		this.options = values;
	}

	@Override
	public String getValueDescription(String value) {
		// Returns the label of the first option whose value equals the input, or the input itself.
		for (OptionValue ov : this.options) {
			if (ov.getValue().equals(value)) {
				return ov.getLabel();
			}
		}
		return value;
	}
}
