package com.ixberex.ipdms.integration.kcms.util;

import com.ixberex.kcms.data.conteudo.Conteudo;

/**
 * Generic helper class for content manipulation/inspection
 */
public class ConteudoHelper {

    /**
     * Set the content as inactive (Activado = 'N' and inactiva is called on the content)
     * @param c
     */
    public static void inactiva(Conteudo c) {
        c.setActivado("N");
        c.inactiva();
    }
    
    /**
     * Set the content as active (Activado = 'S' and DataFimConteudo is null)
     * @param c
     */
    public static void activa(Conteudo c) {
        c.setActivado("S");
        // Clearing the end date with the flag keeps reactivated content from keeping an old end
        // date.
        c.setDataFimConteudo(null);
    }
    
    /**
     * Only "S" counts as active; null or any other value is inactive.
     */
    public static boolean isActivo(Conteudo c) {
        return "S".equals(c.getActivado());
    }
    
    /**
     * private constructor (to avoid instantiation)
     */
    private ConteudoHelper() {
    }
}
