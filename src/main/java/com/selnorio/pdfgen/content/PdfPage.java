/*
 * Gathers one page's content, fonts and images and writes the page's PDF objects. The constructor
 * creates a PageContent clipped to the paper's imageable area, with white fill and black stroke.
 * The add methods append drawable elements to it in call order. writePage first writes each entry
 * of elements as consecutive objects, then a page dictionary that lists them as /Contents and
 * names the fonts and images as resources by their already assigned object numbers.
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.CountingOutputStream;
import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import com.selnorio.pdfgen.font.FontResource;
import java.awt.Color;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 Represents a Pdf Page Object
 */
public class PdfPage implements Serializable {
  private PageFormat pageFormat;
  private PageContent background;
  /**
   * Top-level content objects written by writePage. The constructor puts the background
   * PageContent here, and nothing else in this class adds to it.
   */
  private Vector elements;
  /**
   * Zero until writePage assigns it.
   */
  private int pageObjectId;
  /**
   * A HashSet, so a font equal to one already added is stored once.
   */
  private HashSet fonts;
  /**
   * addImage keeps this free of duplicates by comparing with PdfImage.equals, that is, by the
   * wrapped AWT image.
   */
  private Vector images;

  public PdfPage(PageFormat format) {
    this.pageFormat = format;
    this.elements = new Vector();

    Area a = new Area(new Rectangle2D.Double(format.getPaper().getImageableX(),
                                             format.getPaper().getImageableY(),
                                             format.getPaper().getImageableWidth(),
                                             format.getPaper().getImageableHeight()));

    this.background = new PageContent(a, Color.white, Color.black);
    this.elements.addElement(this.background);
    pageObjectId = 0;
    fonts = new HashSet();
    images = new Vector();
  }

  /**
   * Releases the page's contents. Should be the last method called.
   */
   public void clear(){
     if(elements != null){
       elements.clear();
     }

     if(background != null){
       background.clear();
     }
     pageFormat = null;

     if(images != null){
       images.clear();
     }

     if(fonts != null){
       fonts.clear();
     }
   }

  public void addFont(FontResource font) {
    if (font != null) {
      this.fonts.add(font);
    }
  }

  public void addImage(PdfImage image) {
    if (!this.images.contains(image)) {
      this.images.addElement(image);
    }
  }

  /**
   * Shapes, images and text all go into the same background content, so their stacking order is
   * the order of these calls.
   */
  public void addShape(DrawableElement element) {
    this.background.addChild(element);
  }

  public void addImageElement(ImageElement element) {
    this.background.addChild(element);
  }

  public void addText(TextElement element) {
    this.background.addChild(element);
  }

  public PageFormat getPageFormat() {
    return this.pageFormat;
  }

  public int getPageObjectId() {
    return this.pageObjectId;
  }

  /**
   * @return the number of objectNumbers consumed
   */
  public int writePage(PdfContext context, int objectNumber, CountingOutputStream output, boolean compress) throws IOException {
    int objectsWritten = 0;
    int elementObjectNumber = objectNumber;
    for (int j = 0; j < this.elements.size(); j++) {
      PdfObject o = (PdfObject) this.elements.elementAt(j);
      o.write(context, elementObjectNumber, output, compress);
      objectsWritten++;
      elementObjectNumber++;
    }
    // The page object follows its content objects. For example, called with 10 and one element,
    // the content is object 10, the page is 11, and the method returns 2.
    this.pageObjectId = objectNumber + this.elements.size();
    context.getXref().addEntry(this.pageObjectId, output.getCount());
    output.writeString("" + this.pageObjectId +
		   " 0 obj\n" +
		   "<<\n" +
		   "/Type /Page\n" +
		   "/Parent 2 0 R\n");

   // Any orientation other than portrait swaps the paper's width and height, e.g. 612 by 792 paper
   // gives a 792 by 612 MediaBox.
   if (this.pageFormat.getOrientation() == PageFormat.PORTRAIT)
      output.writeString("/MediaBox [0 0 " + this.pageFormat.getPaper().getWidth() + " " + this.pageFormat.getPaper().getHeight() + "]\n");
    else
      output.writeString("/MediaBox [0 0 " + this.pageFormat.getPaper().getHeight() + " " + this.pageFormat.getPaper().getWidth() + "]\n");

    output.writeString("/Contents [\n");
    for (int i = 0; i < this.elements.size(); i++) {
      output.writeString("" + (objectNumber + i) + " 0 R\n");
    }
    output.writeString("]\n");
    output.writeString("/Resources\n" +
		   "<<\n" +
		   "/ProcSet " + context.getProcSetObjectNumber() + " 0 R\n");
    // Images are listed by object number, so PdfImage.write must already have run; otherwise each
    // image is named Im0 and points at object 0.
    writeXObjects(context, output);
    writeFonts(context, this.fonts, output);
    output.writeString(">>\n" +
		   ">>\n" +
		   "endobj\n");
    return objectsWritten + 1;
  }


  private void writeFonts(PdfContext context, HashSet fonts, CountingOutputStream output) throws IOException {
    output.writeString("/Font\n" +
		   "<<\n");
    Iterator i = fonts.iterator();
    while (i.hasNext()) {
      FontResource fr = (FontResource) i.next();
      output.writeString("/" + fr.getName() + " " + fr.getObjectNumber() + " 0 R\n");
    }
    output.writeString(">>\n");
  }


  private void writeXObjects(PdfContext context, CountingOutputStream output) throws IOException {
    output.writeString("/XObject\n" +
		   "<<\n");
    for (int i = 0; i < this.images.size(); i++) {
      PdfImage image = (PdfImage) this.images.elementAt(i);
      output.writeString("/" + image.resourceName() + " " + image.getObjectNumber() + " 0 R\n");
    }
    output.writeString(">>\n");
  }
}
