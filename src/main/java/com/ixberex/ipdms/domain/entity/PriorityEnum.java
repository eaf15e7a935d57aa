/*
 * Three priorities with integer codes 1 to 3, where a lower code means a higher priority, plus
 * helpers that map codes and step between levels.
 */
package com.ixberex.ipdms.domain.entity;

/**
 * examples: 1-high, 2-medium, 3-low;
 */

public enum PriorityEnum {

	HIGH(1, "processo.priority.high"),
	MEDIUM(2, "processo.priority.medium"),
	LOW(3, "processo.priority.low");
	
	private final String resourceKey;
	private final int value;
	private PriorityEnum(int value, String resourceKey) {
		this.value = value;
		this.resourceKey = resourceKey;
	}
	
	public int toInt() {
		return this.value;
	}
	
	public String getResourceKey() {
		return this.resourceKey;
	}
	
	/**
	 * Any code other than 1 or 2, including 0, negatives and 4, maps to LOW.
	 */
	public static PriorityEnum fromInt(int number) {
		switch (number) {
		case 1:
			return PriorityEnum.HIGH;
		case 2:
			return PriorityEnum.MEDIUM;
		default:
			return PriorityEnum.LOW;
		}
	}
	
	/**
	 * Steps one level toward HIGH by lowering the code, so LOW 3 gives MEDIUM 2, and HIGH stays
	 * HIGH; getPrevious mirrors this toward LOW.
	 */
	public static PriorityEnum getNext(PriorityEnum priority) {
		if(priority == PriorityEnum.HIGH)
			return PriorityEnum.HIGH;
		else
			return PriorityEnum.fromInt(priority.toInt() - 1);
	}
	
	public static PriorityEnum getPrevious(PriorityEnum priority) {
		if(priority == PriorityEnum.LOW)
			return PriorityEnum.LOW;
		else
			return PriorityEnum.fromInt(priority.toInt() + 1);
	}
	
}
