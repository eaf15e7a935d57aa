/*
 * Uses the started web app's servlet context, seeds rows through its dataSource, and looks up the
 * remoting servlet and its path. Each test builds an HttpInvoker client proxy whose request
 * executor opens no connection. Instead it posts the serialized invocation straight into the
 * servlet through KCMSSecurityFilter, inside a TransactionUtil transaction that is rolled back
 * afterwards. The serialized result is read back from the mock response. In this way each call
 * goes through serialization, the filter, dispatch and deserialization for one service.
 */
package com.ixberex.ipdms.integration.spring.remoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.remoting.httpinvoker.AbstractHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocationResult;

import com.ixberex.agora.location.LocationDPO;
import com.ixberex.agora.services.location.ILocationService;
import com.ixberex.guichetelectronico.publico.service.INoticiaGuichetService;
import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.administration.IFuncaoCRUDService;
import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.services.entity.IListaOpcoesService;
import com.ixberex.ipdms.services.entity.IProcessoService;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.ixberex.kcms.security.KCMSSecurityFilter;

/**
 * The services that other programs call over HttpInvoker, one of each group, through a client
 * proxy as those programs hold it: the call goes to web.xml's servlet "remoting" with its
 * WEB-INF/remoting-servlet.xml, on the start's Spring context, behind the licence check (inside
 * the transaction of StrutsTransactionFilter, with the KCMS company of the URL).
 */
public class RemotingTest {

	/**
	 * Every seeded row uses id 9301 so tests can look it up by that id; the news item runs from
	 * yesterday to tomorrow so it is in force.
	 */
	private static final String[] SEED = {
		"INSERT INTO SOLOG (ID, NID, LATITUDE, LONGITUDE) VALUES (9301, 9301, 38.72, -9.14)",
		"INSERT INTO NOTICIAGUICHET (ID, TITULO, DATAINICIO, DATAFIM)"
				+ " VALUES (9301, 'Feira do livro', DATEADD('DAY', -1, CURRENT_TIMESTAMP), DATEADD('DAY', 1, CURRENT_TIMESTAMP))",
		"INSERT INTO LISTAOPCOES (ID, TITULO, ACTIVO) VALUES (9301, 'Freguesias', TRUE)",
		"INSERT INTO OPCAO (ID, TITULO, ACTIVO, LISTAOPCOES_ID) VALUES (9301, 'Sé', TRUE, 9301)",
		"INSERT INTO FUNCAO (ID, ACTIVA, SIGLA) VALUES (9301, TRUE, 'JUR')",
		"INSERT INTO ORGANICA (ID, SIGLA, DESIGNACAO, ACTIVE) VALUES (9301, 'AMB', 'Ambiente', TRUE)",
		"INSERT INTO ENTIDADEROLE (ID, SIGLA, DESCRICAO) VALUES (9301, 'REQ', 'Requerente')",
	};

	private static MockServletContext servletContext;
	private static Servlet remoting;
	private static String servletPath;

	@BeforeClass
	public static void start() throws Exception {
		servletContext = StartedWebApp.servletContext();
		// Seeded once for the class through plain JDBC, outside the per-call transactions.
		new JdbcTemplate((DataSource) StartedWebApp.bean("dataSource")).batchUpdate(SEED);
		remoting = StartedWebApp.servlet("remoting");
		servletPath = StartedWebApp.servletPath("remoting");
	}

	/** The client proxy of a program that calls the bean's path; its requests reach the servlet. */
	private static <T> T client(final String path, Class<T> serviceInterface) {
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		// The host and the /ipdms context only form the URL that the proxy reports in errors; the
		// executor below never connects to it.
		proxy.setServiceUrl("http://localhost/ipdms" + servletPath + "/" + path);
		proxy.setServiceInterface(serviceInterface);
		// The executor replaces the HTTP transport. body holds the serialized invocation, and the
		// servlet's response is deserialized with readRemoteInvocationResult, so a server-side
		// exception reaches the caller as it would over HTTP.
		proxy.setHttpInvokerRequestExecutor(new AbstractHttpInvokerRequestExecutor() {
			@Override
			protected RemoteInvocationResult doExecuteRequest(HttpInvokerClientConfiguration config,
					ByteArrayOutputStream body) throws IOException, ClassNotFoundException {
				MockHttpServletResponse response = post("/" + path, body.toByteArray());
				// A non-200 status becomes an IOException, which the proxy reports as a remote
				// access failure.
				if (response.getStatus() != 200) {
					throw new IOException("HTTP " + response.getStatus() + " from " + config.getServiceUrl());
				}
				return readRemoteInvocationResult(new ByteArrayInputStream(response.getContentAsByteArray()), null);
			}
		});
		proxy.afterPropertiesSet();
		return serviceInterface.cast(proxy.getObject());
	}

	private static MockHttpServletResponse post(String pathInfo, byte[] body) throws IOException {
		// The URI, context path, servlet path and path info are set separately so the filter and
		// the servlet see the same split that web.xml's mapping would give.
		final MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/ipdms" + servletPath + pathInfo);
		request.setContextPath("/ipdms");
		request.setServletPath(servletPath);
		request.setPathInfo(pathInfo);
		// The content type of Java serialization, which HttpInvoker uses for its bodies.
		request.setContentType("application/x-java-serialized-object");
		request.setContent(body);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Each call runs in its own transaction, begun before the filter so the filter and the
		// service both work inside it. It is rolled back in finally, so nothing a call writes,
		// such as a created process type, outlasts the call.
		TransactionUtil.begin();
		try {
			new KCMSSecurityFilter().doFilter(request, response, new FilterChain() {
				public void doFilter(ServletRequest filtered, ServletResponse response) throws IOException, ServletException {
					remoting.service(filtered, response);
				}
			});
		} catch (ServletException e) {
			// Wrapped because doExecuteRequest may throw only IOException or
			// ClassNotFoundException.
			throw new IOException(e);
		} finally {
			TransactionUtil.rollback();
		}
		return response;
	}

	@Test
	public void theAgoraClientGetsTheLocationOfALogEntry() {
		LocationDPO location = client("locationService.do2", ILocationService.class).getLocationFromSoLog(9301);
		// BigDecimal.equals also compares scale, so 38.72 must come back with two decimals, not as
		// 38.720.
		assertEquals(new BigDecimal("38.72"), location.getLatitude());
		assertEquals(new BigDecimal("-9.14"), location.getLongitude());
	}

	@Test
	public void theGuichetFrontGetsTheNewsInForce() {
		List<String> titles = new ArrayList<String>();
		for (NoticiaGuichet noticia : client("noticiaGuichetService.do2", INoticiaGuichetService.class).getAllValid()) {
			titles.add(noticia.getTitulo());
		}
		// The titles go into the assertion message, so a failure shows which news items were in
		// force.
		assertTrue(titles.toString(), titles.contains("Feira do livro"));
	}

	@Test
	public void theDtoApiReadsAnOptionListWithItsOptions() {
		ListaOpcoesDTO lista = client("listaOpcoesCRUDService.do2", IListaOpcoesService.class).readDTO(9301L);
		assertEquals("Freguesias", lista.getTitulo());
		// Sé is the only option seeded for list 9301, so it is the first one.
		assertEquals("Sé", lista.getOpcoes()[0].getTitulo());
	}

	@Test
	public void theEntityCrudApiReadsAFunction() {
		assertEquals("JUR", client("funcaoCRUDService.do2", IFuncaoCRUDService.class).get(9301L).getSigla());
	}

	/** The process designer's new type, with a new variant, on a workflow code not deployed yet. */
	@Test
	public void theDesignerCreatesAProcessTypeWithANewVariantBeforeItsFirstDeployment() {
		VarianteDTO variante = new VarianteDTO();
		variante.setTitulo("Licença de ruído");
		variante.setSigla("RUI44");
		ProcessoDTO processo = new ProcessoDTO();
		processo.setTitulo("Ruído");
		processo.setCodigoWorkflow("ruido44");
		processo.setPermissao("NIVEL1");
		OrganicaDTO organica = new OrganicaDTO();
		// The organic unit and role DTOs carry only ids, which point at the seeded rows 9301.
		organica.setId(9301L);
		processo.setOrganicaPrincipal(organica);
		EntidadeRoleDTO role = new EntidadeRoleDTO();
		role.setId(9301L);
		processo.setRolePrincipal(role);
		processo.setVariantes(new VarianteDTO[] { variante });
		ProcessoDTO created = client("processoCRUDService.do2", IProcessoService.class).createDTO(processo);
		assertEquals("Licença de ruído", created.getVariantes()[0].getTitulo());
		// A positive numeroConteudo shows the variant was saved and numbered; the new type's
		// subprocesses come back as an empty array, not null.
		assertTrue(created.getVariantes()[0].getNumeroConteudo() > 0);
		assertEquals(0, created.getSubProcessos().length);
	}
}
