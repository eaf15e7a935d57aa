/*
 * Checks isAccessible for action classes against Modulo rows that the test saves itself. The
 * Spring context and the bean are fetched once per class. Before each test a mock request is bound
 * to the thread, company 1 and the internet user are set on it, and a transaction is opened and
 * its Hibernate session taken. Everything the test saves goes through that session and is undone
 * by the rollback after it, so the privileges and permissions built here never reach other tests.
 */
package com.ixberex.ipdms.modules.commons.services.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.commons.services.CheckModuleAccess;
import com.ixberex.ipdms.modules.dimensoes.action.DimensaoPopupAction;
import com.ixberex.ipdms.modules.templates.action.TemplatesAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

/**
 * Access to a module's actions, through the checkModuleAccess bean that the request processor is
 * given by name, for the seeded user "internet".
 */
public class CheckModuleAccessImplTest {

	/**
	 * Shared by every test of the class and set once in start.
	 */
	private static ConfigurableApplicationContext context;
	private static CheckModuleAccess access;
	/**
	 * Opened in begin and rolled back in rollback, one per test.
	 */
	private TransactionStatus transaction;
	private Session session;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		access = (CheckModuleAccess) context.getBean("checkModuleAccess");
	}

	@Before
	public void begin() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		KCMSContext.setEmpresa(1);
		new CSessionInfo().setInternetUser(request, 1);
		transaction = ((PlatformTransactionManager) context.getBean("transactionManager"))
				.getTransaction(new DefaultTransactionDefinition());
		// Taken after the transaction starts, so the saves below join it and fall with its
		// rollback.
		session = ((SessionFactory) context.getBean("sessionFactory")).getCurrentSession();
	}

	@After
	public void rollback() {
		((PlatformTransactionManager) context.getBean("transactionManager")).rollback(transaction);
		// Unbinds the mock request so no later code on this thread sees it.
		RequestContextHolder.resetRequestAttributes();
	}

	/**
	 * The pair's key is made from the ids of the Organica and Funcao, so both are saved before it.
	 */
	private OrganicaFuncao privilege(String sigla) {
		Organica organica = new Organica();
		organica.setSigla(sigla);
		session.save(organica);
		Funcao funcao = new Funcao();
		funcao.setSigla(sigla);
		session.save(funcao);
		OrganicaFuncao privilege = new OrganicaFuncao(new OrganicaFuncao.Id(organica.getId(), funcao.getId()));
		privilege.setOrganica(organica);
		privilege.setFuncao(funcao);
		session.save(privilege);
		return privilege;
	}

	@Test
	public void aSecuredModuleIsOpenOnlyToAKnownUserWhoSharesOneOfItsPrivileges() {
		OrganicaFuncao granted = privilege("DSI");
		Modulo templates = new Modulo();
		templates.setQname("templates");
		templates.setPrivileges(new HashSet<IpdmsPrivilege>(Collections.singleton(granted)));
		session.save(templates);
		// Loaded case-insensitively, while the checks below pass the login in upper case.
		ColaboradorInfo internet = RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase("internet");
		assertFalse(access.isAccessible(TemplatesAction.class, "INTERNET"));

		ColOrganicaFuncao permission = new ColOrganicaFuncao();
		permission.setOrganicaFuncao(granted);
		// The permission is only added to the user's collection and never saved, yet the next
		// check sees it.
		internet.getPermissoesColaborador().add(permission);
		assertTrue(access.isAccessible(TemplatesAction.class, "INTERNET"));
		assertFalse(access.isAccessible(TemplatesAction.class, "nobody"));

		// Swapping the module's only privilege for one the user lacks closes the module again.
		templates.setPrivileges(new HashSet<IpdmsPrivilege>(Collections.singleton(privilege("RH"))));
		assertFalse(access.isAccessible(TemplatesAction.class, "INTERNET"));
		assertTrue(access.isAccessible(DimensaoPopupAction.class, "nobody"));
	}
}
