/*
 * Decides whether a user may reach an action class. Classes without SecureModule are always
 * allowed. Annotated classes need a user found by case-insensitive login who holds at least one
 * privilege of the module named in the annotation.
 */
package com.ixberex.ipdms.modules.commons.services.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.modules.commons.services.CheckModuleAccess;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IModuloRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;

import org.apache.commons.collections.CollectionUtils;

public class CheckModuleAccessImpl implements CheckModuleAccess {

	private final IColaboradorRepository colaboradorRepository;
	private final IModuloRepository moduloRepository;


	public CheckModuleAccessImpl(IColaboradorRepository colaboradorRepository, IModuloRepository moduloRepository) {
		this.colaboradorRepository = colaboradorRepository;
		this.moduloRepository = moduloRepository;
	}



	@Override
	public boolean isAccessible(Class<?> forwardAccess, String loggedUser) {
		// Starts as allowed and is only ever lowered to false, so an unannotated class skips every
		// repository lookup.
		boolean result = true;
		if(forwardAccess.isAnnotationPresent(SecureModule.class)){
			ColaboradorInfo user =  colaboradorRepository.getByLoginIgnoreCase(loggedUser);
			if(user == null){
				result = false;
			}else{
				SecureModule annotation = forwardAccess.getAnnotation(SecureModule.class);

				// The module returned for the annotation's moduleQName is dereferenced without a
				// null check, so the name must match a stored module.
				Modulo m = moduloRepository.getByQName(annotation.moduleQName());

				// acesso negado se o utilizador nao partilhar nenhum privilegio com o modulo
				if(m.getPrivileges() == null || user.getPrivileges() == null || !CollectionUtils.containsAny(m.getPrivileges(), user.getPrivileges())){
					result = false;
				}
			}
		}
		return result;
	}
}
