/*
 * Saves an online service held in a ContentManager whose content interface is a
 * ServicoOnlineDriver. The public overloads all funnel into one private save, which sets the
 * service state (suspended or no state), the owner and the latest variant for the content type. It
 * then calls saveServicoOnline, which populates from the form bean, links the parent, stamps the
 * fill-in date and persists through the driver. The saver keeps no per-call state, so the single
 * shared instance serves every caller.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.enums.EstadoServico;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServicoOnlineSaver {

	private static final Log log = LogFactory.getLog(ServicoOnlineSaver.class);
	
	/**
	 * Eagerly created singleton, reachable only through getInstance.
	 */
	private static ServicoOnlineSaver instance = new ServicoOnlineSaver();
	
	public static ServicoOnlineSaver getInstance() {
		return instance;
	}
	
	private ServicoOnlineSaver() {
		// Singleton
	}
	
	public ServicoOnline saveAndSuspend(
			ContentManager servicoOnlineContent, 
			IFlowBean formBean) 
					throws Exception {
		// The only entry point that passes suspend as true and so sets SUSPENSO.
		return save(servicoOnlineContent, formBean, true, null, null);
	}
	
	public ServicoOnline save(
			ContentManager servicoOnlineContent) 
					throws Exception {
		return save(servicoOnlineContent, null, false, null, null);
	}
	
	public ServicoOnline save(
			ContentManager servicoOnlineContent, 
			ServicoOnline parent) 
					throws Exception {
		return save(servicoOnlineContent, null, false, parent, null);
	}
	
	public ServicoOnline save(
			ContentManager servicoOnlineContent, 
			IFlowBean formBean) 
					throws Exception {
		return save(servicoOnlineContent, formBean, false, null, null);
	}
	
	public ServicoOnline save(
			ContentManager servicoOnlineContent, 
			IFlowBean formBean, 
			ServicoOnline parent,
			ColaboradorInfo owner) 
					throws Exception {
		return save(servicoOnlineContent, formBean, false, parent, owner);
	}
	
	private ServicoOnline save(
			ContentManager servicoOnlineContent, 
			IFlowBean formBean, 
			boolean suspend,
			ServicoOnline parent,
			ColaboradorInfo owner) {
		
		// The cast requires the content interface to be a ServicoOnlineDriver, otherwise a
		// ClassCastException is thrown. The state is set on every save, so saving without suspend
		// sets SEM_ESTADO even on a service that was suspended before.
		if (suspend) {
			((ServicoOnlineDriver)servicoOnlineContent.getContentInterface())
				.setEstadoServico(EstadoServico.SUSPENSO);
		} else {
			// Sem suspensão, o serviço online inicia sem estado
            ((ServicoOnlineDriver) servicoOnlineContent.getContentInterface())
                    .setEstadoServico(EstadoServico.SEM_ESTADO);
        }
		
		((ServicoOnlineDriver)servicoOnlineContent.getContentInterface())
				.getServicoonline().setColaboradorOwner(owner);
		
		((ServicoOnlineDriver)servicoOnlineContent.getContentInterface())
			.getServicoonline().setVariante(RepositoryFactory.getVarianteRepository().getLatest(
				servicoOnlineContent.getConteudo().getTipoConteudo().getNumeroConteudo().intValue()));
		
		// Logs the content number and version before the service structure is persisted by
		// driver.save().
		log.info("Content " + servicoOnlineContent.getConteudo().getNumeroConteudo() + ":"
				+ servicoOnlineContent.getConteudo().getVersaoConteudo() + " saved correctly. Saving servico online structure...");
		
		// The owner was already passed to setColaboradorOwner above even when null, so the
		// non-null branch in saveServicoOnline only sets the same value again.
		return saveServicoOnline(servicoOnlineContent, formBean, suspend, parent, owner);
		
	}
	
	private ServicoOnline saveServicoOnline(
			ContentManager conteudo, 
			IFlowBean formBean, 
			boolean suspend, 
			ServicoOnline parent,
			ColaboradorInfo owner) {
		
		final ServicoOnlineDriver driver = (ServicoOnlineDriver)conteudo.getContentInterface();
		// Looks up the latest variant again by the service's content type, to read the process's
		// unique-number flags below.
		final Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
				driver.getServicoonline().getTipoConteudo().getNumeroConteudo().intValue());
		
		if (formBean != null) {
			// Form data is copied in only after state, owner and variant were set.
			driver.populateWith(formBean);
		}
		
		if (parent != null) {
			driver.getServicoonline().setProcessoPai(parent);
		}
		
		if (owner != null) {
			driver.getServicoonline().setColaboradorOwner(owner);
		}
		
		// The unique entry and exit number flags are copied from the process only for new forms;
		// other saves leave them as they are.
		if (formBean != null && formBean.isNew()) {
			driver.getServicoonline().setNumeroUnicoEntrada(variante.getProcesso().isNumeroUnicoEntrada());
			driver.getServicoonline().setNumeroUnicoSaida(variante.getProcesso().isNumeroUnicoSaida());
		}
		
		// The fill-in date is set to the current time on every save, just before persisting.
		driver.getServicoonline().setDataPreenchimento(Calendar.getInstance());
		
		driver.save();
		
		log.info("ServicoOnline " + driver.getServicoonline().getNumeroConteudo() + ":" 
				+ driver.getServicoonline().getVersaoConteudo() + " saved.");
		
		return driver.getServicoonline();
		
	}
	
	/**
	 * Sets the workflow-launch flag on the driver without saving anything.
	 */
	public void setToLaunchWorkflow(ContentManager servicoOnlineContent, boolean toLaunchWorkflow) {
		((ServicoOnlineDriver)servicoOnlineContent.getContentInterface())
			.setToLaunchWorkflow(toLaunchWorkflow);
	}
	
}
