package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.FieldProperty;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.PropertyTypeEnum;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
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

public abstract class StandardTranslator<K extends IDynamicFieldTemplate> implements DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> {
	private static final Log log = LogFactory.getLog(StandardTranslator.class);
	
	private Mapper mapper;
	private DateUtils dateUtil;
	
	protected StandardTranslator(Mapper mapper){
		this.mapper = mapper;
		this.dateUtil = DateUtils.getInstance();
	}
	
	@Override
	public boolean supportsDto(DynamicFieldTemplateDTO dto) {
		// A DTO with a null type never matches, because the enum name is the receiver of equals.
		return getFieldType().name().equals(dto.getType());
	}

	@Override
	public boolean supportsDomain(IDynamicFieldTemplate domain) {
		// Uses exact class equality, so a subclass of the domain class is not accepted.
		return getDomainClass().equals(domain.getClass());
	}

	protected abstract FieldType getFieldType();
	protected abstract Class<? extends IDynamicFieldTemplate> getDomainClass();

	
	@Override
	public DynamicFieldTemplateDTO toDto(IDynamicFieldTemplate domain) {
		DynamicFieldTemplateDTO fDto = mapper.map(domain, DynamicFieldTemplateDTO.class);
		fDto.setType(getFieldType().name());
		
		List<FieldPropertyDTO> extraFields = new ArrayList<FieldPropertyDTO>();
		// The cast to K is unchecked; a domain object that supportsDomain would reject can fail
		// inside a subclass override instead of here.
		addExtraFieldsToDto(extraFields,(K)domain);
		if(!extraFields.isEmpty()){
			fDto.setExtraproperties(extraFields.toArray(new FieldPropertyDTO[0]));
		}
		
		return fDto;
	}

	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,K field) {
		//DO NOTHING
	}

	@SuppressWarnings("unchecked")
	@Override
	public IDynamicFieldTemplate toDomain(DynamicFieldTemplateDTO dto) {
		K field = (K) mapper.map(dto, getDomainClass());
		setDomainExtraFields(field,dto);
		return field;
	}

	protected void setDomainExtraFields(K field, DynamicFieldTemplateDTO dto) {
		//DO NOTHING
		
	}

	protected FieldPropertyDTO toProperty(FieldProperty prop, String value){
		return toPropertyDto(prop,value);
	}
	
	protected FieldPropertyDTO toProperty(FieldProperty prop, Integer value){
		String valueStr = (value != null ? value.toString() : null);
		return toPropertyDto(prop,valueStr);
	}

	protected FieldPropertyDTO toProperty(FieldProperty prop, Long value){
		String valueStr = (value != null ? value.toString() : null);
		return toPropertyDto(prop,valueStr);
	}
	
	protected FieldPropertyDTO toProperty(FieldProperty prop, Calendar value){
		return toPropertyDto(prop,dateUtil.toString(value));
	}

	protected FieldPropertyDTO toProperty(FieldProperty prop, boolean value){
		return toPropertyDto(prop,String.valueOf(value));
	}

	
	private FieldPropertyDTO toPropertyDto(FieldProperty prop, String value) {
		FieldPropertyDTO property = new FieldPropertyDTO();
		property.setProperty(prop.getName());
		property.setValue(value);
		property.setType(prop.getType().name());
		
		return property;
	}

	/**
	 * Replaces the instance taken in the constructor, which changes how Calendar values are
	 * formatted and parsed in both directions.
	 */
	public void setDateUtil(DateUtils dateUtil) {
		this.dateUtil = dateUtil;
	}
	
	/**
	 * Returns the first entry whose name matches, or null when the array is null, empty or has no
	 * match. A matching name with a different type throws IllegalArgumentException, and so does
	 * type text that is not a PropertyTypeEnum name.
	 */
	protected FieldPropertyDTO getExtraProperty(DynamicFieldTemplateDTO dto,	FieldProperty property) {
		if(ArrayUtils.isNotEmpty(dto.getExtraproperties())){
			for(FieldPropertyDTO prop : dto.getExtraproperties()){
				if(property.getName().equals(prop.getProperty())){
					if(property.getType() != PropertyTypeEnum.valueOf(prop.getType())){
						throw new IllegalArgumentException("Extra Property "+prop.getProperty()+
														   " has different type than expected. Expected: "+property.getType()+
														   "; Has Type: "+prop.getType());
					}
					return prop;
				}
			}
		}
		
		return null;
	}
	
	protected void setDomainProperty(IDynamicFieldTemplate field,
			DynamicFieldTemplateDTO dto, FieldProperty property) {
		FieldPropertyDTO extraProperty = getExtraProperty(dto, property);
		// Missing entries and null or empty values are skipped, so the field keeps its current
		// value.
		if(extraProperty != null && StringUtils.isNotEmpty(extraProperty.getValue())){
			// Conversion runs outside the try, so a parse failure such as "12a" for an INTEGER
			// property propagates directly and never reaches the enum fallback.
			Object value = convertToValue(extraProperty,property);
			try {
				BeanUtils.setProperty(field, property.getName(), value);
			} catch (Exception e) {
				// When BeanUtils fails, the value is retried as a constant of the property's enum
				// type. The original exception is wrapped and thrown only if that retry also
				// fails.
				if (trySetEnumeratedValue(field, property.getName(), value)){
					return;
				}
				log.debug("Property \""+property.getName()+"\" " +
						"couldn't be set on field type \""+field.getType()+"\" " +
						"with message :"+e.getMessage());
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Looks only at fields declared on the concrete class, not inherited ones, and returns false
	 * on any of the listed reflection failures. An unknown constant name makes valueOf throw,
	 * which arrives wrapped as InvocationTargetException, so the caller rethrows.
	 */
	private boolean trySetEnumeratedValue(IDynamicFieldTemplate field,String name, Object value) {
		boolean done = false;
		try {
			Field declField = field.getClass().getDeclaredField(name);
			Class<?> clazz = (Class<?>)declField.getGenericType();
			if(clazz.isEnum()) {
				Method valOfMethod = clazz.getMethod("valueOf", String.class);
				if (valOfMethod != null) {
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
		return done;
	}

	private Object convertToValue(FieldPropertyDTO extraProperty,FieldProperty property) {
		String value = extraProperty.getValue();
		// For example, an INTEGER entry "42" gives Integer 42, and a BOOLEAN entry gives true only
		// for "true" in any letter case and false for anything else.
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
				throw new IllegalArgumentException("Property type not supported: "+property.getType());
		}
	}
	
}
