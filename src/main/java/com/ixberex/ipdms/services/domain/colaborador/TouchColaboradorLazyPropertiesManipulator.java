/*
 * Forces loading of a colaborador's lazily fetched associations by reading the main organica, both
 * privilege collections, and each privilege's organica and funcao, then returns the same object
 * unchanged.
 */
package com.ixberex.ipdms.services.domain.colaborador;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;

public class TouchColaboradorLazyPropertiesManipulator implements IObjectManipulator<ColaboradorInfo> {

	@Override
	public ColaboradorInfo manipulate(ColaboradorInfo object) throws GenericInteropException {
		
		//Touch lazy properties
		object.getOrganicaPrincipal().getSigla(); //Touch
		
		if(object.getPermissoesColaborador() != null){
			object.getPermissoesColaborador().size(); //Touch
			for(IpdmsPrivilege p : object.getPermissoesColaborador()){
				p.getOrganica().getSigla();
				p.getFuncao().getSigla();
			}
		}
		if(object.getPrivileges() != null){
			object.getPrivileges().size(); //Touch
			for(IpdmsPrivilege p : object.getPrivileges()){
				p.getOrganica().getSigla(); //Touch
				p.getFuncao().getSigla(); //Touch
			}
		}
		return object;
	}
	
}
