package com.ixberex.ipdms.utils.pdf;

import com.ixberex.ipdms.utils.security.KeyStoreFactory;

import java.io.File;

/**
 * Signs PDF files with a private key looked up by alias in the key store from getKeyStoreFactory.
 */
public interface ISignPDF {

    public abstract KeyStoreFactory getKeyStoreFactory();

    /**
     * Assina o arquivo pdf gerando-se outro arquivo assinado. O nome do arquivo assinado deve respeitar o mesmo padrao
     * do arquivo original e deve ser composto pela extensao do arquivo original e adicao posterior do sufixo "_signed".
     * 
     * @param fileToSign
     * @param aliasPrivateKeyKS
     *            alias da chave privada dentro do keystore de forma a recuperar a chave privada para assinatura
     * @throws Exception
     */
    public abstract void sign(File fileToSign, String aliasPrivateKeyKS) throws Exception;

    /**
     * Size and position of the visible signature annotation; they must be set before sign to take
     * effect.
     */
    public abstract void setAnnotationSize(int annotationSize);

    public abstract void setAnnotationX(int annotationX);

    public abstract void setAnnotationY(int annotationY);

}
