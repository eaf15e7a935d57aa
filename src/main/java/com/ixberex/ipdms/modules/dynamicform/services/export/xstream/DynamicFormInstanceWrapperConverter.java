/*
 * Writes a DynamicFormInstanceWrapper as XML through XStream, one way only, since unmarshal
 * throws. The main section has a header row and one row per form instance. Each table-of-fields
 * cell writes only its running number, and its indexed cells are gathered per table template id
 * into a TreeMap. After all rows are written, each table template gets its own table node with a
 * header row and one row per index. These rows link back to the main rows through that running
 * number.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.xstream;

import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.DynamicFormInstanceWrapper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.FieldWrapper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.FormInstanceWrapper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.IndexedFieldWrapper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.TableFieldWrapper;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.TableValues;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;

public class DynamicFormInstanceWrapperConverter implements Converter {

	private static final String VALUES = "values"; //$NON-NLS-1$
	private static final String VALUE = "value"; //$NON-NLS-1$
	private static final String FIELD = "field"; //$NON-NLS-1$
	private static final String TABLE = "table"; //$NON-NLS-1$
	private static final String INSTANCE_ID = "INSTANCEID"; //$NON-NLS-1$

	@Override
	public boolean canConvert(Class type) {
		// Also accepts subclasses of the wrapper.
		return DynamicFormInstanceWrapper.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		DynamicFormInstanceWrapper instance = (DynamicFormInstanceWrapper) source;
		List<FormInstanceWrapper> instances = instance.getInstances();

		// The TreeMap makes the table sections come out in ascending template id order.
		Map<Long, List<TableValues>> values = new TreeMap<>();
		if (CollectionUtils.isNotEmpty(instances)) {
			boolean firstLine = true;
			for (FormInstanceWrapper wrapper : instances) {
				List<FieldWrapper> fields = wrapper.getFields();

				// The header comes from the first instance only: INSTANCEID, then each field's
				// sigla. Later rows are written in their own field order under that same header.
				if (firstLine) {
					writer.startNode(VALUES);
					// Write the headers
					XStreamHelper.writeToStream(writer, FIELD, INSTANCE_ID);
					for (FieldWrapper fieldWrapper : fields) {
						XStreamHelper.writeToStream(writer, FIELD, fieldWrapper.getSigla());
					}
					writer.endNode();
					firstLine = false;
				}

				writer.startNode(VALUES);
				// write the ID identifier first
				XStreamHelper.writeToStream(writer, VALUE, wrapper.getId());
				for (FieldWrapper field : fields) {
					if (field instanceof TableFieldWrapper) {
						TableFieldWrapper tableField = (TableFieldWrapper) field;
						// The running number fills the table's column here and is repeated as the
						// first cell of each of that table's rows in the table section.
						XStreamHelper.writeToStream(writer, VALUE, tableField.getIdParent());
						// The same table template in several instances appends to one list, so all
						// of its rows land in a single table node.
						if (values.containsKey(tableField.getId()))
							values.get(tableField.getId()).addAll(extractTableFields(tableField));
						else
							values.put(tableField.getId(), extractTableFields(tableField));
					} else
						XStreamHelper.writeToStream(writer, VALUE, field.getValue());
				}
				writer.endNode();
			}
			// Reached only when there is at least one instance; with none, nothing at all is
			// written.
			writeTableOfFieldValues(writer, values);
		}

	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		throw new UnsupportedOperationException("Method not supported"); //$NON-NLS-1$
	}

	/**
	 * For each table id, the header row comes from the first TableValues only. Every TableValues
	 * in the list then adds one values node per line index, in ascending index order.
	 */
	private void writeTableOfFieldValues(HierarchicalStreamWriter writer, Map<Long, List<TableValues>> values) {
		for (Long id : values.keySet()) {
			List<TableValues> list = values.get(id);
			boolean first = true;
			writer.startNode(TABLE);
			for (TableValues value : list) {
				if (first) {
					writer.startNode(VALUES);
					for (String header : value.getHeaders())
						XStreamHelper.writeToStream(writer, FIELD, header);
					writer.endNode();
					first = false;
				}
				for (Integer key : value.getLines().keySet()) {
					writer.startNode(VALUES);
					for (String val : value.getLines().get(key))
						XStreamHelper.writeToStream(writer, VALUE, val);
					writer.endNode();
				}
			}
			writer.endNode();
		}
	}

	/**
	 * Headers start with the table's sigla for the running-number column, then each distinct cell
	 * sigla in order of first appearance. Lines are keyed by row index, and each line opens with
	 * the running number. Example: running number 3 with cells A@0=x, B@0=y, A@1=z gives headers
	 * [T, A, B] and rows 0:[3,x,y], 1:[3,z].
	 */
	private List<TableValues> extractTableFields(TableFieldWrapper field) {
		Map<Integer, List<String>> lines = new TreeMap<>();
		List<String> headers = new ArrayList<>();
		headers.add(field.getSigla());
		for (IndexedFieldWrapper idxField : field.getFields()) {
			if (!headers.contains(idxField.getSigla()))
				headers.add(idxField.getSigla());
			int key = idxField.getIndex();
			if (lines.containsKey(key)) {
				lines.get(key).add(idxField.getValue());
			} else {
				lines.put(key, new ArrayList<>());
				lines.get(key).add(String.valueOf(field.getIdParent()));
				lines.get(key).add(idxField.getValue());
			}
		}
		TableValues tableValue = new TableValues();
		tableValue.setId(field.getIdParent());
		tableValue.setHeaders(headers);
		tableValue.setLines(lines);
		List<TableValues> values = new ArrayList<>();
		values.add(tableValue);
		return values;
	}

}
