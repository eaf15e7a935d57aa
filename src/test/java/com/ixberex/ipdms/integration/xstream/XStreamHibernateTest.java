/*
 * Checks that XML written by the program's XStream instances carries no Hibernate class names. One
 * test serializes an entity through the serializer that the factory picks for it. The other writes
 * a list holding a bag and a sorted set through the persistence initializer's instance and
 * compares the full text.
 */
package com.ixberex.ipdms.integration.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeSet;

import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentSet;
import org.hibernate.collection.PersistentSortedSet;
import org.junit.Test;

/**
 * Hibernate's persistent collections go to XML as the plain collections they stand for.
 */
public class XStreamHibernateTest {

	@Test
	public void theAuditXmlOfAColaboradorHoldsItsPermissionsAsAPlainSet() {
		// The 7 given first here is the value the pattern below expects as numeroConteudo inside
		// the element's id.
		ColOrganicaFuncao permissao = new ColOrganicaFuncao(new ColOrganicaFuncao.Id(7, 1, 3L, 4L));
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setLogin("ana");
		// The persistent set has no session and wraps a plain HashSet holding the one permission,
		// so the XML must show that element under the field's own tag.
		colaborador.setPermissoesColaborador(new PersistentSet(null, new HashSet<ColOrganicaFuncao>(
				Collections.singleton(permissao))));

		XStream xstream = XStreamSerializableFactory.getInstance().getSerializer(colaborador);
		String xml = xstream.toXML(colaborador);

		assertFalse(xml, xml.contains("org.hibernate"));
		assertTrue(xml, xml.matches("(?s).*<permissoesColaborador>\\s*<com.ixberex.ipdms.domain.entity.ColOrganicaFuncao>"
				+ "\\s*<id>\\s*<numeroConteudo>7</numeroConteudo>.*</permissoesColaborador>.*"));
	}

	@Test
	public void thePersistenceXstreamWritesBagsAndSortedSetsAsListsAndSortedSets() {
		XStream xstream = new XstreamPersistenceInitializer().getXstream();
		// The bag keeps duplicates and insertion order, so the expected list repeats b, while the
		// sorted set comes out as a, b, c.
		PersistentBag bag = new PersistentBag(null, new ArrayList<String>(Arrays.asList("b", "a", "b")));
		PersistentSortedSet sorted = new PersistentSortedSet(null, new TreeSet<String>());
		sorted.addAll(Arrays.asList("c", "a", "b"));

		String xml = xstream.toXML(new ArrayList<Object>(Arrays.asList(bag, sorted)));

		// The id attributes number the collections in the order they are written: the outer list
		// is 1, the bag 2 and the sorted set 3.
		assertEquals("<list id=\"1\">\n  <list id=\"2\">\n    <string>b</string>\n    <string>a</string>\n    <string>b</string>\n  </list>\n"
				+ "  <sorted-set id=\"3\">\n    <string>a</string>\n    <string>b</string>\n    <string>c</string>\n  </sorted-set>\n"
				+ "</list>", xml);
	}
}
