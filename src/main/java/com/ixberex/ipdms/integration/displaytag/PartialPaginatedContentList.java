/*
 * Turns one page of ServicoOnline items into ContentManager values: each content number and
 * version is unboxed to int and passed to ContentManager.valueOf.
 */
package com.ixberex.ipdms.integration.displaytag;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.content.ContentManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PartialPaginatedContentList extends PartialPaginatedList {

	private static final Log log = LogFactory.getLog(PartialPaginatedContentList.class);

	@Override
	public void setList(List<?> list) {

		log.debug("Starting to convert a list of " + CollectionUtils.size(list) + " elements.");

		List<ContentManager> contentList = new ArrayList<ContentManager>();

		// Each element must be a ServicoOnline with a non-null number and version; otherwise the
		// cast or intValue call throws.
		for (Object obj : list) {
			ServicoOnline so = (ServicoOnline) obj;
			log.debug("Converting servicoonline " + so + " to ContentManager");
			contentList.add(ContentManager.valueOf(so.getNumeroConteudo().intValue(), so.getVersaoConteudo()
					.intValue()));
		}

		// The field is assigned only after every element converts, so a failure leaves the
		// previous list in place.
		this.list = contentList;
	}
}
