package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.services.entity.dto.workflow.NotificationDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;
import com.ixberex.ipdms.tramitacao.jbpm.Notification;

import java.util.Collection;
import java.util.Iterator;

/**
 * Notification Object Translator
 */
public class NotificationDTOTranslator extends AbstractEntityDTOTranslator<Notification, NotificationDTO> {

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public NotificationDTO toDTO(final Notification entity) throws TranslationException {

		// Both directions are pure mapping with no extra lookups.
		final NotificationDTO notificationDTO = map(entity, NotificationDTO.class);

		return notificationDTO;
	}

	/**
	 * Translates each entity into a DTO and adds it to the given collection.
	 *
	 * @return the filled dataObjects collection, or null if either argument is null
	 */
	public Collection<NotificationDTO> toDTO(final Collection<Notification> entities,
			final Collection<NotificationDTO> dataObjects) throws TranslationException {

		Collection<NotificationDTO> result = null;
		// Returns null instead of an empty collection when either argument is null.
		if(entities != null && dataObjects != null){
			final Iterator<Notification> it = entities.iterator();
	        while (it.hasNext()) {
	            final Notification entity = it.next();
	            final NotificationDTO notificationDTO = this.toDTO(entity);
	            // Results are added to the caller's collection, keeping its existing elements.
	            dataObjects.add(notificationDTO);
	        }
	        result = dataObjects;
		}

		return result;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Notification toEntity(final NotificationDTO dataObject) throws TranslationException {

		// Builds a new Notification from the DTO by mapping alone.
		final Notification notification = map(dataObject, Notification.class);

		return notification;
	}

	/**
	 * Translates each DTO into an entity and adds it to the given collection.
	 *
	 * @return the filled entities collection, or null if either argument is null
	 */
	public Collection<Notification> toEntity(final Collection<NotificationDTO> dataObjects,
			final Collection<Notification> entities) throws TranslationException {

		Collection<Notification> result = null;
		// Null on either side yields null; otherwise entities is filled and returned.
		if(entities != null && dataObjects != null){
			final Iterator<NotificationDTO> it = dataObjects.iterator();
	        while (it.hasNext()) {
	            final NotificationDTO dataObject = it.next();
	            final Notification notification = this.toEntity(dataObject);
	            entities.add(notification);
	        }
	        result = entities;
		}

		return result;
	}

	/**
	 * Merges the values in the dataObject passed as argument
	 * into the existing Objecto present in the Entity layer.
	 *
	 * @param entity
	 *            the Objecto to merge into
	 * @param dataObject
	 *            the dataObject the values are taken from
	 * @throws TranslationException
	 *             if the translation fails
	 */
	@Override
	public void mergeDTOIntoEntity(final Notification entity, final NotificationDTO dataObject) throws TranslationException {

		// Overwrites the existing notification's mapped fields in place.
		map(dataObject, entity);

	}

}
