/*
 * Lists NoticiaGuichet entries, either all in a given order or only the valid ones.
 */
package com.ixberex.guichetelectronico.publico.service;

import com.ixberex.ipdms.domain.entity.NoticiaGuichet;

import java.util.List;

public interface INoticiaGuichetService {
	List<NoticiaGuichet> getAll(String orderBy);
	List<NoticiaGuichet> getAllValid();
}
