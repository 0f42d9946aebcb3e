package com.ralbevex.out.compress;

/**
 * Maps the source path to the name of the compressed output file.
 */
public interface OnRenameListener {
  /**
   * Fired when will compress the origin bitmap file to a new file, you can rename path with the file path
   *
   * @param filePath file path
   *
   * @return the file name like this:'Bitmap.jpg'
   */
  String rename(String filePath);
}
