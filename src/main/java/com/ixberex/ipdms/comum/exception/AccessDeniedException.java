/*
 * Checked exception for refused access, so callers must catch or declare it. Each constructor
 * builds its message from a user name plus either the object accessed, a permission type, or a
 * permission type and content type.
 */
package com.ixberex.ipdms.comum.exception;

public class AccessDeniedException extends Exception
{

    private static final long serialVersionUID = -2917988355476360969L;

    public AccessDeniedException( String message )
    {
        super( message );
    }

    public AccessDeniedException( String message, Throwable t )
    {
        super( message, t );
    }

    /**
     * When the second argument's static type is String, the permission-type constructor below is
     * chosen instead. A null target prints as "null object" rather than calling toString on null.
     */
    public AccessDeniedException( String accessUser, Object toAccess )
    {
        super( "User " + accessUser + " cannot access "
               + ( toAccess != null ? toAccess.toString() : "null object" ) );
    }

    public AccessDeniedException( String user, String tipoAcesso )
    {
        super( "User " + user + " has no permission of type " + tipoAcesso );
    }

    public AccessDeniedException( String user, String tipoAcesso, int tipoConteudo )
    {
        // The content type number becomes its decimal text, e.g. 7 ends the message with "for 7".
        this( user, tipoAcesso, String.valueOf( tipoConteudo ) );
    }

    public AccessDeniedException( String user, String tipoAcesso, String tipoConteudo )
    {
        super( "User " + user + " has no permission of type " + tipoAcesso + " for " + tipoConteudo );
    }

}
