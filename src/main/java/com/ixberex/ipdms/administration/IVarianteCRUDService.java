package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Variante;

/**
 * The variant is fetched by int id; saveLegacy takes an int operation code.
 */
public interface IVarianteCRUDService {
	Variante getLatest(int id);
	void saveLegacy(Variante variante, int operation);
	/**
	 * Remove os dados relativos a variante
	 */
	void delete(Variante redesignedVariante);
}
