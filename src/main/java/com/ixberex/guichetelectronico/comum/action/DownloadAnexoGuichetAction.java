/*
 * Serves a menu attachment for download only after two checks. First, the logged user must have
 * permission on the menu or menu item named by the tipo and idmenu parameters. Second, the
 * attachment given by idanexo must be listed among that menu's attachments. Only then is the
 * attachment loaded and its file resolved through FileManagerFactory, and any failed check throws
 * instead of returning a file.
 */
package com.ixberex.guichetelectronico.comum.action;

import com.ixberex.guichetelectronico.comum.util.MenuPermissionUtil;
import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadAnexoGuichetAction extends DownloadAction {

	@Override
	protected File getDownloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String tipo = request.getParameter("tipo");
		String idmenu = request.getParameter("idmenu");
		// Runs before validateAnexoInMenu, which treats every tipo other than menuitem as menu and
		// relies on this step having rejected null and unknown values.
		validateMenuId(tipo, idmenu);
		
		String idanexo = request.getParameter("idanexo");
		// Long.valueOf throws NumberFormatException for a missing or non-numeric idanexo.
		Long anexoId = Long.valueOf(idanexo);
		validateAnexoInMenu(tipo, idmenu, anexoId);
		AnexoGuichet link = RepositoryFactory.getAnexoGuichetRepository().get(anexoId);
		return FileManagerFactory.get(link).getFile(link);

	}

	private void validateMenuId(String tipoMenu, String idMenu) throws Exception {
		if (tipoMenu == null) {
			throw new Exception("DownloadAnexoGuichetAction: Tipo is Null");
		} else if (tipoMenu.equalsIgnoreCase("menuitem")) {
			MenuItemGuichet menuItem = RepositoryFactory.getMenuItemGuichetRepository().get(Long.parseLong(idMenu));
			if (!MenuPermissionUtil.checkMenuItemPermission(getLoggedUser(), menuItem)) {
				throw new Exception("DownloadAnexoGuichetAction: User doesn't have permission to download this file");
			}
		} else if (tipoMenu.equalsIgnoreCase("menu")) {
			MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(Long.parseLong(idMenu));
			if (!MenuPermissionUtil.checkMenuPermission(getLoggedUser(), menu)) {
				throw new Exception("DownloadAnexoGuichetAction: User doesn't have permission to download this file");
			}
		} else {
			throw new IllegalArgumentException("Tipo is not of type \"menuItem\" or \"menu\"");
		}
		
	}

	private void validateAnexoInMenu(String tipoMenu, String idMenu, Long idAnexo) throws Exception {
		Collection<AnexoGuichet> anexos;
		if (tipoMenu.equalsIgnoreCase("menuitem")) {
			MenuItemGuichet menuItem = RepositoryFactory.getMenuItemGuichetRepository().get(Long.parseLong(idMenu));
			anexos = menuItem.getAnexos();
		} else {
			MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(Long.parseLong(idMenu));
			anexos = menu.getAnexos();
		}
		if (anexos != null) {
			for (AnexoGuichet anexo : anexos) {
				// The attachment id is boxed to Long so equals compares values, and null entries
				// are skipped.
				if (anexo != null && idAnexo.equals(Long.valueOf(anexo.getId()))) {
					return;
				}
			}
		}
		// Reached when the attachment list is null, is empty, or lacks the requested id.
		throw new Exception("DownloadAnexoGuichetAction: File doesn't belong to the given menu");
	}
}
