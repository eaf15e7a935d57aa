/*
 * Boots the Spring web context from every spring XML on the classpath inside a mock servlet
 * context, using an in-memory H2 database and a licence path that nothing here writes, then runs
 * the application context listener. The first test sends a Struts page through the transaction
 * filter, which must forward to the licence page without running the page. The other tests
 * validate a licence file written to a temporary folder and check the refusal reported in three
 * cases: content that is not XML, well-formed content with no signature, and a signature that
 * cannot be verified without a certificate.
 */
package com.ixberex.ipdms.utils.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;

import com.ixberex.ipdms.integration.struts.filter.StrutsTransactionFilter;
import com.ixberex.ipdms.licencemanager.services.licence.bean.ValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.exception.LicenceIntegrityException;
import com.ixberex.ipdms.licencemanager.services.licence.exception.LoadLicenceXMLException;
import com.ixberex.ipdms.licencemanager.services.licence.impl.LicenceValidationService;
import com.ixberex.kcms.presentation.listener.ApplicationContextListener;

/**
 * The licence check's own paths: no licence passes it, and each refusal is reported as
 * LicensingUtils expects. No key or signed licence is made here.
 */
public class LicenceCheckTest {

	private static MockServletContext servletContext;
	private static ContextLoaderListener contextLoader;

	/**
	 * Each test gets a new folder, deleted afterwards, so each can create its own licence.xml.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		// Both properties must be set before the context loads. DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive across connections until the JVM ends.
		System.setProperty("db.url", "jdbc:h2:mem:licence;DB_CLOSE_DELAY=-1");
		System.setProperty("licence.file", "target/no-licence/licence.xml");
		// With a FileSystemResourceLoader the web root resolves against the project directory.
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		ServletContextEvent event = new ServletContextEvent(servletContext);
		// The root web application context is registered in the servlet context here, before the
		// second listener runs.
		contextLoader.contextInitialized(event);
		new ApplicationContextListener().contextInitialized(event);
	}

	@AfterClass
	public static void stop() {
		// Only the Spring context is closed; the H2 database lives on because of its close delay.
		contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
	}

	@Test
	public void aStrutsPageWithoutLicenceFileAnswersTheLicencePage() throws Exception {
		StrutsTransactionFilter filter = new StrutsTransactionFilter();
		// The filter is given the same servlet context that holds the Spring context.
		filter.init(new MockFilterConfig(servletContext));
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/informacoes.do2");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();

		filter.doFilter(request, response, chain);

		// The request is forwarded to the licence page.
		assertEquals("/licenca.html", response.getForwardedUrl());
		// A null chain request shows the chain was never invoked.
		assertNull("the page itself must not run", chain.getRequest());
		// The session records the refusal as FALSE.
		assertEquals(Boolean.FALSE, request.getSession().getAttribute("license"));
	}

	@Test
	public void aFileThatIsNotXmlBreaksTheDomStructure() throws Exception {
		File licence = licence("this is no licence");

		ValidationResult result = new LicenceValidationService(false).validate(licence);

		// Content that fails to parse is flagged as a broken DOM structure, and
		// LoadLicenceXMLException is recorded.
		assertFalse(result.isDomStructureIntact());
		assertTrue(result.getException() instanceof LoadLicenceXMLException);
		// A plain request is enough for checkLicence to refuse this file.
		assertFalse(LicensingUtils.checkLicence(new MockHttpServletRequest(), licence));
	}

	@Test
	public void aWellFormedButUnsignedLicenceFailsItsSignature() throws Exception {
		// The XML is well-formed and carries licence fields but no Signature element.
		File licence = licence("<Licence><Organization>Camara</Organization>"
				+ "<InstallationMacAddress>00-00-00-00-00-00</InstallationMacAddress><LicenceType>PRODUCTION</LicenceType>"
				+ "<LicenceCreationDate>01-01-2000</LicenceCreationDate><MaxNumberOfSessions>0</MaxNumberOfSessions>"
				+ "<Products><Product><ProductName>IPDMS</ProductName><ProductVersion>1</ProductVersion>"
				+ "<BeginDate>01-01-2000</BeginDate><ExpirationDate>31-12-2999</ExpirationDate></Product></Products></Licence>");

		ValidationResult result = new LicenceValidationService(false).validate(licence);

		assertTrue(result.isDomStructureIntact());
		assertFalse(result.isSignatureValid());
		// String.valueOf renders the message list in list form, and a single entry is expected.
		assertEquals("[The licence is not signed]",
				String.valueOf(((LicenceIntegrityException) result.getException()).getValidationMessages()));
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertFalse(LicensingUtils.checkLicence(request, licence));
		// The refusal is stored in the request's session as FALSE.
		assertEquals(Boolean.FALSE, request.getSession().getAttribute("license"));
	}

	@Test
	public void aSignatureIsRefusedWhileNoCertificateIsThere() throws Exception {
		// The Signature element has a method and a reference but no KeyInfo.
		File licence = licence("<Licence><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo>"
				+ "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/>"
				+ "<SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\"/>"
				+ "<Reference URI=\"\"><DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"/>"
				+ "<DigestValue>AAAA</DigestValue></Reference></SignedInfo><SignatureValue>AAAA</SignatureValue>"
				+ "</Signature></Licence>");

		ValidationResult result = new LicenceValidationService(false).validate(licence);

		assertTrue(result.isDomStructureIntact());
		assertFalse(result.isSignatureValid());
		// The expected cause names the certificate resource, which ties the refusal to the
		// certificate lookup.
		assertTrue(result.getException().getCause().getMessage().contains(LicenceValidationService.CERTIFICATE_RESOURCE));
	}

	/**
	 * The content is written as UTF-8 into a new file in this test's folder; newFile fails if the
	 * name already exists, so each test calls this once.
	 */
	private File licence(String content) throws Exception {
		File licence = folder.newFile("licence.xml");
		FileUtils.writeStringToFile(licence, content, "UTF-8");
		return licence;
	}
}
