/*
 * Writes the rows and files that the document and comment web tests read, directly through the
 * application's Hibernate and JDBC access. processo numbers a whole process from one base number
 * and gives it an open task. etapa and tarefa load those rows back, and documento adds a document
 * and stores its file through file(). tipo turns a TC_ setting into a content type, and pdf builds
 * file contents. office and keyStore prepare LibreOffice and the signing key once and leave them
 * in place for later calls.
 */
package com.ixberex.ipdms.comum.document;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.web.WebApp;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * The rows and files that the document jobs read: a process of a variant, an open task of it and
 * documents with their files, stored where the program's file managers keep them.
 */
public final class Fixture {

	/**
	 * The LibreOffice process, null until office() starts it; after that, later calls return at
	 * once. It is set only inside the synchronized office().
	 */
	private static Process office;

	private Fixture() {
	}

	/** LibreOffice, where the program's pdfConverter connects (openoffice.port), once for the run. */
	public static synchronized void office() throws Exception {
		// Called before the early return, so every caller passes through it whether or not
		// LibreOffice is already running.
		WebApp.start();
		if (office != null) {
			return;
		}
		// Integer.getInteger gives null when the openoffice.port property is unset, and unboxing
		// that to int throws NullPointerException.
		int port = Integer.getInteger("openoffice.port");
		// A user profile under target and output sent to a log file keep this headless instance's
		// files in the build directory; it listens on a socket at the port, using URP.
		office = new ProcessBuilder("soffice", "--headless", "--invisible", "--nologo", "--norestore",
				"-env:UserInstallation=" + new File("target/office-web-test").getAbsoluteFile().toURI(),
				"--accept=socket,host=localhost,port=" + port + ";urp;").redirectErrorStream(true)
				.redirectOutput(new File("target/soffice-web-test.log")).start();
		// Destroys the process when the JVM exits, so it ends with the test run.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				office.destroy();
			}
		});
		// Polls for a listener up to 120 times, 500 ms apart, which is about 60 seconds; the first
		// connection that opens shows the port is accepting and ends the wait.
		for (int i = 0; i < 120; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(500);
			}
		}
		// Reached only when no attempt connected; the started process is left for the shutdown
		// hook to end.
		throw new IllegalStateException("LibreOffice did not listen on " + port);
	}

	/** A process (ServicoOnline numero + 3) of its own variant, type and stage, with an open task (nid numero). */
	public static ServicoOnline processo(int numero, ColaboradorInfo owner) throws Exception {
		// Uses a plain ServicoOnline handled by DynamicDriver.
		return processo(numero, owner, new ServicoOnline(), "com.ixberex.ipdms.domain.driver.DynamicDriver");
	}

	/** The process so, of a variant whose contents the driver class handles. */
	public static <T extends ServicoOnline> T processo(int numero, ColaboradorInfo owner, T so, String driver) throws Exception {
		// Every number comes from numero: the process is numero, the stage numero + 1, the variant
		// numero + 2, the ServicoOnline numero + 3, and the task nid numero. For 22200 that gives
		// 22200, 22201, 22202, 22203 and nid 22200, so bases less than 4 apart would reuse a
		// number.
		Processo processo = new Processo();
		processo.setId(new Processo.Id(numero, 1));
		processo.setCodigoWorkflow("documentos" + numero);
		processo.setTitulo("Licenciamento " + numero);
		processo.setAlreadyVersionated(true);
		// Each process gets its own active organic unit, with the sigla URB + numero.
		Organica organica = new Organica();
		organica.setSigla("URB" + numero);
		organica.setDesignacao("Urbanismo");
		organica.setActive(true);
		WebApp.hibernate().save(organica);
		processo.setOrganicaPrincipal(organica);
		// A SimpleConteudo row with the same number, version 1 and active, is saved before the
		// process, and likewise before the stage.
		WebApp.hibernate().save(conteudo(numero));
		WebApp.hibernate().save(processo);
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(numero + 1, 1));
		etapa.setProcesso(processo);
		// its title is the name of its activity in the workflow, as the engine's tasks are named
		etapa.setWorkflowActivity("Instruir" + numero);
		etapa.setTitulo("Instruir" + numero);
		etapa.setDescricao("Instrução do pedido");
		etapa.setAlreadyVersionated(true);
		WebApp.hibernate().save(conteudo(numero + 1));
		WebApp.hibernate().save(etapa);
		Variante variante = new Variante();
		variante.setNumeroConteudo(numero + 2);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setCodEmpresa(1);
		variante.setTitulo("Obras particulares");
		variante.setSigla("OP");
		variante.setProcesso(processo);
		variante.setVisivelExterior(false);
		variante.setClasseSuporte(driver);
		WebApp.hibernate().save(variante);
		// The ServicoOnline's content type is its variant.
		so.setNumeroConteudo(numero + 3);
		so.setVersaoConteudo(1);
		so.setActivado("S");
		so.setCodEmpresa(1);
		so.setTitulo("Processo " + numero);
		// The pages show this as the process number, for example 22200/2024.
		so.setIdProcessoEntidade(numero + "/2024");
		so.setVariante(variante);
		so.setTipoConteudo(variante);
		so.setColaboradorOwner(owner);
		so.setCreator(owner);
		so.setDataPreenchimento(Calendar.getInstance());
		// The workflow id is numero + 3 followed by ":1", for example 22203:1. The task copies it
		// as itemkey and takes the workflow code as itemtype.
		so.setWorkflowId((numero + 3) + ":1");
		WebApp.hibernate().save(so);
		SoLog tarefa = new SoLog();
		tarefa.setNid(numero);
		tarefa.setNumeroconteudo(numero + 3);
		tarefa.setVersaoconteudo(1);
		tarefa.setEtapa(etapa);
		tarefa.setBegindate(Calendar.getInstance());
		tarefa.setColaborador(owner);
		tarefa.setItemkey(so.getWorkflowId());
		tarefa.setItemtype(processo.getCodigoWorkflow());
		// Stored upper-cased, for example RITA22 for rita22.
		tarefa.setAssigneduser(owner.getLogin().toUpperCase());
		// The movement type row whose id is TIPO_TRAMITAR's value; get gives null when no row has
		// that id.
		tarefa.setTipomovimento((TipoMovimento) WebApp.hibernate().get(TipoMovimento.class,
				Long.valueOf(TipoMovimentoType.TIPO_TRAMITAR.getValue())));
		WebApp.hibernate().save(tarefa);
		return so;
	}

	/** The stage of the process numero. */
	public static Etapa etapa(int numero) throws Exception {
		// The stage that processo saved at numero + 1, version 1, or null when there is none.
		return (Etapa) WebApp.hibernate().get(Etapa.class, new Etapa.Id(numero + 1, 1));
	}

	/** The task nid, with its stage. */
	public static SoLog tarefa(final int nid) throws Exception {
		// Loads the task inside a Hibernate session and initializes its stage and movement type
		// there, so that both can still be read from the returned object after the session has
		// closed.
		return (SoLog) WebApp.hibernate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SoLog tarefa = (SoLog) session.createQuery("from SoLog where nid = ?").setInteger(0, nid).uniqueResult();
				Hibernate.initialize(tarefa.getEtapa());
				Hibernate.initialize(tarefa.getTipomovimento());
				return tarefa;
			}
		});
	}

	/** A document of the process, version 1, created by the user, with its file. */
	public static <T extends Documento> T documento(T documento, int numero, ServicoOnline so, ColaboradorInfo creator,
			String designacao, String extensao, byte[] bytes) throws Exception {
		// Version 1 and active. The file name is designacao.extensao, for example "Parecer
		// tecnico.pdf", and the document number is numero/2024.
		documento.setNumeroConteudo(numero);
		documento.setVersaoConteudo(1);
		documento.setActivado("S");
		documento.setCodEmpresa(1);
		documento.setTitulo(designacao);
		documento.setDesignacao(designacao);
		documento.setExtensao(extensao);
		documento.setFilename(designacao + "." + extensao);
		documento.setNumeroDocumento(numero + "/2024");
		documento.setServicoOnline(so);
		documento.setCreator(creator);
		// The content type comes from the TC_DOCANEXADO setting.
		documento.setTipoConteudo(tipo("TC_DOCANEXADO"));
		documento.setDataEmissao(new java.sql.Timestamp(System.currentTimeMillis()));
		WebApp.hibernate().save(documento);
		// The row is saved before the file is stored, and the same object is returned.
		return file(documento, bytes);
	}

	/** The key the program signs its PDFs with (the settings' key store, no password), made if missing. */
	public static void keyStore() throws Exception {
		// Returns when the file exists, so a key made by an earlier run is reused.
		File file = new File("target/keystore/ipdms.jks");
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		// Makes a 2048-bit RSA pair and a self-signed CN=IPDMS certificate with serial 1, valid
		// from a day before now to 365 days after and signed with SHA1withRSA.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=IPDMS");
		long now = System.currentTimeMillis();
		X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				name, BigInteger.ONE, new Date(now - 86400000L), new Date(now + 86400000L * 365), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(pair.getPrivate())));
		KeyStore store = KeyStore.getInstance("JKS");
		// load(null, null) starts an empty store; the key entry ipdms and the store file both use
		// an empty password.
		store.load(null, null);
		store.setKeyEntry("ipdms", pair.getPrivate(), new char[0], new Certificate[] { certificate });
		FileOutputStream out = new FileOutputStream(file);
		try {
			store.store(out, new char[0]);
		} finally {
			out.close();
		}
	}

	/** The content type that a setting (TC_...) names, as the program gives its contents. */
	public static TipoConteudo tipo(String setting) throws Exception {
		// The setting's VALOR must be an integer string, or parseInt throws NumberFormatException;
		// that integer is the content number, read at version 1.
		int tipo = Integer.parseInt((String) WebApp.jdbc().queryForObject(
				"SELECT VALOR FROM CONFIGENTRY WHERE CODCONFIGURACAO = '" + setting + "'", String.class));
		return (TipoConteudo) WebApp.hibernate().get(TipoConteudo.class, new Conteudo.Id(tipo, 1));
	}

	/** Stores the file of an object as its file manager does. */
	public static <T extends IEntityWithFile> T file(T entity, byte[] bytes) throws Exception {
		// saveOnlyFile takes a File, so the bytes pass through a temporary file, which is deleted
		// after the file manager has stored it.
		File tmp = File.createTempFile("fixture", ".bin");
		FileUtils.writeByteArrayToFile(tmp, bytes);
		FileManagerFactory.get(entity).saveOnlyFile(entity, tmp);
		tmp.delete();
		return entity;
	}

	/** A PDF of a page for each text. */
	public static byte[] pdf(String... pages) throws Exception {
		// Makes one page per text, drawn in Helvetica 12 at 72, 700, one inch from the left edge;
		// with no texts the PDF has no pages. The document is closed even when saving fails.
		PDDocument document = new PDDocument();
		try {
			for (String text : pages) {
				PDPage page = new PDPage();
				document.addPage(page);
				PDPageContentStream content = new PDPageContentStream(document, page);
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				content.moveTextPositionByAmount(72, 700);
				content.drawString(text);
				content.endText();
				content.close();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		} finally {
			document.close();
		}
	}

	/**
	 * The bare content row saved ahead of a process or stage of the same number, at version 1 and
	 * active.
	 */
	private static SimpleConteudo conteudo(int numero) {
		SimpleConteudo conteudo = new SimpleConteudo();
		conteudo.setNumeroConteudo(numero);
		conteudo.setVersaoConteudo(1);
		conteudo.setActivado("S");
		return conteudo;
	}
}
