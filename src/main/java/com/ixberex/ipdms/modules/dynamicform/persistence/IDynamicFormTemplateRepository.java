package com.ixberex.ipdms.modules.dynamicform.persistence;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.thoughtworks.xstream.XStream;

import java.util.Calendar;

/**
 * Provides functionality to manage Dynamic Forms.
 */
public interface IDynamicFormTemplateRepository extends IPersistentEntityRepository<DynamicFormTemplate, Long>
{
	/**
	 * Searches for dynamic forms based on given criteria. Results must be paginated.
	 * 
	 * @param designation
	 *            - search designation must start with (null or empty = any string)
	 * @param sinceDate
	 *            - created since date (null = all time)
	 * @param toDate
	 *            - created to date (null = all time)
	 * @param orderingCriteria
	 *            - Criterion used to order forms from database. They must always be ordered ascending.
	 * @param page
	 *            - Current page. (0 based)
	 * @return - Forms that met criteria; order and paginated as specified. Not null.
	 */
	Pageable<DynamicFormTemplate> search(String designation, Calendar sinceDate, Calendar toDate, OrderBy orderingCriteria, int page);

	/**
	 * Gets a dynamic form by its external (client code system) id.
	 * 
	 * @param externalID
	 *            - external id of the dynamic form (must be unique)
	 * @return - Dynamic form with given external id; null if none found
	 */
	DynamicFormTemplate getByIdExterno(String externalID);

	/**
	 * Gets dynamic form id by its external (client code system) id.
	 *
	 * @param externalID
	 *            - external id of the dynamic form (must be unique)
	 * @return - Dynamic form id with given external id; null if none found
	 */
	Long getFormIdByExternalID(String externalID);


	/**
	 * Gets this manager's XStream serializer for managing xml representations of DynamicForms
	 * 
	 * @return - a serializer previously instantiated; Not null
	 */
	XStream getXstreamSerializer();

	/**
	 * Clears the repository's persistence session, detaching every loaded form template, not just
	 * one.
	 */
	void clear();
}
