package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.Serializable;
import java.util.Vector;

/**
 A block of text elements written with one shared transform.
 */
public class TextBlock extends DrawableElement implements Serializable {
  private Vector textElements = new Vector();
  private AffineTransform transform;

  public TextBlock(double originX, double originY, Color c, AffineTransform transform, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, c, clipArea, viewport, page);
    // clone copies the transform, so later changes by the caller do not affect the block.
    this.transform = (AffineTransform)transform.clone();
  }


  /**
   * Only each child's font, size and text are used; the block's transform, origin and style apply
   * to all of them.
   */
  public void addText(TextElement te) {
    this.textElements.addElement(te);
  }

  /**
   * Write the text operators of each child text using the transform of the text block.
   * Note: the page is fliped in y, so the origin has to be flipped back.
   */
  public String writeContent(PageContent page, PdfContext context, int objectNumber) {
    StringBuffer block = writeStyle(page, context, FILL);
	// Tm is the block transform conjugated by the page flip (1,0,0,-1,0,h), keeping glyphs
	// upright. An identity transform gives 1 0 0 1 0 0, and a y scale of 2 on a page height of 792
	// gives a y offset of -792.
	block.append(
        "BT\n" +
        plainNumber(transform.getScaleX())+" "+plainNumber(-1.0*transform.getShearY())+" "+plainNumber(-1.0*transform.getShearX())+" "+plainNumber(transform.getScaleY())+" "+plainNumber(transform.getTranslateX() + getPageHeight() * transform.getShearX())+" "+plainNumber(-transform.getTranslateY() - getPageHeight()*(transform.getScaleY()-1.0))+" Tm\n" +
        originX+" "+((getPageHeight()-originY))+" Td\n"
    );

    for (int k = 0; k < this.textElements.size(); k++) {
      TextElement e = (TextElement) this.textElements.elementAt(k);
      block.append(e.textOperators());
    }

    block.append(
        "ET\n"
    );

    return block.toString();
  }
}
