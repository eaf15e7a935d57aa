/*
 * Names of the available core modules as string constants; each value keeps its own casing, e.g.
 * ProcessInstanceManagement is capitalised.
 */
package com.ixberex.ipdms.modules.commons;

public interface IpdmsCoreModulesAvailableQName
{
    String TEMPLATES = "templates";

    String DIMENSOES = "dimensoes";

    String DYNAMICFORMS = "dynamicForms";

    String ENTIDADE = "entidades";

    String ENTIDADEROLES = "entidadeRoles";

    String QUESTIONARIOS = "questionarios";

    String PROCESSINSTANCEMANAGEMENT = "ProcessInstanceManagement";

}
