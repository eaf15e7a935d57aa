/*
 * Struts form bean for editing the values of a dimension: the level counters, the level list, and
 * the owning dimension's description, designation, content number and version. It has only plain
 * accessors plus a resetAll that callers invoke explicitly, since reset only defers to the
 * superclass.
 */
package com.ixberex.ipdms.modules.dimensoes.formbean;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class ValorDimensionalForm extends ValidatorForm {

	private static final long serialVersionUID = -4726194040975909465L;

	private int numNiveisMax;
	private int numNiveis;

	private List<NivelDimensional> niveis;
	
	private String descricaoDim;
	private String designacaoDim;
	private int numConteudoDim;
	private int versConteudoDim;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
	}
	
	/**
	 * Sets both level counters to 0, replaces niveis with a new empty list and blanks the two
	 * dimension strings. numConteudoDim and versConteudoDim keep whatever values they had.
	 */
	public void resetAll() {
		numNiveisMax = 0;
		numNiveis = 0;
		niveis = new ArrayList<NivelDimensional>();

		descricaoDim = "";
		designacaoDim = "";
	}

	public int getNumNiveisMax() {
		return numNiveisMax;
	}

	public void setNumNiveisMax(int numNiveisMax) {
		this.numNiveisMax = numNiveisMax;
	}

	public int getNumNiveis() {
		return numNiveis;
	}

	public void setNumNiveis(int numNiveis) {
		this.numNiveis = numNiveis;
	}

	public List<NivelDimensional> getNiveis() {
		return niveis;
	}

	public void setNiveis(List<NivelDimensional> niveis) {
		this.niveis = niveis;
	}

	public String getDescricaoDim() {
		return descricaoDim;
	}

	public void setDescricaoDim(String descricaoDim) {
		this.descricaoDim = descricaoDim;
	}

	public String getDesignacaoDim() {
		return designacaoDim;
	}

	public void setDesignacaoDim(String designacaoDim) {
		this.designacaoDim = designacaoDim;
	}

	public int getNumConteudoDim() {
		return numConteudoDim;
	}

	public void setNumConteudoDim(int numConteudoDim) {
		this.numConteudoDim = numConteudoDim;
	}

	public int getVersConteudoDim() {
		return versConteudoDim;
	}

	public void setVersConteudoDim(int versConteudoDim) {
		this.versConteudoDim = versConteudoDim;
	}
	
	
	
}
