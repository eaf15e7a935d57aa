/*
 * Typed link from an owner Conteudo to a list of target Conteudo records. The two-argument
 * constructor registers the new link in the owner's relation set, and the add and remove methods
 * edit the target list in place. Equality and hash use only id, which starts at -1, so relations
 * without distinct ids compare equal to one another.
 */
package com.ixberex.kcms.data.conteudo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class Relacao implements Serializable {

	public static final long serialVersionUID = 1L;

	private long id = -1;
	
	private Conteudo owner;
	
	private String tipoRelacao;
	
	private List<Conteudo> conteudos;
	
	public Relacao() {
		this.conteudos = new ArrayList<Conteudo>();
	}
	
	public Relacao(Conteudo conteudo, String tipoRelacao) {
		this.conteudos = new ArrayList<Conteudo>();
		this.owner = conteudo;
		this.tipoRelacao = tipoRelacao;
		conteudo.addRelacao(this);
	}
	public void addConteudo(Conteudo conteudo){
		// Skips a record already present by Conteudo.equals, meaning the same number and version;
		// addConteudos does no such check.
		if (!this.conteudos.contains(conteudo))
			this.conteudos.add(conteudo);
	}
	
	public void addConteudos(List<Conteudo> conteudos){
		this.conteudos.addAll(conteudos);
	}
	
	public List<Conteudo> getConteudos() {
		return conteudos;
	}


	public void removeConteudo(int i) {
		// Indices at or past the end are ignored instead of throwing.
		if (i < conteudos.size()){
			conteudos.remove(i);
		}
	}
	
	public long getId() {
		return id;
	}

	public Conteudo getOwner() {
		return owner;
	}

	public String getTipoRelacao() {
		return tipoRelacao;
	}
	
	public void removeConteudo(Conteudo conteudo) {
		List<Conteudo> aux = new ArrayList<Conteudo>();
		// Copies every element not equal to the argument, so all occurrences are dropped, not only
		// the first.
		for (Conteudo c : this.conteudos)
			if (!c.equals(conteudo))
				aux.add(c);
		
		removeAll();
		this.conteudos.clear();
		this.conteudos.addAll(aux);
	}

	public void removeConteudos(List<Conteudo> conteudos) {
		this.conteudos.removeAll(conteudos);
	}
	
	public void removeAll(){
		conteudos.clear();
	}

	public void setConteudos(List<Conteudo> conteudos) {
		this.conteudos = conteudos;
	}

	public void setOwner(Conteudo owner) {
		this.owner = owner;
	}

	public void setTipoRelacao(String type) {
		this.tipoRelacao = type;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Relacao){
			Relacao relacao = (Relacao)obj;

			return relacao.getId() == getId();
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(17, 37);
		builder.append(id);
		return builder.hashCode();
	}

	public void setId(long id) {
		this.id = id;
	}
}
