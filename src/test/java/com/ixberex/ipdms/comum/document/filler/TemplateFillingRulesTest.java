/*
 * Unit tests, without web or database, of the template filler's text rules. SpecialDelimiterHelper
 * cuts text into SplitterElements, each one either a special tag or a plain string, in input
 * order. DynamicFormPatternMatch parses a field reference into a plain, complex or table field.
 * The extractors find placeholders with a regex, strip their prefix and suffix, and either read
 * the etapa and field or fetch a property from a pool of objects.
 */
package com.ixberex.ipdms.comum.document.filler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFieldByEtapaPatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormPatternMatch;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoPatternExtractor;
import com.ixberex.ipdms.comum.document.filler.util.SpecialDelimiter;
import com.ixberex.ipdms.comum.document.filler.util.SpecialDelimiterHelper;
import com.ixberex.ipdms.comum.document.filler.util.SpecialTag;
import com.ixberex.ipdms.comum.document.filler.util.SplitterElement;
import com.ixberex.ipdms.domain.entity.Modulo;

/**
 * How a template's text is cut at its special tags and how its placeholders name the values that
 * fill it.
 */
public class TemplateFillingRulesTest {

	@Test
	public void textIsCutAtItsSpecialTagsInOrderAndATabStopKeepsItsWidth() {
		// The input mixes bold tags, a tab, a tab stop with a width, and a trailing newline.
		List<SplitterElement> elements = SpecialDelimiterHelper
				.splitUsingSpecialDelimiterEnum("<b>Nome</b>:\tAna<ptab12>fim\n");

		List<String> seen = new ArrayList<String>();
		for (SplitterElement element : elements) {
			// Each element is recorded as its tag name or its text, giving one ordered list to
			// compare.
			seen.add(element.isSpecialDelimiter() ? element.getSpecialDelimiter().getTag().name() : element.getString());
		}
		assertEquals("[START_BOLD, Nome, END_BOLD, :, TAB, Ana, PTAB, fim, BR]", seen.toString());
		// Index 6 is PTAB in the expected list, and it keeps its full text.
		SpecialDelimiter tabStop = elements.get(6).getSpecialDelimiter();
		assertEquals("<ptab12>", tabStop.getValue());
		// The width is the number inside the tag: "<ptab12>" gives 12.
		assertEquals(12, SpecialDelimiterHelper.getRprSize(tabStop));
		try {
			// A tag with no width, here START_BOLD, throws IllegalArgumentException.
			SpecialDelimiterHelper.getRprSize(elements.get(0).getSpecialDelimiter());
			fail("only a tab stop has a width");
		} catch (IllegalArgumentException expected) {
		}
		// Text with no tag gives a single plain element.
		assertEquals(1, SpecialDelimiterHelper.splitUsingSpecialDelimiterEnum("sem marcas").size());
	}

	@Test
	public void theTagsThatEndTheTextAreKept() {
		// Tags with nothing after them are still returned: "Ana", END_BOLD, BR.
		List<SplitterElement> elements = SpecialDelimiterHelper.splitUsingSpecialDelimiterEnum("Ana</b>\n");

		assertEquals(3, elements.size());
		assertEquals(SpecialTag.END_BOLD, elements.get(1).getSpecialDelimiter().getTag());
		assertEquals(SpecialTag.BR, elements.get(2).getSpecialDelimiter().getTag());
	}

	@Test
	public void aFieldReferenceNamesAPlainAComplexOrATableField() {
		// With no dot and no brackets, the whole reference is the sigla.
		DynamicFormPatternMatch plain = DynamicFormPatternMatch.valueOf("NOME");
		assertEquals("NOME", plain.getSiglaId());
		assertFalse(plain.isIndexedField() || plain.isComplexType());

		// The part before the first dot is the sigla, and the rest, "cp.cp4", is kept as the
		// access path.
		DynamicFormPatternMatch complex = DynamicFormPatternMatch.valueOf("MORADA.cp.cp4");
		assertEquals("MORADA", complex.getSiglaId());
		assertEquals("cp.cp4", complex.getComplexFieldAccessField());

		// TABLE[index].FIELD gives the table's sigla, the index and the field's sigla.
		DynamicFormPatternMatch cell = DynamicFormPatternMatch.valueOf("FILHOS[2].NOME");
		assertTrue(cell.isIndexedField());
		assertEquals("FILHOS", cell.getTableSiglaId());
		assertEquals(2, cell.getTableIndex());
		assertEquals("NOME", cell.getSiglaId());
		assertFalse(cell.isComplexType());
	}

	@Test
	public void anEtapaPlaceholderNamesTheEtapaAndTheField() {
		// The lazy .+? makes two placeholders on one line match separately instead of as one span.
		DynamicFieldByEtapaPatternExtractor extractor = new DynamicFieldByEtapaPatternExtractor(
				Pattern.compile("\\[\\[ipdmsatr:.+?\\]\\]"), "[[ipdmsatr:", "]]");

		// Copied into a list so matches can be read by position.
		List<String> matches = new ArrayList<String>(extractor.getAllMatches("De [[ipdmsatr:E1:NOME]] em [[ipdmsatr:E2:T[1].C]]."));

		assertEquals(2, matches.size());
		// The etapa is the segment between the prefix and the next colon.
		assertEquals("E2", extractor.getEtapaFromMatchString(matches.get(1)));
		DynamicFormPatternMatch field = extractor.getDynamicFieldMatch(matches.get(1), "E2");
		assertEquals("T", field.getTableSiglaId());
		assertEquals("C", field.getSiglaId());
		// Empty text gives null, not an empty collection.
		assertNull(extractor.getAllMatches(""));
		try {
			// A placeholder with no etapa segment is refused.
			extractor.getEtapaFromMatchString("[[ipdmsatr:NOME]]");
			fail("a placeholder without its etapa is refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void aPojoPlaceholderTakesTheFirstObjectThatHasTheProperty() {
		PojoPatternExtractor extractor = new PojoPatternExtractor(Pattern.compile("\\$\\{[^}]+\\}"), "${", "}");
		Modulo modulo = new Modulo();
		modulo.setTitulo("Obras");

		// The pool is searched in order; the String has no titulo property, so the Modulo's value
		// is used.
		assertEquals("Obras", extractor.getValue("${titulo}", PojoObjectPool.valueOf("sem titulo", modulo)));
		// A property the Modulo has but that was never set gives "", while a property no object
		// has gives null.
		assertEquals("", extractor.getValue("${link}", PojoObjectPool.valueOf(modulo)));
		assertNull(extractor.getValue("${inexistente}", PojoObjectPool.valueOf(modulo)));
		try {
			// A match without the ${ and } is refused.
			extractor.getValue("titulo", PojoObjectPool.valueOf(modulo));
			fail("a match without the prefix and suffix is refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
