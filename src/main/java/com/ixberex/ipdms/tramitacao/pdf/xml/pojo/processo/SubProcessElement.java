package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.processo;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Calendar;

/**
 * This class represents a sub process of a process entry.
 * 
 * This allows the sub process information to be shown in the export xml file.
 * It is responsible for creating a LogEntry which references the sub process
 * itself. The existance of this log entry is the equivalent to the sub process
 * performing as a step in the parent process
 * 
 */
public class SubProcessElement implements ILogEntryElement {

	private static final long serialVersionUID = 537946645151646411L;

	private String numeroConteudo;

	private String variante;

	private String processo;

	private String idProcesso;

	@XStreamConverter(value = CalendarConverter.class)
	private Calendar data;
	
	@XStreamConverter(value = CalendarConverter.class)	
	private Calendar dataTerminus;

	private String systemName;

	public SubProcessElement(ServicoOnline so) {
		super();

		// The id uses the parent process's numero conteudo. This entry therefore groups with the
		// parent's log collection when the system names match.
		this.numeroConteudo = so.getProcessoPai().getNumeroConteudo()
				.toString();
		this.variante = so.getVariante().getTitulo();
		this.processo = so.getVariante().getProcesso().getTitulo();
		this.idProcesso = so.getIdProcessoEntidade();
		this.data = so.getDataPreenchimento();
		this.dataTerminus = so.getDataTerminus();
		this.systemName = so.getSystemName();
	}

	public String getId() {
		// This has the same form as LogEntryElement.getId, so the builder matches it with those
		// entries.
		return this.systemName + this.numeroConteudo;
	}

	public String getVariante() {
		return variante;
	}

	public String getProcesso() {
		return processo;
	}

	public String getIdProcesso() {
		return idProcesso;
	}

	public Calendar getData() {
		return data;
	}

	public String getSystemName() {
		return systemName;
	}
	
	public Calendar getDataTerminus() {
		return dataTerminus;
	}

	@Override
	public int compareTo(ILogEntryElement o) {
		// The comparison uses the fill-in date, so this entry is ordered among the step logs by
		// when it was filled in.
		return getData().compareTo(o.getData());
	}

	/**
	 * This always returns false, so collections seeded by this element are not marked as
	 * subprocess.
	 */
	@Override
	public boolean isSubProcessoEntry() {
		return false;
	}
}
