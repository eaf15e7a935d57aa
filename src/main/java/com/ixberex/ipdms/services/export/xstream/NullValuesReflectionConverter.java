package com.ixberex.ipdms.services.export.xstream;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Reflection converter for the program's own classes that keeps null fields null: plain reflection
 * leaves a null field out of the XML, so on reading it back the field keeps whatever the
 * constructor gave it. The names of the null fields go in an attribute of the object's element
 * and are set to null again after reading.
 */
public class NullValuesReflectionConverter extends ReflectionConverter {

	/**
	 * The attribute holds the comma-separated names of the null fields, for example
	 * null-fields="a,b".
	 */
	static final String NULL_FIELDS_ATTRIBUTE = "null-fields";

	public NullValuesReflectionConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	/**
	 * Only the program's classes: registered at normal priority, it must not take over the
	 * converters of library and JDK types.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(Class type) {
		return type != null && type.getName().startsWith("com.ixberex.") && !type.isEnum() && !type.isInterface()
				&& super.canConvert(type);
	}

	@Override
	protected void doMarshal(final Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		final List<String> nullFields = new ArrayList<String>();
		reflectionProvider.visitSerializableFields(source, new ReflectionProvider.Visitor() {
			@SuppressWarnings("rawtypes")
			public void visit(String fieldName, Class fieldType, Class definedIn, Object value) {
				// Only members the mapper would serialize are listed, so omitted fields stay out
				// and keep their constructor value on reading.
				if (value == null && mapper.shouldSerializeMember(definedIn, fieldName)) {
					nullFields.add(fieldName);
				}
			}
		});
		if (!nullFields.isEmpty()) {
			// The attribute must be added before super writes child elements, because attributes
			// cannot follow children.
			writer.addAttribute(NULL_FIELDS_ATTRIBUTE, StringUtils.join(nullFields, ","));
		}
		super.doMarshal(source, writer, context);
	}

	@Override
	public Object doUnmarshal(Object result, HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Read before super consumes the children, while the reader is still on this element's
		// start.
		String nullFields = reader.getAttribute(NULL_FIELDS_ATTRIBUTE);
		Object object = super.doUnmarshal(result, reader, context);
		if (nullFields != null) {
			// Split on the same comma used by the join above.
			for (String fieldName : nullFields.split(",")) {
				// Names that match no field are skipped instead of failing.
				Field field = reflectionProvider.getFieldOrNull(object.getClass(), fieldName);
				if (field != null) {
					reflectionProvider.writeField(object, fieldName, null, field.getDeclaringClass());
				}
			}
		}
		return object;
	}
}
