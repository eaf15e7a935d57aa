/*
 * Access-denied exception for downloads, built either from the requesting collaborator and the
 * requested object, or from a message and an optional cause.
 */
package com.ixberex.ipdms.comum.exception;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

public class DownloadAccessDeniedException extends AccessDeniedException {

    private static final long serialVersionUID = 8897183562526760635L;

    public DownloadAccessDeniedException(ColaboradorInfo accessUser, Object toAccess) {
        // Only the collaborator's login is passed up, so accessUser cannot be null here.
        super(accessUser.getLogin(), toAccess);
    }

    public DownloadAccessDeniedException(String mensagem){
        super(mensagem);
    }

    public DownloadAccessDeniedException(String mensagem, Throwable cause){
        super(mensagem, cause);
    }

}
