package com.ixberex.ipdms.daemon;

import com.ixberex.ipdms.utils.WebProperties;

/**
 * The user the daemons log in as: the same login, company, password and bypass that web service
 * calls carry, configured apart (bean "daemonProperties").
 */
public class DaemonProperties extends WebProperties {
}
