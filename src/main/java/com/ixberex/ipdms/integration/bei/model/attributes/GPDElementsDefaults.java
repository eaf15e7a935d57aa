/*
 * Default sizes and coordinates for diagram shapes, kept both as int constants and as ValuedEnum
 * constants that pair a name with that int, read back through getName() and getValue().
 */
package com.ixberex.ipdms.integration.bei.model.attributes;

import org.apache.commons.lang.enums.ValuedEnum;

public class GPDElementsDefaults extends ValuedEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * Tasks default to 111 by 61 and subprocesses to 111 by 82; events and gateways have a single
	 * size each, 30 and 50.
	 */
	public static final int DEFAULT_TASK_WIDTH = 111;
	public static final int DEFAULT_TASK_HEIGHT = 61;
	public static final int DEFAULT_SUBPROCESS_WIDTH = 111;
	public static final int DEFAULT_SUBPROCESS_HEIGHT = 82;
	public static final int DEFAULT_EVENT_SIZE = 30;
	public static final int DEFAULT_GATEWAY_SIZE = 50;
	/**
	 * Shapes default to the origin, except pools, whose default x is 16.
	 */
	public static final int DEFAULT_X_COORD = 0;
	public static final int DEFAULT_Y_COORD = 0;
	public static final int DEFAULT_POOL_X_COORD = 16;

	/**
	 * Each enum constant's value equals the matching int default, so callers can use either form.
	 */
	public static final GPDElementsDefaults ATTRIBUTE_TASK_WIDTH = new GPDElementsDefaults("task_width",
			DEFAULT_TASK_WIDTH);
	public static final GPDElementsDefaults ATTRIBUTE_TASK_HEIGHT = new GPDElementsDefaults("task_height",
			DEFAULT_TASK_HEIGHT);
	public static final GPDElementsDefaults ATTRIBUTE_SUBPROCESS_WIDTH = new GPDElementsDefaults("subprocess_width",
			DEFAULT_TASK_WIDTH);
	public static final GPDElementsDefaults ATTRIBUTE_SUBPROCESS_HEIGHT = new GPDElementsDefaults("subprocess_height",
			DEFAULT_SUBPROCESS_HEIGHT);
	public static final GPDElementsDefaults ATTRIBUTE_EVENT_SIZE = new GPDElementsDefaults("event_size",
			DEFAULT_EVENT_SIZE);
	public static final GPDElementsDefaults ATTRIBUTE_GATEWAY_SIZE = new GPDElementsDefaults("gateway_size",
			DEFAULT_GATEWAY_SIZE);
	public static final GPDElementsDefaults ATTRIBUTE_X_COORD = new GPDElementsDefaults("x", DEFAULT_X_COORD);
	public static final GPDElementsDefaults ATTRIBUTE_Y_COORD = new GPDElementsDefaults("y", DEFAULT_Y_COORD);
	public static final GPDElementsDefaults ATTRIBUTE_POOL_X_COORD = new GPDElementsDefaults("pool_x",
			DEFAULT_POOL_X_COORD);

	protected GPDElementsDefaults(String name, int value) {
		super(name, value);
	}

}
