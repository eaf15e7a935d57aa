package com.ixberex.ipdms.integration.ipdms.service.impl;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteObjectsException;
import com.ixberex.ipdms.integration.ipdms.service.ReceiveObjectFromRemoteIPDMS;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.springframework.transaction.annotation.Transactional;

/**
 * Template for receiving one object: skip it if the local version has the same changed value,
 * create it if absent, check preconditions, then let the subclass save it.
 */
public abstract class ReceiveObjectFromRemoteIPDMSImpl<T extends ICrossSystem>
        implements ReceiveObjectFromRemoteIPDMS<T> {

    /**
     * The super user id. This constant will be used to build the session user
     */
    private static final int SUPERID = 18729;

    private ILocalSystemIdentifier systemIdentifier;

    public ReceiveObjectFromRemoteIPDMSImpl(
            final ILocalSystemIdentifier systemIdentifier) {
        this.systemIdentifier = systemIdentifier;
    }

    /**
     * Only fills in a session user when none is set, so a caller's own user is kept.
     */
    protected void setupUserInKCMSSession() {
        if (KCMSContext.getCurrentUser() == null) {
            CSessionInfo nfo = new CSessionInfo();
            nfo.checkSetGeneralUser("super", SUPERID, "", "", null);
            KCMSContext.setCurrentUser(nfo);
            getLog().debug("Set super user in KCMS Session");
        }
    }

    @Override
    @Transactional
    public boolean receive(String senderSystemId, T object)
			throws GenericInteropException {
		// Runs first so that any lookup or save below has a session user.
		this.setupUserInKCMSSession();

		// check for concurrent edited objects
		T localObjectVersion = getLocalSystemObjectVersion(object);
		if (localObjectVersion != null) {
			// Equal changed values count as no change, so resending the same version saves nothing
			// and returns false.
			if (checkLocalObject(object, localObjectVersion)) {
				getLog().info(
						"Remote object equal to the local version. No changes to save");
				return false;
			}
		} else {
			try {
				// Needs a public no-argument constructor on the remote object's runtime class;
				// reflection failures become SaveRemoteObjectsException.
				localObjectVersion = createNewInstance(object);
				// Copies the uuid so the new local object keeps the remote identity and later
				// lookups by uuid find it.
				localObjectVersion.setUuid(object.getUuid());
			} catch (Exception e) {
				throw new SaveRemoteObjectsException(object, e);
			}
		}

		// Checked after the local object is found or built, so a failed precondition can leave an
		// unsaved new instance behind.
		if (!checkPreConditions(object)) {
			getLog()
					.info(
							"PreConditions on saving the object were not meet. Cannot attempt to save the object.");
			return false;
		}

		// Takes the remote changed value, so a later receive of the same version is skipped by
		// checkLocalObject.
		localObjectVersion.setChanged(object.getChanged());
		localObjectVersion.markChangedSet();

		getLog().debug(
				"Saving object " + getObjectDesc(object) + " from IPDMS "
						+ senderSystemId);

		saveIntoLocalObject(localObjectVersion, object);
		getLog().info(
				"Saved object " + getObjectDesc(object) + " from IPDMS "
						+ senderSystemId);
		return true;
    }

    protected boolean checkLocalObject(T object, T localObjectVersion) {
        // Only exact equality counts. A remote value that is older than the local one is still
        // saved. A null changed value on either side throws.
        if (localObjectVersion.getChanged().compareTo(object.getChanged()) == 0)
            return true;
        return false;
    }

    /**
     * Creates a new instance of specified type. Used when object is not found
     * in the local DB.
     * 
     * @param externalEntity
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    @SuppressWarnings("unchecked")
    protected T createNewInstance(T externalEntity)
            throws InstantiationException, IllegalAccessException {

        return (T) externalEntity.getClass().newInstance();
    }

	/**
	 * 
	 * @return The target IPDMS identifier. Instances of this service listen to
	 *         remote invocations from the specified IPDMS.
	 */
    @Override
    public String getSystemId() {
        return systemIdentifier.getIdentifier();
    }

    /**
     * Gets the logger for this class
     */
    protected abstract Log getLog();

    /**
     * The object in the local system the corresponding to the remote one.
     * 
     * @param object
     *            The object in the remote IPDMS
     */
    protected abstract T getLocalSystemObjectVersion(T object);

    /**
     * Saves the object into the local IPDMS.
     */
    protected abstract void saveIntoLocalObject(T entityLocalversion,
            T remoteEntity) throws GenericInteropException;

    /**
     * Default accepts every object; subclasses override it to refuse saving.
     */
    protected boolean checkPreConditions(T remoteEntity) {
        return true;
    }

    /**
     * for log purposes
     * 
     * @param object
     */
    protected String getObjectDesc(T object) {
        // Gives the short class name with toString in brackets, for example "Variante[...]".
        return ClassUtils.getShortClassName(object.getClass()) + "[" + object
                + "]";
    }
}
