/*
 * Configures the Jersey application with multipart support and registers components found in the
 * resource and Jackson JSON packages.
 */
package com.ixberex.ipdms.mobile.rest;

import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;

public class RestApplicationDeployer extends ResourceConfig {
   public RestApplicationDeployer() {
      super(MultiPartFeature.class);
      super.packages("com.ixberex.ipdms.mobile.rest.resources",
               "com.fasterxml.jackson.jaxrs.json");
   }
}
