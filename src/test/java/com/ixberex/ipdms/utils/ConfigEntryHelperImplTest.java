/*
 * Tests read configuration through the started web app's helper bean. Each test opens a
 * transaction, sets the current company to 1 and inserts three entries: a true flag, an empty
 * value, and an entry for company 2. It then rolls everything back, so the inserts never outlive a
 * test. SITEREGEXP is not inserted here, so it must already be in the database.
 */
package com.ixberex.ipdms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.kcms.security.KCMSContext;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * The configuration entries of the request's company through the start's configEntryHelper, as
 * the forms read them.
 */
public class ConfigEntryHelperImplTest {

	private final IConfigEntryHelper helper = (IConfigEntryHelper) StartedWebApp.bean("configEntryHelper");
	private final JdbcTemplate jdbc = new JdbcTemplate((DataSource) StartedWebApp.bean("dataSource"));
	private PlatformTransactionManager transactions;
	private TransactionStatus transaction;

	@Before
	public void begin() {
		transactions = (PlatformTransactionManager) StartedWebApp.bean("transactionManager");
		// The inserts depend on joining this transaction so that the rollback removes them.
		transaction = transactions.getTransaction(new DefaultTransactionDefinition());
		// This is the company whose entries the helper is expected to read.
		KCMSContext.setEmpresa(1);
		jdbc.update("INSERT INTO CONFIGENTRY (CODEMPRESA, CODCONFIGURACAO, VALOR) VALUES (1, ?, ?)", new Object[] { "ON", "true" });
		jdbc.update("INSERT INTO CONFIGENTRY (CODEMPRESA, CODCONFIGURACAO, VALOR) VALUES (1, ?, ?)", new Object[] { "EMPTY", "" });
		jdbc.update("INSERT INTO CONFIGENTRY (CODEMPRESA, CODCONFIGURACAO, VALOR) VALUES (2, ?, ?)", new Object[] { "OTHER", "x" });
	}

	@After
	public void rollback() {
		transactions.rollback(transaction);
	}

	@Test
	public void theEntriesOfTheRequestsCompanyAreRead() throws Exception {
		assertEquals(".*", helper.getStringValue("SITEREGEXP"));
		assertTrue(helper.getBooleanValue("ON"));
		// An existing entry whose value is not true, here .*, reads as false rather than failing.
		assertFalse(helper.getBooleanValue("SITEREGEXP"));
	}

	@Test
	public void aMissingOrEmptyEntryOrOneOfAnotherCompanyIsABadConfiguration() {
		// NONE has no row, EMPTY has an empty value and OTHER belongs to company 2; each must
		// throw from both getters.
		for (String key : new String[] { "NONE", "EMPTY", "OTHER" }) {
			try {
				helper.getStringValue(key);
				fail(key);
			} catch (BadConfigurationException expected) {
			}
			try {
				helper.getBooleanValue(key);
				fail(key);
			} catch (BadConfigurationException expected) {
			}
		}
	}
}
