package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;

public interface IRenderableObject {
	/**
	 * Tells renderers whether this is a plain field or a group.
	 */
	RenderType getRenderType();

	/**
	 * The identifier String e.g. the getLabel method for Fields and Groups
	 */
	String getIdentifierString();
	/**
	 * Identifier key for resource bundle as apart of the header.
	 */
	String getResourceKeyIdentification();

	/**
	 * Per-item placement data, such as an order or a grid cell, that the layout uses.
	 */
	ILayoutData getLayoutData();

	void setLayoutData(ILayoutData layoutData);
}
