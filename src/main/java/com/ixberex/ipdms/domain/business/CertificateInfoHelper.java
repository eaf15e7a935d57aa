/*
 * Finds or creates the stored record for an X.509 certificate, keyed by its serial number, through
 * one eagerly built shared instance whose repository is obtained once, in the private constructor.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.persistence.repository.ICertificateInfoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.security.cert.X509Certificate;
import java.util.Calendar;

public final class CertificateInfoHelper
{
	private static CertificateInfoHelper instance = new CertificateInfoHelper();
	private ICertificateInfoRepository repository;

	public static CertificateInfoHelper getInstance() {
		return instance;
	}

	private CertificateInfoHelper() {
		repository = RepositoryFactory.getCertificateInfoRepository();
	}

	/**
	 * Criar um registo na BD com a informacao do certificado
	 */
	public CertificateInfo getCertificateInfo( X509Certificate p_Cert )
	{
		// BigInteger.toString gives the decimal form, so a serial of 255 is looked up and stored
		// as "255".
		String serialNumber = p_Cert.getSerialNumber().toString();
		CertificateInfo certificateInfo = repository.getBySerial( serialNumber );

		// Only an unknown serial creates and saves a record; a known one is returned as stored,
		// with its DNs and import date left unchanged.
		if ( certificateInfo == null )
		{
			certificateInfo = new CertificateInfo();
			certificateInfo.setImportDate( Calendar.getInstance() );
			certificateInfo.setIssuerDN( p_Cert.getIssuerDN().toString() );
			certificateInfo.setSerialNumber( serialNumber );
			certificateInfo.setSubjectDN( p_Cert.getSubjectDN().toString() );
			repository.save( certificateInfo );
		}
		return certificateInfo;
	}

}
