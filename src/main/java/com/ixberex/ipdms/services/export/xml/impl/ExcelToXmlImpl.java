/*
 * Builds a DOM document from a sheet, treating row 0 as tag names and each later row as one object
 * element under an object-stream root. It then serializes the document as indented ISO-8859-1
 * text. Each cell becomes a child element named by the header cell in the same column, and blank
 * cells are left out unless createAllTags is set.
 */
package com.ixberex.ipdms.services.export.xml.impl;

import com.ixberex.ipdms.services.export.xml.ExcelToXml;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExcelToXmlImpl implements ExcelToXml {
	private DocumentBuilderFactory domFactory;
	
	public ExcelToXmlImpl() {
		domFactory = DocumentBuilderFactory.newInstance();
	}
	
	@Override
	public String toXml(Sheet sheet, String objectRootTag) throws Exception {
		// Chama o outro metodo sem criar as tags das celulas vazias.
		return toXml(sheet, objectRootTag, false);
	}
	
	@Override
	public String toXml(Sheet sheet, String objectRootTag, boolean createAllTags) throws Exception {
		DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("object-stream");
		doc.appendChild(rootElement);
		
		// Row 0 only supplies tag names and is never emitted as an object.
		Row headerRow = sheet.getRow(0);
				
		// getLastRowNum is the last row's index, hence the <= bound. Rows absent from the sheet
		// come back null and are skipped.
		for(int i = 1; i <= sheet.getLastRowNum(); i++) {
			if(sheet.getRow(i) != null) {
				addObjectToXml(headerRow, sheet.getRow(i), doc, rootElement, objectRootTag, createAllTags);
			}
		}
		
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    Transformer transformer = transformerFactory.newTransformer();
	    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
	    DOMSource source = new DOMSource(doc);
	    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
	    StreamResult result = new StreamResult(baos);
	    transformer.transform(source, result);
		// Decoded with the same charset the output is declared in.
		return baos.toString("ISO-8859-1");
	}
	
	/**
	 * Metodo responsavel por transformar cada linha da folha num elemento XML.
	 * 
	 * @param headerRow
	 * @param objectRow
	 * @param doc
	 * @param rootElement
	 * @param objectTagName
	 * @param createAllTags
	 */
	private void addObjectToXml(Row headerRow, Row objectRow, Document doc, Element rootElement, String objectTagName, boolean createAllTags) {
		Element object = doc.createElement(objectTagName);
		
		// getLastCellNum is one past the last cell's index. With header cells in columns 0 to 2 it
		// returns 3, so i runs 0, 1, 2. Cells in columns beyond the header are ignored.
		for(int i = headerRow.getFirstCellNum(); i < headerRow.getLastCellNum(); i++) {
			// Non-text cells are formatted as text; null cells are never
			// written, even with createAllTags.
			if(objectRow.getCell(i) != null && (StringUtils.isNotBlank(cellText(objectRow.getCell(i))) || createAllTags)) {
				// The header cell must hold text that is a valid XML element name, otherwise
				// createElement throws.
				Element attribute = doc.createElement(headerRow.getCell(i).getStringCellValue());
				attribute.appendChild(doc.createTextNode(cellText(objectRow.getCell(i))));
				object.appendChild(attribute);
			}
		}
		
		rootElement.appendChild(object);
	}
	
	private String cellText(Cell cell) {
		try {
			// POI throws IllegalStateException when a non-text cell such as a number is read as a
			// string. The formatter then renders the value as the sheet displays it, for example
			// 3.0 in General format as "3".
			return cell.getStringCellValue();
		} catch (IllegalStateException e) {
			return new DataFormatter().formatCellValue(cell);
		}
	}
}
