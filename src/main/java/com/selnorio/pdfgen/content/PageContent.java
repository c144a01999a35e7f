/*
 * Collects a page's drawable elements and writes them as one PDF content stream object. write
 * wraps the children's output in a saved graphics state that first sets this object's default fill
 * and stroke colors. It then records the object's byte offset in the cross-reference table and
 * emits the stream either Flate-compressed or as plain text. clear drops the children and nulls
 * the colors, so write has to run before it.
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.CountingOutputStream;
import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.content2.StreamCompressor;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Color;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 Content stream of a page, holding the drawable elements and the default fill and stroke colors.
 */
public class PageContent extends PdfObject implements Serializable {
  /**
   * Elements in insertion order. write emits them in this order, so later children paint over
   * earlier ones.
   */
  protected Vector children;

  protected Color fillColor;
  protected Color strokeColor;
  protected Area clipArea;

  public PageContent(Area clipArea, Color fillColor, Color strokeColor) {
    super(0,0);
    this.children = new Vector();
    this.clipArea = clipArea;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
  }

  /**
   * Releases the children, colors and clip area. Should be last method called.
   */
  public void clear(){
    if(children != null){
      children.clear();
    }
    fillColor = null;
    strokeColor = null;
    clipArea = null;
  }

  public void addChild(DrawableElement c) {
    this.children.addElement(c);
  }

  public Area getClipArea() {
    return clipArea;
  }

  public DrawableElement getChild(int idx) {
    return (DrawableElement) this.children.elementAt(idx);
  }

  public Color getFillColor() {
    return fillColor;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public int getChildCount() {
    return this.children.size();
  }

  public void setClipArea(Area a) {
    this.clipArea = a;
  }

  public void setFillColor(Color c) {
    this.fillColor = c;
  }

  public void setStrokeColor(Color c) {
    this.strokeColor = c;
  }

  public void write(PdfContext context, int objectNumber, CountingOutputStream output, boolean compress) throws IOException {

    StringBuffer block = new StringBuffer("q\n");
    // Each AWT channel from 0 to 255 is scaled to PDF's 0–1 range, e.g. a red of 128 becomes
    // 0.5019607843137255. A null fill or stroke color makes this throw.
    block.append(this.fillColor.getRed() / 255.0 + " " + this.fillColor.getGreen()/255.0 + " " + this.fillColor.getBlue() / 255.0 + " rg\n");

    block.append(this.strokeColor.getRed() / 255.0 + " " + this.strokeColor.getGreen()/255.0 + " " + this.strokeColor.getBlue() / 255.0 + " RG\n");

    for (int k = 0; k < this.children.size(); k++) {
      DrawableElement e = (DrawableElement) this.children.elementAt(k);
      block.append(e.writeContent(this, context, objectNumber));
    }
    block.append('Q');
    // The offset is taken before the header is written, so the xref entry points at the "N 0 obj"
    // line.
    context.getXref().addEntry(objectNumber, output.getCount());
    if (compress) {
      byte[] content = block.toString().getBytes();
      content = StreamCompressor.compress(content);
      // /Length is the compressed byte count. The newline written after the data lies outside it,
      // before endstream.
      output.writeString(objectNumber + " 0 obj\n" +
          "<<\n" +
          "/Length " + content.length + " " + "/Filter /FlateDecode " +
          "\n>>\n" +
          "stream\n");
      output.write(content);
      output.writeString("\n");
    }
    else {
      // Here the trailing newline is appended first, so it is part of the stream and is counted in
      // /Length, which is taken from block's character count.
      block.append("\n");
      output.writeString(objectNumber + " 0 obj\n" +
          "<<\n" +
          "/Length " + block.length() +
          "\n>>\n" +
          "stream\n");
      byte[] bytes = block.toString().getBytes();
      output.write(bytes);
    }
    output.writeString("endstream\n" +
        "endobj\n");
  }

}
