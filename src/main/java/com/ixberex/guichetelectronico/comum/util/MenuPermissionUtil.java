/*
 * Decides whether a menu or menu item is shown to the current user. Anonymous users see only
 * entries that do not require login, and logged users see entries enabled for their entity type.
 */
package com.ixberex.guichetelectronico.comum.util;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;

public class MenuPermissionUtil {
	
	public static boolean checkMenuPermission(ColaboradorInfo loggedUser, MenuGuichet menu){
		if(loggedUser == null){
			// With no logged user, the entry is allowed only when it does not require login.
			return !menu.getPermLogin();
		}
		
		// "C" = collective entity, "S" = singular entity
		if((menu.getPermEntidade() && "C".equals(loggedUser.getTipoEntidade()))
				|| (menu.getPermSingular() && "S".equals(loggedUser.getTipoEntidade()))){
			return true;
		}
		
		// A logged user whose type matches neither enabled flag is refused, even for entries that
		// need no login; for example, type "C" on a menu with only the singular flag set is
		// refused.
		return false;
	}
	
	public static boolean checkMenuItemPermission(ColaboradorInfo loggedUser, MenuItemGuichet menu){
		if(loggedUser == null){
			return !menu.getPermLogin();
		}
		
		if((menu.getPermEntidade() && "C".equals(loggedUser.getTipoEntidade()))
				|| (menu.getPermSingular() && "S".equals(loggedUser.getTipoEntidade()))){
			return true;
		}
		
		return false;
	}

}
