package com.ralbevex.out.compress;

/**
 * Returning true for a path means that image gets compressed.
 */
public interface CompressionPredicate {
  /**
   * Determine if the file's path requires image compression
   *
   * @param path origin image file path
   *
   * @return true, need to compress
   */
  boolean apply(String path);

}
