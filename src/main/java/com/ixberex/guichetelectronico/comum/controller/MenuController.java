package com.ixberex.guichetelectronico.comum.controller;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ControllerSupport;

public class MenuController extends ControllerSupport {
    /**
     * Maximum depth of the tree; a menu at this level gets no subOptions at all, so with 5 the
     * tree has at most five levels.
     */
    private int numeroDeNiveis = 5;
	
    public void execute(ComponentContext componentCtx, HttpServletRequest request, HttpServletResponse response, ServletContext servletCtx) {
		
    	String procReclamacoes = ConfigEntryHelper.getStringValue("GESTAORECLAMACOES");
		String procSugestoes = ConfigEntryHelper.getStringValue("GESTAOSUGESTOES");
		
		// Both attributes are set when either process is configured, so one of them may be empty.
		if (StringUtils.isNotEmpty(procReclamacoes) || StringUtils.isNotEmpty(procSugestoes)) {
			request.setAttribute("procReclamacoes", procReclamacoes);
			request.setAttribute("procSugestoes", procSugestoes);
		}
		
    	Boolean login = true;
    	Boolean singular = null;
    	
    	IpdmsSessionContext.IpdmsSessionInfo sessionInfo = IpdmsSessionContext.getCurrentUser();
    	
    	if (!sessionInfo.getUserLogged()) {
    		login = false;
    	} else {
    		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(sessionInfo.getColaborador().getNumeroConteudo());
    		
    		// Entity type "C" marks a non-singular user; anything else counts as singular.
    		if ("C".equals(colaborador.getTipoEntidade())) {
    			singular = false;
    		} else {
    			singular = true;
    		}
    	}
    	adicionarMenus(request, login, singular);
	}
    
    /**
	 * Cria a estrutura de menus em árvore e coloca-a no pedido para os menus serem colocados dinamicamente no JSP
	 * Para aceder à informação pode obter o mapa atribuído à chave "menuOptions" e a partir desta variável aceder aos seus atributos
	 * 
	 * Estrutura de menus {nodoMenu1, nodoMenu2, nodoMenu3... , nodoMenuN} onde cada nodoMenu ->
	 * {idMenu , descricaoMenu,List<submenu> } e submenu pode ser:
	 * menuDeEncaminhamento -> {idMenu , descricaoMenu,List<submenu> } ou um item de menu
	 * 
	 * Um menu será submenu de outro menu se estiver associado a esse mesmo menu.
	 */
	@SuppressWarnings("unchecked")
	private void adicionarMenus(HttpServletRequest request, Boolean permissaoLogin, Boolean singular) {
	    List<MenuGuichet> menusTopo = RepositoryFactory.getMenuGuichetRepository().getValidRootNodes(permissaoLogin, singular);
		
	    // Keyed by title, so top menus appear in title order and two top menus with the same title
	    // keep only the last one.
	    SortedMap<String, MenuOption> arvoreMenus = new TreeMap<String, MenuOption>();
	    MenuOption menuRoot = null;
        // obter os menus do topo da árvore
	    int nivel = 1;//nivel 1 é o nivel do menu topo
		for (MenuGuichet menuTopo : menusTopo) {
			menuRoot = MenuOption.menuToMenuOption(menuTopo); 
			addMenus(nivel, menuTopo, menuRoot, permissaoLogin, singular);
			arvoreMenus.put(menuTopo.getTitulo(), menuRoot);
		}

		//adiciona os menus aos atributos do HttpRequest
		request.setAttribute("menuOptions", arvoreMenus);
		request.setAttribute("totalNiveis", numeroDeNiveis);
	}
	
	/**
	 * Chama-se recursivamente os filhos de cada nodoMenu e adiciona-se a respectiva informação associada
	 * De notar que caso o nivel do menu já tenha chegado ao nivel máximo (configurado pela variável {@link #numeroDeNiveis}) não
	 * serão colocadas as sub-opções deste nivel. 
	 * @param nivel nivel do menu
	 * @param menuTopo nó menu a ser tratado 
	 */
	private void addMenus(int nivel, MenuGuichet menuTopo, MenuOption menuPai, Boolean isPrivado, Boolean singular) {
		// Goes up by at most one however many valid children or items there are, so all siblings
		// share the same level.
		int novoNivel = nivel;
		boolean hasChilds = false;
		
		List<MenuOption> subOptions = new ArrayList<MenuOption>();
		if (novoNivel < numeroDeNiveis) {
			List<MenuGuichet> childs = menuTopo.getChilds();
			
			if (childs != null && childs.size() > 0) {
				// Redundant with the initialisation, but the flag must stay false until the first
				// valid child is seen so the level rises only once.
				hasChilds = false;
				for (MenuGuichet child : childs) {
					if (child != null) {
						boolean include = isMenuValid(child, isPrivado, singular);
						
						if (include) {
							if (!hasChilds) {
								novoNivel++;
								hasChilds = true;
							}
							
							MenuOption subMenu = MenuOption.menuToMenuOption(child);
							addMenus(novoNivel, child, subMenu, isPrivado, singular);
							
							subOptions.add(subMenu);
						}
					}
				}
			}
			
			// Items are added after the submenus, so in each subOptions list the submenus always
			// come before the items.
			List<MenuItemGuichet> menuItems = RepositoryFactory.getMenuItemGuichetRepository().getAllValidByMenu(menuTopo, isPrivado, singular);
			if (menuItems != null && menuItems.size() > 0) {
				List<MenuOption> subItems = MenuOption.menuItemToMenuOption(menuItems);
				subOptions.addAll(subItems);
				
				if (!hasChilds) {
					novoNivel++;
				}
			}
			
			// Only set below the maximum level; deeper options keep a null subOptions, which the
			// view must tolerate.
			menuPai.setSubOptions(subOptions);
		}
	}
	
	/**
	 * The checks are exclusive: a menu with permLogin true is judged only on login, and when
	 * singular is known only on the entity flags; the date checks then run for every menu.
	 */
	private boolean isMenuValid(MenuGuichet menu, Boolean isPrivado, Boolean singular) {
		boolean include = true;
		
		if (menu.getPermLogin()) {
			// Inside this branch permLogin is true, so the menu is included only when isPrivado is
			// true.
			if (menu.getPermLogin().booleanValue() != isPrivado.booleanValue()) {
				include = false;
			}
		} else if (singular != null) {
			if (singular) {
				if (singular.booleanValue() != menu.getPermSingular().booleanValue()) {
					include = false;
				}
			} else {
				// Non-singular, entity-type users see only menus flagged for entities.
				if (!menu.getPermEntidade()) {
					include = false;
				}
			}
		}
		if (menu.getDataInicio() != null && menu.getDataFim() != null && menu.getDataInicio().after(Calendar.getInstance()) && menu.getDataFim().before(Calendar.getInstance())) {
			include = false;
		} else if (menu.getDataFim() != null && menu.getDataFim().before(Calendar.getInstance())) {
			include = false;
		} else if (menu.getDataInicio() != null && menu.getDataInicio().after(Calendar.getInstance())) { 
			include = false;
		}
		
		return include;
	}
}
