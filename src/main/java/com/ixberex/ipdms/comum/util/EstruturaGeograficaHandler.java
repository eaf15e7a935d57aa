/*
 * Links a content record to one geographic object through a single named field of a geographic
 * structure line. That field in the content's data map holds the object's id as a decimal string.
 * Reading turns that id back into an object through the geographic object repository. Writing
 * stores the id, or removes it, and then persists the content under the logged-in user. Service
 * and feature-limit queries are passed straight to the structure line.
 */
package com.ixberex.ipdms.comum.util;

import com.ixberex.ipdms.domain.entity.EstruturaGeograficaLn;
import com.ixberex.ipdms.domain.entity.GeographicObject;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.domain.entity.IGeographicObjectHandler;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.persistence.data.estrutura.EstruturaLn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class EstruturaGeograficaHandler implements IGeographicObjectHandler {

	private EstruturaGeograficaLn estruturaGeograficaLn;

	private Conteudo conteudo;

	/**
	 * Maps each structure line's name to its default value, built once in the constructor and
	 * returned as the same mutable map.
	 */
	private Map<String, String> defaultAttributeValues;

	public EstruturaGeograficaHandler(EstruturaGeograficaLn eg, Conteudo c) {
		this.estruturaGeograficaLn = eg;
		this.conteudo = c;

		defaultAttributeValues = new HashMap<String, String>();
		List<EstruturaLn> linhas = estruturaGeograficaLn.getEstrutura().getLinhas();
		// A null or empty line list leaves the map empty; when two lines share a name, the later
		// line's default replaces the earlier one.
		if (linhas != null && !linhas.isEmpty()) {
			for (EstruturaLn linha : linhas) {
				defaultAttributeValues.put(linha.getNome(), linha.getDefaultvalue());
			}
		}

	}

	public Map<String, String> getDefaultAttributeValues() {
		return defaultAttributeValues;
	}

	@Override
	public GeographicServiceWfs getDefaultEditableService() {
		return estruturaGeograficaLn.getEditableService();
	}

	@Override
	public GeographicServiceWms getDefaultMapService() {
		return estruturaGeograficaLn.getMapService();
	}

	@Override
	public GeographicServiceWfs getDefaultSrcService() {
		return estruturaGeograficaLn.getSrcService();
	}

	public Integer getMaxFeatures() {
		return estruturaGeograficaLn.getMaxFeatures();
	}

	@Override
	public GeographicObject getGeographicObject() {
		// The key is the structure line's name, and the stored value is expected to be a String.
		String s = (String) conteudo.getDados().get(estruturaGeograficaLn.getNome());
		// A missing or empty value means no object is linked, so null is returned without querying
		// the repository.
		if (StringUtils.isEmpty(s)) {
			return null;
		}

		// NumberUtils.createLong throws NumberFormatException if the stored text is not a number.
		Long id = NumberUtils.createLong(s);
		GeographicObject go = RepositoryFactory.getGeographicObjectRepository().get(id);

		return go;
	}

	@Override
	public void setGeographicObject(GeographicObject geographicObject) {

		// Passing null unlinks the object: the key is dropped and the content is saved at once.
		if (geographicObject == null) {
			conteudo.getDados().remove(estruturaGeograficaLn.getNome());
			int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
			RepositoryFactory.getConteudoRepository().saveLegacyConteudo(conteudo, currentUser);
		} else {
			// An id of 0 marks an object that has not been saved yet, so it is saved first and its
			// id is read only after that save.
			if (geographicObject.getId() == 0) {
				RepositoryFactory.getGeographicObjectRepository().save(geographicObject);
			}
			long id = geographicObject.getId();
			// If the id is still not positive, nothing is stored and the content is not saved.
			if (id > 0) {
				conteudo.getDados().put(estruturaGeograficaLn.getNome(), String.valueOf(id));
				int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
				RepositoryFactory.getConteudoRepository().saveLegacyConteudo(conteudo, currentUser);
			}
		}

	}

}
