/*
 * Asks SCGPServiceImpl for payment references and reads their payment dates. The second test
 * records a payment with ServidorPagamentos.registarPagamento so that a date comes back from the
 * server.
 */
package com.ixberex.ipdms.integration.scgp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import com.ixberex.ipdms.integration.scgp.Referencia;
import com.ixberex.pagamentos.webservices.ServidorPagamentos;

/**
 * A payment reference from the payment server, and the payment's state: unpaid until the server
 * has a payment.
 */
public class SCGPServiceImplTest {

    private final SCGPServiceImpl service = new SCGPServiceImpl("http://localhost/referencias", "http://localhost/pagamentos");

    public SCGPServiceImplTest() throws Exception {
    }

    /**
     * The due date is thirty days from now and the other arguments are fixed, so callers vary only
     * the entity and the amount.
     */
    private Referencia referencia(int entidade, long montante) throws Exception {
        Calendar limite = Calendar.getInstance();
        limite.add(Calendar.DAY_OF_MONTH, 30);
        return service.getReferencia(entidade, 123456789L, "Maria", "TAXA", "Taxa de licenciamento",
            1000, 230, 23, montante, limite, Calendar.getInstance());
    }

    @Test
    public void aNewReferenceIsUnpaidAndTheProgramCannotSetItPaid() throws Exception {
        Referencia referencia = referencia(7, 1230);
        assertTrue(referencia.getReferencia().matches("\\d{9}"));
        // The same entity and amount still yield a different reference.
        assertNotEquals(referencia.getReferencia(), referencia(7, 1230).getReferencia());
        assertNull(service.getDataPagamento(referencia.getIdPagamento()));

        // updatePagamento returns false and leaves the payment date null, so payment state comes
        // only from the server.
        assertFalse(service.updatePagamento(referencia.getIdPagamento(), Calendar.getInstance(), "MB", null, true, 7));
        assertNull(service.getDataPagamento(referencia.getIdPagamento()));
    }

    @Test
    public void thePaymentDateComesFromTheServerOnceItHasThePayment() throws Exception {
        Referencia referencia = referencia(7, 500);
        Calendar pago = Calendar.getInstance();
        ServidorPagamentos.registarPagamento(referencia.getIdPagamento(), pago);

        assertEquals(pago, service.getDataPagamento(referencia.getIdPagamento()));
        // An id the server never issued gives null rather than an exception.
        assertNull(service.getDataPagamento(-1));
    }
}
