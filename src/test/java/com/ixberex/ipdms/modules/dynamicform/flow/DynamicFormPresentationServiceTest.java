package com.ixberex.ipdms.modules.dynamicform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.exception.InvalidLayoutException;

/**
 * The layout a form is shown with, through the dynamicFormPresentationService bean of the start's
 * Spring XML.
 */
public class DynamicFormPresentationServiceTest {

	private static ConfigurableApplicationContext context;
	private static IDynamicFormPresentationService service;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("presentation", new java.util.HashMap<String, String>());
		service = (IDynamicFormPresentationService) context.getBean("dynamicFormPresentationService");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static StringField field(String sigla, int row, int col) {
		StringField field = new StringField();
		field.setSiglaId(sigla);
		field.setLayoutData(new GridLayoutData(row, col));
		return field;
	}

	@Test
	public void aGridFormPlacesLooseFieldsInItsGridAndGroupedFieldsInTheirGroupsGrid() {
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setLayout(new GridLayout(2, 2));
		StringField name = field("name", 2, 1);
		StringField outside = field("outside", 3, 1);
		StringField street = field("street", 1, 2);
		DynamicGroupField address = new DynamicGroupField();
		address.setLabel("Address");
		address.setLayout(new GridLayout(2, 1));
		address.setLayoutData(new GridLayoutData(1, 1));
		address.addField(street);
		street.setGroup(address);
		form.setFields(new TreeSet<IDynamicFieldTemplate>(Arrays.<IDynamicFieldTemplate>asList(name, outside, street)));
		form.setGroups(new HashSet<DynamicGroupField>(Collections.singleton(address)));

		GridPresentationLayoutData grid = (GridPresentationLayoutData) service.getPresentationLayout(form);

		assertSame(name, ((GridPresentationLayoutData) grid.getData()[1][0]).getObject());
		GridPresentationLayoutData group = (GridPresentationLayoutData) grid.getData()[0][0];
		assertSame(address, group.getObject());
		assertSame(street, ((GridPresentationLayoutData) group.getData()[0][1]).getObject());
		assertNull(grid.getData()[0][1]);
		assertNull(grid.getData()[1][1]);
		assertNull(group.getData()[0][0]);
	}

	@Test
	public void aLinearFormListsEveryFieldLooseOrByItsGroup() {
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setLayout(new LinearLayout());
		DynamicGroupField group = new DynamicGroupField();
		StringField loose = field("loose", 1, 1);
		StringField grouped = field("grouped", 1, 2);
		grouped.setGroup(group);
		form.setFields(new TreeSet<IDynamicFieldTemplate>(Arrays.<IDynamicFieldTemplate>asList(loose, grouped)));

		LinearPresentationLayoutData linear = (LinearPresentationLayoutData) service.getPresentationLayout(form);

		assertEquals(Collections.singletonList(loose), linear.getFields_without_group());
		assertEquals(Collections.singletonList(group), linear.getGroups());
	}

	@Test(expected = InvalidLayoutException.class)
	public void aLayoutThatIsNeitherGridNorLinearIsRefused() {
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setLayout((IDynamicLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDynamicLayout.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "other";
					}
				}));
		service.getPresentationLayout(form);
	}
}
