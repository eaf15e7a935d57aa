/*
 * Validates a new absence request, adding every problem it finds to the Spring Errors object
 * instead of stopping at the first. It checks required fields, date order against today and
 * against each other, and that substitutes were given. It then rejects substituting oneself or
 * one's own organica, substitutes already substituted in the period, and overlaps with the
 * substituted collaborator's active absences. Period conflicts come from repository queries, and
 * field labels for required-field messages come from the "resources.IPDMSResources" bundle.
 */
package com.ixberex.ipdms.gestaoausencias.instrucao;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.instrucao.util.FlowBeanWithFilesValidator;
import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.routines.DateValidator;
import org.apache.struts.util.MessageResources;
import org.springframework.validation.Errors;

public class GestaoAusenciasFlowValidator extends
		FlowBeanWithFilesValidator {

	private static final Log log = LogFactory
			.getLog(GestaoAusenciasFlowValidator.class);

	public GestaoAusenciasFlowValidator(
			FileUploadPolicyProperties fileUploadPolicy) {
		super(fileUploadPolicy);
	}

	/**
	 * Uses equals rather than isAssignableFrom, so subclasses of the flow bean are not supported.
	 */
	public boolean supports(Class clazz) {
		return clazz.equals(GestaoAusenciasFlowBean.class);
	}

	/**
	 * On any lookup failure it logs a warning and returns placeholder text, so validation can
	 * still finish.
	 */
	private String getMessageFromBundle(String key) {
		MessageResources messages = MessageResources
				.getMessageResources("resources.IPDMSResources");
		try {
			return messages.getMessage(key);
		} catch (Exception e) {
			log.warn(e);
			return "error retrieving message with key " + key;
		}
	}

	public void validarAusencia(GestaoAusenciasFlowBean flowBean, Errors errors) {
		// Never null, because the flow bean creates an empty Ausencia on demand.
		Ausencia ausencia = flowBean.getAusencia();
		
		// Validar preenchimento do colaborador a substituir
		if(ausencia.getColaboradorSubstituido() == null){
			errors.rejectValue("ausencia.colaboradorSubstituido", "errors.required", new String[]{getMessageFromBundle("ipdms.so.gestaoAusencias.colaboradorSubstituido")}, "");
		}
		
		// Verificar se todos os campos da data foram preenchidos pelo utilizador
		if (ausencia.getDataInicioAusencia() == null
				|| ausencia.getDataFimAusencia() == null) {
			// A null field makes this a global "required" error, since it covers two fields at
			// once.
			errors.rejectValue(null, "errors.required", new String[]{
				getMessageFromBundle("ipdms.so.gestaoAusencias.periodoDeAusencia")
			}, "");
		}
		
		// Validar se data inicio igual ou maior que hoje
		if (ausencia.getDataInicioAusencia() != null
				&& DateValidator.getInstance().compareDates(new Date(),
				ausencia.getDataInicioAusencia(), null) > 0) {
			errors.reject("ipdms.so.gestaoAusencias.sugerirDataInicioMaiorOuIgualHoje");
		}
		
		// Validar se data fim igual ou maior que data inicio
		if (ausencia.getDataInicioAusencia() != null
				&& ausencia.getDataFimAusencia() != null
				&& DateValidator.getInstance().compareDates(
				ausencia.getDataInicioAusencia(),
				ausencia.getDataFimAusencia(), null) > 0) {
			errors.reject("ipdms.so.gestaoAusencias.sugerirDataFimMaiorOuIgualDataInicio");
		}
		
		// Verifica se os colaboradores e/ou nivel hierarquico foram fornecidos
		if (ausencia.getColaboradoresSubstitutos() == null
				&& ausencia.getNiveisHierarquicosSubstitutos() == null) {
			errors.reject("ipdms.so.gestaoAusencias.preencherNomeOuNivelHierarquico");
		}
		
		// Não pode substituir a si mesmo
		if (ausencia.getColaboradoresSubstitutos() != null
				&& ausencia.getColaboradoresSubstitutos().contains(ausencia.getColaboradorSubstituido())) {
			errors.reject("ipdms.so.gestaoAusencias.naoPodeSubstituirProprioColaborador");
		}
		
		// Não pode substituir a própria organica
		// 1. Ir busar organicas onde colaborar substituido é responsavel
		// 2. se contiver a mesma organica que o substituto entao substituicao invalida
		if (ausencia.getNiveisHierarquicosSubstitutos() != null) {
			// Looks up the organica the substituted collaborator is responsible for within the
			// requested period; the break below keeps this to a single error.
			Set<Organica> organicasDoColaboradorSubstituido = RepositoryFactory
					.getOrganicaRepository().getByColaboradorResponsavel(
							ausencia.getColaboradorSubstituido(),
							ausencia.getDataInicioAusencia(),
							ausencia.getDataFimAusencia());
			if(CollectionUtils.isNotEmpty(organicasDoColaboradorSubstituido)){
				for (Organica o : organicasDoColaboradorSubstituido) {
					if (ausencia.getNiveisHierarquicosSubstitutos().contains(o)) {
						errors.reject("ipdms.so.gestaoAusencias.naoPodeSubstituirPropriaOrganica");
						break;
					}
				}
			}
		}
		
		// Queried on every call, with the requested dates passed as they stand.
		List<ColaboradorInfo> jaSubstituidos =
				RepositoryFactory.getGestaoAusenciasRepository().getColaboradoresSubstituidos(ausencia.getDataInicioAusencia(), ausencia.getDataFimAusencia());
		
		if(jaSubstituidos != null){
			for (ColaboradorInfo jaSubstituido : jaSubstituidos){	//percorre os colaboradores já substituidos no período entre as datas fornecidas   
				// A direct substitute match ends the whole loop. The inner break only leaves the
				// organica loop, so the organica error can be added once per already-substituted
				// collaborator.
				if(ausencia.getColaboradoresSubstitutos() != null 
						&& ausencia.getColaboradoresSubstitutos().contains(jaSubstituido)){
					errors.reject("ipdms.so.gestaoAusencias.colaboradorSubstitutoJaSubstituido"); // Colaborador substituto já está substituído no período
					break;
				}else if(ausencia.getNiveisHierarquicosSubstitutos() != null){
					for(Organica o : ausencia.getNiveisHierarquicosSubstitutos()){
						// Se o nivel hierarquico substituto for da responsabilidade de um colaborador já substituído então não pode ser substituto
						if(RepositoryFactory.getOrganicaRepository().getByColaboradorResponsavel(jaSubstituido, ausencia.getDataInicioAusencia(), ausencia.getDataFimAusencia()).contains(o)){
							errors.reject("ipdms.so.gestaoAusencias.organicaSubstitutaJaSubstituida"); 
							break;
						}
					}
				}
			}
		}
		
		ColaboradorInfo colSubstituido = ausencia.getColaboradorSubstituido();
		// Looks up the existing absences of the same substituted collaborator, to compare with the
		// requested period.
		List<Ausencia> ausenciasActivas =  RepositoryFactory.getGestaoAusenciasRepository().
			getAusenciasPorColaboradorSubstituido(colSubstituido);
		
		//Verificar se as datas fornecidas estão compreendidas nas ausencias activas
		if (CollectionUtils.isNotEmpty(ausenciasActivas)){
			Date inicioAusencia = ausencia.getDataInicioAusencia();
			Date fimAusencia = ausencia.getDataFimAusencia();
			
			// Stops at the first overlapping active absence, so at most one overlap error is
			// added.
			for(Ausencia activa : ausenciasActivas){
				Date inicioAusenciaActiva = activa.getDataInicioAusencia();
				Date fimAusenciaActiva = activa.getDataFimAusencia();
				if(DateUtils.getInstance().isDateInRange(inicioAusencia, inicioAusenciaActiva, fimAusenciaActiva)){
					errors.reject("ipdms.so.gestaoAusencias.dataInicioCompreendidaEntreIntervaloExistente");
					break;
				} else if(DateUtils.getInstance().isDateInRange(fimAusencia, inicioAusenciaActiva, fimAusenciaActiva)){
					errors.reject("ipdms.so.gestaoAusencias.dataFimCompreendidaEntreIntervaloExistente");
					break;
				} else if(DateUtils.getInstance().isDateInRange(inicioAusenciaActiva, inicioAusencia, fimAusencia)){
					errors.reject("ipdms.so.gestaoAusencias.intervaloExistenteCompreendidoEntreDataFornecida");
					break;
				}
			}
		}
	}

}
