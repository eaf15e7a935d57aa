/*
 * Callback for SoLog saves, reusing the ServicoOnline event type.
 */
package com.ixberex.ipdms.persistence.listeners;

public interface ISaveSoLogEventListener
{
    public void onSoLogSave(ISaveServicoOnlineEvent event);
}
