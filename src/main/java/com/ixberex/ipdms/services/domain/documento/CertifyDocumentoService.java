/*
 * Attaches certificate details to the latest version of a documento, at most once, and reads them
 * back. Both certify and getCertifiedInfo load through getDocumento, which turns a missing
 * documento into ContentNotFoundException. certify then converts the X509 certificate with
 * CertificateInfoHelper and stores the result through the repository.
 */
package com.ixberex.ipdms.services.domain.documento;

import com.ixberex.ipdms.domain.business.CertificateInfoHelper;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CertifyDocumentoService {

	private static final Log log = LogFactory.getLog(LockDocumentoService.class);

	private IDocumentoRepository documentoRepository;

	public CertifyDocumentoService(IDocumentoRepository documentoRepository) {
		this.documentoRepository = documentoRepository;
	}

	public void certify(int documentoId, ColaboradorInfo colaborador, X509Certificate certificate) {
		// The certificate is checked before any repository lookup, so a null certificate fails
		// even for an unknown documento id.
		if (certificate == null) {
			throw new NullPointerException("Certificate is null. Cannot certify documento.");
		}
		Documento documento = getDocumento(documentoId);
		// A documento that already carries certificate info is rejected, so its certification can
		// never be overwritten.
		if (documento.getCertificateInfo() != null) {
			throw new IllegalStateException("Documento " + documentoId
					+ " was previously certified. Cannot be certfied again");
		}
		CertificateInfo info = CertificateInfoHelper.getInstance().getCertificateInfo(certificate);
		documentoRepository.updateCertificateInDocumento(documento, info);
		log.info("Certified documento " + documento.getId() + " with certificate info " + info.getId());
	}

	public CertificateInfo getCertifiedInfo(int documentoId) {
		return getDocumento(documentoId).getCertificateInfo();
	}

	private Documento getDocumento(int documentoId) {
		// Only the latest version is considered; a null result becomes ContentNotFoundException
		// carrying the id.
		Documento documento = documentoRepository.getLatest(documentoId);
		if (documento == null) {
			throw new ContentNotFoundException(documentoId);
		}
		return documento;
	}
}
