/*
 * Passes news queries straight to the NoticiaGuichet repository: getAll forwards the search string
 * unchanged, and getAllValid takes no filter.
 */
package com.ixberex.guichetelectronico.publico.service;

import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class NoticiaGuichetService implements INoticiaGuichetService {

	@Override
	public List<NoticiaGuichet> getAll(String searchString) {
		return RepositoryFactory.getNoticiaGuichetRepository().getAll(searchString);
	}

	public List<NoticiaGuichet> getAllValid() {
		return RepositoryFactory.getNoticiaGuichetRepository().getAllValid();
	}
	
}
