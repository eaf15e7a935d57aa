/*
 * Offers an action that empties the shared menu cache so menus get rebuilt. The cache bean is
 * looked up by name when Spring beans are initialised; prepare only forwards to "ok", while
 * cleanMenu drops every cached entry, queues a confirmation message and then forwards to "ok" as
 * well.
 */
package com.ixberex.ipdms.comum.cache;

import com.ixberex.ipdms.comum.controller.GroupedMenuEntry;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Cleans the menu cache of the application.
 */
public class CleanCacheAction extends SpringDispatchAction{

    /**
     * Used both as the message property key and as the resource key of the confirmation text.
     */
    private static final String IPDMS_CACHE_MENU_CLEANED = "ipdms.cache.menu.cleaned";
    private static final String MENU_CACHE = "menuCache";
    
    private LRUTimedCache<String, GroupedMenuEntry> menuCache;
    
    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
        this.menuCache = (LRUTimedCache<String, GroupedMenuEntry>) beanHelper.getBeanByNameIfExists(MENU_CACHE);
    }
    
    public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("ok");
    }
    
    public ActionForward cleanMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Clears the backing map directly, so every user's cached GroupedMenuEntry goes at once
        // and MenuController reloads each user's menu from the repositories on that user's next
        // page.
        menuCache.getStoreMap().clear();
        
        ActionMessages actionMessages = new ActionMessages();
        actionMessages.add(IPDMS_CACHE_MENU_CLEANED, new ActionMessage(IPDMS_CACHE_MENU_CLEANED));
        addMessages(request, actionMessages);
        
        return mapping.findForward("ok");
    }
}
