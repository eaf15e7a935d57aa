package com.ixberex.ipdms.integration.bei.util;

/**
 * A node of a running process as drawn over its diagram: the task or sub-process id, its name,
 * whether it ended or is suspended, how often it was entered, and its box on the image.
 */
public class NodeAttributes {

	/**
	 * A numeric id, unlike the string ids of the diagram model elements.
	 */
	private long id;
	private String name;
	private boolean end;
	private boolean suspended;
	/**
	 * A plain counter; nothing here keeps it from going negative.
	 */
	private int entries;
	/**
	 * The box is held as strings and is neither parsed nor checked, so empty or null values pass
	 * through.
	 */
	private String x;
	private String y;
	private String width;
	private String height;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public int getEntries() {
		return entries;
	}

	public void setEntries(int entries) {
		this.entries = entries;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
