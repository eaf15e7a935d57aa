/*
 * Adapts a Dozer Mapper to the EntityDTOTranslator contract so subclasses only decide which
 * mapping to call. Each protected or public map method passes a named mapping id to Dozer when one
 * is given and otherwise uses the default mapping. Every Dozer MappingException is rethrown
 * wrapped in a TranslationException. setMapper must run before any map call, since every map call
 * goes through the field.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import org.apache.commons.lang.StringUtils;
import org.dozer.Mapper;
import org.dozer.MappingException;

public abstract class AbstractEntityDTOTranslator<DOMAIN, DO> implements
		EntityDTOTranslator<DOMAIN, DO> {

	private Mapper mapper;

	public void setMapper(Mapper mapper) {
		this.mapper = mapper;
	}

	protected Mapper getMapper() {
		return this.mapper;
	}

	/**
	 * Dozer creates the destination instance; the method-level DO lets any destination class be
	 * requested, not only the class's own DO.
	 */
	protected <DO> DO map(Object source, Class<DO> destinationClass)
			throws TranslationException {
		return this.map(source, destinationClass, null);
	}

	protected <DO> DO map(Object source, Class<DO> destinationClass, String mapId)
			throws TranslationException {
		try {
			// A null id and an empty id both fall through to the unnamed default mapping.
			if (StringUtils.isNotEmpty(mapId)) {
				return mapper.map(source, destinationClass, mapId);
			} else {
				return mapper.map(source, destinationClass);
			}

		} catch (MappingException e) {
			throw new TranslationException(e);
		}
	}

	public void map(Object source, Object destination)
			throws TranslationException {
		this.map(source, destination, null);
	}

	/**
	 * Fills an existing destination instead of creating one, so the caller keeps the object's
	 * identity.
	 */
	public void map(Object source, Object destination, String mapId)
			throws TranslationException {
		try {
			if (StringUtils.isEmpty(mapId)) {
				mapper.map(source, destination);
			} else {
				mapper.map(source, destination, mapId);
			}
		} catch (MappingException e) {
			throw new TranslationException(e);
		}
	}
}
