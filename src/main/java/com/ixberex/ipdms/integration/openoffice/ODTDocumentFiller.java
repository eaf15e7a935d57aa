/*
 * Fills an OpenDocument text template loaded once with ODFDOM. It walks every text:p element of
 * content.xml, matches placeholders in its flattened text with the supported pattern extractors,
 * and substitutes the resolved values. When the substituted text has no special delimiters, the
 * result is plain text; otherwise the nested ProcessPTextNode rebuilds the paragraph with line
 * breaks, tabs, new paragraphs and bold spans. Object fills use a PojoObjectPool and dynamic-form
 * fills use a DynamicFormObjectPool, both feeding the same DOM walk. User metadata is read,
 * written and cleared as meta:user-defined elements under office:meta in meta.xml. Saving writes
 * the same in-memory document with ODFDOM.
 */
package com.ixberex.ipdms.integration.openoffice;

import com.ixberex.ipdms.comum.document.filler.AbstractDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentFillingException;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentMetaDataException;
import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.ObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoObjectPool;
import com.ixberex.ipdms.comum.document.filler.util.SpecialDelimiterHelper;
import com.ixberex.ipdms.comum.document.filler.util.SpecialTag;
import com.ixberex.ipdms.comum.document.filler.util.SplitterElement;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeStyles;
import org.odftoolkit.odfdom.incubator.doc.style.OdfStyle;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.odftoolkit.odfdom.dom.element.meta.MetaUserDefinedElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeMetaElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ODTDocumentFiller extends AbstractDocumentFiller {

    private static final Log log = LogFactory.getLog(ODTDocumentFiller.class);

    /**
     * The document loaded from the template; the content and meta DOMs taken from it are edited in
     * place and written only by the save methods.
     */
    private OdfDocument odfDocument;

    public ODTDocumentFiller(File originalFile, Collection<PatternExtractor> patterns) {
        super(originalFile, patterns);

        // A load failure is rethrown as a DocumentFillingException naming the template, so no
        // filler exists without a document.
        initializeODFStructure(originalFile);
    }

    private void initializeODFStructure(File templateFile) throws DocumentFillingException {
        try {
            odfDocument = OdfDocument.loadDocument(templateFile);
        } catch (Exception e) {
            throw new DocumentFillingException(templateFile, e);
        }
    }

    /**
     * Wraps a failure to get content.xml in an exception naming the file, so callers need no
     * throws clause.
     */
    private OdfFileDom getFileAsDomStructure() {
        try {
            return odfDocument.getContentDom();
        } catch (Exception e) {
            throw new DocumentFillingException(getFile(), e);
        }
    }

    /**
     * Lets any exception through, and each caller wraps it with its own context.
     */
    private OdfFileDom getMetaDom() throws Exception {
        return odfDocument.getMetaDom();
    }

    @Override
    public int fillWith(Object... objects) throws DocumentFillingException {
        try {
            // Any failure of the DOM walk is rethrown with the file, so a fill either returns a
            // count or throws.
            return iterateOverDomAndReplaceProperties(PojoObjectPool.valueOf(objects));
        } catch (Exception e) {
            throw new DocumentFillingException(getFile(), e);
        }
    }

    @Override
    public int fillWith(IDynamicFormInstance servicoOnlineFormInstance) {

        // A null form instance means no replacements and no change to the document.
        if (servicoOnlineFormInstance == null) {
            return 0;
        }

        try {
            return iterateOverDomAndReplaceProperties(DynamicFormObjectPool.valueOf(servicoOnlineFormInstance));
        } catch (Exception e) {
            throw new DocumentFillingException(getFile(), e);
        }
    }

    @Override
    public int fillWith(Collection<IDynamicFormInstance> formInstances) throws DocumentFillingException {
        // A null or empty collection returns 0 without touching the document.
        if (CollectionUtils.isEmpty(formInstances)) {
            return 0;
        }

        try {
            return iterateOverDomAndReplaceProperties(DynamicFormObjectPool.valueOf(formInstances));
        } catch (Exception e) {
            throw new DocumentFillingException(getFile(), e);
        }
    }

    /**
     * Sets the value of the first meta:user-defined element with the same name, or appends a new
     * one when there is none. getCustomProperty returns the first one in document order. A meta.xml without
     * office:meta throws, and that is rewrapped with the name and value.
     */
    @Override
    public void addOrReplaceMetaProperty(String name, String value) {
        try {
            OdfFileDom meta = getMetaDom();
            NodeList n = meta.getElementsByTagName(OfficeMetaElement.ELEMENT_NAME.getQName());

            if (n.getLength() < 1) {
                throw new DocumentMetaDataException("There is no <office:meta> in meta.xml of document!");
            }

            Node officeMetaRootElement = n.item(0);

            NodeList existing = getMetaUserDefinedDomNodes(meta);
            for (int i = 0; i < existing.getLength(); i++) {
                // Elements without a meta:name attribute are skipped.
                Node propNameNode = existing.item(i).getAttributes().getNamedItem("meta:name");
                if (propNameNode != null && StringUtils.equals(name, propNameNode.getNodeValue())) {
                    // Returning at the first match leaves any later element with the same name
                    // unchanged.
                    existing.item(i).setTextContent(value);
                    return;
                }
            }

            MetaUserDefinedElement newMetaProperty = meta.newOdfElement(MetaUserDefinedElement.class);
            newMetaProperty.setMetaNameAttribute(name);
            newMetaProperty.setTextContent(value);

            // The new element goes last under the first office:meta element.
            officeMetaRootElement.appendChild(newMetaProperty);
        } catch (Exception e) {
            throw new DocumentMetaDataException(name, value, e);
        }
    }

    @Override
    public String getCustomProperty(String name) {
        try {
            NodeList nodeList = getMetaUserDefinedDomNodes(odfDocument.getMetaDom());

            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);

                    Node propNameNode = node.getAttributes().getNamedItem("meta:name");

                    // A null name throws inside the try and comes back as a
                    // DocumentMetaDataException.
                    if (propNameNode != null && name.equals(propNameNode.getNodeValue())) {
                        // The text content joins all text under the element, which is the property
                        // value.
                        return node.getTextContent();
                    }
                }
            }

            return null;
        } catch (Exception e) {
            throw new DocumentMetaDataException(name, e);
        }
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected void saveToFile(File fileToSave) throws Exception {
        odfDocument.save(fileToSave);
    }

    @Override
    protected void saveToOutput(OutputStream outputStream) throws Exception {
        odfDocument.save(outputStream);
    }

    /**
     * Synchronized on this filler, so two fills on one instance never edit the DOM at the same
     * time. getElementsByTagName returns a live DOM list and getLength is re-read on each pass.
     * Paragraphs that addParagraph inserts after the current one are therefore visited later in
     * the same walk, and their text is matched again.
     */
    private synchronized int iterateOverDomAndReplaceProperties(ObjectPool objectPool)
                    throws Exception {
        final NodeList list = getFileAsDomStructure().getElementsByTagName(TextPElement.ELEMENT_NAME.getQName());
        int replacementCount = 0;

        for (int i = 0; i < list.getLength(); i++) {
            // Process p > span
            Node node = list.item(i);
            replacementCount += processNode(node, objectPool);
        }
        return replacementCount;
    }

    /**
     * A failure in one paragraph is logged and the walk goes on; replacements counted before the
     * exception are still returned.
     */
    private int processNode(Node node, ObjectPool objectPool) {
        int replacementCount = 0;

        try {
            // The flattened text of all descendants, so a placeholder split across spans still
            // matches here.
            String text = node.getTextContent();
            log.debug("Processing line: " + text);

            Collection<PatternExtractor> supportedPE = getSupportedPatternExtractors(objectPool);

            for (PatternExtractor patternExtractor : supportedPE) {
                // Every extractor matches against the text read before any replacement in this
                // paragraph.
                Collection<String> matches = patternExtractor.getAllMatches(text);

                if (CollectionUtils.isNotEmpty(matches)) {
                    replacementCount += replacePropertiesInTextOfNode(node, patternExtractor, matches, objectPool);
                }
            }
        } catch (Exception e) {
            log.warn("Error occured while processing node " + node, e);
        }

        return replacementCount;
    }

    private int replacePropertiesInTextOfNode(
                    Node node, PatternExtractor patternExtractor, Collection<String> matches, ObjectPool objectPool) {
        int replacementCount = 0;

        // Replacements work on the paragraph's flattened text, and then, where each match lies
        // whole in one text node, on that node alone, so spans, fields and images stay.
        String text = node.getTextContent();
        // Insertion order keeps the replacements in the order the matches were found; a repeated
        // match just overwrites its entry with the same value.
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String match : matches) {
            try {
                String newValue = patternExtractor.getValue(match, objectPool);

                if (newValue != null) {
                    log.debug("Replacing " + match + " for value " + newValue);
                    // StringUtils.replace swaps every occurrence, so repeated placeholders in one
                    // paragraph count once per distinct match.
                    text = StringUtils.replace(text, match, newValue);
                    values.put(match, newValue);
                    replacementCount++;
                } else {
                    log.debug("Match property " + match + " not found in object pool");
                }
            } catch (Exception e) {
                log.warn("Error occured while processing match "
                                + match + " of text node" + text, e);
            }
        }

        // When nothing resolved, the paragraph is left as it was.
        if (replacementCount == 0) {
            return 0;
        }

        // Special delimiters in the substituted text become ODF markup. A single element means
        // there are no delimiters, so plain text is enough: in the text nodes, or, when a match
        // is split over several nodes, as the paragraph's only text node.
        List<SplitterElement> splitText = SpecialDelimiterHelper.splitUsingSpecialDelimiterEnum(text);

        // In the plain case, each text node is edited in place first. If the node's text then
        // differs from the computed text, the whole paragraph is collapsed into one text node. For
        // example, with "${na" in one span and "me}" in the next, no single text node holds
        // "${name}", so the texts differ and setTextContent replaces all children with the
        // computed text.
        if (splitText.size() == 1) {
            replaceInTextNodes(node, values);
            if (!text.equals(node.getTextContent())) {
                node.setTextContent(text);
            }
        } else {
            // The cast assumes every text:p is an OdfTextParagraph. The constructor empties the
            // paragraph, and the split elements then rebuild it in order, so the original inline
            // markup is not kept.
            ProcessPTextNode processing = new ProcessPTextNode((OdfTextParagraph) node, odfDocument);

            for (SplitterElement splitterElement : splitText) {
                processElement(splitterElement, processing);
            }

        }
        return replacementCount;
    }

    /**
     * Walks all descendants depth first and applies every replacement, in map order, within each
     * text node alone. For example, with the entry "${a}" to "x", a text node "Hi ${a}" becomes
     * "Hi x".
     */
    private static void replaceInTextNodes(Node node, Map<String, String> values) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                String data = child.getNodeValue();
                for (Map.Entry<String, String> value : values.entrySet()) {
                    data = StringUtils.replace(data, value.getKey(), value.getValue());
                }
                child.setNodeValue(data);
            } else {
                replaceInTextNodes(child, values);
            }
        }
    }

    /**
     * Returns every meta:user-defined element of the given DOM as a live node list.
     */
    private synchronized NodeList getMetaUserDefinedDomNodes(OdfFileDom metaData)
                    throws Exception {
        final NodeList list = metaData.getElementsByTagName(MetaUserDefinedElement.ELEMENT_NAME.getQName());
        return list;
    }

    @Override
    protected boolean addPagination() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    protected boolean removePagination() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Delimiters map onto ProcessPTextNode calls and anything that is not a delimiter is added as
     * text; PTAB, like any tag not listed, adds nothing.
     */
    private void processElement(SplitterElement element, ProcessPTextNode processing) {
        if (element.isSpecialDelimiter()) {
            if (SpecialTag.BR == element.getSpecialDelimiter().getTag()) {
                processing.addBreakLine();
            } else if (SpecialTag.TAB == element.getSpecialDelimiter().getTag()) {
                processing.addTab();
            } else if (SpecialTag.P == element.getSpecialDelimiter().getTag()) {
                processing.addParagraph();
            } else if (SpecialTag.START_BOLD == element.getSpecialDelimiter().getTag()) {
                processing.startBold();
            } else if (SpecialTag.END_BOLD == element.getSpecialDelimiter().getTag()) {
                processing.endBold();
            } else if (SpecialTag.PTAB == element.getSpecialDelimiter().getTag()) {
                // PTAB isn't supported
            }
        } else {
            processing.addText(element.getString());
        }
    }

    @Override
    protected void clearCostumProperties() {
        try {
            OdfFileDom meta = getMetaDom();
            NodeList n = meta.getElementsByTagName(OfficeMetaElement.ELEMENT_NAME.getQName());

            if (n.getLength() < 1) {
                throw new DocumentMetaDataException("There is no <office:meta> in meta.xml of document!");
            }

            Node officeMetaRootElement = n.item(0);

            // Walks backwards because the child list is live and shrinks with each removal. Every
            // child of office:meta is removed, not only the meta:user-defined ones.
            for (int i = officeMetaRootElement.getChildNodes().getLength() - 1; i >= 0; i--) {
                officeMetaRootElement.removeChild(officeMetaRootElement.getChildNodes().item(i));
            }

        } catch (Exception e) {
            throw new DocumentMetaDataException(e.getMessage());
        }
    }

    /**
     * Rebuilds one emptied paragraph from split elements. currentP moves forward when a new
     * paragraph is started. boldActive stays set across paragraphs until endBold, so bold text can
     * continue into the next paragraph.
     */
    private static class ProcessPTextNode {

        /**
         * Name of the text style that bold spans refer to.
         */
        private static final String STYLE_NAME_BOLD = "ipdms_bold";

        private OdfTextParagraph currentP;
        private OdfFileDom contentDom;
        private OdfOfficeStyles styles;
        private OdfFileDom styleDom;

        private boolean boldActive;

        public ProcessPTextNode(OdfTextParagraph p, OdfDocument document) {
            currentP = p;
            // Setting empty text content removes all children, so the paragraph is rebuilt from
            // scratch.
            currentP.setTextContent("");

            try {
                contentDom = document.getContentDom();

                // Register bold on styles
                styles = document.getOrCreateDocumentStyles();

                styleDom = document.getStylesDom();
                final OdfStyle style = new OdfStyle(styleDom);

                style.setProperty(StyleTextPropertiesElement.FontWeight, "bold");
                style.setStyleNameAttribute(STYLE_NAME_BOLD);
                style.setStyleFamilyAttribute("text");

                // The bold style inherits from the paragraph's style, so only the font weight
                // changes.
                style.setStyleParentStyleNameAttribute(currentP.getStyleName());

                styles.appendChild(style);
            } catch (Exception e) {
                // Checked ODFDOM failures become unchecked, so the constructor declares no
                // exceptions.
                throw new RuntimeException(e);
            }
        }

        public void addBreakLine() {
            // Append <text:line-break/>
            currentP.addContentWhitespace("\n");
        }

        public void addTab() {
            // Append <text:tab/>
            currentP.addContentWhitespace("\t");
        }

        public void addText(String text) {
            if (boldActive) {
                // While bold is active, text goes into a span using the registered bold style;
                // otherwise it is appended as plain text.
                currentP.addStyledSpan(STYLE_NAME_BOLD, text);
            } else {
                currentP.addContent(text);
            }
        }

        public void addParagraph() {
            // The new paragraph takes the current paragraph's style.
            OdfTextParagraph text = new OdfTextParagraph(contentDom, currentP.getStyleName());
            // A null next sibling makes insertBefore append at the end of the parent, so the new
            // paragraph always follows the current one.
            currentP.getParentNode().insertBefore(text, currentP.getNextSibling());
            // All later text, tabs and breaks go into the new paragraph.
            currentP = text;
        }

        public void startBold() {
            boldActive = true;
        }

        public void endBold() {
            boldActive = false;
        }
    }
}
