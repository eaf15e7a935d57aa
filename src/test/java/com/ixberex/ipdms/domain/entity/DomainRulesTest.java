/*
 * Plain unit checks with no application context: equality and hashing of entities, set lookup of
 * privileges, option ordering, alert timing and an XML export round trip.
 */
package com.ixberex.ipdms.domain.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.modules.alert.domain.DateAlertTrigger;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.services.export.xml.impl.DomainToXmlImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The rules of the domain classes that the rest of the program relies on.
 */
public class DomainRulesTest {

	@Test
	public void unsavedObjectsEqualOnlyThemselvesAndSavedOnesAreEqualByIdWithinTheirType() {
		EntidadeRole unsaved = new EntidadeRole();
		// Two unsaved objects with identical fields are still not equal to each other.
		assertFalse(unsaved.equals(new EntidadeRole()));
		assertTrue(unsaved.equals(unsaved));

		EntidadeRole role = new EntidadeRole();
		role.setId(5);
		EntidadeRole sameRole = new EntidadeRole();
		sameRole.setId(5);
		Funcao funcao = new Funcao();
		funcao.setId(5);
		assertTrue(role.equals(sameRole));
		assertEquals(role.hashCode(), sameRole.hashCode());
		// The same id 5 does not make objects of different classes equal.
		assertFalse(role.equals(funcao));
	}

	@Test
	public void aPrivilegeIsFoundByItsOrganicaAndFuncao() {
		Set<IpdmsPrivilege> privileges = new HashSet<IpdmsPrivilege>();
		privileges.add(new OrganicaFuncao(new OrganicaFuncao.Id(1, 2)));

		assertTrue(privileges.contains(new OrganicaFuncao(new OrganicaFuncao.Id(1, 2))));
		// Id(1, 2) and Id(2, 1) are different, so the order of the two parts matters.
		assertFalse(privileges.contains(new OrganicaFuncao(new OrganicaFuncao.Id(2, 1))));
	}

	@Test
	public void optionsWithTheSameValueAndLabelAreOneAndSortByOrderThenLabel() {
		assertEquals(new OptionValue("7", "Sete"), new OptionValue("7", "Sete"));
		assertFalse(new OptionValue("7", "Sete").equals(new OptionValue("7", "Seven")));

		OptionValue second = option("b", 2);
		OptionValue first = option("z", 1);
		OptionValue unorderedA = option("a", null);
		OptionValue unorderedC = option("c", null);
		List<OptionValue> options = new ArrayList<OptionValue>(Arrays.asList(unorderedC, second, unorderedA, first));
		Collections.sort(options);
		// Options with an order come first, by order 1 then 2; those without an order follow, by
		// label a then c.
		assertEquals(Arrays.asList(first, second, unorderedA, unorderedC), options);
	}

	@Test
	public void aDateAlertIsTriggeredFromItsDateOn() {
		DateAlertTrigger trigger = new DateAlertTrigger();
		// With no alert date set, the alert is not triggered.
		assertFalse(trigger.isTriggered());
		Calendar date = Calendar.getInstance();
		date.add(Calendar.MINUTE, 5);
		trigger.setAlertDate(date);
		assertFalse(trigger.isTriggered());
		// The Calendar already given to the trigger is moved back, and the result is expected to
		// change, so the test relies on the trigger keeping that same object.
		date.add(Calendar.MINUTE, -10);
		assertTrue(trigger.isTriggered());
	}

	@Test
	public void aNullFieldStaysNullThroughTheXmlExport() {
		MenuGuichet menu = new MenuGuichet();
		menu.setTitulo("Servicos");
		menu.setChilds(null);

		DomainToXmlImpl domainToXml = new DomainToXmlImpl();
		// The menu goes to XML and back; a null children collection must come back as null, not as
		// an empty one.
		MenuGuichet read = (MenuGuichet) domainToXml.toDomain(domainToXml.toXml(Arrays.asList(menu))).iterator().next();

		assertEquals("Servicos", read.getTitulo());
		assertNull(read.getChilds());
	}

	private static OptionValue option(String label, Integer order) {
		// The label doubles as the option's value.
		OptionValue option = new OptionValue(label, label);
		option.setOrder(order);
		return option;
	}
}
