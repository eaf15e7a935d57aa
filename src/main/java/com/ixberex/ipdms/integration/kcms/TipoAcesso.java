/*
 * A fixed set of three access types built on the commons-lang Enum, each constant named by a
 * one-letter code.
 */
package com.ixberex.ipdms.integration.kcms;

public class TipoAcesso extends org.apache.commons.lang.enums.Enum{

	private static final long serialVersionUID = 3165190431397809756L;
	
	public static final TipoAcesso READ = new TipoAcesso("R");
	public static final TipoAcesso WRITE = new TipoAcesso("W");
	
	public static final TipoAcesso LIST = new TipoAcesso("B");
	
    private TipoAcesso( String tipo )
    {
        super( tipo );
    }

}
