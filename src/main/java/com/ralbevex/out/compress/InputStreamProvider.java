/*
 * Declares a source that supplies an image's path and opens its input stream.
 */
package com.ralbevex.out.compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 图片提供接口类
 */
public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();
}
