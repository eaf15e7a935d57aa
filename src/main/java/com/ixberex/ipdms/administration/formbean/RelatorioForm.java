/*
 * Struts form that pairs a Relatorio with a replaceable upload for its ficheiroBIRT file.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Relatorio;

import org.apache.struts.validator.ValidatorForm;

public class RelatorioForm extends ValidatorForm
{

    private static final long serialVersionUID = -1295145625581470068L;

    private Relatorio relatorio;

    /**
     * Created with the form, so the upload property exists for binding before any setter runs;
     * setFicheiroBIRT replaces the whole holder.
     */
    private IReplaceableFileUploadFormBean ficheiroBIRT = new ReplaceableFileUploadFormBean();

    public Relatorio getRelatorio()
    {
        return relatorio;
    }

    public void setRelatorio(Relatorio relatorio)
    {
        this.relatorio = relatorio;
    }

    public IReplaceableFileUploadFormBean getFicheiroBIRT()
    {
        return ficheiroBIRT;
    }

    public void setFicheiroBIRT(IReplaceableFileUploadFormBean ficheiroBIRT)
    {
        this.ficheiroBIRT = ficheiroBIRT;
    }

}
