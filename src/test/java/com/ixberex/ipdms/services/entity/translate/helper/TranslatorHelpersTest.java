/*
 * Checks the static helpers that turn DTO arrays naming stored entities into entity sets. Each
 * test takes its repositories, session factory and transaction manager from the program context.
 * Where a test stores rows, it runs inside a TransactionTemplate, so the saves, the helper lookups
 * and the assertions share one Hibernate session. Entities are saved first, and then DTOs carrying
 * only their ids are handed to the helpers. Most checks use assertSame, so they require the very
 * instances the session holds rather than equal copies. The content lookup and the address factory
 * need no stored rows and run outside any transaction.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.ITarefaRepository;
import com.ixberex.ipdms.services.entity.dto.etapa.TarefaAssociationDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.organica.FuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoDTO;
import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;
import com.ixberex.ipdms.services.entity.translate.OrganicaDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.OrganicaFuncaoDTOTranslator;
import com.ixberex.ipdms.services.util.MoradaEntidadeFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The helpers with which the entity services turn the relations their DTOs name into entities,
 * over the program's repositories.
 */
public class TranslatorHelpersTest {

	/**
	 * Returns ProgramContext.shared(), the single source of every bean these tests look up by
	 * name.
	 */
	private static ApplicationContext context() {
		return ProgramContext.shared();
	}

	/**
	 * Runs the callback in a transaction from the transactionManager bean. TransactionTemplate
	 * commits when the callback returns normally and rolls back if it throws, so an assertion
	 * failure inside a callback rolls its rows back. The cast fails with a ClassCastException if
	 * that bean is not a PlatformTransactionManager.
	 */
	private static void inTransaction(TransactionCallback callback) {
		new TransactionTemplate((PlatformTransactionManager) context().getBean("transactionManager")).execute(callback);
	}

	@Test
	public void aStagesTasksAreTheStoredTasksInTheOrderAndTypeTheDTOGives() {
		final ITarefaRepository repository = (ITarefaRepository) context().getBean("tarefaRepository");
		// An empty association array yields null, not an empty set. This is asserted before any
		// transaction opens.
		assertNull(EtapaTarefaDTOTranslatorHelper.toEntitySet(new TarefaAssociationDTO[0], new Etapa(), repository));
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Tarefa tarefa = new Tarefa();
				tarefa.setTitulo("Parecer");
				// Saving assigns the id that the DTO then carries, so the helper has only that id
				// to find the task by.
				repository.save(tarefa);
				TarefaDTO tarefaDTO = new TarefaDTO();
				tarefaDTO.setId(tarefa.getId());
				TarefaAssociationDTO association = new TarefaAssociationDTO();
				association.setTarefa(tarefaDTO);
				// Order 2 and type "obrigatoria" must come back unchanged on the built relation.
				association.setOrder(2);
				association.setType("obrigatoria");
				Etapa etapa = new Etapa();

				// One association gives one EtapaTarefa, whose composite id pairs the given stage
				// with the task looked up through the repository.
				Set<EtapaTarefa> relations = EtapaTarefaDTOTranslatorHelper.toEntitySet(
						new TarefaAssociationDTO[] {association}, etapa, repository);
				EtapaTarefa relation = relations.iterator().next();
				// assertSame requires the stage passed in to be kept as is and the task to be the
				// instance this session already holds, not a reloaded copy.
				assertSame(etapa, relation.getId().getEtapa());
				assertSame(tarefa, relation.getId().getTarefa());
				assertEquals(Integer.valueOf(2), relation.getOrdem());
				assertEquals("obrigatoria", relation.getTipo());
				return null;
			}
		});
	}

	@Test
	public void listsOfOptionsAreTheStoredOnesAndAreDetachedBeforeTheyAreCleared() {
		final IListaOpcoesRepository repository = (IListaOpcoesRepository) context().getBean("listaOpcoesRepository");
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				ListaOpcoes lista = new ListaOpcoes();
				lista.setTitulo("Freguesias");
				repository.save(lista);
				ListaOpcoesDTO dto = new ListaOpcoesDTO();
				dto.setId(lista.getId());

				// Each DTO's id is resolved through the repository. The result is the stored list
				// itself, as the assertSame on the next line requires.
				Set<ListaOpcoes> listas = TranslatorHelper.getInstance().toListaOpcoes(repository, new ListaOpcoesDTO[] {dto});
				assertSame(lista, listas.iterator().next());
				// A null array gives an empty set, unlike the stage helper, which returns null for
				// an empty array.
				assertTrue(TranslatorHelper.getInstance().toListaOpcoes(repository, null).isEmpty());

				// The three links are set here only so that the clear below can be seen to null
				// them.
				lista.setEtapaAssociada(new Etapa());
				lista.setProcessoAssociado(new Processo());
				lista.setVarianteAssociada(new Variante());
				// Clearing does two things: it empties the set, and it nulls each list's stage,
				// process and variant links, as the four asserts that follow require.
				TranslatorHelper.getInstance().clearListaOpcoesSet(listas);
				assertTrue(listas.isEmpty());
				assertNull(lista.getEtapaAssociada());
				assertNull(lista.getProcessoAssociado());
				assertNull(lista.getVarianteAssociada());
				return null;
			}
		});
	}

	@Test
	public void privilegesAndOrganicUnitsAreTheStoredOnesTheirDTOsNameById() {
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Funcao chefe = new Funcao();
				chefe.setSigla("CHF");
				Organica organica = new Organica();
				organica.setSigla("DSI");
				organica.setFuncoes(new HashSet<Funcao>(Collections.singleton(chefe)));
				// The rows are saved directly through the session bound to this transaction. The
				// function is saved before the unit whose function set refers to it, and flush
				// writes both before any helper looks them up by id.
				Session session = ((SessionFactory) context().getBean("sessionFactory")).getCurrentSession();
				session.save(chefe);
				session.save(organica);
				session.flush();
				OrganicaDTO organicaDTO = new OrganicaDTO();
				organicaDTO.setId(organica.getId());
				FuncaoDTO funcaoDTO = new FuncaoDTO();
				funcaoDTO.setId(chefe.getId());
				OrganicaFuncaoDTO privilegeDTO = new OrganicaFuncaoDTO();
				privilegeDTO.setOrganica(organicaDTO);
				privilegeDTO.setFuncao(funcaoDTO);

				// Both trailing arguments are null. The helper still resolves unit and function
				// from the ids in the DTO and returns an OrganicaFuncao carrying them.
				Set<IpdmsPrivilege> privileges = PrivilegesDTOTranslatatorHelper.toPrivilegeSet(
						new OrganicaFuncaoDTO[] {privilegeDTO}, null, null);
				OrganicaFuncao privilege = (OrganicaFuncao) privileges.iterator().next();
				assertEquals("DSI", privilege.getOrganica().getSigla());
				assertEquals("CHF", privilege.getFuncao().getSigla());
				// A null DTO array gives an empty privilege set, not null.
				assertTrue(PrivilegesDTOTranslatatorHelper.toPrivilegeSet(null, null, null).isEmpty());

				IOrganicaFuncaoRepository privilegeRepository = (IOrganicaFuncaoRepository) context().getBean("organicaFuncaoRepository");
				// assertSame ties the helper's result to what the translator finds for the same
				// DTO: both must resolve to one instance in this session.
				assertSame(privilege, new OrganicaFuncaoDTOTranslator(privilegeRepository).toEntity(privilegeDTO));
				IOrganicaRepository organicaRepository = (IOrganicaRepository) context().getBean("organicaRepository");
				// The unit translator must likewise return the saved unit instance for a DTO that
				// carries only its id.
				assertSame(organica, new OrganicaDTOTranslator(organicaRepository).toEntity(organicaDTO));
				return null;
			}
		});
	}

	@Test
	public void contentIsFoundAmongDTOsByItsContentNumber() {
		// Only the content number is compared. Content number 12 is found among DTOs numbered 11
		// and 12, is not found against 11 alone, and a null array gives false.
		Variante variante = new Variante();
		variante.setNumeroConteudo(12);
		VarianteDTO other = new VarianteDTO();
		other.setNumeroConteudo(11);
		VarianteDTO same = new VarianteDTO();
		same.setNumeroConteudo(12);

		assertTrue(TranslatorHelper.getInstance().exists(variante, new ConteudoDTO[] {other, same}));
		assertFalse(TranslatorHelper.getInstance().exists(variante, new ConteudoDTO[] {other}));
		assertFalse(TranslatorHelper.getInstance().exists(variante, null));
	}

	@Test
	public void anEntitysAddressFollowsTheLocaleOfTheAddressRepository() {
		// The returned context is discarded; the call is made only to bring the program context up
		// before the factory is used. With a null argument the factory still yields the PT address
		// type.
		context();
		assertTrue(MoradaEntidadeFactory.getFactory().getMoradaEntidade(null) instanceof MoradaEntidadePT);
	}
}
