/*
 * Records one login attempt: the username, when it happened, whether it succeeded and the client's
 * IP address. Identity is the pair of username and login time, used by both equals and hashCode.
 */
package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UserAuthenticationLog implements Serializable {
	private static final long serialVersionUID = -7239282483113474959L;

	private String username;
	private Calendar logintime;
	/**
	 * Primitive, so it defaults to false until set.
	 */
	private boolean validlogin;
	private String clientIpAddress;

	// Getters and Setters
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Calendar getLogintime() {
		return logintime;
	}

	public void setLogintime(Calendar logintime) {
		this.logintime = logintime;
	}

	public boolean isValidlogin() {
		return validlogin;
	}

	public void setValidlogin(boolean validlogin) {
		this.validlogin = validlogin;
	}
	
	public String getClientIpAddress() {
		return clientIpAddress;
	}
	
	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public boolean equals(Object obj) {
		if (obj instanceof UserAuthenticationLog) {
			UserAuthenticationLog temp = (UserAuthenticationLog) obj;
			// Two attempts by the same user at the same login time are equal even if one succeeded
			// and the other failed, or they came from different addresses. Calendar equality also
			// compares calendar settings such as time zone.
			return new EqualsBuilder().append(this.username, temp.getUsername())
					.append(this.logintime, temp.getLogintime()).isEquals();
		}
		return false;
	}

	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal records share a hash code.
		return new HashCodeBuilder().append(this.username)
				.append(this.logintime).toHashCode();
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
