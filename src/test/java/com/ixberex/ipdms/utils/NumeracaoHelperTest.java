/*
 * Starts a program context named numeracao once for the class and saves two numbering types, each
 * with initial value 100, in a committed transaction before any test runs. Tests then ask for
 * numbers by type and selector. The three tests use different types or selectors, so the numbers
 * one test draws do not shift another's expected values.
 */
package com.ixberex.ipdms.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.domain.business.numerounico.ICustomSequencer;
import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * Numbering: each sequence starts at its initial value once for every selector (a year, a
 * template) and counts up from there, in transactions of its own.
 */
public class NumeracaoHelperTest {

	private static XmlWebApplicationContext context;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("numeracao", new HashMap<String, String>());
		// The saves are committed before the tests start, so the helper's own transactions can see
		// the rows.
		TransactionUtil.begin2();
		for (String tipo : new String[] {"DOCUMENTO", "ENTRADA"}) {
			Numeracao numeracao = new Numeracao();
			numeracao.setTipoNumeracao(tipo);
			numeracao.setValorInicial(100);
			((INumeracaoRepository) context.getBean("numeracaoRepository")).save(numeracao);
		}
		TransactionUtil.commit2();
	}

	@AfterClass
	public static void stop() {
		// Closing the context releases the beans started for the class.
		context.close();
	}

	@Test
	public void aSequenceStartsAtItsInitialValueForEachSelectorAndCountsUp() {
		INumeracaoHelper helper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);

		// For selector 2023 the count goes 100 then 101. Selector 2024 starts fresh at 100, and
		// 2023 then carries on at 102, so each selector counts on its own.
		assertEquals(100, helper.getNextNumero("DOCUMENTO", 2023));
		assertEquals(101, helper.getNextNumero("DOCUMENTO", 2023));
		assertEquals(100, helper.getNextNumero("DOCUMENTO", 2024));
		assertEquals(102, helper.getNextNumero("DOCUMENTO", 2023));
	}

	@Test
	public void anUnknownSequenceGivesNoNumber() {
		// An unknown type gives 0 rather than an exception.
		assertEquals(0, SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class).getNextNumero("NENHUMA", 2024));
	}

	@Test
	public void theIncomingDocumentsAreNumberedAfreshEachYear() {
		// The test expects this sequencer to draw from ENTRADA with the current year as selector.
		ICustomSequencer entrada = (ICustomSequencer) context.getBean("numeroUnicoEntradaDocumentoSequencerBean");

		assertEquals(100, entrada.getNextValue());
		assertEquals(101, entrada.getNextValue());
		// After two draws for this year, next year still starts at 100.
		assertEquals(100, SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class).getNextNumero("ENTRADA",
				Calendar.getInstance().get(Calendar.YEAR) + 1));
	}
}
