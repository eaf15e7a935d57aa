/*
 * Builds a read-only bean of preformatted text for filling a document from a Dimensao. valueOf
 * renders the dimension's levels as one tab-indented paragraph per level, fetches the root values
 * from the repository and renders the whole value tree by recursion through each value's children,
 * then formats the issue date and the current time as yyyy-MM-dd. The indent of every entry comes
 * from its depth, found by walking parent links. All formatting happens once in the constructor,
 * so the getters only return stored strings.
 */
package com.ixberex.ipdms.modules.dimensoes.util;

import com.ixberex.ipdms.comum.document.filler.util.SpecialTag;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class DimensaoFillerHelperBean {
	private String descricaoNiveis;
	private String descricaoValores;
	private String dataVersao;
	private String dataImpressao;

	public static DimensaoFillerHelperBean valueOf(Dimensao dimensao) {

		final String descricaoNiveis = getDescricaoNiveis(dimensao.getNiveis());
		// Only root values are fetched; their descendants are reached through getFilhos in
		// getDescricaoValores, so passing every node here would print each child twice.
		final List<ValorDimensional> valores = RepositoryFactory.getValorDimensionalRepository()
				.getRootNodesByDimensao(dimensao.getNumeroConteudo(), dimensao.getVersaoConteudo());
		final String descricaoValores = getDescricaoValores(valores);

		// The print date is the moment valueOf runs, not a date stored on the dimension.
		return new DimensaoFillerHelperBean(descricaoNiveis, descricaoValores, dimensao.getDataEmissao(), Calendar.getInstance());
	}

	/**
	 * Depth is counted by following parent links up to a level with no parent: a root level is 1,
	 * its child 2, a grandchild 3.
	 */
	private static int getLevel(final NivelDimensional nivelDimensional) {
		int level = 1;
		NivelDimensional nivelActual = nivelDimensional;

		while (nivelActual.getNivelSuperior() != null) {
			nivelActual = nivelActual.getNivelSuperior();
			level++;
		}
		return level;
	}

	private static int getLevel(final ValorDimensional valorDimensional) {
		int level = 1;
		ValorDimensional valorActual = valorDimensional;

		while (valorActual.getValorDimSuperior() != null) {
			valorActual = valorActual.getValorDimSuperior();
			level++;
		}

		return level;
	}

	private static String getDescricaoNiveis(final List<NivelDimensional> niveis) {
		final StringBuilder descricaoNiveis = new StringBuilder();

		for (NivelDimensional nivelDimensional : niveis) {
			int level = getLevel(nivelDimensional);

			// Each level opens a new paragraph and gets a tab stop whose position grows with
			// depth; nested levels also get a "- " marker.
			descricaoNiveis.append(SpecialTag.P.getPattern()).append(getPStartPoint(level));
			if (level > 1) {
				descricaoNiveis.append("- ");
			}

			descricaoNiveis.append(nivelDimensional.getDesignacao());
		}
		return descricaoNiveis.toString();
	}

	private static String getPStartPoint(int level) {
		// Tab position is (level + 1) * 284, so level 1 gives <ptab568>, level 2 gives <ptab852>
		// and level 3 gives <ptab1136>.
		return "<ptab" + ((level + 1) * 284) + ">";
	}

	/**
	 * Output is depth-first: each value is written and then, right after it, all of its children.
	 * The indent is computed from the parent chain, not from the recursion depth, and nested
	 * values use a "-  " marker with two spaces.
	 */
	private static String getDescricaoValores(Collection<ValorDimensional> valores) {
		final StringBuilder s = new StringBuilder();

		for (ValorDimensional valorDimensional : valores) {
			int level = getLevel(valorDimensional);
			s.append(SpecialTag.P.getPattern()).append(getPStartPoint(level));

			if (level > 1) {
				s.append("-  ");
			}

			s.append(valorDimensional.getDescricao());

			// A null child collection ends the recursion for that branch; an empty one simply adds
			// nothing.
			if (valorDimensional.getFilhos() != null) {
				s.append(getDescricaoValores(valorDimensional.getFilhos()));
			}
		}

		return s.toString();
	}

	/**
	 * Shared across all instances; SimpleDateFormat is not thread-safe, so every use is
	 * synchronized on this instance.
	 */
	private static final DateUtils dateUtils = new DateUtils(new SimpleDateFormat("yyyy-MM-dd"));

	private DimensaoFillerHelperBean(final String descricaoNiveis, final String descricaoValores, final Timestamp dataVersao, final Calendar dataImpressao) {
		this.descricaoNiveis = descricaoNiveis;
		this.descricaoValores = descricaoValores;
		synchronized (dateUtils) {
			this.dataVersao = dateUtils.toString(dataVersao);
			this.dataImpressao = dateUtils.toString(dataImpressao);
		}
	}

	public String getDescricaoNiveis() {
		return descricaoNiveis;
	}

	public String getDescricaoValores() {
		return descricaoValores;
	}

	public String getDataVersao() {
		return dataVersao;
	}

	public String getDataImpressao() {
		return dataImpressao;
	}
}
