/*
 * Stand-in for org.faceless.pdf2.PKCS7SignatureHandler of the commercial PDF library that no
 * registry serves (not the project's code). Written from the project's callers: the signer's
 * key and certificate chain from a key store, making the detached PKCS#7 signature that
 * PDFBox 1.8 puts in the PDF (with the Bouncy Castle CMS classes on the class path).
 */
package org.faceless.pdf2;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.exceptions.SignatureException;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class PKCS7SignatureHandler implements SignatureInterface {

    private final PrivateKey key;
    private final X509Certificate[] chain;
    private final String algorithm;

    PKCS7SignatureHandler(KeyStore keyStore, String alias, char[] password, String algorithm) throws GeneralSecurityException {
        this.key = (PrivateKey) keyStore.getKey(alias, password);
        Certificate[] certificates = keyStore.getCertificateChain(alias);
        if (key == null || certificates == null) {
            throw new GeneralSecurityException("No private key and certificate under alias " + alias);
        }
        this.chain = Arrays.copyOf(certificates, certificates.length, X509Certificate[].class);
        this.algorithm = algorithm;
    }

    /** The signer's certificate chain, the signer's own certificate first. */
    public X509Certificate[] getCertificates() {
        return chain.clone();
    }

    @Override
    public byte[] sign(InputStream content) throws SignatureException, IOException {
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(
                new JcaContentSignerBuilder(algorithm).build(key), chain[0]));
            generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
            return generator.generate(new CMSProcessableByteArray(IOUtils.toByteArray(content)), false).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new SignatureException(e);
        } catch (OperatorCreationException e) {
            throw new SignatureException(e);
        } catch (CMSException e) {
            throw new SignatureException(e);
        }
    }
}
