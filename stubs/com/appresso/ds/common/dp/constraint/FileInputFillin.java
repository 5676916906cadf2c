/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

public class FileInputFillin extends Fillin {

  private int _fileSelectionMode;

  public int getFileSelectionMode() {
    return _fileSelectionMode;
  }

  public void setFileSelectionMode(int mode) {
    _fileSelectionMode = mode;
  }
}
