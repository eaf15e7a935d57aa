/*
 * Callback that receives an event holding a ServicoOnline and a SoLog.
 */
package com.ixberex.ipdms.persistence.listeners;

public interface ISaveServicoOnlineEventListener
{
    public void onSaveServicoOnline(ISaveServicoOnlineEvent event);
}
