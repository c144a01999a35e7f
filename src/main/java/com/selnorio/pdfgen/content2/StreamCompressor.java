/*
 * Deflates a byte array, or a string's bytes, into a zlib-format byte array that is built entirely
 * in memory.
 */
package com.selnorio.pdfgen.content2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.DeflaterOutputStream;

public class StreamCompressor implements Serializable
{

  static public byte[] compress(byte currentBytes[]) throws IOException
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DeflaterOutputStream deflater = new DeflaterOutputStream(buffer);
    deflater.write(currentBytes);
    // close finishes the deflate stream and writes its trailing data, so toByteArray returns a
    // complete result.
    deflater.close();
    return buffer.toByteArray();
  }

  static public byte[] compress(String stringToCompress) throws IOException
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DeflaterOutputStream deflater = new DeflaterOutputStream(buffer);
    // getBytes uses the platform default charset.
    deflater.write(stringToCompress.getBytes());
    deflater.close();
    return buffer.toByteArray();
  }

}
