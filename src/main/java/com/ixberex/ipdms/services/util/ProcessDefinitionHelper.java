/*
 * Writes a workflow process definition from a ProcessoDTO as nodes on an XStream
 * HierarchicalStreamWriter. createProcessDefinition sets attributes on the node the caller opened.
 * It then writes a start state aimed at the etapa flagged as first task, one task node per etapa
 * and one process state per sub-process, and closes with an end state. Every tag and attribute
 * name comes from ProcessDefinitionEnum. Each helper opens a node, adds its attributes before any
 * child node and closes it, which keeps the writer's nesting balanced. getInstance creates one
 * shared instance on its first call and returns it afterwards.
 */
package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.SubProcessoDTO;
import com.ixberex.ipdms.services.enums.ProcessDefinitionEnum;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The type Process definition helper.
 */
public class ProcessDefinitionHelper {
    private static ProcessDefinitionHelper instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static ProcessDefinitionHelper getInstance() {
        if (instance == null) {
            instance = new ProcessDefinitionHelper();
        }
        return instance;
    }

    /**
     * Create process definition.
     *
     * @param writer  the writer
     * @param processo the processo
     */
    public void createProcessDefinition(final HierarchicalStreamWriter writer, ProcessoDTO processo) {
        // These attributes go on the node the caller already opened, so they must be written
        // before any child node is started.
        writer.addAttribute(ProcessDefinitionEnum.PARAMETER_XMLNS.getName(), "");
        writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), processo.getCodigoWorkflow());
        List<EtapaDTO> etapas = new ArrayList<EtapaDTO>();
        if (ArrayUtils.isNotEmpty(processo.getEtapas())) {
            etapas = new ArrayList<EtapaDTO>(Arrays.asList(processo.getEtapas()));
            EtapaDTO firstEtapa = getFirstEtapa(etapas);
            // If no etapa is flagged as first task, the method returns here. Only the two
            // attributes above are written: no task nodes, no process states and no end state.
            if (firstEtapa == null) return;
            // The start state's single transition uses the first etapa's workflow activity as both
            // destination and name.
            createStartState(writer, firstEtapa.getWorkflowActivity());
            // Every etapa gets a task node in array order, including the one already used by the
            // start state.
            for (EtapaDTO etapaDTO : etapas) {
                createTaskNode(writer, etapaDTO);
            }
        }

        // Sub-processes are written whether or not there were any etapas.
        List<SubProcessoDTO> subProcessos = new ArrayList<SubProcessoDTO>();
        if (ArrayUtils.isNotEmpty(processo.getSubProcessos())) {
            subProcessos = new ArrayList<SubProcessoDTO>(Arrays.asList(processo.getSubProcessos()));
            for (SubProcessoDTO subProcesso : subProcessos) {
                createProcessState(writer, subProcesso);
            }
        }
        // The end state is always the last child unless the early return above was taken.
        createEndState(writer);
    }

    /**
     * Create start state.
     *
     * @param writer     the writer
     * @param transition the transition
     */
    private void createStartState(final HierarchicalStreamWriter writer, String transition) {
        writer.startNode(ProcessDefinitionEnum.TAG_START_STATE.getName()); {
            // Adiciona nome de no inicial.
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), ProcessDefinitionEnum.PARAMETER_START_STATE_VALUE.getName());
            createTransition(writer, transition, transition);
            // Adds a node-leave event; createEvent uses the handler value as both the action name
            // and its class.
            createEvent(writer, ProcessDefinitionEnum.PARAMETER_NODE_LEAVE.getName(), ProcessDefinitionEnum.HANDLER_NODE_LEAVE.getName());
        }
        writer.endNode();
    }

    /**
     * Create end state.
     *
     * @param writer the writer
     */
    private void createEndState(final HierarchicalStreamWriter writer) {
        writer.startNode(ProcessDefinitionEnum.TAG_END_STATE.getName()); {
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), ProcessDefinitionEnum.PARAMETER_END_STATE_VALUE.getName());
            // The end state carries a node-enter event instead of transitions.
            createEvent(writer, ProcessDefinitionEnum.PARAMETER_NODE_ENTER.getName(), ProcessDefinitionEnum.HANDLER_NODE_ENTER.getName());
        }
        writer.endNode();
    }

    /**
     * Create task node.
     *
     * @param writer the writer
     * @param etapa  the etapa
     */
    private void createTaskNode(final HierarchicalStreamWriter writer, EtapaDTO etapa) {
        writer.startNode(ProcessDefinitionEnum.TAG_TASK_NODE.getName()); {
            // The task node and the task inside it share the etapa's workflow activity as name.
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), etapa.getWorkflowActivity());
            createTask(writer, etapa);
            createTransitions(writer, etapa.getTransicoes());
        }
        writer.endNode();
    }

    /**
     * Create process state.
     *
     * @param writer      the writer
     * @param subProcesso the sub processo
     */
    private void createProcessState(final HierarchicalStreamWriter writer, SubProcessoDTO subProcesso) {
        writer.startNode(ProcessDefinitionEnum.TAG_PROCESS_STATE.getName()); {
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), subProcesso.getInstanceName());
            // The node is named after the instance name, while the nested sub-process node carries
            // the workflow code.
            createSubProcess(writer, subProcesso.getCodigoWorkflow());
            // Each first-task activity of the sub-process is declared as a variable of that state.
            if (ArrayUtils.isNotEmpty(subProcesso.getFirstTasksWorkflowActivity())) {
                List<String> firstTasks = new ArrayList<String>(Arrays.asList(subProcesso.getFirstTasksWorkflowActivity()));
                for (String firstTask : firstTasks) {
                    addVariableToSubProcess(writer, firstTask);
                }
            }
            if (ArrayUtils.isNotEmpty(subProcesso.getTransicoes())) {
                List<TransicaoDTO> transitions = new ArrayList<TransicaoDTO>(Arrays.asList(subProcesso.getTransicoes()));
                for (TransicaoDTO transition : transitions) {
                    // A blank destination defaults to "end". For each transition a variable named
                    // after the destination comes first, then the transition, so the two
                    // interleave. For example, two transitions with blank destinations give
                    // variable end, transition, variable end, transition.
                    String to = "end";
                    if (StringUtils.isNotEmpty(transition.getNomeNoDestino())) {
                        to = transition.getNomeNoDestino();
                    }
                    addVariableToSubProcess(writer, to);
                    createTransition(writer, to, transition.getTransicao());
                }
            }
        }
        writer.endNode();

    }

    /**
     * Create task.
     *
     * @param writer the writer
     * @param etapa  the etapa
     */
    private void createTask(final HierarchicalStreamWriter writer, EtapaDTO etapa) {
        writer.startNode(ProcessDefinitionEnum.TAG_TASK.getName()); {
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), etapa.getWorkflowActivity());
            // A description child is written only when the decision question is non-empty.
            if (StringUtils.isNotEmpty(etapa.getQuestaoDecisao())) {
                XStreamHelper.writeToStream(writer, ProcessDefinitionEnum.PARAMETER_DESCRIPTION.getName(), etapa.getQuestaoDecisao());
            }
            // The assignment node is nested inside the task and names its handler class through
            // the class attribute.
            writer.startNode(ProcessDefinitionEnum.TAG_ASSIGNMENT.getName()); {
                writer.addAttribute(ProcessDefinitionEnum.PARAMETER_CLASS.getName(), ProcessDefinitionEnum.HANDLER_ASSIGNMENT.getName());
            }
            writer.endNode();
        }
        writer.endNode();
    }

    /**
     * Create event.
     *
     * @param writer  the writer
     * @param type    the type
     * @param handler the handler
     */
    private void createEvent(final HierarchicalStreamWriter writer, String type, String handler) {
        writer.startNode(ProcessDefinitionEnum.TAG_EVENT.getName()); {
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_TYPE.getName(), type);
            writer.startNode(ProcessDefinitionEnum.TAG_ACTION.getName()); {
                // The same handler string is used for both the action name and its class.
                writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), handler);
                writer.addAttribute(ProcessDefinitionEnum.PARAMETER_CLASS.getName(), handler);
            }
            writer.endNode();
        }
        writer.endNode();
    }

    /**
     * Create transitions.
     *
     * @param writer      the writer
     * @param transitions the transitions
     */
    private void createTransitions(final HierarchicalStreamWriter writer, TransicaoDTO[] transitions) {
        // A null or empty array leaves the list empty, so no transition is written.
        List<TransicaoDTO> trans = new ArrayList<TransicaoDTO>();
        if (ArrayUtils.isNotEmpty(transitions)) {
            trans = new ArrayList<TransicaoDTO>(Arrays.asList(transitions));
        }
        for (TransicaoDTO transicaoDTO : trans) {
            // Destinations default to "end", so every transition written from here gets a to
            // attribute.
            String to = "end";
            if (StringUtils.isNotEmpty(transicaoDTO.getNomeNoDestino())) {
                to = transicaoDTO.getNomeNoDestino();
            }
            createTransition(writer, to, transicaoDTO.getTransicao());
        }
    }

    /**
     * Create transition.
     *
     * @param writer the writer
     * @param to     the to
     * @param name   the name
     */
    private void createTransition(final HierarchicalStreamWriter writer, String to, String name) {
        writer.startNode(ProcessDefinitionEnum.TAG_TRANSITION.getName()); {
            // Empty values are omitted rather than written as empty attributes; a transition whose
            // name is empty gets only a to attribute.
            if (StringUtils.isNotEmpty(to)) {
                writer.addAttribute(ProcessDefinitionEnum.PARAMETER_TO.getName(), to);
            }
            if (StringUtils.isNotEmpty(name)) {
                writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), name);
            }
        }
        writer.endNode();
    }

    /**
     * Create sub process.
     *
     * @param writer the writer
     * @param name   the name
     */
    private void createSubProcess(final HierarchicalStreamWriter writer, String name) {
        writer.startNode(ProcessDefinitionEnum.TAG_SUBPROCESSO.getName()); {
            writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), name);
        }
        writer.endNode();
    }

    /**
     * Add variable to sub process.
     *
     * @param writer     the writer
     * @param transition the transition
     */
    private void addVariableToSubProcess(final HierarchicalStreamWriter writer, String transition) {
        // Declares a variable whose name and mapped name are both the given value, with its access
        // level taken from ProcessDefinitionEnum.
        writer.startNode(ProcessDefinitionEnum.TAG_VARIABLE.getName());
        writer.addAttribute(ProcessDefinitionEnum.PARAMETER_ACCESS.getName(), ProcessDefinitionEnum.PARAMETER_ACCESS_LEVEL.getName());
        writer.addAttribute(ProcessDefinitionEnum.PARAMETER_NAME.getName(), transition);
        writer.addAttribute(ProcessDefinitionEnum.PARAMETER_MAPPED_NAME.getName(), transition);
        writer.endNode();
    }

    /**
     * Gets first etapa.
     *
     * @param etapas the etapas
     * @return the first etapa
     */
    private EtapaDTO getFirstEtapa(List<EtapaDTO> etapas) {
        // Returns the first flagged etapa in list order, so later flagged etapas are ignored; null
        // when none is flagged.
        for (EtapaDTO etapaDTO : etapas) {
            if (etapaDTO.getFirstProcessTask()) {
                return etapaDTO;
            }
        }
        return null;
    }
}
