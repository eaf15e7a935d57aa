/*
 * Mutable holder for two strings, a file and a download path, which are set and read through plain
 * accessors.
 */
package com.ixberex.ipdms.domain;

public class DimensaoPrintProperties {

  private String file;

  private String downloadPath;

  public String getFile() {
    return file;
  }

  public void setFile(String file) {
    this.file = file;
  }

  public String getDownloadPath() {
    return downloadPath;
  }

  public void setDownloadPath(String path) {
    downloadPath = path;
  }

}
