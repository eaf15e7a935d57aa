/*
 * Edits dimensional values, which form a tree: each value can have a parent value and belongs to a
 * dimensional level. Three dispatched operations do the work. prepare loads a value or level for
 * the edit page, save validates and then creates or updates a value, and delete removes a value
 * that has no children. save and delete throw ConfigurationException on an interop receiver node.
 * The level list and level counters come from the shared ValorDimensionalForm, so prepare and save
 * rely on the form already holding the dimension's levels. Validation problems go under
 * Globals.ERROR_KEY and the request still forwards.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.formbean.ValorDimensionalForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

@SecureModule(moduleQName = "dimensoes")
public class EditValorDimensionalAction extends DispatchAction
{
    public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Runs before any branch, so the role value is in the request on every path to the edit
        // page.
        InteropRoleHelper.setValueInRequest(request);

        ValorDimensionalForm valorDimensionalForm = (ValorDimensionalForm)form;
        String id = request.getParameter("nodeId");
        String nivelIndex = request.getParameter("nivel");

        // With a node id and no "createDTO", the page edits that existing value. With "createDTO"
        // present, the id names the parent of a new value (see save) and the flag is passed back
        // to the page.
        if (StringUtils.isNotEmpty(id))
        {
            if(request.getParameter("createDTO") == null)
            {
                // Integer.valueOf throws NumberFormatException on a non-numeric id. Emptiness was
                // checked above, but the format was not.
                ValorDimensional valor = RepositoryFactory.getValorDimensionalRepository().getLatest(Integer.valueOf(id));
                request.setAttribute("valorDimensional", valor);
                request.setAttribute("nodeId", id);
            }
            else
            {
                request.setAttribute("createDTO", request.getParameter("createDTO"));
            }
        }

        if(nivelIndex != null)
        {
            int nivel = Integer.valueOf(nivelIndex);

            // When editing an existing value, the "nivel" index is reduced by one before indexing
            // the form's level list, while a new value uses it as is. For example, nivel "2"
            // selects niveis.get(1) when editing and niveis.get(2) when creating. A 0 is never
            // reduced, so it stays a valid first index. The original string, not the adjusted
            // number, is echoed back as "nivel".
            if(request.getParameter("createDTO") == null && nivel > 0)
            {
                nivel--;
            }
            NivelDimensional nivelDim = valorDimensionalForm.getNiveis().get(nivel);

            request.setAttribute("nivelDim", nivelDim);
            request.setAttribute("nivel", nivelIndex);
        }

        // Sets "nodeId" again so it is present even on the createDTO branch, which above only
        // stored "createDTO".
        if(request.getParameter("nodeId") != null)
        {
            request.setAttribute("nodeId", request.getParameter("nodeId"));
        }

        return mapping.findForward("edit");
    }

    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Checked before any input is read, so a receiver node rejects the save with an exception
        // rather than a validation message.
        if(InteropRoleHelper.isReceiver())
        {
            throw new ConfigurationException("This system is configured to be Interop Receiver. " +
                    "Cannot save valordimensional objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
        }

        ValorDimensionalForm valorDimensionalForm = (ValorDimensionalForm) form;
        String id = request.getParameter("nodeId");
        String codigo = request.getParameter("codigo");
        String descricao = request.getParameter("descricao");
        String nivel = request.getParameter("nivel");

        // Keeps the popup window name available to the next page. A fresh "window" parameter wins;
        // otherwise RequestUtils carries over the existing attribute.
        if (request.getParameter("window") != null)
        {
            request.setAttribute("popupWindowName", request.getParameter("window"));
        }
        else
        {
            RequestUtils.persistAttribute(request, "popupWindowName");
        }

        ActionMessages messages = new ActionMessages();

        // Both codigo and descricao are required. Each empty field adds its own message keyed by
        // the field name, and nothing is saved unless both are present.
        if (StringUtils.isEmpty(codigo))
        {
            messages.add("codigo", new ActionMessage("ipdms.dimensoes.valor.codigo.vazio"));
        }
        if (StringUtils.isEmpty(descricao))
        {
            messages.add("descricao", new ActionMessage("ipdms.dimensoes.valor.descricao.vazio"));
        }

        if (messages.isEmpty())
        {
            ValorDimensional valor = null;
            // A non-empty "createDTO" means a new value is created. Otherwise "nodeId" names the
            // existing value to update, and NumberUtils.toInt turns a missing or malformed id into
            // 0.
            if (StringUtils.isNotEmpty(request.getParameter("createDTO")))
            {
                valor = (ValorDimensional) ConteudoEntityFactory.createConteudo(ValorDimensional.class);

                if(StringUtils.isNotEmpty(nivel))
                {
                    NivelDimensional nivelDim = valorDimensionalForm.getNiveis().get(Integer.valueOf(nivel));

                    if(nivelDim != null)
                    {
                        // A level with no values yet is receiving its first value, so the form's
                        // level counter may grow by one, up to getNumNiveisMax. For example, with
                        // 2 of 3 levels used it becomes 3, while at 3 of 3 it stays unchanged and
                        // no message is added.
                        int numVal = nivelDim.getValoresDimensionais().size();

                        valor.setNivelDimensional(nivelDim);
                        if(numVal == 0)
                        {
                            if (valorDimensionalForm.getNumNiveis() < valorDimensionalForm.getNumNiveisMax())
                            {
                                valorDimensionalForm.setNumNiveis(valorDimensionalForm.getNumNiveis() + 1);
                            }
                            else if (valorDimensionalForm.getNumNiveis() > valorDimensionalForm.getNumNiveisMax())
                            {
                                ActionErrors errors = new ActionErrors();

                                messages.add("", new ActionMessage("ipdms.dimensoes.valor.error"));
                                errors.add(messages);
                                request.setAttribute(Globals.ERROR_KEY, errors);
                            }
                        }
                    }
                    else
                    {
                        ActionErrors errors = new ActionErrors();

                        messages.add("", new ActionMessage("ipdms.dimensoes.valor.error"));
                        errors.add(messages);
                        request.setAttribute(Globals.ERROR_KEY, errors);
                    }
                }

                // An id of "0", or no id, makes the new value a root with no parent. Any other id
                // is looked up and set as the parent value.
                if (StringUtils.isNotEmpty(id) && !id.equals("0"))
                {
                    ValorDimensional parent = RepositoryFactory.getValorDimensionalRepository().getLatest(Integer.valueOf(id));
                    valor.setValorDimSuperior(parent);
                }
            }
            else
            {
                valor = RepositoryFactory.getValorDimensionalRepository().getLatest(NumberUtils.toInt(id));
            }

            valor.setCodigo(codigo);
            valor.setDescricao(descricao);
            // Every saved value, whether new or updated, is marked active with "S".
            valor.setActivado("S");

            // The logged-in user's id comes from the session context bean and is passed to
            // saveLegacy together with the value.
            int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
            RepositoryFactory.getValorDimensionalRepository().saveLegacy(valor, currentUser);
        }
        else
        {
            // On validation failure, persistence is skipped entirely and only the field messages
            // are exposed to the page.
            ActionErrors errors = new ActionErrors();

            errors.add(messages);
            request.setAttribute(Globals.ERROR_KEY, errors);
        }
        return mapping.findForward("sucesso");
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if(InteropRoleHelper.isReceiver())
        {
            throw new ConfigurationException("This system is configured to be Interop Receiver. " +
                    "Cannot delete valordimensional objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
        }
        
        String id = request.getParameter("nodeId");

        // With no node id, nothing is deleted and the request simply forwards.
        if (StringUtils.isNotEmpty(id))
        {
            ValorDimensional valor = RepositoryFactory.getValorDimensionalRepository().getLatest(Integer.valueOf(id));

            List<ValorDimensional> filhos = RepositoryFactory.getValorDimensionalRepository().getFilhos(valor);

            // Only a value with no child values can be deleted. Otherwise the delete error is
            // reported and the tree is left as it was.
            if( filhos.isEmpty())
            {
                int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
                RepositoryFactory.getValorDimensionalRepository().deleteLegacy(valor, currentUser);
            }
            else
            {
                ActionMessage message = new ActionMessage("ipdms.dimensoes.valor.delete.error");
                ActionErrors errors = new ActionErrors();

                errors.add("", message);
                request.setAttribute(Globals.ERROR_KEY, errors);
            }
        }

        return mapping.findForward("sucesso");
    }
}
