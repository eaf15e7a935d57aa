/*
 * Turns workflow notifications into DTOs for the mobile client. getNotificationByNid fetches a
 * notification from the workflow repository and passes it to fillNotificationDTO. That method
 * reads the linked online service, the stage configuration and the RESULT attribute to build the
 * service summary, response options and stage details. Spring beans come from the request's web
 * application context and from the static SpringAppContext, so both must be initialised first.
 * fillDocumentoDTO maps a stored document to its mobile DTO.
 */
package com.ixberex.ipdms.mobile.services;

import com.ixberex.ipdms.domain.entity.SoLogHistoricoServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;
import com.ixberex.ipdms.mobile.entities.EtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.NotificationDTOMobile;
import com.ixberex.ipdms.mobile.entities.NotificationRespondMobile;
import com.ixberex.ipdms.mobile.entities.ServicoOnlineDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFormTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.helper.DynamicFormDTOMobileTranslator;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.NotificationAttribute;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.jbpm.Notification;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class ProcessServices {

	public NotificationDTOMobile getNotificationByNid(HttpServletRequest req, String nid) {
		// The cast below assumes the repository returns the jbpm Notification implementation; any
		// other INotification type throws ClassCastException.
		INotification notification = WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid);

		return fillNotificationDTO(req, (Notification)notification);
	}

	public List<NotificationDTOMobile> getNotificationList() {
		return null;
	}

	private NotificationDTOMobile fillNotificationDTO(HttpServletRequest req, Notification notification) {
		SpringBeanHelper bean = new SpringBeanHelper(WebApplicationContextUtils.getWebApplicationContext(req
				.getSession().getServletContext()));
		IPDMSResourceBundleWrapper wrap = (IPDMSResourceBundleWrapper) bean.getBeanByName("resourceBundle");

		// The RESULT attribute is dereferenced below without a null check, so every notification
		// passed here must define it.
		NotificationAttribute notAtrb = notification.getAttribute("RESULT");
		String enviadoPor = "";

		// Scans the open stages of the online service for the entry whose nid equals this
		// notification's id and takes its collaborator's login as the sender. The loop has no
		// break, so if several entries match the last one wins; if none match, the sender stays an
		// empty string.
		for (SoLogHistoricoServicoOnline so : notification.getProcess().getServicoOnline().getEtapasAbertas()) {
			if (so.getNid().intValue() == notification.getId().intValue()) {
				enviadoPor = so.getColaborador().getLogin();
			}
		}

		// The priority is stored as a resource key and is translated through the resourceBundle
		// bean before it goes into the service DTO.
		String priority = notification.getProcess().getServicoOnline().getPriority().getResourceKey();

		NotificationDTOMobile notMb = new NotificationDTOMobile(
				notification.getId().intValue(),

				new ServicoOnlineDTOMobile(notification.getProcess().getServicoOnline().getIdProcessoEntidade(),
						notification.getProcess().getServicoOnline().getNumeroConteudo().intValue(), notification.getProcess()
								.getServicoOnline().getVariante().getTitulo(), notification.getProcess()
								.getServicoOnline().getDataPreenchimento(), notification.getProcess()
								.getServicoOnline().getDataTerminus() != null ? notification.getProcess()
								.getServicoOnline().getDataTerminus() : null, notification.getProcess()
								.getServicoOnline().getNomeEtapaActual(), notification.getProcess().getServicoOnline()
								.getAssunto(), enviadoPor, wrap.getString(priority)),
				new EtapaDTOMobile(notification.getEtapaConfig().getNumeroConteudo().intValue(), notification.getEtapaConfig()
						.getTitulo(), notification.getEtapaConfig().getCorpo()));

		List<LookupValue> look = notAtrb.getPossibleValues();
		// Response options are copied only when the attribute lists possible values. Each becomes
		// a NotificationRespondMobile with its order, meaning and lookup code, kept in the list's
		// order, and the display name is set alongside them.
		if (look != null) {
			List<NotificationRespondMobile> atributos = new ArrayList<NotificationRespondMobile>();
			for (LookupValue lookupValue : look) {
				NotificationRespondMobile nam = new NotificationRespondMobile(lookupValue.getOrder(),
						lookupValue.getMeaning(), lookupValue.getLookupCode());
				atributos.add(nam);
			}
			notMb.setRespondAttributes(atributos);
			notMb.setDisplayResponseName(notAtrb.getDisplayName());
		}

		// A second stage DTO is built with the same number, title and body, plus the dynamic form
		// when the stage has one; setEtapa then replaces the stage DTO given to the constructor.
		DynamicFormTemplate dynForm = notification.getEtapaConfig().getDynamicForm();
		EtapaDTOMobile etapaDTO = new EtapaDTOMobile();
		etapaDTO.setNrconteudo(notification.getEtapaConfig().getNumeroConteudo());
		etapaDTO.setTitulo(notification.getEtapaConfig().getTitulo());
		etapaDTO.setCorpo(notification.getEtapaConfig().getCorpo());

		if (dynForm != null) {
			DynamicFormDTOMobileTranslator dynFormTrans = (DynamicFormDTOMobileTranslator) SpringAppContext
					.getBeanByName("dynamicFormMobile");
			DynamicFormTemplateDTOMobile dynFormDto = dynFormTrans.toDto(dynForm);
			etapaDTO.setDynamicFormTemplateDTO(dynFormDto);
		}

		notMb.setEtapa(etapaDTO);

		return notMb;
	}

	private DocumentoDTOMobile fillDocumentoDTO(Documento document) {
		DocumentoDTOMobile docDTO = new DocumentoDTOMobile();

		docDTO.setNumeroConteudo(document.getNumeroConteudo());
		docDTO.setVersaoConteudo(document.getVersaoConteudo());
		docDTO.setNumeroDocumento(document.getNumeroDocumento());

		docDTO.setTipo(document.getTipoDocumento().getName());
		if (document instanceof DocumentoAnexadoTramitacao) {
			docDTO.setEtapa(((DocumentoAnexadoTramitacao) document).getEtapa().getDescricao());
		} else {
			// Documents not attached during a workflow stage get the placeholder " - " as their
			// stage.
			docDTO.setEtapa(" - ");
		}

		docDTO.setDesignacao(document.getDesignacao());
		docDTO.setAutor(document.getCreator().getNome());
		docDTO.setDatainicio(document.getDataEmissao());

		docDTO.setFilename(document.getFilename());
		docDTO.setExtensao(document.getExtensao());

		return docDTO;
	}

}
