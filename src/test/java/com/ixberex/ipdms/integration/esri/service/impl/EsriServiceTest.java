package com.ixberex.ipdms.integration.esri.service.impl;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

/**
 * Showing a process in the GIS viewer: its fields are sent to the GIS service under a fresh
 * transaction GUID.
 */
public class EsriServiceTest {

    @Test
    public void theProcessIsSentUnderAFreshTransaction() throws Exception {
        // No GIS server is needed. Each call must still answer true for the GUID it is given.
        EsriService service = new EsriService("app-guid", new URL("http://localhost/Externo"), "http://localhost/viewer",
            "SIG_ID", "NUMERACAO", "VARIANTE", "DESIGNACAO", "PROCESSO");
        // Every putGuid gives a new GUID, so two showings never share a transaction.
        String guid = service.putGuid();
        assertNotEquals(guid, service.putGuid());

        assertTrue(service.setNumeroProcessoParameter(guid, "P-2024/1"));
        assertTrue(service.setZoom(guid, "42"));
    }
}
