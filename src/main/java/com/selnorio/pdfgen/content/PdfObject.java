package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.CountingOutputStream;
import com.selnorio.pdfgen.core.PdfContext;
import java.io.IOException;
import java.io.Serializable;

/**
 Roughly corresponds to a top level object in PDF.
 */
public abstract class PdfObject implements Serializable {
  /**
   * PdfPage.writePage gives each element exactly one object number and adds no xref entry for it,
   * so write must add its own entry and use only objectNumber.
   */
  protected int originX;
  protected int originY;

  /**
   @param originX the x coordinate to use for this object
   @param originY the y coordinate to use for this object
   */
  public PdfObject(int originX, int originY) {
    this.originX = originX;
    this.originY = originY;
 }


  /**
   @param objectNumber the first objectNumber id to use for this object.
   */
  public abstract void write(PdfContext context, int objectNumber, CountingOutputStream output, boolean compress) throws IOException;
}
