/*
 * Carries the attributes of one directory user as plain serializable properties. No property is
 * checked or derived: each getter returns exactly what its setter stored, or null until set.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import java.io.Serializable;

/**
 * A user read from the directory: its id (the hex of its GUID), names and contacts.
 */
public class LdapUser implements Serializable {

	/**
	 * Fixed at 1, so stored instances read back only while the fields stay compatible; renaming or
	 * retyping a field breaks reading those instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String rather than a number, because it holds the hex text of the GUID.
	 */
	private String id;
	private String name;
	private String distinguishedName;
	private String username;
	private String email;
	private String country;
	private String company;
	private String homePhone;
	private String mobile;
	/**
	 * Spelled adress, so the bean property is adress, through getAdress and setAdress. Any binding
	 * or mapping must use that spelling.
	 */
	private String adress;
	private String telephoneNumber;
	private String fax;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistinguishedName() {
		return distinguishedName;
	}

	public void setDistinguishedName(String distinguishedName) {
		this.distinguishedName = distinguishedName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
