package com.ixberex.ipdms.tramitacao.util;

/**
 * Class to hold information about Activity in Worklist.
 */
public class TaskAttributes {

	/**
	 * Fields are set only by the constructor and have no setters, so an instance never changes
	 * after creation; any of them may be null.
	 */
	private String itemKey;
	private String itemType;
	private Integer taskId;
	private Integer processActivityId;
	private String taskName;
	private String actorId;

	/**
	 * @param actorId the assignee of the task, id of the user to whom the task was assigned.
	 */
	public TaskAttributes(String itemKey, String itemType, Integer taskId, Integer processActivityId, String taskName, String actorId) {
		this.itemKey = itemKey;
		this.itemType = itemType;
		this.taskId = taskId;
		this.processActivityId = processActivityId;
		this.taskName = taskName;
		this.actorId = actorId;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getItemKey() {
		return itemKey;
	}

	public String getItemType() {
		return itemType;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public String getActorId() {
		return actorId;
	}

	public Integer getProcessActivityId() {
		return processActivityId;
	}
}
