package com.ixberex.ipdms.tramitacao.flow;

import java.io.Serializable;

/**
 * Web-flow bean of a task answer: the id of the notification answered.
 */
public class NotificationFlowBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; held as a string, like the nid of the notification forms.
	 */
	private String nid;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}
}
