/*
 * Tests run WFFunctionTemplate subclasses through a WFContext built with an item type, item key,
 * activity id 7, mode RUN and one item attribute. The first test checks that doRun sees the mode
 * and the loaded attributes; the second checks how a thrown exception leaves run and what it
 * writes to the context's error stack.
 */
package com.ixberex.ipdms.tramitacao.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;

import oracle.apps.fnd.wf.WFContext;

import org.junit.Test;

/**
 * A function run by the ERP workflow engine: its item's attributes are loaded before it runs,
 * and a failure goes on the engine's error stack before it is thrown on.
 */
public class WFFunctionTemplateTest {

    private final WFContext context = new WFContext("IPDMS", "ITEM-1", BigDecimal.valueOf(7), "RUN",
        Collections.singletonMap("PROCESSO", "P-1"));

    @Test
    public void theFunctionRunsWithItsItemLoaded() {
        WFFunctionTemplate function = new WFFunctionTemplate() {
            @Override
            public boolean doRun(WFContext context) {
                // funcMode and itemAttributes are inherited fields that the template fills before
                // doRun is called.
                return "RUN".equals(funcMode) && "P-1".equals(itemAttributes.get("PROCESSO"));
            }
        };
        assertTrue(context.run(function));
    }

    @Test
    public void aFailureGoesOnTheErrorStackAndIsThrownOnWithItsMessage() {
        final IllegalStateException unchecked = new IllegalStateException("stopped");
        // A checked exception comes out as a RuntimeException with the same message.
        assertEquals("refused", failure(new IOException("refused")).getMessage());
        // An unchecked exception is rethrown as the same instance.
        assertSame(unchecked, failure(unchecked));
        // The stack text is also the assertion message, so a failure shows the whole stack; both
        // failures are on it, and the check looks for the one from the IOException.
        assertTrue(context.getErrorStack().toString(), context.getErrorStack().toString().contains(
            "WF:WF_FN_ERROR MODULE=" + Failing.class.getName() + " ITEMKEY=ITEM-1 ITEMTYPE=IPDMS ACTID=7 FUNCMODE=RUN ERRMESSAGE=refused"));
    }

    /**
     * The AssertionError from fail is an Error, so it is not caught below and still fails the
     * test; the return null only satisfies the compiler.
     */
    private RuntimeException failure(Exception e) {
        try {
            context.run(new Failing(e));
            fail("the failure was not thrown");
            return null;
        } catch (RuntimeException thrown) {
            return thrown;
        }
    }

    /**
     * A named nested class gives a fixed class name for the MODULE field of the expected error
     * entry.
     */
    static class Failing extends WFFunctionTemplate {
        private final Exception failure;

        Failing(Exception failure) {
            this.failure = failure;
        }

        @Override
        public boolean doRun(WFContext context) throws Exception {
            throw failure;
        }
    }
}
