/*
 * Holds, in static fields, the file array last given to the carousel and its length.
 */
package com.jaltelin.carousel;

import java.io.File;

public final class FileRegistry {
  private static int count = 0;

  private static int offset = 0;

  private static File files[];

  public static void setFiles(File files[]) {
    FileRegistry.files = files;
    count = files.length;
  }
}
