/*
 * Form action for the guichet registration flow, inheriting all behaviour from
 * FlowWithFileFormAction.
 */
package com.ixberex.guichetelectronico.instrucao.action;

import com.ixberex.ipdms.instrucao.action.FlowWithFileFormAction;

public class RegistoGuichetFormAction extends FlowWithFileFormAction {
}
