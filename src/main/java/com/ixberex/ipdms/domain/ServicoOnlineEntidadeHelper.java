/*
 * Builds and filters the join records that link an online service (ServicoOnline) to an entity
 * under a role. The id-based addEntidadeWithRole loads the entity and the role through
 * RepositoryFactory and then hands off to the object-based overload. That overload only sets the
 * composite id on a new link and does not persist it. getServicosActivos keeps just those links
 * whose service still has a latest version in the repository.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public final class ServicoOnlineEntidadeHelper {

    public static ServicoOnlineEntidade addEntidadeWithRole(final ServicoOnline servicoOnline, final long entidadeId, final long roleId) {
        Entidade entidade = RepositoryFactory.getEntidadeRepository().load(entidadeId);
        EntidadeRole role = RepositoryFactory.getEntidadeRoleRepository().load(roleId);

        return ServicoOnlineEntidadeHelper.addEntidadeWithRole(servicoOnline, entidade, role);
    }

    /**
     * Builds the link from the three parts of its composite Id. Nothing here checks for a null
     * argument.
     */
    public static ServicoOnlineEntidade addEntidadeWithRole(final ServicoOnline servicoOnline, final Entidade entidade, EntidadeRole role) {
        ServicoOnlineEntidade servicoOnlineEntidade = new ServicoOnlineEntidade();
        servicoOnlineEntidade.setId(new ServicoOnlineEntidade.Id(servicoOnline, entidade, role));
        return servicoOnlineEntidade;
    }

    /**
     * Returns a new list, which is empty when the set is null or empty. Each link's numeroConteudo
     * is looked up with getLatest, and the link is kept only when that lookup gives a non-null
     * result.
     */
    public static List<ServicoOnlineEntidade> getServicosActivos(final Set<ServicoOnlineEntidade> servicos) {
        List<ServicoOnlineEntidade> list = new ArrayList<ServicoOnlineEntidade>();

        if (CollectionUtils.isNotEmpty(servicos)) {
            for (ServicoOnlineEntidade soEntidade : servicos) {
                // Skips a link that equals one already added, so equal links appear only once.
                if (!list.contains(soEntidade)) {
                    ServicoOnline servicoOnline = soEntidade.getServicoOnline();
                    ServicoOnline active = RepositoryFactory.getServicoOnlineRepository().getLatest(servicoOnline.getNumeroConteudo());
                    if (active != null) {
                        list.add(soEntidade);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Only static methods, so the class cannot be instantiated.
     */
    private ServicoOnlineEntidadeHelper() {
    }
}
