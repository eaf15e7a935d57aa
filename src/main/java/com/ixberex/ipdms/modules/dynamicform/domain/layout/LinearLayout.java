/*
 * Layout with no settings of its own: it returns a fixed name resource key, creates
 * LinearLayoutData as its empty data, and gives a new LinearLayout as its similar copy.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

public class LinearLayout extends SimplePersistentObject implements IDynamicLayout {

	public static final String IPDMS_DYNAMICFORM_FORM_LINEARLAYOUT = "ipdms.dynamicform.form.linearlayout";

	private static final long serialVersionUID = 7829153119489964048L;

	public LinearLayout() {
	}

	@Override
	public String getNameResourceKey() {
		return IPDMS_DYNAMICFORM_FORM_LINEARLAYOUT;
	}

	@Override
	public ILayoutData createEmptyLayoutData() {
		return new LinearLayoutData();
	}

	@Override
	public IDynamicLayout createSimilar() {
		return new LinearLayout();
	}

}
