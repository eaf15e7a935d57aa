/*
 * Abstract base for every document kind stored as Conteudo content, holding the shared metadata,
 * the lock history and the hashing pieces. Subclasses supply getTipoDocumento and getHashString,
 * using getHashStringBuilder for the common semicolon-joined prefix and getToStringBuilder for the
 * common debug fields. generateHash passes the whole entity to a SHA-512 HashBuilder and
 * hex-encodes the digest. Lock state is worked out on each call by scanning locks for the newest
 * entry, so nothing is cached between calls.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;
import com.ixberex.ipdms.domain.business.HashBuilder;
import com.ixberex.ipdms.domain.business.HashableElement;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.RemoteSystem;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class Documento extends Conteudo implements IEntityWithFile, HashableElement {

	private static final long serialVersionUID = 1830226939130783159L;

	/**
	 * Cap on the length of the nomeImagem copy that setFilename makes from the full filename.
	 */
	private static final int MAX_IMAGENAMESIZE = 20;

	private String numeroDocumento;

	private String comentario;

	private String designacao;

	private String filename;

	private String extensao;

	private String numeroUnicoEntrada;
	private String numeroUnicoSaida;
	private boolean registado;
	private String siglaOrganica;
	private boolean documentoFisico;
	private boolean arquivado;

	private ServicoOnline servicoOnline;

	private Set<DocumentoSubProcesso> documentossubprocesso;
	/**
	 * Full history of lock and unlock actions; the current state is whichever entry has the latest
	 * lockDate.
	 */
	private Set<DocumentoLock> locks;
	
	private String md5FileHash;

	private String hash;
	
	private CertificateInfo certificateInfo;
	private RemoteSystem remoteSystem;


	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
	
	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	public Set<DocumentoSubProcesso> getDocumentossubprocesso() {
		return documentossubprocesso;
	}

	public void setDocumentossubprocesso(Set<DocumentoSubProcesso> documentossubprocesso) {
		this.documentossubprocesso = documentossubprocesso;
	}

	@Override
	public String getExtensao() {
		return extensao;
	}

	@Override
	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		// Also copies the value into the inherited titulo, so the two match only while this setter
		// is the one used.
		setTitulo(designacao);
		this.designacao = designacao;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		// Keeps the full name here but stores an abbreviated copy as nomeImagem: a 25-character
		// name becomes its first 17 characters plus "...", and null stays null.
		setNomeImagem(StringUtils.abbreviate(filename, MAX_IMAGENAMESIZE));
		this.filename = filename;
	}

	public String getNumeroUnicoEntrada() {
		return numeroUnicoEntrada;
	}

	public void setNumeroUnicoEntrada(String numeroUnicoEntrada) {
		this.numeroUnicoEntrada = numeroUnicoEntrada;
	}

	public String getNumeroUnicoSaida() {
		return numeroUnicoSaida;
	}

	public void setNumeroUnicoSaida(String numeroUnicoSaida) {
		this.numeroUnicoSaida = numeroUnicoSaida;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public boolean isRegistado() {
		return registado;
	}

	public void setRegistado(boolean registado) {
		this.registado = registado;
	}
	
	public void setDocumentoFisico(boolean documentoFisico) {
		this.documentoFisico = documentoFisico;
	}
	
	public boolean isDocumentoFisico() {
		return this.documentoFisico;
	}
	
	public Set<DocumentoLock> getLocks() {
		return locks;
	}

	public void setLocks(Set<DocumentoLock> locks) {
		this.locks = locks;
	}
	
	/**
	 * Returns the lock with the strictly latest lockDate, or null when locks is null or empty.
	 * When two dates are equal, the first lock met in set iteration order is kept, because a later
	 * one replaces it only if it is strictly after.
	 */
	public DocumentoLock getLatestLock() {
		DocumentoLock latestLock = null;
		if (CollectionUtils.isNotEmpty(locks)) {
			for (DocumentoLock lock : locks) {
				if (latestLock == null || latestLock.getLockDate().before(lock.getLockDate())) {
					latestLock = lock;
				}
			}
		}
		return latestLock;
	}
	
	/**
	 * Only the newest entry counts: a LOCK followed by a later UNLOCK reads as unlocked, and an
	 * empty history also reads as unlocked.
	 */
	public boolean isLocked() {
		DocumentoLock latestLock = getLatestLock();
		return latestLock != null && latestLock.getLockAction() == LockActionEnum.LOCK;
	}

	/**
	 * The entry number wins over the exit number when both are set. The result joins the number,
	 * siglaOrganica and the year of dataEmissao: entry "0042" with sigla "AB" gives "0042AB"
	 * followed by the year. A null siglaOrganica is joined as the text "null". Returns an empty
	 * string when neither number is set.
	 */
	public String getNumeroUnico() {
		if (StringUtils.isNotEmpty(getNumeroUnicoEntrada())) {
			return getNumeroUnicoEntrada() + getSiglaOrganica() + DateUtils.getInstance().getYear(getDataEmissao());
		}
		else if (StringUtils.isNotEmpty(getNumeroUnicoSaida())) {
			return getNumeroUnicoSaida() + getSiglaOrganica() + DateUtils.getInstance().getYear(getDataEmissao());
		}
		return "";
	}
	
	/**
	 * The helper is consulted only for a non-empty numeroUnico; otherwise the result is false and
	 * the helper is not called.
	 */
	public boolean isMainFile(INumeroUnicoHelper NumeroUnicoHelper) {
		final String numeroUnico = getNumeroUnico();
		if (StringUtils.isNotEmpty(numeroUnico)) {
			return NumeroUnicoHelper.isMainFile(numeroUnico);
		} else {
			return false;
		}
	}

	public void setSiglaOrganica(String siglaOrganica) {
		this.siglaOrganica = siglaOrganica;
	}

	public String getSiglaOrganica() {
		return siglaOrganica;
	}

	public String getMd5FileHash() {
		return md5FileHash;
	}

	public void setMd5FileHash(String md5hash) {
		this.md5FileHash = md5hash;
	}
	
	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}
	
	public void setCertificateInfo(CertificateInfo certificateInfo) {
		this.certificateInfo = certificateInfo;
	}

	
	public RemoteSystem getRemoteSystem() {
		return remoteSystem;
	}

	public void setRemoteSystem(RemoteSystem remoteSystem) {
		this.remoteSystem = remoteSystem;
	}

	/**
	 * Equality and hash code defer to Conteudo; the instanceof check only rejects objects that are
	 * not documents.
	 */
	@Override	
	public boolean equals(Object obj) {
		if (obj instanceof Documento) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	@Override	
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Every field is followed by ';' and null values appear as the text "null", so field positions
	 * stay fixed. Only the servicoOnline id is optional and is left out entirely when absent.
	 * Subclasses append their own parts after this, and parts that start with ';' produce a
	 * doubled separator.
	 */
	public StringBuilder getHashStringBuilder() {
		final StringBuilder builder = new StringBuilder();
		
		builder.append(getNumeroDocumento()).append(";");
		builder.append(getComentario()).append(";");
		builder.append(getDesignacao()).append(";");
		builder.append(getFilename()).append(";");
		builder.append(getExtensao()).append(";");
		builder.append(getNumeroUnicoEntrada()).append(";");
		builder.append(getNumeroUnicoSaida()).append(";");
		builder.append(isRegistado()).append(";");
		builder.append(getSiglaOrganica()).append(";");
		builder.append(isDocumentoFisico()).append(";");
		
		if (getServicoOnline() != null) {
			builder.append(getServicoOnline().getId()).append(";");
		}
		
		return builder;
	}
	
	/**
	 * Common debug fields for subclass toString methods, which append their own fields and then
	 * call toString on the result.
	 */
	protected ToStringBuilder getToStringBuilder() {
		return new ToStringBuilder(this).
			append("id", getId()).
			append("numeroDocumento", getNumeroDocumento()).
			append("comentario", getComentario()).
			append("designacao", getDesignacao()).
			append("filename", getFilename()).
			append("extensao", getExtensao()).
			append("numeroUnicoEntrada", getNumeroUnicoEntrada()).
			append("numeroUnicoSaida", getNumeroUnicoSaida()).
			append("registado", isRegistado()).
			append("siglaOrganica", getSiglaOrganica()).
			append("documentoFisico", isDocumentoFisico()).
			append("servicoOnline", getServicoOnline()).
			append("fileMd5Hash", getMd5FileHash());
	}
	
	/**
	 * Active only when the inherited activado flag is exactly "S"; null or any other value counts
	 * as inactive.
	 */
	public boolean isActive() {
		return "S".equals(getActivado());
	}
	
	@Override
	public boolean hasPhysicalFile() {
		return true;
	}

	public abstract TipoDocumento getTipoDocumento();

	public void setArquivado(boolean arquivado) {
		this.arquivado = arquivado;
	}

	public boolean isArquivado() {
		return arquivado;
	}
	
	/**
	 * Builds a fresh SHA-512 digest on each call and returns it as a lowercase hex string of 128
	 * characters; the result is not stored in hash. The checked NoSuchAlgorithmException is
	 * rethrown unchecked.
	 */
	public String generateHash() {
		try {
			HashBuilder hashBuilder = new HashBuilder(MessageDigest.getInstance("SHA-512"));
			hashBuilder.appendElement(this);
			final byte[] hashInByteArray = hashBuilder.getHashResult();
			return Hex.encodeHexString(hashInByteArray);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

}
