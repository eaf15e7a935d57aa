package com.ixberex.ipdms.domain.security;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;

import java.util.List;

/**
 * Grants access if the user is the owner of the document's latest lock (or its creator, when not locked),
 * or one of that user's hierarchical superiors.
 * 
 */
public class DocumentoLockAccessFilter implements SecurityAccessFilter<ColaboradorInfo, Documento> {

    private IColaboradorRepository repository;

    public DocumentoLockAccessFilter(IColaboradorRepository repository) {
        this.repository = repository;
    }

    @Override
    public void doFilter(ColaboradorInfo from, Documento document) throws AccessDeniedException {
        // Both arguments are required; null is a programming error, not a denial, hence
        // IllegalArgumentException instead of AccessDeniedException.
        if (from == null || document == null) {
            throw new IllegalArgumentException("One ore both of security filter arguments are null");
        }

        boolean accessGranted = true;
        // A locked document is guarded by whoever holds the latest lock; an unlocked one falls
        // back to its creator.
        if (document.isLocked()) {
            accessGranted = checkAccessByUser(from, document.getLatestLock().getLockUser());
        } else {
            accessGranted = checkAccessByUser(from, (ColaboradorInfo) document.getCreator());
        }

        if (!accessGranted) {
            throw new AccessDeniedException(from.getLogin(), document);
        }

    }

    private boolean checkAccessByUser(ColaboradorInfo accessUser, ColaboradorInfo lockOrCreatingUser) {

        // simple case users are the same
        if (accessUser.getLogin().equals(lockOrCreatingUser.getLogin())) {
            return true;
        }
        // user is the superior
        ColaboradorInfo latest = this.repository.getLatest(lockOrCreatingUser.getNumeroConteudo());
        if (latest == null) {
            throw new ContentNotFoundException(lockOrCreatingUser.getNumeroConteudo().intValue(), ColaboradorInfo.class);
        }
        // Unlike the other filters, this relies on ColaboradorInfo equals to find the user among
        // the superiors.
        // The repository answers null where the user has no superiors (no main unit, or the
        // head of a root unit).
        List<ColaboradorInfo> superiores = this.repository.getSuperioresHierarquicos(latest);
        return superiores != null && superiores.contains(accessUser);
    }
}
