/*
 * Lets an object be given a layout and report it, as DynamicGroupField does.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;

public interface ILayoutable {
	IDynamicLayout getLayout();

	void setLayout(IDynamicLayout layout);
}
