/*
 * Wraps stored process comments for display and offers static operations to list, create, edit and
 * delete them through the comment repository. readAllComentarios builds the view objects with
 * per-user edit and remove flags, and filterLast5Comments can then cap that list. createComentario
 * validates, truncates and saves a new comment whose view flags are both false. Instances look up
 * and cache the author's login on demand and abbreviate text for screens.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.SoComentario;
import com.ixberex.ipdms.domain.enums.TipoComentario;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Comentario {

	private static final Log log = LogFactory.getLog(Comentario.class);

	/**
	 * Cap used by filterLast5Comments; new comments are cut to 150 characters, while the screen
	 * shortens text to 80 and the stage name to 20.
	 */
	private static final int NUMERO_MAXIMO_COMENTARIOS = 5;
	private static final int MAXSIZE_COMENTARIO = 150;
	private static final int SHORTSIZE_COMENTARIO = 80;
	private static final int SHORTSIZE_NOMETAPA = 20;

	private SoComentario socomentario;
	private boolean isEditable;
	private boolean isRemovable;
	private String loginUtilizador;

	public static List<Comentario> readAllComentarios(Integer nid, Integer numeroConteudoUtilizador) {
		List<SoComentario> socomentarios = RepositoryFactory.getSoComentarioRepository().getByNid(nid);

		if (CollectionUtils.isEmpty(socomentarios)) {
			log.debug("Não foram obtidos comentários para o processo com nid " + nid);
			return new ArrayList<Comentario>();
		}
		List<Comentario> comentarios = new ArrayList<Comentario>(socomentarios.size());
		for (SoComentario soComentario : socomentarios) {
			// The stored type is a numeric string; a private comment is skipped unless its author
			// number matches the requesting user.
			if (Integer.parseInt(soComentario.getTipo()) == TipoComentario.PRIVADO_VALUE
					&& !soComentario.getNumeroConteudoUtilizador().equals(numeroConteudoUtilizador)) {
				continue; // nao deve aparecer este comentário para outro utilizador
			}
			// Edit and remove rights share one flag: the comment must belong to this process and
			// this user and must not be locked.
			boolean canDeleteOrEdit = soComentario.getNid().equals(nid)
					&& soComentario.getNumeroConteudoUtilizador().equals(numeroConteudoUtilizador)
					&& !soComentario.getLocked();
			comentarios.add(new Comentario(soComentario, canDeleteOrEdit, canDeleteOrEdit));
		}
		return comentarios;

	}

	public static List<Comentario> filterLast5Comments(List<Comentario> allComments) {
		// Returns the same list object when it is null or has at most five entries; otherwise a
		// new list holds entries 0 to 4 in their given order, so 8 comments give the first five of
		// them.
		if (allComments == null || allComments.size() <= NUMERO_MAXIMO_COMENTARIOS)
			return allComments;
		List<Comentario> last5Comments = new ArrayList<Comentario>(NUMERO_MAXIMO_COMENTARIOS);
		for (int i = 0; i < NUMERO_MAXIMO_COMENTARIOS; i++) {
			last5Comments.add(allComments.get(i));
		}
		return last5Comments;
	}

	/**
	 * Overwrites text and type and stamps the current time as the fill date; the text is saved as
	 * given, without the 150 character cut createComentario applies, and the lock flag is not
	 * consulted.
	 */
	public static void editComentario(long comentarioId, String textocomentario, TipoComentario tipoComentario) {
		SoComentario socomentario = RepositoryFactory.getSoComentarioRepository().load(comentarioId);
		socomentario.setComentario(textocomentario);
		socomentario.setTipo(String.valueOf(tipoComentario.getValue()));
		socomentario.setDataPreenchimento(Calendar.getInstance());
		RepositoryFactory.getSoComentarioRepository().save(socomentario);
	}

	public static Comentario createComentario(Integer nid, String comentario, Integer numeroConteudoUser,
			TipoComentario tipocomentario) {
		if (nid == null || StringUtils.isEmpty(comentario) || numeroConteudoUser == null || tipocomentario == null)
			throw new IllegalArgumentException("Algum dos argumentos está vazio (nid,comentario,user,tipocomentario)=("
					+ nid + "," + comentario + "," + numeroConteudoUser + "," + tipocomentario + ")");

		SoComentario socomentario = new SoComentario();
		socomentario.setDataPreenchimento(Calendar.getInstance());
		socomentario.setNid(nid);
		String comentarioToSet = comentario;
		// Text longer than 150 characters is cut, not rejected: a 200 character comment is saved
		// as its first 150 characters after a warning.
		if (comentarioToSet.length() > MAXSIZE_COMENTARIO) {
			log.warn("Comentário com tamanho superior a " + MAXSIZE_COMENTARIO + " ("
					+ comentarioToSet.length() + ") irá ser truncado");
			comentarioToSet = comentario.substring(0, MAXSIZE_COMENTARIO);
		}
		socomentario.setComentario(comentarioToSet);
		socomentario.setNumeroConteudoUtilizador(numeroConteudoUser);
		socomentario.setTipo(String.valueOf(tipocomentario.getValue()));
		socomentario.setLocked(Boolean.FALSE);
		// The stage name is read from the log repository once, at creation, and stored with the
		// comment.
		socomentario.setNomeEtapa(RepositoryFactory.getSoLogRepository().getDesignacaoEtapaFromNid(nid));
		RepositoryFactory.getSoComentarioRepository().save(socomentario);
		return new Comentario(socomentario);
	}

	public static void deleteComentario(long comentarioId) {
		RepositoryFactory.getSoComentarioRepository().delete(comentarioId);
	}

	private Comentario(SoComentario socomentario) {
		this(socomentario, false, false);
	}

	private Comentario(SoComentario socomentario, boolean isEditable, boolean isRemovable) {
		this.socomentario = socomentario;
		this.isEditable = isEditable;
		this.isRemovable = isRemovable;
	}

	public String getComentarioShort() {
		// abbreviate keeps text of up to 80 characters as is and otherwise returns 77 characters
		// followed by "...".
		return StringUtils.abbreviate(socomentario.getComentario(), SHORTSIZE_COMENTARIO);
	}

	public String getNomeEtapaShort() {
		return StringUtils.abbreviate(socomentario.getNomeEtapa(), SHORTSIZE_NOMETAPA);
	}

	public boolean isEditable() {
		return isEditable;
	}

	public boolean isRemovable() {
		return isRemovable;
	}

	public SoComentario getSocomentario() {
		return socomentario;
	}

	// --------------------------- Dados adicionais a mostrar no ecra
	// ---------------------------

	public String getUsername() {
		// The login is fetched once and cached; when no collaborator is found the placeholder is
		// returned without caching, so later calls query again.
		if (StringUtils.isEmpty(loginUtilizador)) {
			ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
					socomentario.getNumeroConteudoUtilizador());
			if (colaborador == null) {
				log.warn("Impossivel obter o username do utilizador do comentario " + socomentario.getId());
				return "Desconhecido";
			}
			loginUtilizador = colaborador.getLogin();
		}
		return loginUtilizador;
	}

	public String getDescricaoTipoComentario() {
		return TipoComentario.getEnum(Integer.parseInt(socomentario.getTipo())).getName();
	}
}
