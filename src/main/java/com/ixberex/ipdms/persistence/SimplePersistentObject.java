package com.ixberex.ipdms.persistence;

/**
 * Base of the persistent classes keyed by a generated number. An id of 0 means "not saved yet":
 * such an object equals only itself; once saved, objects are equal when their ids are, whatever
 * the subclass (subclasses narrow this to their own type).
 */
public abstract class SimplePersistentObject implements IPersistent {

	private static final long serialVersionUID = 5326473621342361740L;

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SimplePersistentObject)) {
			return false;
		}
		// read through the getter: obj may be a Hibernate proxy
		long otherId = ((SimplePersistentObject) obj).getId();
		// Two different objects that both have id 0 are never equal.
		return getId() != 0 && getId() == otherId;
	}

	@Override
	public int hashCode() {
		// Folds the high and low 32 bits together, so id 5 hashes to 5. The hash switches from
		// identity to id-based once the id is set, so an unsaved object held in a HashSet is not
		// found after it is saved.
		return getId() != 0 ? (int) (getId() ^ (getId() >>> 32)) : System.identityHashCode(this);
	}
}
