/*
 * Drives the cascading Portuguese address pickers, choosing each list from the postal-code and
 * locality parameters that are already filled. The chosen list is placed in request attributes for
 * the view. renderField uses getNivel to pick one level and loads the cp4s, the cp3s of a cp4, the
 * localities of a cp4 and cp3, or the streets of all three. renderLabel resolves one locality and
 * exposes the name of its concelho, freguesia or distrito. initializeNewForm and restoreEditForm
 * prefill the cp4 list with a leading "-1"/"OUTRO" entry. getBeanFromRequest keeps either the
 * selected codes or the free-text "_outro" values, depending on that marker.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadePTFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;
import com.ixberex.ipdms.modules.morada.pt.domain.CodigoPostal;
import com.ixberex.ipdms.modules.morada.pt.domain.CodigoPostal.ElementoCodigoPostal;
import com.ixberex.ipdms.modules.morada.pt.domain.Localidade;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action shall be responsible for populating the listboxes of the address collection: cp4, cp3, localidade, morada.
 */
public class MoradaEntidadePtAction extends MoradaEntidadeAction {

	/**
	 * These values number the cascade steps in selection order. renderField sends nivel + 1 as
	 * "nextnivel", which names the following step only while the values stay consecutive.
	 */
	private static final int ORDEM_CP4 = 1;
	private static final int ORDEM_CP3 = 2;
	private static final int ORDEM_LOCALIDADE = 3;
	private static final int ORDEM_MORADA = 4;

	/**
	 * Each of these names is read as a request parameter and also written as a request attribute
	 * in restoreEditForm.
	 */
	public static final String CP4 = "morada_cp4";
	public static final String CP3 = "morada_cp3";
	public static final String LOCALIDADE = "morada_localidade";
	public static final String MORADA = "morada_morada";
	public static final String LOTE = "morada_lote";
	/**
	 * Appended to a field name to form its free-text counterpart; for example, CP4 + OUTRO gives
	 * "morada_cp4_outro".
	 */
	public static final String OUTRO = "_outro";

	public MoradaEntidadePtAction() {

	}

	/**
	 * Sets "label" to the concelho, freguesia or distrito name of the locality found by cp4, cp3
	 * and localidade, choosing by the "field" parameter. If any of the four parameters is empty,
	 * no locality is found, or field matches none of the three names, no label is set. The
	 * "render-label" forward is returned in every case.
	 */
	public ActionForward renderLabel(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		final String FIELD = "field";
		final String LABEL = "label";
		final String CONCELHO = "concelho";
		final String FREGUESIA = "freguesia";
		final String DISTRITO = "distrito";

		final String field = request.getParameter(FIELD);
		final String cp4 = request.getParameter(CP4);
		final String cp3 = request.getParameter(CP3);
		final String localidadeParam = request.getParameter(LOCALIDADE);
		if (!StringUtils.isEmpty(field) && !StringUtils.isEmpty(cp4) && !StringUtils.isEmpty(cp3) && !StringUtils.isEmpty(localidadeParam)) {

			// The factory result is cast to the Portuguese repository, and any other
			// implementation makes this throw ClassCastException.
			final IMoradaPtRepository repository = (IMoradaPtRepository) (MoradaRepositoryFactory.getMoradaRepository());
			final Localidade localidade = repository.getLocalidade(cp4, cp3, localidadeParam);
			if (null != localidade) {
				// The concelho and distrito names are reached by walking up from the locality
				// through its freguesia; the distrito takes one more step, through the concelho.
				if (CONCELHO.equals(field)) {
					request.setAttribute(LABEL, localidade.getFreguesia().getConcelho().getDesignacao());
				}
				if (FREGUESIA.equals(field)) {
					request.setAttribute(LABEL, localidade.getFreguesia().getDesignacao());
				}
				if (DISTRITO.equals(field)) {
					request.setAttribute(LABEL, localidade.getFreguesia().getConcelho().getDistrito().getDesignacao());
				}
			}

		}

		return mapping.findForward("render-label");

	}

	@Override
	protected void renderField(final HttpServletRequest request) {

		final String cp4 = request.getParameter(CP4);
		final String cp3 = request.getParameter(CP3);
		final String localidade = request.getParameter(LOCALIDADE);

		// Example: cp4 "1000" with an empty cp3 gives ORDEM_CP3, so the cp3 values of "1000" are
		// loaded. A localidade sent without a cp3 is ignored.
		final int nivel = getNivel(cp4, cp3, localidade);

		final IMoradaPtRepository repository = (IMoradaPtRepository) (MoradaRepositoryFactory.getMoradaRepository());

		// Each case names the select after the parameter its options fill. At level 2, for
		// instance, the "morada_cp3" select is built from the cp3 values under the given cp4.
		switch (nivel) {
		case ORDEM_CP4:
			final List<ElementoCodigoPostal> cp4List = repository.getAllCp4();
			request.setAttribute("selectName", CP4);
			request.setAttribute("options", cp4List);
			break;
		case ORDEM_CP3:

			final List<ElementoCodigoPostal> cp3List = repository.getCp3(cp4);
			request.setAttribute("selectName", CP3);
			request.setAttribute("options", cp3List);
			break;
		case ORDEM_LOCALIDADE:

			final List<IHtmlSelectOption> localidadeList = repository.getLocalidades(cp4, cp3);
			request.setAttribute("selectName", LOCALIDADE);
			request.setAttribute("options", localidadeList);

			break;
		case ORDEM_MORADA:

			// Here the locality comes first, ahead of cp4 and cp3, which differs from the argument
			// order of getLocalidade in renderLabel.
			final List<IHtmlSelectOption> moradaList = repository.getArterias(localidade, cp4, cp3);
			request.setAttribute("selectName", MORADA);
			request.setAttribute("options", moradaList);
			break;
		// getNivel returns only the four ORDEM values, so this branch is not reached.
		default:
			break;
		}

		// "nivelMorada" gives the view the last level. At nivel 4, "nextnivel" becomes 5, which is
		// past that last level.
		request.setAttribute("nivel", nivel);
		request.setAttribute("nivelMorada", ORDEM_MORADA);

		request.setAttribute("nextnivel", nivel + 1);

	}

	// The level is the first of cp4, cp3 and localidade that is still empty.
	private int getNivel(final String cp4, final String cp3, final String localidade) {

		int nivel = ORDEM_CP4;

		if (StringUtils.isNotEmpty(cp4)) {
			nivel = ORDEM_CP3;

			if (StringUtils.isNotEmpty(cp3)) {
				nivel = ORDEM_LOCALIDADE;

				if (StringUtils.isNotEmpty(localidade)) {
					nivel = ORDEM_MORADA;
				}

			}

		}

		return nivel;

	}

	@Override
	protected void initializeNewForm(final HttpServletRequest request) {
		IMoradaPtRepository repository = (IMoradaPtRepository) (MoradaRepositoryFactory.getMoradaRepository());
		List<ElementoCodigoPostal> cp4List = repository.getAllCp4();
		// The "-1" entry is the free-text choice that getBeanFromRequest checks for. Adding it at
		// index 0 requires getAllCp4 to return a modifiable list; otherwise add throws
		// UnsupportedOperationException.
		cp4List.add(0, new CodigoPostal().new ElementoCodigoPostal("-1", "OUTRO"));
		request.setAttribute("cp4List", cp4List);
	}

	@Override
	protected void restoreEditForm(final HttpServletRequest request, final IMoradaEntidadeFormBean moradaBean) {
		MoradaEntidadePTFormBean bean = (MoradaEntidadePTFormBean) moradaBean;
		IMoradaPtRepository repository = (IMoradaPtRepository) (MoradaRepositoryFactory.getMoradaRepository());
		List<ElementoCodigoPostal> cp4List = repository.getAllCp4();
		cp4List.add(0, new CodigoPostal().new ElementoCodigoPostal("-1", "OUTRO"));
		request.setAttribute("cp4List", cp4List);

		// The cp3, locality and street lists are rebuilt from the stored codes only when the
		// address was chosen from the lists and not typed as OUTRO.
		if (!bean.isOutro()) {
			request.setAttribute("cp3List", repository.getCp3(bean.getCp4()));
			request.setAttribute("localidadeList", repository.getLocalidades(bean.getCp4(), bean.getCp3()));
			request.setAttribute("moradaList", repository.getArterias(bean.getLocalidade(), bean.getCp4(), bean.getCp3()));
		}

		// Both the selected and the free-text values are exposed in either mode. When
		// getBeanFromRequest filled the bean, the side not in use is null.
		request.setAttribute(CP4, bean.getCp4());
		request.setAttribute(CP4 + OUTRO, bean.getCp4Outro());
		request.setAttribute(CP3, bean.getCp3());
		request.setAttribute(CP3 + OUTRO, bean.getCp3Outro());
		request.setAttribute(LOCALIDADE, bean.getLocalidade());
		request.setAttribute(LOCALIDADE + OUTRO, bean.getLocalidadeOutro());
		request.setAttribute(MORADA, bean.getMorada());
		request.setAttribute(MORADA + OUTRO, bean.getMoradaOutro());
		request.setAttribute(LOTE, bean.getLote());
		// The index is copied from the request parameter, not from the bean.
		request.setAttribute("morada_index", request.getParameter("morada_index"));
	}

	@Override
	protected void getBeanFromRequest(IMoradaEntidadeFormBean bean, final HttpServletRequest request) {
		MoradaEntidadePTFormBean morada = (MoradaEntidadePTFormBean) bean;
		// "-1" marks the OUTRO entry. In that case cp4 keeps "-1", the four free-text fields are
		// read and the selections are cleared; otherwise it is the reverse, so the bean holds one
		// kind only. The lote is read in both cases.
		if (request.getParameter(CP4).equalsIgnoreCase("-1")) {
			morada.setCp4(request.getParameter(CP4));
			morada.setCp4Outro(request.getParameter(CP4 + OUTRO));
			morada.setCp3Outro(request.getParameter(CP3 + OUTRO));
			morada.setLocalidadeOutro(request.getParameter(LOCALIDADE + OUTRO));
			morada.setMoradaOutro(request.getParameter(MORADA + OUTRO));
			morada.setCp3(null);
			morada.setLocalidade(null);
			morada.setMorada(null);
		} else {
			morada.setCp4(request.getParameter(CP4));
			morada.setCp3(request.getParameter(CP3));
			morada.setLocalidade(request.getParameter(LOCALIDADE));
			morada.setMorada(request.getParameter(MORADA));
			morada.setCp4Outro(null);
			morada.setCp3Outro(null);
			morada.setLocalidadeOutro(null);
			morada.setMoradaOutro(null);

		}
		morada.setLote(request.getParameter(LOTE));
	}


	@Override
	protected IMoradaEntidadeFormBean getNewBean() {
		return new MoradaEntidadePTFormBean();
	}

}
