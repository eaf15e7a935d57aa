/*
 * Extends the generic Long-keyed repository for ComunicacaoParecer with list queries by recipient,
 * author or ServicoOnline, a lookup by an int solog and a per-user pending count.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.util.Date;
import java.util.List;

public interface IComunicacaoParecerRepository extends IPersistentEntityRepository<ComunicacaoParecer, Long> {

  List<ComunicacaoParecer> getAllByDestinatario(ColaboradorInfo destinatario);
  List<ComunicacaoParecer> getAllUnansweredByDestinatario(ColaboradorInfo destinatario);

  List<ComunicacaoParecer> getAllByServicoOnline(ServicoOnline servicoOnline);

  List<ComunicacaoParecer> getPareceresPendentesByServicoOnline(ServicoOnline servicoOnline);

  List<ComunicacaoParecer> getAllByAutor(ColaboradorInfo autor);

  /**
   * Takes nine positional parameters: tipo, boxed ids and sol, assunto, a String array of columns,
   * a Date range and a trailing int, so argument order must be kept exactly.
   */
  List<ComunicacaoParecer> getAllByCriteria(String tipo, Long id, Integer sol, String assunto, Long id2, String[] inputCols, Date dtInicio, Date dtFim, int i);

  ComunicacaoParecer getParecerBySolog(int solog);
  int getCountPareceresPendentesByUser(ColaboradorInfo colab);
}
