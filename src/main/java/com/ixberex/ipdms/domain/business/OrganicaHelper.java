/*
 * Static helpers over the Organica tree. They flatten a node with all its descendants, check a
 * privilege set against a unit's responsavel Funcao, and count levels toward the root.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OrganicaHelper {
	public static List<Organica> getOrganicaWithChilds (Organica organica) {
		// Builds the list depth-first, parent before children: a root with children A and B, where
		// A has child C, gives [root, A, C, B].
		List<Organica> organicas = new ArrayList<Organica> ();
		organicas.add(organica);
		for (Organica o : organica.getChilds()) {
			organicas.addAll(OrganicaHelper.getOrganicaWithChilds(o));
		}
		return organicas;
	}
	
	public static boolean hasFuncaoResponsavel(Organica o, Set<IpdmsPrivilege> privileges) {
		Funcao responsavel = o.getResponsavel();
		for (IpdmsPrivilege p : privileges) {
			// A null responsavel throws NullPointerException, and an empty privilege set returns
			// false.
			if (responsavel.equals(p.getFuncao())) {
				return true;
			}
		}
		return false;
	}
	
	// Counts one level per parent, stopping at level 3 at most
	public static int getOrganicaLevel (Organica organica, int level) {
		// Called with level 0 on a node with three or more ancestors, it climbs 0, 1, 2, 3 and
		// returns 3. A node with one parent gives 1, and a starting level above 2 comes back
		// unchanged.
		if (level <= 2 && organica.getParent() != null) {
			return getOrganicaLevel(organica.getParent(), level + 1);
		}
		return level;
	}
	
	private OrganicaHelper () {
		
	}
}
