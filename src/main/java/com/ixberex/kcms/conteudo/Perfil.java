package com.ixberex.kcms.conteudo;

import java.io.Serializable;

/**
 * Classe que representa as suficiente flags para definir exibição e alterações
 * por perfil de usuário
 * 
 */
public class Perfil implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * conteúdo que representa o perfil
     */
    private int mCodPerfil = 0;

    /**
     * nome curto
     */
    private String name;

    /**
     * título
     */
    private String title;

    /**
     * boolean que indica permissão de leitura
     */
    private boolean mLeitura = false;

    /**
     * boolean que indica permissão de escrita
     */
    private boolean mEscrita = false;

    /**
     * boolean que indica permissão para visualização na navegação (browse)
     */
    private boolean mBrowse = false;

    /**
     * Codes are written as 11 zero-padded digits in the compact form, so any non-negative int
     * fits.
     */
    public int getCodPerfil() {
        return mCodPerfil;
    }

    public void setCodPerfil(int codPerfil) {
        mCodPerfil = codPerfil;
    }

    /**
     * Each permission is one bit of the last character in the compact form: read 1, write 2,
     * browse 4.
     */
    public boolean getLeitura() {
        return mLeitura;
    }

    public void setLeitura(boolean leitura) {
        mLeitura = leitura;
    }

    public boolean getEscrita() {
        return mEscrita;
    }

    public void setEscrita(boolean escrita) {
        mEscrita = escrita;
    }

    public boolean getBrowse() {
        return mBrowse;
    }

    public void setBrowse(boolean Browse) {
        mBrowse = Browse;
    }

    public String getName() {
        return name;
    }

    public void setName(String string) {
        name = string;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String string) {
        title = string;
    }
}
