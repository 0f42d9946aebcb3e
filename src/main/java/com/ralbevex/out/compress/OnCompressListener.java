package com.ralbevex.out.compress;

import java.io.File;

/**
 * Receives compression progress; onSuccess gets the resulting file, onError the failure cause.
 */
public interface OnCompressListener {
  /**
   * Fired when the compression is started, override to handle in your own code
   */
  void onStart();

  /**
   * Fired when a compression returns successfully, override to handle in your own code
   */
  void onSuccess(File file);

  /**
   * Fired when a compression fails to complete, override to handle in your own code
   */
  void onError(Throwable e);
}
