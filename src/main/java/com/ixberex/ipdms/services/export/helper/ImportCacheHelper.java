/*
 * Resolves imported objects to their saved counterparts in an ImportCache and turns a miss into
 * CacheObjectNotFoundException, so callers never receive null. Lookups take two forms. Probe
 * objects, either built from an id or passed in, are matched by equals and hashCode in the class's
 * map. Anonymous finders compare one numeric field while scanning every cached key. The typed
 * methods only fix the class and cast the result.
 */
package com.ixberex.ipdms.services.export.helper;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.services.export.helper.ImportCache.ImportCacheFinder;
import com.ixberex.ipdms.services.export.helper.exception.CacheObjectNotFoundException;

public class ImportCacheHelper {

	/**
	 * Builds an Organica holding only the old id, for example 7, to use as a probe. The probe
	 * finds an entry only if Organica's equals and hashCode treat it as equal to the cached key.
	 */
	public static Organica loadOrganica(ImportCache cache, long oldOrganica) {
		Organica o = new Organica();
		o.setId(oldOrganica);
		return load(cache, o);
	}

	public static Organica load(ImportCache cache, Organica oldOrganica) {
		return (Organica) loadFromCache(cache, Organica.class, oldOrganica);
	}

	public static Funcao loadFuncao(ImportCache cache, long oldFuncao) {
		Funcao f = new Funcao();
		f.setId(oldFuncao);
		return load(cache, f);
	}

	public static Funcao load(ImportCache cache, Funcao oldFuncao) {
		return (Funcao) loadFromCache(cache, Funcao.class, oldFuncao);
	}

	/**
	 * Sets both the content number and the version on the probe's id, so whether it matches
	 * depends on ColaboradorInfo's equals. The single-argument overload ignores the version.
	 */
	public static ColaboradorInfo loadColaborador(ImportCache cache, int nc, int vc) {
		ColaboradorInfo col = new ColaboradorInfo();
		col.getId().setNumeroConteudo(nc);
		col.getId().setVersaoConteudo(vc);
		return (ColaboradorInfo) loadFromCache(cache, ColaboradorInfo.class, col);
	}

	public static Etapa load(ImportCache cache, Etapa etapa) {
		return (Etapa) loadFromCache(cache, Etapa.class, etapa);
	}

	public static Tarefa load(ImportCache cache, Tarefa tarefa) {
		return (Tarefa) loadFromCache(cache, Tarefa.class, tarefa);
	}

	public static OrganicaFuncao load(ImportCache cache, OrganicaFuncao of) {
		return (OrganicaFuncao) loadFromCache(cache, OrganicaFuncao.class, of);
	}

	public static Modulo load(ImportCache cache, Modulo m) {
		return (Modulo) loadFromCache(cache, Modulo.class, m);
	}

	public static EntidadeRole load(ImportCache cache, EntidadeRole er) {
		return (EntidadeRole) loadFromCache(cache, EntidadeRole.class, er);
	}

	public static Processo load(ImportCache cache, Processo p) {
		return (Processo) loadFromCache(cache, Processo.class, p);
	}

	public static Variante load(ImportCache cache, Variante v) {
		return (Variante) loadFromCache(cache, Variante.class, v);
	}

	public static TipoDocumentoAnexado load(ImportCache cache, TipoDocumentoAnexado t) {
		return (TipoDocumentoAnexado) loadFromCache(cache, TipoDocumentoAnexado.class, t);
	}

	/**
	 * Uses the probe for a direct map lookup. A missing class map, a missing key and a key mapped
	 * to null all end in the same exception.
	 */
	private static Object loadFromCache(ImportCache cache, Class<?> type, Object o) {
		Object cacheObj = cache.get(type, o);
		if (cacheObj == null) {
			throw new CacheObjectNotFoundException(type, o);
		}
		return cacheObj;
	}

	/**
	 * Any version with this content number matches, so the object returned is the first one met in
	 * the cache's iteration order.
	 */
	public static ColaboradorInfo loadColaborador(ImportCache cache, final int numeroConteudo) {
		return (ColaboradorInfo) loadFromCache(cache, ColaboradorInfo.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				// collaborators are matched only by the numero conteudo
				return numeroConteudo == ((ColaboradorInfo) o).getNumeroConteudo().intValue();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(numeroConteudo);
			}
		});
	}

	/**
	 * Matches on the exact long id of the cached ListaOpcoes keys rather than on equals, which
	 * costs a scan of every ListaOpcoes key.
	 */
	public static ListaOpcoes loadListaOpcoes(ImportCache cache, final long id) {
		return (ListaOpcoes) loadFromCache(cache, ListaOpcoes.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				return id == ((ListaOpcoes) o).getId();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(id);
			}
		});
	}

	public static Opcao loadOpcao(ImportCache cache, final long id) {
		return (Opcao) loadFromCache(cache, Opcao.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				return id == ((Opcao) o).getId();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(id);
			}
		});
	}

	/**
	 * Compares the content number as an int. For example, 12 matches a key whose numero conteudo
	 * is 12, whatever its other fields hold.
	 */
	public static Variante loadVariante(ImportCache cache, final int numeroConteudo) {
		return (Variante) loadFromCache(cache, Variante.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				return numeroConteudo == ((Variante) o).getNumeroConteudo().intValue();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(numeroConteudo);
			}
		});
	}

	/**
	 * The id parameter is compared with the content number held inside the cached Processo's id
	 * object.
	 */
	public static Processo loadProcesso(ImportCache cache, final int id) {
		return (Processo) loadFromCache(cache, Processo.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				return id == ((Processo) o).getId().getNumeroConteudo();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(id);
			}
		});
	}

	public static Etapa loadEtapa(ImportCache cache, final int id) {
		return (Etapa) loadFromCache(cache, Etapa.class, new ImportCacheFinder() {

			@Override
			public boolean isEquals(Object o) {
				return id == ((Etapa) o).getId().getNumeroConteudo();
			}

			@Override
			public String getCriteria() {
				return String.valueOf(id);
			}
		});
	}

	/**
	 * The finder's getCriteria text goes into the exception message, so a failed lookup reports
	 * the value that was searched for.
	 */
	private static Object loadFromCache(ImportCache cache, Class<?> type, ImportCacheFinder finder) {
		Object cacheObj = cache.get(type, finder);
		if (cacheObj == null) {
			throw new CacheObjectNotFoundException(type, finder);
		}
		return cacheObj;
	}

	/**
	 * The private constructor keeps the class from being instantiated outside itself.
	 */
	private ImportCacheHelper() {

	}
}
