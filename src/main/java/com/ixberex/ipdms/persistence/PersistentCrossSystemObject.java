/*
 * Abstract base that gives each cross-system object a UUID, a change timestamp and a runtime flag
 * recording that the timestamp was set. The timestamp is exported to XStream through
 * CalendarConverter. The flag is kept out of both XStream output and Java serialization.
 */
package com.ixberex.ipdms.persistence;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Calendar;
import java.util.UUID;

public abstract class PersistentCrossSystemObject extends SimplePersistentObject implements ICrossSystem {

	private static final long serialVersionUID = -1186869997810697467L;
	private UUID uuid;
	@XStreamConverter(CalendarConverter.class)
	private Calendar changed;
	/**
	 * Being transient and omitted from XStream, the flag is false again on any deserialized or
	 * imported copy, whatever the source object held.
	 */
	@XStreamOmitField
	private transient boolean markedChanged = false;

	@Override
	public UUID getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	@Override
	public Calendar getChanged() {
		return changed;
	}

	@Override
	public void setChanged(Calendar changed) {
		this.changed = changed;
	}

	@Override
	public boolean isChangedSet() {
		return markedChanged;
	}

	/**
	 * The flag only moves from false to true; nothing in this class clears it.
	 */
	@Override
	public void markChangedSet() {
		markedChanged = true;
	}

}
