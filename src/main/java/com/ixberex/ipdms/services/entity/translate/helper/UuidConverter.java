package com.ixberex.ipdms.services.entity.translate.helper;

import java.util.UUID;

import org.dozer.CustomConverter;

/**
 * <b>
 * Conversor customizado de {@link UUID} para o texto que os DTOs guardam.
 * </b>
 * The entities keep their cross-system identifier as a UUID and the DTOs as its text; a null
 * identifier stays null either way.
 */
public class UuidConverter implements CustomConverter {
  /**
   * Direction is chosen by destination type: String gives the UUID's text, anything else parses
   * the text, which must then be a UUID.
   */
  @Override
  public Object convert(Object destination, Object source, Class<?> destClass, Class<?> sourceClass) {
    if (source == null) {
      return null;
    }
    if (String.class.equals(destClass)) {
      // UUID.toString gives the canonical hyphenated form of 36 characters in 8-4-4-4-12 hex
      // groups.
      return source.toString();
    }
    // fromString throws IllegalArgumentException for text that does not have UUID form.
    return UUID.fromString(source.toString());
  }
}
