package com.ixberex.ipdms.integration.msoffice.openxml.docx4j;

import com.ixberex.ipdms.comum.document.filler.patternextractor.ObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.util.SpecialDelimiter;
import com.ixberex.ipdms.comum.document.filler.util.SpecialDelimiterHelper;
import com.ixberex.ipdms.comum.document.filler.util.SpecialTag;
import com.ixberex.ipdms.comum.document.filler.util.SplitterElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.docx4j.XmlUtils;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.Text;

/**
 * Processes one paragraph for one pattern extractor. It replaces matches in each text node and
 * expands special delimiters into breaks, tabs, bold toggles, indents or new paragraphs.
 */
public class DocxPProcessor {

	// logging
	protected static final Log log = LogFactory.getLog(DocxPProcessor.class);

	private PatternExtractor patternExtractor;

	/** The object pool. */
	private ObjectPool objectPool;

	/**
	 * Instantiates a new paragraph processor.
	 * 
	 * @param patternExtractor
	 *            the pattern extractor
	 * @param objectPool
	 *            the object pool
	 */
	public DocxPProcessor(PatternExtractor patternExtractor,
			ObjectPool objectPool) {
		this.patternExtractor = patternExtractor;

		this.objectPool = objectPool;
	}

	/**
	 * elementList must contain a P at pObjectIndex. The list may grow, because delimiters can
	 * insert paragraphs right after it.
	 */
	public int process(List<Object> elementList, int pObjectIndex)
			throws JAXBException {
		ProcessPContext processPContext = new ProcessPContext(elementList,
				pObjectIndex);
		int count = 0;
		while (processPContext.nextRunElement() != null) {

			while (processPContext.nextTextElementInRun() != null) {

				count += processTextNode(processPContext);

			}

		}
		return count;

	}

	/**
	 * Process text nodes.
	 * 
	 * @param pContext
	 *            the p processor context
	 */
	private int processTextNode(ProcessPContext pContext) {

		int count = 0;

		// Matching works per text node, so a pattern split across two runs or text nodes is not
		// found.
		String textString = pContext.getCurrentText().getValue();
		log.debug("Processing line: " + textString);

		Collection<String> matches = patternExtractor.getAllMatches(textString);
		if (CollectionUtils.isNotEmpty(matches)) {
			for (String match : matches) {
				try {
					String newValue = patternExtractor.getValue(match,
							objectPool);

					if (newValue != null) {

						log.debug("Replacing " + match + " for value "
								+ newValue);

						// Every occurrence of the match in the node is replaced, but count goes up
						// only once per distinct match.
						textString = org.apache.commons.lang.StringUtils
								.replace(textString, match, newValue);
						++count;
					} else {
						log.debug("Match property " + match
								+ " not found in object pool");
					}
				} catch (Exception e) {
					// A failing match is logged and skipped, so the other matches in the same node
					// still apply.
					log.warn("Error occured while processing match " + match
							+ " of text node" + textString, e);
				}
			}

			// The text is written back even when no value was found, so delimiters in the original
			// text are expanded too.
			importStringIntoCurrentTextNode(pContext, textString);

		}
		return count;
	}

	/**
	 * Import string into current text node.
	 * 
	 * @param pContext
	 *            the p processor context
	 * @param importText
	 *            the import text
	 * 
	 */
	private void importStringIntoCurrentTextNode(ProcessPContext pContext,
			String importText) {

		List<SplitterElement> elements = SpecialDelimiterHelper
				.splitUsingSpecialDelimiterEnum(importText);

		// No delimiter was found, so the node keeps a single plain value.
		if (elements.size() == 1) {
			pContext.getCurrentText().setValue(importText);
		} else {
			// The leading plain piece reuses the existing node. When the text starts with a
			// delimiter, the node is emptied instead, and later pieces are inserted after it.
			if (!elements.get(0).isSpecialDelimiter()) {
				pContext.getCurrentText().setValue(
						elements.remove(0).getString());
			} else {
				pContext.getCurrentText().setValue("");
			}
			for (SplitterElement splitterElement : elements) {
				if (splitterElement.isSpecialDelimiter()) {
					pContext.addSpecialDelimiter(splitterElement
							.getSpecialDelimiter());

				} else {
					pContext.addNewTextNodeToCurrentRunContent(splitterElement
							.getString());
				}// end if

			}// end for

		}
	}

	/**
	 * A cursor over paragraph, run and text positions that stays valid while elements are
	 * inserted. Each index starts at -1, so the first increase yields 0.
	 */
	private static class ProcessPContext {

		private final static String W_TAB_XMLNS_W_HTTP_SCHEMAS_OPENXMLFORMATS_ORG_WORDPROCESSINGML_2006_MAIN = "<w:tab xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" />";

		private final static String W_BR_XMLNS_W_HTTP_SCHEMAS_OPENXMLFORMATS_ORG_WORDPROCESSINGML_2006_MAIN = "<w:br xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" />";

		/**
		 * One BR and one TAB instance are parsed per context and reused for every insertion in it.
		 */
		private Object BRElement = XmlUtils
				.unmarshalString(W_BR_XMLNS_W_HTTP_SCHEMAS_OPENXMLFORMATS_ORG_WORDPROCESSINGML_2006_MAIN);
		
		private Object TABElement = XmlUtils
				.unmarshalString(W_TAB_XMLNS_W_HTTP_SCHEMAS_OPENXMLFORMATS_ORG_WORDPROCESSINGML_2006_MAIN);

		private static final int INDEX_INITIALIZER_VALUE = -1;

		private List<Object> parentChildElements;

		private int pIndex;

		private P currentP;

		private int pChildIndex;

		private R currentR;

		private int rChildIndex;

		private Text currentText;

		private ObjectFactory objectFactory;

		public ProcessPContext(List<Object> parentChildElements, int pIndex)
				throws JAXBException {
			this.parentChildElements = parentChildElements;
			this.setCurrentP((P) parentChildElements.get(pIndex));

			initializeIndexes(pIndex);

		}

		/**
		 * Gets the current text.
		 * 
		 * @return the current text
		 */
		public Text getCurrentText() {
			return currentText;
		}

		/**
		 * Sets the current text.
		 * 
		 * @param t
		 *            the new current text
		 */
		private void setCurrentText(Text t) {
			this.currentText = t;
		}

		/**
		 * Next run element.
		 * 
		 * @return the r
		 */
		public R nextRunElement() {
			// Moving to a new run restarts the text cursor for that run.
			initializeRChildIndex();

			increasePChildIndex();

			if (this.getPChildIndex() < getCurrentPContentSize()) {

				while (this.getPChildIndex() < getCurrentPContentSize()) {
					Object child = getCurrentPContent().get(getPChildIndex());
					if (child instanceof R) {
						this.setCurrentRun((R) child);
						return getCurrentRun();
					}

					increasePChildIndex();

				}
			}

			// Null signals that the paragraph has no more runs, which ends the outer loop in
			// process.
			this.setCurrentRun(null);

			return getCurrentRun();

		}

		/**
		 * Next text element.
		 * 
		 * @return the text
		 */
		public Text nextTextElementInRun() {

			increaseRChildIndex();

			if (getRChildPIndex() < getCurrentRunContentSize()) {
				while (this.getRChildPIndex() < getCurrentRunContentSize()) {
					Object child = getCurrentRunContent().get(
							this.getRChildPIndex());
					if (child instanceof JAXBElement
							&& Text.class
									.equals(((JAXBElement<?>) child)
											.getDeclaredType())) {
						JAXBElement<?> el = (JAXBElement<?>) child;
						this.setCurrentText((Text) el.getValue());
						return this.getCurrentText();
					}

					increaseRChildIndex();

				}
			}

			// Null ends the inner loop for this run.
			this.setCurrentText(null);

			return this.getCurrentText();
		}

		/**
		 * Adds the special delimiter.
		 * 
		 * @param delimiter
		 *            the delimiter
		 */
		public void addSpecialDelimiter(SpecialDelimiter delimiter) {

			if (SpecialTag.BR == delimiter.getTag()) {
				addElementToCurrentRunContent(BRElement);
			} else if (SpecialTag.P == delimiter.getTag()) {
				addNewParagraph();
			} else if (SpecialTag.TAB == delimiter.getTag()) {

				addElementToCurrentRunContent(TABElement);
			} else if (SpecialTag.START_BOLD == delimiter.getTag()) {
				addBold();
			} else if (SpecialTag.END_BOLD == delimiter.getTag()) {
				removeBold();
			} else if (SpecialTag.PTAB == delimiter.getTag()) {

				addRpr(delimiter);
			} else {
				log.warn("Special Delimiter not supported : "
						+ delimiter.toString()
						+ " . Nothing to do");
			}

		}

		/**
		 * Gets the BOLD.
		 * 
		 * @param active
		 *            the active
		 * @return the BOLD
		 */
		private RPr getBold(Boolean active) {

			BooleanDefaultTrue bold = new BooleanDefaultTrue();
			bold.setVal(active);

			RPr rpr = getObjectFactory().createRPr();
			rpr.setB(bold);
			return rpr;

		}

		/**
		 * Replaces the current paragraph's whole PPr with one holding only a left indent taken
		 * from the delimiter, so earlier paragraph properties are lost.
		 */
		private void addRpr(SpecialDelimiter delim) {
			int rPrSize = SpecialDelimiterHelper.getRprSize(delim);

			PPr ppr = getObjectFactory().createPPr();

			ppr.setRPr(getObjectFactory().createParaRPr());
			PPrBase.Ind ind = getObjectFactory()
					.createPPrBaseInd();

			ind.setLeft(new BigInteger(String.valueOf(rPrSize)));

			ppr.setInd(ind);
			this.currentP.setPPr(ppr);

		}

		/**
		 * Adds the BOLD.
		 */
		private void addBold() {
			this.addRunWithBold(Boolean.TRUE);
		}

		/**
		 * Removes the BOLD.
		 */
		private void removeBold() {
			this.addRunWithBold(Boolean.FALSE);
		}

		/**
		 * Starts a new run after the current one, carrying the current run properties with the
		 * given bold state. The rest of the current run moves into it.
		 */
		private void addRunWithBold(Boolean active) {
			RPr rpr = getBold(active);
			if (getCurrentRun().getRPr() != null) {
				RPr copy = XmlUtils.deepCopy(getCurrentRun().getRPr());
				copy.setB(rpr.getB());
				rpr = copy;
			}
			R run = getObjectFactory().createR();
			run.setRPr(rpr);
			if (this.getRChildPIndex() + 1 < getCurrentRunContentSize()) {
				List<Object> restOfRContent = getCurrentRunContent().subList(
						this.getRChildPIndex() + 1, getCurrentRunContentSize());
				run.getRunContent().addAll(restOfRContent);
				restOfRContent.clear();
			}
			increasePChildIndex();
			getCurrentPContent().add(getPChildIndex(), run);
			setCurrentRun(run);
			initializeRChildIndex();
		}

		/**
		 * Adds the new text node to current run content.
		 * 
		 * @param textValue
		 *            the text value
		 */
		public void addNewTextNodeToCurrentRunContent(String textValue) {
			Text t = getObjectFactory().createText();
			// Preserving spaces keeps leading and trailing blanks of the inserted piece.
			t.setSpace("preserve");
			t.setValue(textValue);
			this.addElementToCurrentRunContent(t);
		}

		/**
		 * Adds the element to current run content.
		 * 
		 * @param element
		 *            the element
		 */
		private void addElementToCurrentRunContent(Object element) {
			// The cursor moves past the inserted element so that the next insertion follows it.
			// With size 3 and the cursor going to 1, the element is inserted at index 1. When
			// the index is not below the size, the element is appended at the end instead.
			increaseRChildIndex();
			if (this.getRChildPIndex() < this.getCurrentRunContentSize()) {
				this.getCurrentRunContent().add(this.getRChildPIndex(), element);
			} else {
				this.getCurrentRunContent().add(element);
			}

		}

		/**
		 * Adds the element to current p main list.
		 * 
		 * @param p
		 *            the p
		 */
		private void addElementToCurrentPMainList(P p) {
			increasePIndex();
			this.getParentChildElements().add(this.getPIndex(), p);
			this.setCurrentP(p);
			initializePChildIndex();

		}
		
		/**
		 * Splits the paragraph: everything after the current run moves into a new paragraph, which
		 * gets a fresh run with an empty Text. The new paragraph is inserted after the current
		 * one, and the cursor moves to its text.
		 */
		public void addNewParagraph() {

			List<Object> restOfPContent = new ArrayList<Object>();
			if (this.getPChildIndex() + 1 < getCurrentPContentSize()) {
				// subList is a view of the paragraph content, so clearing it below removes the
				// moved elements from the original paragraph.
				restOfPContent = getCurrentPContent().subList(
						this.getPChildIndex() + 1, getCurrentPContentSize());
			}

			P p = getObjectFactory().createP();
			p.getParagraphContent().addAll(restOfPContent);

			restOfPContent.clear();

			R run = getObjectFactory().createR();
			// The empty Text gives later pieces and delimiters a node to continue in.
			run.getRunContent().add(getObjectFactory().createText());

			p.getParagraphContent().add(0, run);

			this.addElementToCurrentPMainList(p);

			// The child index was reset to -1, so this selects the first run of the new paragraph.
			// The fresh run comes before the moved elements, so it is selected first.
			nextRunElement();

			nextTextElementInRun();

		}

		/**
		 * Gets the object factory.
		 * 
		 * @return the object factory
		 */
		private ObjectFactory getObjectFactory() {
			if (this.objectFactory == null) {

				this.objectFactory = new ObjectFactory();
			}
			return objectFactory;
		}

		/**
		 * Initialize indexes.
		 */
		private void initializeIndexes(int mainIndex) {
			// pIndex tracks the current paragraph's position in the parent list and grows as
			// paragraphs are inserted.
			pIndex = mainIndex;

			initializePChildIndex();

			initializeRChildIndex();

		}

		private void initializePChildIndex() {
			pChildIndex = INDEX_INITIALIZER_VALUE;

		}

		private void initializeRChildIndex() {
			rChildIndex = INDEX_INITIALIZER_VALUE;

		}

		private void increasePIndex() {
			pIndex++;
		}

		private int getPIndex() {
			return pIndex;
		}

		private int getPChildIndex() {
			return pChildIndex;
		}

		private int getRChildPIndex() {
			return rChildIndex;
		}

		private void increasePChildIndex() {
			pChildIndex++;
		}

		private void increaseRChildIndex() {
			rChildIndex++;
		}

		private List<Object> getCurrentPContent() {
			return currentP.getParagraphContent();

		}

		private int getCurrentPContentSize() {

			return CollectionUtils.isEmpty(getCurrentPContent()) ? 0
					: getCurrentPContent().size();

		}

		/**
		 * Gets the current run.
		 * 
		 * @return the current run
		 */
		private R getCurrentRun() {
			return currentR;
		}

		/**
		 * Sets the current run.
		 * 
		 * @param run
		 *            the new current run
		 */
		private void setCurrentRun(R run) {
			this.currentR = run;
		}

		private void setCurrentP(P p) {
			this.currentP = p;
		}

		private List<Object> getCurrentRunContent() {
			return currentR.getRunContent();

		}

		private int getCurrentRunContentSize() {
			return CollectionUtils.isEmpty(getCurrentRunContent()) ? 0
					: getCurrentRunContent().size();
		}

		private List<Object> getParentChildElements() {
			return parentChildElements;
		}

	}

}
