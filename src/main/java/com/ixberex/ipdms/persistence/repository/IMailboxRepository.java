/*
 * Extends the generic repository keyed by Mailbox.Id with lists for an int user id paired with
 * either a message number or a folder name.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Mailbox;

import java.util.List;

public interface IMailboxRepository extends IPersistentEntityRepository<Mailbox, Mailbox.Id> {
  List<Mailbox> getByNumeroMensagemAndUtilizador(int messageId,int userId);
  List<Mailbox> getByUtilizadorAndFolder(int userId, String folder);
}
