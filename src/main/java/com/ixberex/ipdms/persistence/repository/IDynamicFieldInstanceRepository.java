/*
 * Extends the generic Long-keyed repository for IGenericFieldInstance with signer lists for a
 * ServicoOnline, optionally narrowed to one ColaboradorInfo, and single-field lookups.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;

import java.util.List;

public interface IDynamicFieldInstanceRepository extends IPersistentEntityRepository<IGenericFieldInstance, Long> {

  List<IGenericFieldInstance> getAllToSignerByServicoOnline(ServicoOnline servicoOnline);
  List<IGenericFieldInstance> getAllToSignerByUserAndServicoOnline(ServicoOnline so, ColaboradorInfo signer);
  /**
   * The ServicoOnline is passed here as a String together with a sigla, and the companion method
   * returns only the value as a String.
   */
  IDynamicFieldInstance getFieldInstanceByServicoOnlineAndSigla(String servicoOnline, String sigla);
  String getFieldInstanceValueByServicoOnlineAndSigla(String servicoOnline, String sigla);
  
  /**
   * Looks up by two primitive long ids, the instance first and then the field.
   */
  IDynamicFieldInstance getFieldInstanceByInstanceAndField(long instanceId, long fieldId);
}
