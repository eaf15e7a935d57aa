/*
 * Static helpers for syncing local dimension levels and values with remote ones, collecting their
 * UUIDs and deciding whether a dimension may be deleted. isEqual compares levels by uuid and
 * designation, and values by uuid, code and description; copyValues copies those same content
 * fields, never the uuid. Values also copy the activado flag, which isEqual does not compare, so
 * two values that differ only in that flag count as equal.
 */
package com.ixberex.ipdms.modules.dimensoes.util;

import com.ixberex.ipdms.integration.kcms.util.ConteudoHelper;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;

public class DimensaoHelper {

	private DimensaoHelper() {
	}

	/**
	 * EqualsBuilder compares each pair null-safely: two null fields count as equal, and a null
	 * against a non-null counts as different.
	 */
	public static boolean isEqual(NivelDimensional localNivel, NivelDimensional remoteNivel) {
		return new EqualsBuilder().append(localNivel.getUuid(), remoteNivel.getUuid())
				.append(localNivel.getDesignacao(), remoteNivel.getDesignacao()).isEquals();
	}

	public static boolean isEqual(ValorDimensional localValor, ValorDimensional remoteValor) {
		return new EqualsBuilder().append(localValor.getUuid(), remoteValor.getUuid())
				.append(localValor.getCodigo(), remoteValor.getCodigo())
				.append(localValor.getDescricao(), remoteValor.getDescricao())
				.isEquals();
	}

	public static boolean isNotEqual(NivelDimensional localNivel, NivelDimensional remoteNivel) {
		return !isEqual(localNivel, remoteNivel);
	}

	public static boolean isNotEqual(ValorDimensional localValor, ValorDimensional remoteValor) {
		return !isEqual(localValor, remoteValor);
	}

	public static void copyValues(NivelDimensional destination, NivelDimensional source) {
		destination.setDesignacao(source.getDesignacao());
	}

	public static void copyValues(ValorDimensional destination, ValorDimensional source) {
		destination.setDescricao(source.getDescricao());
		destination.setCodigo(source.getCodigo());
		destination.setActivado(source.getActivado());
	}

	/**
	 * Linear search over the level's values; returns null when the level has no value set or none
	 * matches. uuidValor must be non-null because equals is called on it.
	 */
	public static ValorDimensional getValorDimensional(NivelDimensional nivel, UUID uuidValor) {
		if (nivel.getValoresDimensionais() != null) {
			for (ValorDimensional v : nivel.getValoresDimensionais()) {
				if (uuidValor.equals(v.getUuid())) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * The set removes duplicates. Only values attached directly to each level are gathered. An
	 * empty set is returned when the dimension has no levels.
	 */
	public static Set<UUID> collectUUIDFromDimensao(Dimensao d) {
		final Set<UUID> uuids = new HashSet<UUID>();

		if (d.getNiveis() != null) {
			for (NivelDimensional n : d.getNiveis()) {
				uuids.add(n.getUuid());

				if (n.getValoresDimensionais() != null) {
					for (ValorDimensional v : n.getValoresDimensionais()) {
						uuids.add(v.getUuid());
					}
				}
			}
		}

		return uuids;
	}

	/**
	 * A dimension is deletable only when aprovado equals "S", ignoring case, and none of its
	 * values is active. Unlike the other helpers, this one expects aprovado, the level list and
	 * every value set to be non-null.
	 */
	public static boolean canBeDeleted(final Dimensao dimensao) {
		if (!(dimensao.getAprovado().equalsIgnoreCase("S"))) {
			return false;
		}

		final List<NivelDimensional> niveis = dimensao.getNiveis();
		for (NivelDimensional nivel : niveis) {
			final Set<ValorDimensional> valores = nivel.getValoresDimensionais();

			for (ValorDimensional valorDimensional : valores) {
				if (ConteudoHelper.isActivo(valorDimensional)) {
					return false;
				}
			}
		}

		return true;
	}
}
