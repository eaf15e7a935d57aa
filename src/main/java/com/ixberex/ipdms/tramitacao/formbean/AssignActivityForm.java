/*
 * Notification form that adds an activity name, an integer tipoDistribuicao and an array of role
 * names to the dynamic-form handling it inherits from NotificationForm.
 */
package com.ixberex.ipdms.tramitacao.formbean;

public class AssignActivityForm extends NotificationForm {

	private static final long serialVersionUID = 90456528788945217L;
	
	private String activityName;
	private int tipoDistribuicao; 
	private String[] roles;

	public String getActivityName() {
		return activityName;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}
	
	public int getTipoDistribuicao() {
		return tipoDistribuicao;
	}

	public void setTipoDistribuicao(int tipoDistribuicao) {
		this.tipoDistribuicao = tipoDistribuicao;
	}
	
}
