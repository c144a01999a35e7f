package com.selnorio.pdfgen.content2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.DeflaterOutputStream;

public class StreamCompressor implements Serializable
{

  static public byte[] compress(byte currentBytes[]) throws IOException
  {
    ByteArrayOutputStream x = new ByteArrayOutputStream();
    DeflaterOutputStream strm = new DeflaterOutputStream(x);
    strm.write(currentBytes);
    strm.close();
    return (x.toByteArray());
  }

  static public byte[] compress(String stringToCompress) throws IOException
  {
    ByteArrayOutputStream x = new ByteArrayOutputStream();
    DeflaterOutputStream strm = new DeflaterOutputStream(x);
    strm.write(stringToCompress.getBytes());
    strm.close();
    return (x.toByteArray());
  }

}
