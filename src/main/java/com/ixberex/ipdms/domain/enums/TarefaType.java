/*
 * Kinds of step task as commons-lang Enum constants, each named by a single letter.
 */
package com.ixberex.ipdms.domain.enums;

public class TarefaType extends org.apache.commons.lang.enums.Enum {

    private static final long serialVersionUID = -5854105758925586627L;

    public static final TarefaType ETAPA_TAREFA_GERAL = new TarefaType("G");

    public static final TarefaType ETAPA_TAREFA_ESPECIFICA = new TarefaType("E");

    public static final TarefaType ETAPA_TAREFA_POSTERIOR = new TarefaType("P");

    protected TarefaType(String name) {
        super(name);
    }

    /**
     * Compares that letter case-sensitively with the given text; null gives false.
     */
    public boolean isEquals(String tarefaType) {
        return this.getName().equals(tarefaType);
    }
}
