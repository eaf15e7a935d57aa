/*
 * Drives listaOpcoesCRUDService through createDTO, readDTO and updateDTO as external callers of
 * the DTO API would, with each call in its own transaction. The test creates a list with two
 * options and reads back their ids by title. It then updates with one option that keeps its stored
 * id under a new title and one option with id 0. It checks that the id moved to the new title, the
 * old title is gone and the new option exists.
 */
package com.ixberex.ipdms.services.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.OpcaoDTO;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Option lists through the start's DTO service, as other programs write them, one call a
 * transaction: a list with its options, then an option changed by its id and one added.
 */
public class ListaOpcoesDTOServiceTest {

	private final IListaOpcoesService service = (IListaOpcoesService) StartedWebApp.bean("listaOpcoesCRUDService");
	private final TransactionTemplate transaction = new TransactionTemplate(
			(PlatformTransactionManager) StartedWebApp.bean("transactionManager"));

	private static OpcaoDTO opcao(Long id, String titulo) {
		OpcaoDTO opcao = new OpcaoDTO();
		opcao.setId(id);
		opcao.setTitulo(titulo);
		return opcao;
	}

	/**
	 * Reads the list inside a transaction and returns its options as title to id. A TreeMap keeps
	 * the keys sorted, so the key set prints as "[Azul, Verde]" whatever order the service
	 * returns. Options with the same title would overwrite one another here.
	 */
	private Map<String, Long> read(final Long id) {
		return (Map<String, Long>) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Map<String, Long> opcoes = new TreeMap<String, Long>();
				for (OpcaoDTO opcao : service.readDTO(id).getOpcoes()) {
					opcoes.put(opcao.getTitulo(), opcao.getId());
				}
				return opcoes;
			}
		});
	}

	@Test
	public void aListIsCreatedWithItsOptionsAndUpdatedOptionByOption() {
		final ListaOpcoesDTO lista = new ListaOpcoesDTO();
		lista.setTitulo("Cores");
		// One option has a null id and one has id 0, and the test expects the service to create
		// both.
		lista.setOpcoes(new OpcaoDTO[] { opcao(null, "Azul"), opcao(0L, "Verde") });
		final ListaOpcoesDTO created = (ListaOpcoesDTO) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return service.createDTO(lista);
			}
		});

		Map<String, Long> opcoes = read(created.getId());
		assertEquals("[Azul, Verde]", opcoes.keySet().toString());

		// Replaces the whole option array: Azul's stored id under the title "Azul escuro", plus a
		// new option "Branco" with id 0. Verde is left out and nothing is asserted about it.
		created.setOpcoes(new OpcaoDTO[] { opcao(opcoes.get("Azul"), "Azul escuro"), opcao(0L, "Branco") });
		transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return service.updateDTO(created);
			}
		});

		Map<String, Long> updated = read(created.getId());
		// The same id now carries the new title, so the update renamed the stored option instead
		// of adding a new one.
		assertEquals(opcoes.get("Azul"), updated.get("Azul escuro"));
		assertFalse(updated.containsKey("Azul"));
		assertTrue(updated.containsKey("Branco"));
	}
}
