package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A member (userName) of a workflow role (name), kept when the role is removed from the workflow
 * engine.
 */
public class RoleHistory extends SimplePersistentObject {

	private static final long serialVersionUID = -7683893744052716044L;

	/**
	 * name holds the role and userName one member, so a role with several members needs several
	 * records.
	 */
	private String name;
	private String userName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
