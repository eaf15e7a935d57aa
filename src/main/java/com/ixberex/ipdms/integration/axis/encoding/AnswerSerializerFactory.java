package com.ixberex.ipdms.integration.axis.encoding;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.BeanPropertyDescriptor;

/**
 * Writes a type of the SOAP services' answers (WEB-INF/server-config.wsdd) as a bean of the
 * properties that the answer carries: a process's id, type, record and tasks, the record's key and
 * number, a task's id, activity, subject, recipient role, end date, days open and state. The
 * types' other properties are left out: a task's process is a new copy of its process at each
 * read, whose tasks lead to new copies again, and the record and the stages lead across the whole
 * lazy graph of the database.
 */
public class AnswerSerializerFactory extends BeanSerializerFactory {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys are the exact types registered with this factory. A type with no entry makes get return
	 * null, and the constructor then throws a NullPointerException.
	 */
	private static final Map<Class<?>, List<String>> ANSWERED = new HashMap<Class<?>, List<String>>();

	static {
		// The entries are bean property names, so they must match the getters of each type. A name
		// with no getter is never matched.
		ANSWERED.put(IWorkflowProcess.class, Arrays.asList("id", "type", "servicoOnline", "notifications"));
		ANSWERED.put(ServicoOnline.class, Arrays.asList("numeroConteudo", "versaoConteudo", "idProcessoEntidade"));
		ANSWERED.put(INotification.class, Arrays.asList("id", "activityName", "subject", "recipientRole", "endDate",
				"elapsedTimeInDays", "opened", "closed"));
	}

	@SuppressWarnings("rawtypes")
	public AnswerSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
		List<BeanPropertyDescriptor> answered = new ArrayList<BeanPropertyDescriptor>();
		// propertyDescriptor is the inherited array filled by the super constructor, so the filter
		// must come after it.
		for (BeanPropertyDescriptor property : propertyDescriptor) {
			if (ANSWERED.get(javaType).contains(property.getName())) {
				answered.add(property);
			}
		}
		// The kept properties stay in the order of the original descriptors, not the order of the
		// lists above.
		propertyDescriptor = answered.toArray(new BeanPropertyDescriptor[answered.size()]);
	}
}
