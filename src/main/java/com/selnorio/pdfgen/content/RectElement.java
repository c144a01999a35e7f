/*
 * Draws a filled, axis-aligned rectangle given by a top-left origin in y-down coordinates.
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.io.Serializable;

/**
 A filled rectangle in the viewport.
 */
public class RectElement extends DrawableElement implements Serializable {
  private int width;
  private int height;

  public RectElement(double originX, double originY, int width, int height, Color color, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, color, clipArea, viewport, page);
    this.width = width;
    this.height = height;
  }

  public String writeContent(PageContent page, PdfContext context, int objectNumber) {
    StringBuffer block = writeStyle(page, context, FILL);
	// PDF measures y from the bottom, so the lower edge is pageHeight - originY - height. For
	// example, a page height of 792, originY of 100 and height of 50 give 642.
	block.append(
        originX+" "+(getPageHeight()-originY-height)+" "+width+" "+height+" re\n" +
        "f\n"
    );
    return block.toString();
  }
}
