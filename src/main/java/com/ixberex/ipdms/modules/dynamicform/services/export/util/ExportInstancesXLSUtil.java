/*
 * Builds an xlsx workbook from the XML made by ConvertInstancesToXml. export splits that XML on
 * the table start tag. The part before the first table becomes the form sheet, and each later part
 * becomes a sheet for one table-of-fields field, paired with the field ids by position. Each part
 * is parsed into a DOM and laid out by createSheet: every child element of the root is a row, the
 * first child's element names give the header, and text contents fill the cells. saveFile then
 * writes the workbook to the given file.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.util;

import com.ixberex.ipdms.integration.msoffice.openxml.poi.XlsxManipulatorHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ExportInstancesXLSUtil {

    private final static Log LOG = LogFactory.getLog(ExportInstancesXLSUtil.class);
    private static final String ENCODING = "ISO-8859-15";
    private static final String HEADER = "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n";
    private static final String FILENAME = "dynamicForm_id_";

    private static final String SEPARATOR = "<table>";
    private static final String START_TAG = "<object-stream>";
    private static final String END_TAG = "</object-stream>";
    /**
     * Matches a closing table tag only when the platform line separator directly follows it.
     */
    private static final String END_TAG_TABLE = "</table>" + System.getProperty("line.separator");

    private DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

    public void export(File file, String xml, DynamicFormTemplate template) {
        long time = System.currentTimeMillis();
        Workbook wb = new XSSFWorkbook();

        /**
         * The XML have describe tables of fields. The tables of fields are
         * separated by <table></table> label
         */
        String[] tokens = xml.split(SEPARATOR);

        // Splitting on the table start tag drops the tag itself, and with no tables the array
        // holds only the whole xml, so a length above one means tables exist; for example, a form
        // element followed by one table and then the root end tag splits into two tokens.
        String sheetName = FILENAME + template.getId();
        /**
         * if size = 1 then exists only one table in the xml. So, it is not
         * necessary to split the xml for table tag.
         */
        if (ArrayUtils.isNotEmpty(tokens) && tokens.length > 1) {
            //creates the form template
            String tk = tokens[0] + END_TAG;
            // The first token has the declaration and the root start tag but stops before the
            // first table, so the root end tag is appended to make it parse.
            createSheet(sheetName, tk, wb);
            //get the ids of the tables of fields
            List<Long> fields = getTableFieldsIds(template);
            for (int i = 1; i < tokens.length; i++) {
                String tkn = formatXMLtoken(tokens[i]);
                // The tables must appear in the XML in the same order as the TableOfFieldsField
                // entries of getFields, since token i is paired with list entry i-1; more tokens
                // than such fields makes get throw IndexOutOfBoundsException.
                long ff = fields.get(i - 1);
                String tableSheetName = "TableOfField_id_" + ff;
                createSheet(tableSheetName, tkn, wb);
            }
        } else {
            //if not exist table of fields just create the sheet with the form template data
            createSheet(sheetName, xml, wb);
        }
        // The workbook is written only after every sheet exists; the logged time covers splitting,
        // parsing, layout and the write.
        saveFile(file, wb);

        LOG.info("Export Time: " + (System.currentTimeMillis() - time));

    }

    public DocumentBuilderFactory getDomFactory() {
        return domFactory;
    }

    private void createSheet(String name, String xml, Workbook wb) {
        Document doc = getDocumentFromString(xml);
        // children of the root element
        NodeList nodeList = doc.getFirstChild().getChildNodes();
        // Excel limits sheet names to 31 characters; abbreviateMiddle leaves names of up to 30
        // unchanged and shortens longer ones by putting three dots in the middle.
        String sheetName = StringUtils.abbreviateMiddle(name, "...", 30);
        Sheet sheet = wb.createSheet(sheetName);
        //freeze header row
        sheet.createFreezePane(0, 1);
        CreationHelper helper = wb.getCreationHelper();
        int numberOfColumns = 0;
        int rowNumber = 0;
        // each element becomes a row; the first one also defines the header
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node currentNode = nodeList.item(i);
            if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
                // Only the first element node defines the columns; cells of later elements are
                // placed by position, so an element whose child elements differ in order or count
                // puts its values under other headers.
                if (rowNumber == 0) {
                    numberOfColumns = createHeaderRow(sheet, currentNode, helper, wb);
                }
                // Incrementing before createRow puts the first element's data on row 1, under the
                // header it just produced on row 0.
                rowNumber++;
                createRow(sheet, currentNode, helper, rowNumber);
            }
        }
        for (int i = 0; i < numberOfColumns; i++) {
            sheet.autoSizeColumn(i);
        }
        // Hands both the shortened sheet name and the full name to XlsxManipulatorHelper to record
        // as a custom string property.
        XlsxManipulatorHelper.addCustomPropertieString((XSSFWorkbook) wb, sheetName, name);
    }

    /**
     * Writes the names of the node's child elements as bold, centred header cells on row 0 and
     * skips text and other non-element children; it returns the number of child nodes scanned,
     * which the caller uses as the count of columns to autosize.
     */
    private int createHeaderRow(Sheet sheet, Node funcaoNode, CreationHelper createHelper, Workbook wb) {
        NodeList childNodes = funcaoNode.getChildNodes();
        Row row = sheet.createRow(0); // row 1 is for headings
        int columnIndex = 0;
        CellStyle style = wb.createCellStyle();
        style.setFillBackgroundColor((short) 22);
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        font.setColor((short) 9);
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setFont(font);

        int i;
        for (i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Cell cell = row.createCell(columnIndex);
                cell.setCellStyle(style);
                cell.setCellValue(createHelper.createRichTextString(childNodes.item(i).getNodeName()));
                columnIndex++;
            }
        }

        return i;
    }

    /**
     * Fills row rowNumber with the text content of each child element, in document order, as
     * string cells; a nested element contributes the joined text of all its descendants.
     */
    private void createRow(Sheet sheet, Node funcaoNode, CreationHelper createHelper, int rowNumber) {
        NodeList childNodes = funcaoNode.getChildNodes();
        Row row = sheet.createRow(rowNumber);
        int columnIndex = 0;
        for (int i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Cell cell = row.createCell(columnIndex);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(createHelper.createRichTextString(childNodes.item(i).getTextContent()));
                columnIndex++;
            }
        }
    }

    /**
     * Parses a string into a DOM and turns each of the three checked parser failures into an
     * IllegalStateException with the cause attached, so one malformed part aborts the whole
     * export.
     */
    private Document getDocumentFromString(String s) {
        Document document = null;

        try {
            document = getDomFactory().newDocumentBuilder().parse(getStream(s));
        } catch (SAXException e) {

            LOG.error("An error occurred when parsing xml");
            throw new IllegalStateException("An error occurred when parsing xml", e);
        } catch (IOException e) {

            LOG.error("An error occurred when attempt to parse xml");
            throw new IllegalStateException("An error occurred when attempt to parse xml", e);
        } catch (ParserConfigurationException e) {
            LOG.error("An error occurred when attempting to createDTO a documentbuilder");
            throw new IllegalStateException("An error occurred when attempting to createDTO a documentbuilder", e);
        }
        return document;
    }

    private InputSource getStream(String s) {
        // Read as characters, so the charset that the header declares (ISO-8859-1 for the
        // instances, ISO-8859-15 for a table) plays no part.
        return new InputSource(new StringReader(s));
    }

    /**
     * Rewraps a table part as its own document: the declaration first, then the root start tag
     * followed by the token when the token lacks that tag, then the root end tag unless the token
     * already has it, and last the table closing tags are stripped. The last part already ends
     * with the root end tag, so no second one is added.
     */
    private String formatXMLtoken(String token) {
        StringBuilder xml = new StringBuilder(HEADER);

        if (!token.contains(START_TAG)) {
            xml.append(START_TAG + token);
        }
        if (!token.contains(END_TAG)) {
            xml.append(END_TAG);
        }

        return xml.toString().replaceAll(END_TAG_TABLE, "");
    }

    /**
     * Collects the ids of TableOfFieldsField entries in getFields iteration order; a template with
     * none gives an empty list.
     */
    private List<Long> getTableFieldsIds(DynamicFormTemplate template) {
        List<Long> fields = new ArrayList<Long>();
        for (IDynamicFieldTemplate field : template.getFields()) {
            if (field instanceof TableOfFieldsField) {
                fields.add(field.getId());
            }
        }
        return fields;
    }

    /**
     * Writes the workbook to the file; an IOException is logged and not rethrown, so export still
     * returns normally.
     */
    private void saveFile(File file, Workbook workbook) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            workbook.write(out);
            out.close();
        } catch (IOException e) {
            LOG.error("An error ocurred when attemp to save file!");
        }
    }

}
