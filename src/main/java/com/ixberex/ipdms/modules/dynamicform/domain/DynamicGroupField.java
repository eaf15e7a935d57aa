/*
 * Groups dynamic form field templates under a label and sorts groups by where they sit in their
 * layout. addField and purgeFields set and clear each field's back-reference to the group
 * alongside changes to the set. Equality and hashing use only the id and label. compareTo reads
 * layoutData to pick a linear order, a UUID or a grid row and column, and falls back to the label.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.persistence.PersistentCrossSystemObject;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DynamicGroupField extends PersistentCrossSystemObject implements
		Comparable<DynamicGroupField>, IRenderableObject, ILayoutable {

	private static final long serialVersionUID = -3153469893604985156L;

	private String label;

	private IDynamicLayout layout;
	private ILayoutData layoutData;

	/**
	 * Hash-based, so it relies on each field's own equals and hashCode; a field whose id or label
	 * changes while inside can no longer be found.
	 */
	private Set<IDynamicFieldTemplate> fields = new HashSet<IDynamicFieldTemplate>();

	public DynamicGroupField() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Set<IDynamicFieldTemplate> getFields() {
		return fields;
	}

	public void setFields(Set<IDynamicFieldTemplate> fields) {
		this.fields = fields;
	}

	/**
	 * Clears each field's group link before emptying the set, so no field keeps pointing at a
	 * group that no longer holds it; a null set is left alone.
	 */
	public void purgeFields() {
		if (fields != null) {
			for (IDynamicFieldTemplate f : fields) {
				f.setGroup(null);
			}
			fields.clear();
		}
	}

	public void addField(IDynamicFieldTemplate field) {
		// The back-reference is set even when an equal field is already present and add leaves the
		// set unchanged.
		field.setGroup(this);
		fields.add(field);
	}

	@Override
	public int hashCode() {
		// Changing the id or label after this group is placed in a hash-based collection leaves it
		// in the wrong bucket.
		return (new HashCodeBuilder())
				.append(getId())
				.append(getLabel())
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DynamicGroupField) {
			DynamicGroupField o = (DynamicGroupField) obj;
			return
					new EqualsBuilder()
							.append(getId(), o.getId())
							.append(getLabel(), o.getLabel())
							.isEquals();
		}
		return false;
	}

	@Override
	public int compareTo(DynamicGroupField o) {
		// The other group's layoutData type picks the rule. Linear: orders 3 and 5 give 3 - 5 =
		// -2, so this one sorts first. Equal orders fall through to the label.
		if (o.getLayoutData() instanceof LinearLayoutData) {
			LinearLayoutData oLD = (LinearLayoutData) o.getLayoutData();
			LinearLayoutData slfLD = (LinearLayoutData) this.getLayoutData();

			if (oLD != null && slfLD != null) {
				if (oLD.getOrder() != slfLD.getOrder()) {
					return slfLD.getOrder() - oLD.getOrder();
				}
			}
		}
		else if (o.getLayoutData() instanceof GridLayoutData) {
			// When both UUIDs are present they decide the order outright, and the grid position is
			// not read.
			if (o.getUuid() != null && this.getUuid() != null) {
				return this.getUuid().compareTo(o.getUuid());
			}
			else {
				GridLayoutData oLD = (GridLayoutData) o.getLayoutData();
				GridLayoutData slfLD = (GridLayoutData) this.getLayoutData();

				// Same row 2, columns 1 and 4: 1 - 4 = -3, so this group comes first.
				if (oLD.getRow() == slfLD.getRow()) {
					return slfLD.getCol() - oLD.getCol();
				}
				else {
					return slfLD.getRow() - oLD.getRow();
				}
			}
		}
		return this.getLabel().compareTo(o.getLabel());
	}

	@Override
	public IDynamicLayout getLayout() {
		return layout;
	}

	@Override
	public void setLayout(IDynamicLayout layout) {
		this.layout = layout;
	}

	@Override
	public ILayoutData getLayoutData() {
		return layoutData;
	}

	@Override
	public void setLayoutData(ILayoutData layoutData) {
		this.layoutData = layoutData;
	}

	@Override
	public String getIdentifierString() {
		return this.label;
	}

	@Override
	public String getResourceKeyIdentification() {
		return "ipdms.dynamicforms.webservice.group";
	}

	@Override
	public RenderType getRenderType() {
		return RenderType.GROUP;
	}
}
