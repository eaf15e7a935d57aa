/*
 * Event exposing a ServicoOnline and a SoLog to save listeners.
 */
package com.ixberex.ipdms.persistence.listeners;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;

public interface ISaveServicoOnlineEvent
{
    public ServicoOnline getServicoOnline();

    public SoLog getSoLog();
}
