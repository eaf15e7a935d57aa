/*
 * Checks that a translator built on AbstractEntityDTOTranslator reports a mapper failure as a
 * TranslationException whose cause is the mapper's MappingException. A minimal StringBuffer
 * translator sends toDTO through map, the test gives it a bare DozerBeanMapper, and a null source
 * makes the mapping fail.
 */
package com.ixberex.ipdms.services.entity.translate;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

import org.dozer.DozerBeanMapper;
import org.dozer.MappingException;
import org.junit.Test;

public class AbstractEntityDTOTranslatorTest {

	/** The smallest translator: each direction maps with the default mapping. */
	private static class StringBufferTranslator extends AbstractEntityDTOTranslator<StringBuffer, StringBuffer> {
		public StringBuffer toDTO(StringBuffer entity) {
			return map(entity, StringBuffer.class);
		}
		public Collection<StringBuffer> toDTO(Collection<StringBuffer> entities, Collection<StringBuffer> dataObjects) {
			return dataObjects;
		}
		public StringBuffer toEntity(StringBuffer dataObject) {
			return map(dataObject, StringBuffer.class);
		}
		public Collection<StringBuffer> toEntity(Collection<StringBuffer> dataObjects, Collection<StringBuffer> entities) {
			return entities;
		}
		public void mergeDTOIntoEntity(StringBuffer entity, StringBuffer dataObject) {
			map(dataObject, entity);
		}
	}

	@Test
	public void mappingFailureIsATranslationExceptionWithItsCause() {
		StringBufferTranslator translator = new StringBufferTranslator();
		// A DozerBeanMapper with no mapping files applies only Dozer's default mapping.
		translator.setMapper(new DozerBeanMapper());
		try {
			// Dozer cannot map a null source; the test expects the MappingException to come out
			// wrapped and never as Dozer's own exception.
			translator.toDTO(null);
			fail();
		} catch (TranslationException e) {
			assertTrue(e.getCause() instanceof MappingException);
		}
	}
}
