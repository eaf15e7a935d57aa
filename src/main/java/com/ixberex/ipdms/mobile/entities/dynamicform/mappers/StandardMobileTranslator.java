/*
 * Converts dynamic form field templates between domain objects and mobile DTOs, with one subclass
 * per field type. Dozer copies the common properties, then subclass hooks add or read
 * type-specific extra properties, which travel as string triples of name, value and type. On the
 * way in, each extra property is found by name, its declared type is checked, its string is parsed
 * by type, and it is written with BeanUtils, with an enum valueOf as a fallback when the plain set
 * fails.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.FieldPropertyDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.FieldProperty;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.PropertyTypeEnum;
import com.ixberex.ipdms.utils.DateUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dozer.Mapper;

public abstract class StandardMobileTranslator<K extends IDynamicFieldTemplate>
         implements DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> {

   private static final Log log = LogFactory.getLog(StandardMobileTranslator.class);
   /**
    * Formats Calendar values for the DTO and parses them back, so both directions use the same
    * format; setDateUtil can replace it.
    */
   private DateUtils dateUtil;
   private Mapper mapper;

   protected StandardMobileTranslator(Mapper mapper) {
      this.mapper = mapper;
      dateUtil = DateUtils.getInstance();
   }

   @Override
   public boolean supportsDto(DynamicFieldTemplateDTOMobile dto) {
      // Matches the DTO's type string against the enum constant name, so FieldType.STRING accepts
      // only the exact text "STRING".
      return getFieldType().name().equals(dto.getType());
   }

   @Override
   public boolean supportsDomain(IDynamicFieldTemplate domain) {
      // Uses exact class equality, so an instance of a subclass of the domain class is not
      // accepted by this translator.
      return getDomainClass().equals(domain.getClass());
   }

   protected abstract FieldType getFieldType();

   protected abstract Class<? extends IDynamicFieldTemplate> getDomainClass();

   @Override
   public DynamicFieldTemplateDTOMobile toDto(IDynamicFieldTemplate domain) {

      DynamicFieldTemplateDTOMobile fDto = mapper.map(domain, DynamicFieldTemplateDTOMobile.class);

      // The type is taken from this translator, not from the mapped value, so supportsDto picks
      // this same translator when the DTO comes back.
      fDto.setType(getFieldType().name());

      List<FieldPropertyDTOMobile> extraFields = new ArrayList<FieldPropertyDTOMobile>();
      // The cast is unchecked; a domain of another class fails with ClassCastException only when a
      // subclass override receives it.
      addExtraFieldsToDto(extraFields, (K) domain);

      // When no extras were added, the extraproperties value left by Dozer is kept and not
      // replaced by an empty array.
      if (!extraFields.isEmpty()) {
         fDto.setExtraproperties(extraFields.toArray(new FieldPropertyDTOMobile[0]));
      }

      return fDto;
   }

   /**
    * The default adds nothing; subclasses append one property per type-specific attribute.
    */
   protected void addExtraFieldsToDto(List<FieldPropertyDTOMobile> extraFields, K field) {
   }

   @Override
   public IDynamicFieldTemplate toDomain(DynamicFieldTemplateDTOMobile dto) {

      // Dozer builds a new instance of getDomainClass() from the DTO, and the hook then overwrites
      // the extra attributes.
      K field = (K) mapper.map(dto, getDomainClass());
      setDomainExtraFields(field, dto);

      return field;
   }

   protected void setDomainExtraFields(K field, DynamicFieldTemplateDTOMobile dto) {
   }

   protected FieldPropertyDTOMobile toProperty(FieldProperty prop, String value) {
      return toPropertyDto(prop, value);
   }

   protected FieldPropertyDTOMobile toProperty(FieldProperty prop, Integer value) {
      // A null number gives a null value, not the text "null", and setDomainProperty later skips
      // that entry.
      String valueStr = (value != null) ? value.toString() : null;
      return toPropertyDto(prop, valueStr);
   }

   protected FieldPropertyDTOMobile toProperty(FieldProperty prop, Long value) {
      String valueStr = (value != null) ? value.toString() : null;
      return toPropertyDto(prop, valueStr);
   }

   protected FieldPropertyDTOMobile toProperty(FieldProperty prop, Calendar value) {
      return toPropertyDto(prop, dateUtil.toString(value));
   }

   protected FieldPropertyDTOMobile toProperty(FieldProperty prop, boolean value) {
      // Gives "true" or "false", which Boolean.valueOf in convertToValue reads back.
      return toPropertyDto(prop, String.valueOf(value));
   }

   private FieldPropertyDTOMobile toPropertyDto(FieldProperty prop, String value) {
      FieldPropertyDTOMobile property = new FieldPropertyDTOMobile();
      property.setProperty(prop.getName());
      property.setValue(value);
      // The type travels as the enum constant name, the same text getExtraProperty turns back into
      // a PropertyTypeEnum.
      property.setType(prop.getType().name());
      return property;
   }

   public void setDateUtil(DateUtils dateUtil) {
      this.dateUtil = dateUtil;
   }

   protected FieldPropertyDTOMobile getExtraProperty(DynamicFieldTemplateDTOMobile dto,
            FieldProperty property) {

      // A null or empty array yields null, the same as a missing property.
      if (ArrayUtils.isNotEmpty(dto.getExtraproperties())) {
         for (FieldPropertyDTOMobile prop : dto.getExtraproperties()) {
            // The first entry with a matching name wins; later duplicates are ignored.
            if (property.getName().equals(prop.getProperty())) {
               // An unknown type name makes valueOf throw IllegalArgumentException before the
               // comparison.
               if (property.getType() != PropertyTypeEnum.valueOf(prop.getType())) {
                  throw new IllegalArgumentException(
                           "Extra Property "
                                    + prop.getProperty()
                                    + " has different type than expected. Expected: "
                                    + property.getType() + "; Has Type: " + prop.getType());
               }
               return prop;
            }
         }
      }
      return null;
   }

   protected void setDomainProperty(IDynamicFieldTemplate field,
            DynamicFieldTemplateDTOMobile dto, FieldProperty property) {
      FieldPropertyDTOMobile extraProperty = getExtraProperty(dto, property);
      if (extraProperty != null) {
         // A null or empty value leaves the domain attribute as Dozer set it.
         if (StringUtils.isNotEmpty(extraProperty.getValue())) {
            // Parse errors, such as "abc" for an INTEGER property, occur outside the try and reach
            // the caller unwrapped.
            Object value = convertToValue(extraProperty, property);

            try {
               BeanUtils.setProperty(field, property.getName(), value);
            } catch (Exception e) {
               // The original BeanUtils exception is the one rethrown when the enum fallback also
               // fails.
               if (!trySetEnumeratedValue(field, property.getName(), value)) {
                  log.debug("Property \"" + property.getName() + "\" couldn't be set on field type \""
                           + field.getType() + "\" with message :" + e.getMessage());
                  throw new RuntimeException(e);
               }
            }
         }
      }
   }

   private boolean trySetEnumeratedValue(IDynamicFieldTemplate field, String name, Object value) {
      boolean done = false;

      try {
         // getDeclaredField searches only the concrete class, so an enum field declared in a
         // superclass is not found and false is returned.
         Field declField = field.getClass().getDeclaredField(name);
         @SuppressWarnings("rawtypes")
         Class clazz = (Class) declField.getGenericType();
         if (clazz.isEnum()) {
            Method valOfMethod = clazz.getMethod("valueOf", String.class);
            if (valOfMethod != null) {
               // valueOf is static, so no target is passed; the value must be a String equal to a
               // constant name.
               Object enumVal = valOfMethod.invoke(null, value);
               BeanUtils.setProperty(field, name, enumVal);
               done = true;
            }
         }
      } catch (NoSuchFieldException e) {
         log.debug(e.getMessage());
      } catch (SecurityException e) {
         log.debug(e.getMessage());
      } catch (NoSuchMethodException e) {
         log.debug(e.getMessage());
      } catch (IllegalAccessException e) {
         log.debug(e.getMessage());
      } catch (IllegalArgumentException e) {
         log.debug(e.getMessage());
      } catch (InvocationTargetException e) {
         log.debug(e.getMessage());
      }

      // Any caught reflection failure leaves this false, so the caller rethrows the first error.
      return done;
   }

   private Object convertToValue(FieldPropertyDTOMobile extraProperty, FieldProperty property) {
      String value = extraProperty.getValue();

      // Only these five property types can be parsed; any other type throws.
      switch (property.getType()) {
         case INTEGER:
            return Integer.valueOf(value);
         case LONG:
            return Long.valueOf(value);
         case STRING:
            return value;
         case CALENDAR:
            return dateUtil.toCalendar(value);
         case BOOLEAN:
            return Boolean.valueOf(value);
         default:
            throw new IllegalArgumentException("Property type not supported: " + property.getType());

      }
   }
}
