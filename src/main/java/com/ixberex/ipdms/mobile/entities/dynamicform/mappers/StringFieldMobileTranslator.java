/*
 * Translates string form fields, carrying minimum size, maximum size, input size and dynamic value
 * as extra properties. Both directions use the same four property descriptors, so a value written
 * by toDto is found by name when the DTO returns.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.FieldPropertyDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;

import java.util.List;

import org.dozer.Mapper;

public class StringFieldMobileTranslator extends StandardMobileTranslator<StringField> {

   public StringFieldMobileTranslator(Mapper mapper) {
      super(mapper);

   }

   @Override
   protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
      return StringField.class;
   }

   @Override
   protected FieldType getFieldType() {
      return FieldType.STRING;
   }

   @Override
   protected void addExtraFieldsToDto(List<FieldPropertyDTOMobile> extraFields, StringField field) {

      // Each value goes through the toProperty overload that matches its getter's type, and all
      // four are always added, null values included.
      extraFields.add(toProperty(StringField.P_MINSIZE, field.getMinSize()));
      extraFields.add(toProperty(StringField.P_MAXSIZE, field.getMaxSize()));
      extraFields.add(toProperty(StringField.P_INPUTSIZE, field.getInputSize()));
      extraFields.add(toProperty(StringField.P_DYNAMICVALUE, field.getDynamicValue()));
   }

   @Override
   protected void setDomainExtraFields(StringField field, DynamicFieldTemplateDTOMobile dto) {

      // Entries that are missing or have empty values keep the value Dozer copied.
      setDomainProperty(field, dto, StringField.P_MINSIZE);
      setDomainProperty(field, dto, StringField.P_MAXSIZE);
      setDomainProperty(field, dto, StringField.P_INPUTSIZE);
      setDomainProperty(field, dto, StringField.P_DYNAMICVALUE);
   }
}
