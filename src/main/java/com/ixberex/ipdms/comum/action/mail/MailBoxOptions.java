/*
 * Keeps one shared, fixed table of mailbox menu codes and their labels; getOptions turns it into
 * code/label items for the menu, and getAction maps a chosen label back to its code.
 */
package com.ixberex.ipdms.comum.action.mail;

import java.util.ArrayList;
import java.util.List;

public class MailBoxOptions {
	
	private static MailBoxOptions instance = new MailBoxOptions();
	
	public static MailBoxOptions getInstance() {
		return instance;
	}

	/**
	 * Each row is {code, label}; codes starting with L name a folder and M names a new message.
	 */
	private String[][] opts = {
			{"M", "Nova Mensagem"},
			{"LE", "Itens por Ler"},
			{"LI", "Itens Lidos"},
			{"LV", "Itens Enviados"}
	};
	
	public List<?> getOptions() {
		List<MyItems> lst = new ArrayList<MyItems>();
		for (int i=0; i<opts.length; i++) {
			lst.add(new MyItems(opts[i][0], opts[i][1]));
		}
		return lst;
	}
	
	/**
	 * Exact, case-sensitive label match; null input or an unknown label yields null.
	 */
	public String getAction(String descritivo) {
		if (descritivo != null) {
			for (int i=0; i<opts.length; i++) {
				if (descritivo.equals(opts[i][1])) {
					return opts[i][0];
				}
			}
		}
		return null;
	}
	
	public static class MyItems {
		private String Codigo;
		private String Descricao;
		public MyItems(String codigo, String descricao) {
			super();
			Codigo = codigo;
			Descricao = descricao;
		}
		public String getCodigo() {
			return Codigo;
		}
		public void setCodigo(String codigo) {
			Codigo = codigo;
		}
		public String getDescricao() {
			return Descricao;
		}
		public void setDescricao(String descricao) {
			Descricao = descricao;
		}
	}
}
