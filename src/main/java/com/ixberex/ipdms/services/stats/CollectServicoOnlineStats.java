package com.ixberex.ipdms.services.stats;

import java.util.Collection;

/**
 * Deve ser implementada por quem agrega as estatisticas de servico para que possa
 * formar uma visao geral da situacao atual alem de poder visualizar a situacao
 * especifica de cada servidor.
 */
public interface CollectServicoOnlineStats {
	/**
	 * Informa o total de registros de erros do servidor local.
	 */
	public int collectLocal();
	
    /**
     * Lista os sistemas remotos que podem ser consultados.
     */
	public Collection<ExportServicoOnlineStats> remoteSystems();
	
	/**
	 * Soma os totais de erros de todos os servidores remotos.
	 */
	public int collectRemote();
}
