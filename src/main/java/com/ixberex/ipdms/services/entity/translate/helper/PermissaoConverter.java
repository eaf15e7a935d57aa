/*
 * Dozer custom converter between PermissaoEnum and its name as a String, for either direction.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import com.ixberex.ipdms.domain.entity.PermissaoEnum;

import org.dozer.CustomConverter;

/**
 * <b>
 * Conversor customizado de {@link PermissaoEnum} para o DTOs.
 * </b>
 * 
 */
public class PermissaoConverter implements CustomConverter {
  @Override
  public Object convert(Object destination, Object source, Class<?> destClass, Class<?> sourceClass) {
    if (source == null) {
      return null;
    }
    // When the target is a String, the source is cast to PermissaoEnum and its name is returned.
    // Otherwise the source's text is resolved with valueOf.
    if (String.class.equals(destClass)) {
      return ((PermissaoEnum) source).name();
    } else {
      return PermissaoEnum.valueOf(source.toString());
    }
  }
}
