/*
 * Lists geographic services for the back-office listing page, turning each one into a
 * SimpleListElement of id and description. The base class then sorts the result by title and
 * stores it in the list form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Needs no Spring bean setup, since it fetches its repository from RepositoryFactory on every
 * call.
 */
public class ListGeographicServiceAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax .servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {

        List<GeographicService> geographicServices = RepositoryFactory.getGeographicServiceRepository().getAll();
        List<IListAdministrationEntity> list = new ArrayList<IListAdministrationEntity>();

        if (geographicServices != null && !geographicServices.isEmpty()) {
            for (GeographicService gs : geographicServices) {

                // Null entries in the repository result are skipped rather than added.
                if (gs != null) {
                    list.add(new SimpleListElement(gs.getId(), gs.getDescription()));
                }
            }
        }

        return list;
    }
}
