/*
 * Contract for a wrapper around a ServicoOnline entity that tracks validation and sending flags,
 * service state, PDF references, the parent activity, initial attributes and a workflow-launch
 * flag, and that can be ordered against other instances.
 */
package com.ixberex.ipdms.domain.driver;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.EstadoServico;

import java.util.Map;

public interface IServicoOnline extends Comparable<IServicoOnline>{

    public ServicoOnline getServicoonline();

    /**
     * These are boxed Booleans, so callers may see null as well as true or false.
     */
    public Boolean getValidado();

    public void setValidado(Boolean validado);

    public Boolean getEnviado();

    public void setEnviado(Boolean enviado);

    public EstadoServico getEstadoServico();

    public boolean isSuporte();

    public boolean isSubProcesso();

    public boolean isToLaunchWorkflow();

    public boolean isFinished();

    public boolean isDocumented();

    public String getPDF();

    public void setPDF(String pdf);

    public String getPDFFinal();

    public void setPDFFinal(String pdfFinal);

    public void setActividadePai(String actividadePai);

    public String getActividadePai();

    public void setInitialAttributes(Map<String, String> initialAttributes);

    public Map<String, String> getInitialAttributes();

    public void setToLaunchWorkflow(boolean toLaunchWorkflow);
}
