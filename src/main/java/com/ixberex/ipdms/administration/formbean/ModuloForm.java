/*
 * Form for editing a Modulo with an icon upload, checked for privileges through
 * FormValidatorWithPrivileges. When a Modulo is bound, reset re-reads its two checkbox flags from
 * the request, and on every call it puts the active departments in the request as "departamentos".
 * isNewObject decides whether getPrivilegeEntity loads the stored Modulo or returns null.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class ModuloForm extends FormValidatorWithPrivileges
{

    private static final long serialVersionUID = 7282107655087892285L;

    private Modulo modulo;

    private IReplaceableFileUploadFormBean iconFile = new ReplaceableFileUploadFormBean();

    public Modulo getModulo()
    {
        return modulo;
    }

    public void setModulo(Modulo modulo)
    {
        this.modulo = modulo;
    }

    public IReplaceableFileUploadFormBean getIconFile()
    {
        return iconFile;
    }

    public void setIconFile(IReplaceableFileUploadFormBean file)
    {
        this.iconFile = file;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);

        // apenas ao editar
        if (getModulo() != null)
        {
            // An unchecked checkbox is left out of the submission, so each flag follows parameter
            // presence: present means true and absent means false, whatever the value sent.
            getModulo().setPesquisa(request.getParameter("modulo.pesquisa") != null);
            getModulo().setUseAsDefaultIcon(request.getParameter("modulo.useAsDefaultIcon") != null);
        }

        request.setAttribute("departamentos", RepositoryFactory.getOrganicaRepository().getAllActive());
    }

    @Override
    protected IPrivilegeEntity getPrivilegeEntity()
    {
        // For a saved Modulo this returns the copy loaded from the repository by id, not the bound
        // object filled from the request; a new one gives null.
        return !isNewObject() ? (IPrivilegeEntity)RepositoryFactory.getModuloRepository().get(getModulo().getId()) : null;
    }

    @Override
    protected boolean isNewObject()
    {
        // A Modulo whose id is 0 counts as not yet saved, as does having no Modulo at all.
        return getModulo() == null || getModulo().getId() == 0;
    }

    public boolean isIconPresent()
    {
        return !(iconFile == null || iconFile.isFormFileEmpty());
    }

}
