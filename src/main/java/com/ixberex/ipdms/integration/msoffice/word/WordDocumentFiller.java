/*
 * Fills a Word binary template that is loaded once in the constructor. For each paragraph, it
 * finds placeholder matches with the pattern extractors that the base filler reports as supported
 * for the given object pool, then replaces each match with the value that extractor resolves.
 * Custom property access goes through DocManipulatorHelper on the same in-memory document, and
 * saving writes that document to a stream. Only the object-varargs fill is implemented; the
 * dynamic-form fills and the pagination hooks throw UnsupportedOperationException.
 */
package com.ixberex.ipdms.integration.msoffice.word;

import com.ixberex.ipdms.comum.document.filler.AbstractDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentFillingException;
import com.ixberex.ipdms.comum.document.filler.patternextractor.ObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PojoObjectPool;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;

public class WordDocumentFiller extends AbstractDocumentFiller {

    private static final Log log = LogFactory.getLog(WordDocumentFiller.class);

    /**
     * The document loaded from the template, shared by the fill, property and save methods; edits
     * stay in memory until it is written out.
     */
    private HWPFDocument docDocument;

    public WordDocumentFiller(File originalFile, Collection<PatternExtractor> patterns) {
        super(originalFile, patterns);

        // Any load failure becomes a DocumentFillingException naming the template, so construction
        // fails instead of leaving this field null.
        initializeDocStructure(originalFile);
    }

    private void initializeDocStructure(File templateFile) throws DocumentFillingException {
        try {
            docDocument = DocManipulatorHelper.getHWPFDocument(templateFile);
        } catch (Exception e) {
            throw new DocumentFillingException(templateFile, e);
        }
    }

    @Override
    public String getCustomProperty(String name) {
        CustomProperty prop = DocManipulatorHelper.getCustomProperty(docDocument, name);
        // Null when the document has no such property or no property set at all.
        return prop != null ? prop.getValue() : null;
    }

    @Override
    public void addOrReplaceMetaProperty(String name, String value) {
        DocManipulatorHelper.addOrReplaceCustomProperty(docDocument, name, value);
    }

    @Override
    protected void clearCostumProperties() {
        DocManipulatorHelper.clearCostumProperties(docDocument);
    }

    @Override
    public int fillWith(Object... objects) throws DocumentFillingException {
        // The range spans the whole document, so every paragraph is visited.
        Range overallRange = docDocument.getRange();
        int replacementCount = 0;

        // The varargs objects are wrapped once in a pool that every extractor reads values from.
        ObjectPool pool = PojoObjectPool.valueOf(objects);

        // The paragraph count is re-read on each pass, not cached before the loop.
        for (int i = 0; i < overallRange.numParagraphs(); i++) {
            Paragraph paragraph = overallRange.getParagraph(i);
            // The text is read once per paragraph, so every extractor matches against the text as
            // it was before any replacement in this paragraph.
            String paragraphText = paragraph.text();

            Collection<PatternExtractor> supportedPE = getSupportedPatternExtractors(pool);

            for (PatternExtractor patternExtractor : supportedPE) {
                Collection<String> matches = patternExtractor.getAllMatches(paragraphText);

                if (CollectionUtils.isNotEmpty(matches)) {
                    // Adds the number of matches that resolved to a non-null value, not the number
                    // found.
                    replacementCount += replacePropertiesInParagrapg(paragraph, patternExtractor, matches, pool);
                }
            }
        }

        return replacementCount;
    }

    @Override
    public int fillWith(IDynamicFormInstance servicoOnlineFormInstance) {
        throw new UnsupportedOperationException("Not implemented");

    }

    @Override
    public int fillWith(Collection<IDynamicFormInstance> formInstance) throws DocumentFillingException {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Each match is resolved on its own. An unresolved match leaves the text and the count
     * unchanged, and an exception for one match is logged without stopping the rest. For example,
     * with matches "${a}" and "${b}" where only "${a}" resolves, the result is 1.
     */
    private int replacePropertiesInParagrapg(Paragraph paragraph,
                    PatternExtractor patternExtractor, Collection<String> matches, ObjectPool objectPool) {
        int replacementCount = 0;

        for (String match : matches) {
            try {
                String newValue = patternExtractor.getValue(match, objectPool);

                if (newValue != null) {
                    log.debug("Replacing " + match + " for value " + newValue);
                    // The replacement goes through POI's Range.replaceText on this paragraph,
                    // using the exact matched text as the search string.
                    paragraph.replaceText(match, newValue);
                    replacementCount++;
                } else {
                    log.debug("Match property " + match + " not found in object pool");
                }
            } catch (Exception e) {
                log.warn("Error occured while processing match "
                                + match + " of paragraph " + paragraph.text(), e);
            }
        }
        return replacementCount;
    }

    @Override
    protected void saveToFile(File fileToSave) throws Exception {
        // Constructing the FileOutputStream creates or truncates the target file before anything
        // is written to it.
        save(new FileOutputStream(fileToSave));
    }

    @Override
    protected void saveToOutput(OutputStream outputStream) throws Exception {
        try {
            // The stream is closed even when writing fails, so the caller hands over ownership of
            // the stream it passes in.
            docDocument.write(outputStream);
        } finally {
            outputStream.close();
        }
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected boolean addPagination() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    protected boolean removePagination() {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
