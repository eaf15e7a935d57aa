/*
 * Serializable contract for a numbered, versioned record: a long number, an int version, the
 * creating ColaboradorInfo, a version date, and an active state. Only the active state has no
 * setter.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

import java.io.Serializable;
import java.util.Calendar;

public interface IVersionable extends Serializable {

	public abstract long getNumber();

	public abstract void setNumber(long number);

	public abstract int getVersion();

	public abstract void setVersion(int version);

	public abstract ColaboradorInfo getCreator();

	public abstract void setCreator(ColaboradorInfo creator);

	public abstract Calendar getVersionDate();

	public abstract void setVersionDate(Calendar versionDate);

	public abstract boolean isActive();

}
