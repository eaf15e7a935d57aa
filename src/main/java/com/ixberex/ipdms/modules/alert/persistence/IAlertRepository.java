package com.ixberex.ipdms.modules.alert.persistence;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

import java.util.List;

/**
 * Repository for Alert entities keyed by Long; the queries below filter by the given colaborador,
 * so results depend on who asks.
 */
public interface IAlertRepository extends IPersistentEntityRepository<Alert, Long>
{
    /**
     * Recupera todos os alertas gerenciáveis pelo usuário/colaborador informado
     *
     * @param colaborador
     * @return
     */
    List<Alert> getAll(ColaboradorInfo colaborador);

    /**
     * Recupera todos os alertas relacionados a um serviço online  e gerenciáveis
     * pelo usuário/colaborador informado
     *
     * @param colaborador
     * @return
     */
    List<Alert> getAllByServicoOnline(ServicoOnline servicoOnline, ColaboradorInfo colaborador);

    /**
     * Recupera todos os alertas criados por um usuário/colaborador informado
     *
     * @param colaborador
     * @return
     */
    List<Alert> getAllByCreator(ColaboradorInfo colaborador);

    /**
     * Recupera todos os alertas respeitantes a um usuário/colaborador informado
     *
     * @param colaborador
     * @return
     */
    List<Alert> getActiveAlertsByUser(ColaboradorInfo colaborador);

    /**
     * Count o numero de alertas activos para um usuário/colaborador informado
     *
     * @param colaborador
     * @return
     */
    int getCountActiveAlertByUser(ColaboradorInfo colaborador);

}
