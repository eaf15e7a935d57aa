/*
 * Serializable row wrapper for an OrganicaFuncao with a checked flag for selection lists; it
 * supplies the unit's designation and the function's title as display names.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.OrganicaFuncao;

import java.io.Serializable;

public class OrganicaFuncaoBean implements Serializable
{

    private static final long serialVersionUID = -1394172216900426264L;

    private OrganicaFuncao organicaFuncao;

    private boolean isChecked;
    
    /**
     * Set to true by the constructor. After hideNameAreaFuncional is called it stays false, since
     * no method sets it back, and getNomeAreaFuncional then returns an empty string instead of the
     * designation.
     */
    private boolean showNameAreaFuncional;
    
    public OrganicaFuncaoBean(OrganicaFuncao organicaFuncao, boolean isChecked)
    {
        this.organicaFuncao = organicaFuncao;
        this.isChecked = isChecked;
        this.showNameAreaFuncional = true;
    }

    public String getNomeAreaFuncional() {
        if(showNameAreaFuncional){
            return getOrganicaFuncao().getOrganica().getDesignacao();
        }
        else{
            return "";
        }
    }

    public String getNomeCategoria() {
        return getOrganicaFuncao().getFuncao().getTitulo();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean value) {
        isChecked = value;
    }
    
    public void hideNameAreaFuncional(){
        this.showNameAreaFuncional = false;
    }

    public OrganicaFuncao getOrganicaFuncao() {
        return organicaFuncao;
    }

    public void setOrganicaFuncao(OrganicaFuncao organicaFuncao) {
        this.organicaFuncao = organicaFuncao;
    }
}
