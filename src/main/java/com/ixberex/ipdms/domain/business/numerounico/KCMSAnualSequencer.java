/*
 * Yields sequence values for the configured sequence name and the current year by delegating to
 * the INumeracaoHelper bean, which it fetches from the Spring context on every call.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.INumeracaoHelper;

import java.util.Calendar;

public class KCMSAnualSequencer implements ICustomSequencer {
    private String sequence;

    public void init() {
        // Nothing to do.    	
    }

    @Override
    public long getNextValue() {
        final INumeracaoHelper numeracaoHelper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);
        // Uses the year at call time from Calendar.getInstance(). setSequence must have been
        // called first, or a null name is passed to the helper.
        return numeracaoHelper.getNextNumero(getSequence(), Calendar.getInstance().get(Calendar.YEAR));
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSequence() {
        return this.sequence;
    }
}
