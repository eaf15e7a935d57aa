/*
 * Supplies menu nodes for a tree view, for superusers only. It puts into the "menus" request
 * attribute one of three things: the root menus, the children of a given menu, or that single
 * menu. When a node is given, the node itself also goes in "parent". Forwards to "sucesso".
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Collection;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for get the root MenuGuichet, the sons of a given menu
 * or the given menu itself
 */
public class ListAllMenuGuichetAction extends Action {
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    // The check requires exactly "S", in any case; any other value, including null, throws
    // AccessDeniedException before any request parameter is read.
    if (!"S".equalsIgnoreCase(IpdmsSessionContext.getCurrentUser().getColaborador().getSuperuser())) {
      throw new AccessDeniedException("User "+ IpdmsSessionContext.getCurrentUser().getColaborador().getNumeroConteudo() + " it's not a super user!");
    }

    String nodeId = request.getParameter("parentId");
    String node = request.getParameter("node");
    String nodealt = null;
    // "node" takes precedence over "parentId": with node=5 and parentId=7 the menu with id 5 is
    // used.
    if (node != null) {
      nodealt = node;
    } else {
      nodealt = nodeId;
    }
    Collection<MenuGuichet> menusList = null;
    // A missing or empty node id falls through to the root menus, and "parent" is then not set.
    if (StringUtils.isNotEmpty(nodealt)) {

      boolean includeParent = false;
      if (request.getParameter("includeParent") != null) {
        try {
          // Boolean.parseBoolean does not throw; it returns true only for "true" in any case, so
          // "yes" or "1" give false.
          includeParent = Boolean.parseBoolean(request.getParameter("includeParent"));
        } catch (Exception e) {
        }
      }

      // createLong throws NumberFormatException for a non-numeric node id, which fails the
      // request.
      MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().load(NumberUtils.createLong(nodealt));
      request.setAttribute("parent", menu);
      if (includeParent) {
        // The node is wrapped in a one-element set so the view iterates over "menus" the same way
        // in every case.
        menusList = new HashSet<MenuGuichet>();
        menusList.add(menu);
      } else {
        // The raw Collection cast lets the children be assigned to the typed menusList variable.
        menusList = (Collection) menu.getChilds();
      }
    } else {
      menusList = (Collection) RepositoryFactory.getMenuGuichetRepository().getRootNodes();
    }
    request.setAttribute("menus", menusList);
    return mapping.findForward("sucesso");
  }

}
