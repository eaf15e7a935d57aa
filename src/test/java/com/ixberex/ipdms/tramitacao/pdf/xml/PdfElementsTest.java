/*
 * Checks the PDF element classes on their own, with no database or context: a table keeping only
 * its filled rows and finding columns by label, the ordering of form fields, filtering documents
 * by a step's end date, and the certificate names shown for a signed step.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.DocumentoElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.FieldInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.FormInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.IFieldInstanceElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.SimpleFieldInstance;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.TableFieldInstance;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic.TableRow;
import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo.LogEntryElement;
import com.ixberex.ipdms.tramitacao.pdf.xml.util.DocumentoElementFilter;

/**
 * What the PDF of a process or a task shows of a form and of the documents.
 */
public class PdfElementsTest {

	@Test
	public void aTableKeepsOnlyItsFilledRowsAndKnowsItsColumnsByLabel() throws Exception {
		TableFieldInstance table = new TableFieldInstance("Pessoas", 1, 3, 2);
		table.setHeaderValue(0, "Nome");
		table.setHeaderValue(1, "Idade");
		// The column index comes from the header label set just above, so Idade gives 1; only row
		// 1 gets a value.
		table.setCellValue(1, table.getColumnIndex("Idade"), "40");
		table.clearEmptyRows();
		// The rows are not exposed, so the list left after clearEmptyRows is read through
		// reflection.
		java.lang.reflect.Field rows = TableFieldInstance.class.getDeclaredField("rows");
		rows.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<TableRow> kept = (List<TableRow>) rows.get(table);
		assertEquals(1, kept.size());
		// The row kept is the one filled in, with 40 in column 1.
		assertEquals("40", kept.get(0).getRowValues().get(1).getValue());
		try {
			table.getColumnIndex("Morada");
			fail("an unknown column was found");
		} catch (IllegalArgumentException e) {
			// An unknown label throws IllegalArgumentException instead of returning an index.
			assertEquals("No column with label Morada found", e.getMessage());
		}
	}

	@Test
	public void theFieldsOfAFormFollowTheirPositions() {
		FormInstanceElement form = new FormInstanceElement();
		// Fields are added out of order; sorting the form's values orders them by position, and
		// the table A is expected first.
		form.add(new SimpleFieldInstance("C", "3", 3));
		form.add(new TableFieldInstance("A", 1, 0, 0));
		form.add(new SimpleFieldInstance("B", "2", 2));
		Collections.sort(form.getValues());
		List<String> labels = new ArrayList<String>();
		for (IFieldInstanceElement field : form.getValues()) {
			labels.add(((FieldInstanceElement) field).getLabel());
		}
		assertEquals("[A, B, C]", labels.toString());
	}

	@Test
	public void theDocumentsOfAStepAreThoseDatedUpToItsEnd() {
		Calendar end = new GregorianCalendar(2024, 4, 10);
		List<DocumentoElement> documents = new ArrayList<DocumentoElement>();
		documents.add(document("before", new GregorianCalendar(2024, 4, 9)));
		documents.add(document("at", new GregorianCalendar(2024, 4, 10)));
		documents.add(document("after", new GregorianCalendar(2024, 4, 11)));
		// The filter keeps documents dated up to and including the end day and drops later ones.
		List<DocumentoElement> kept = new DocumentoElementFilter(end).filter(documents);
		assertEquals(2, kept.size());
		// The input order is kept, so the document on the end day comes second.
		assertEquals("at", kept.get(1).getDesignacao());
	}

	@Test
	public void aSignedStepNamesItsSignerAndTheAuthorityThatIssuedTheCertificate() {
		CertificateInfo certificate = new CertificateInfo();
		certificate.setSubjectDN("CN=Sara Lopes, O=Camara Municipal, C=PT");
		certificate.setIssuerDN("CN=EC Assinatura, O=Autoridade de Certificacao, C=PT");
		SoLog log = new SoLog();
		log.setNumeroconteudo(29000);
		// Empty related objects are set so the entry's constructor has each one to read.
		log.setEtapa(new Etapa());
		log.setTipomovimento(new TipoMovimento());
		log.setColaborador(new ColaboradorInfo());
		log.setCertificateInfo(certificate);
		LogEntryElement entry = new LogEntryElement(new ServicoOnline(), log, false);
		// The signer name is the CN of the subject, and the issuer name is the O of the issuer
		// rather than its CN.
		assertEquals("Sara Lopes", entry.getCertificateSubjectName());
		assertEquals("Autoridade de Certificacao", entry.getCertificateIssuerName());
	}

	private DocumentoElement document(String designacao, Calendar data) {
		DocumentoElement document = new DocumentoElement();
		document.setDesignacao(designacao);
		document.setData(data);
		return document;
	}
}
