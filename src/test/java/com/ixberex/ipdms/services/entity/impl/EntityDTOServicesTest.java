/*
 * Uses the shared program context to create a task through tarefaCRUDService's DTO methods. A
 * second transaction reads it, changes its title and updates it, and a third reads it again. The
 * checks show that the link and the new-window flag survive creation and that the update changes
 * the title while keeping the link.
 */
package com.ixberex.ipdms.services.entity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.services.entity.ITarefaService;
import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The DTO API that other programs call, through the services and translators the start binds.
 */
public class EntityDTOServicesTest {

	@Test
	public void aTaskIsCreatedReadAndUpdatedThroughItsDTO() {
		ApplicationContext context = ProgramContext.shared();
		final ITarefaService service = (ITarefaService) context.getBean("tarefaCRUDService");
		TransactionTemplate transaction = new TransactionTemplate((PlatformTransactionManager) context.getBean("transactionManager"));

		final TarefaDTO created = (TarefaDTO) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				TarefaDTO tarefa = new TarefaDTO();
				tarefa.setTitulo("Parecer jurídico");
				tarefa.setLink("/parecer.do2");
				tarefa.setNovaJanela(true);
				return service.createDTO(tarefa);
			}
		});
		// createDTO returns a DTO that carries the generated id, and later calls use that id to
		// find the task.
		assertTrue(created.getId() > 0);

		// Read and update share one transaction, so the DTO passed to updateDTO is the one readDTO
		// returned. A failed assertion inside the callback throws out of execute and rolls the
		// transaction back.
		transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				TarefaDTO read = service.readDTO(created.getId());
				assertEquals("/parecer.do2", read.getLink());
				assertTrue(read.isNovaJanela());
				read.setTitulo("Parecer técnico");
				service.updateDTO(read);
				return null;
			}
		});
		// A separate transaction, so the values come from what the update stored rather than from
		// the objects in the update's own callback.
		TarefaDTO updated = (TarefaDTO) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return service.readDTO(created.getId());
			}
		});
		assertEquals("Parecer técnico", updated.getTitulo());
		assertEquals("/parecer.do2", updated.getLink());
	}
}
