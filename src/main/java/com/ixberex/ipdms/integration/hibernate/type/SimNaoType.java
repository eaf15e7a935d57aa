/*
 * Maps a Java boolean to a one-character column under the type name "sim_nao", storing "S" for
 * true and "N" for false.
 */
package com.ixberex.ipdms.integration.hibernate.type;

import org.hibernate.type.CharBooleanType;

public class SimNaoType extends CharBooleanType {

	private static final long serialVersionUID = 615790255190309625L;

	@Override
	public String getName() {
		return "sim_nao";
	}

	@Override
	protected String getFalseString() {
		return "N";
	}

	@Override
	protected String getTrueString() {
		return "S";
	}
}
