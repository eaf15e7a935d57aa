/*
 * Form bean for a listing page: it holds a content type, a heading and the listed elements, and
 * reports whether any element is marked as selected.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.List;

import org.apache.struts.validator.ValidatorForm;

public class ListagemForm extends ValidatorForm
{

    private static final long serialVersionUID = 1122828709794503055L;

    private Integer tipoConteudo;

    private String tituloConteudos;

    private List<IListAdministrationContentEntity> elementos;

    public List<IListAdministrationContentEntity> getElementos()
    {
        return elementos;
    }

    public void setElementos(List<IListAdministrationContentEntity> listagems)
    {
        this.elementos = listagems;
    }

    public Integer getTipoConteudo()
    {
        return tipoConteudo;
    }

    public void setTipoConteudo(Integer tipoConteudo)
    {
        this.tipoConteudo = tipoConteudo;
    }

    public String getTituloConteudos()
    {
        return tituloConteudos;
    }

    public void setTituloConteudos(String tituloConteudos)
    {
        this.tituloConteudos = tituloConteudos;
    }

    /**
     * Walks the elements in order and returns true at the first whose isSeleccionado is true; a
     * null or empty list gives false. With three elements where only the second is selected, it
     * returns on the second and never reads the third.
     */
    public boolean isAnyElementSelected()
    {
        if (getElementos() != null)
            for (IListAdministrationEntity elemento : getElementos())
                if (elemento.isSeleccionado()) return true;

        return false;
    }

}
