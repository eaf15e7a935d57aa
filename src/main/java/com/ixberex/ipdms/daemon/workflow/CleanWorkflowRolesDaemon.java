package com.ixberex.ipdms.daemon.workflow;

import com.ixberex.ipdms.daemon.BaseDaemon;
import com.ixberex.ipdms.domain.entity.RoleHistory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Removes workflow groups that no open solog entry refers to. Before deletion, the members of
 * groups that have only closed entries are copied to the role history.
 */
public class CleanWorkflowRolesDaemon extends BaseDaemon {

  private static final Log log = LogFactory.getLog(CleanWorkflowRolesDaemon.class);

  @Override
  protected void doStart(String[] args, String path, CSessionInfo sessionInfo) throws Exception {
    log.info("Started CleanWorkflowRolesDaemon!");

    IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();

    // Step: collect the groups to delete from the workflow engine
    Map<String, Set<String>> groupMemberships = workflow.getAllGroupMemberships();
    log.info(groupMemberships.keySet().size() + " Groups found in jbpm's Identity SubSytem.");

    Set<String> groupsToRemove = new HashSet<String>();
    int savedGroups = 0;
    int deleteOnlyGroups = 0;
    // The checks run in order. A group with open entries is kept. A group with only closed entries
    // is saved to history and then removed. The else branch is reached only when the first test is
    // false.
    for (String group : groupMemberships.keySet()) {
      if (CollectionUtils.isEmpty(RepositoryFactory.getSoLogRepository().getOpenEntriesByRole(group))
          && !CollectionUtils.isEmpty(RepositoryFactory.getSoLogRepository().getEntriesByRole(group))) {
        // One RoleHistory row is written per member. A group with no members adds no rows, yet it
        // is still counted and removed.
        for (String userName : groupMemberships.get(group)) {
          RoleHistory roleHistory = new RoleHistory();
          roleHistory.setName(group);
          roleHistory.setUserName(userName);

          RepositoryFactory.getRoleHistoryRepository().save(roleHistory);
        }
        savedGroups++;
        groupsToRemove.add(group);
      }
      else if (CollectionUtils.isEmpty(RepositoryFactory.getSoLogRepository().getEntriesByRole(group))) {
        // no entries in solog for this group: delete it without saving its history
        deleteOnlyGroups++;
        groupsToRemove.add(group);
      }
    }

    log.info("Saved " + savedGroups + " in the IPDMS's replica history of groups.");
    log.info("Found " + deleteOnlyGroups + " that don't exist in solog. They will be deleted.");

    // Step: delete the collected groups from WF
    log.info("About to delete " + groupsToRemove.size() + " jbpm's Identity SubSytem.");
    // Every collected group is removed in one call, after all history rows have been saved.
    workflow.deleteGroups(groupsToRemove);
  }

}
