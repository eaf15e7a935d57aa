/*
 * Struts form bean for an option list, holding its number, title, description, external id, sigla
 * and a list of OpcaoBean items that request values bind into by index. reset runs before binding:
 * it clears number, title and description and, while the item list is empty, fills it with as many
 * blank OpcaoBean objects as the request announces, so each indexed item has a bean to receive its
 * values. validate then requires a title and at least one item that has a title.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class ListaOpcoesForm extends ValidatorForm
{

    private static final long serialVersionUID = 8471218918407969454L;

    private Integer numero;

    private String titulo;

    private String descricao;

    private String idExterno;

    private String sigla;

    /**
     * Starts as an empty ArrayList. reset only adds to it while it is empty, so items kept from an
     * earlier request are reused as they are.
     */
    private List<OpcaoBean> itens = new ArrayList<OpcaoBean>();

    public Integer getNumero()
    {
        return numero;
    }

    public void setNumero(Integer numero)
    {
        this.numero = numero;
    }

    public String getTitulo()
    {
        return titulo;
    }

    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public String getIdExterno()
    {
        return idExterno;
    }

    public void setIdExterno(String idExterno)
    {
        this.idExterno = idExterno;
    }

    public String getSigla()
    {
        return sigla;
    }

    public void setSigla(String sigla)
    {
        this.sigla = sigla;
    }

    public List<OpcaoBean> getItens() {
        return itens;
    }

    public void setItens(List<OpcaoBean> itens) {
        this.itens = itens;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        setNumero(null);
        setTitulo(null);
        setDescricao(null);

        // cria os itens vazios para receber os valores submetidos
        if (CollectionUtils.isEmpty(getItens()))
        {
            // The count is the smaller of "itensSize" and the number of request parameters.
            // NumberUtils.toInt gives 0 for a missing or non-numeric value, so then no items are
            // made. Example: itensSize=50 with 12 parameters gives 12 blank items, and a negative
            // value means the loop never runs.
            int size = Math.min(NumberUtils.toInt(request.getParameter("itensSize")), request.getParameterMap().size());
            for (int i = 0; i < size; i++)
                getItens().add(new OpcaoBean());
        }
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = super.validate(mapping, request);

        if (StringUtils.isEmpty(getTitulo()))
            errors.add(null, new ActionMessage("ipdms.listaopcoes.titulo.vazio"));

        if (CollectionUtils.isEmpty(getItens()))
            errors.add(null, new ActionMessage("ipdms.listaopcoes.listaitens.vazia"));
        else
        {
            int count = 0;
            for (OpcaoBean opcaoBean : getItens())
                if (StringUtils.isEmpty(opcaoBean.getTitulo()))
                    count++;

            // Items whose titles are all blank (null or "") count the same as no items. With 3
            // items and 2 blank titles, count is 2 and no error is added; with all 3 blank, count
            // is 3 and the error is added. Titles of only spaces count as filled, because
            // StringUtils.isEmpty does not trim.
            if (count == getItens().size())
                errors.add(null, new ActionMessage("ipdms.listaopcoes.listaitens.vazia"));
        }

        return errors;
    }

}
