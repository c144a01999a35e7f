/*
 * Emits an AWT shape as a PDF path that is filled or stroked in the element's color. Both
 * constructors copy the transform and map the fill flag to a paint mode. writeContent sets the
 * style for that mode, then converts the shape's path, with the transform applied, into path
 * operators ending in "f" or "S".
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.Serializable;

/**
 Represents a shape top level object.
 */
public class ShapeElement extends DrawableElement implements Serializable {
  protected Shape shape;
  /**
   * FILL when built with fill true, otherwise STROKE. writeContent picks the closing operator from
   * it.
   */
  protected int paintMode;
  protected AffineTransform transform;

  public ShapeElement(Shape shape, AffineTransform transform, Color c, boolean fill, double originX, double originY, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, c, clipArea, viewport, page);
    this.shape = shape;
    // The transform is copied, so later changes to the caller's object do not affect this element.
    this.transform = new AffineTransform(transform);
    if (fill) {
      this.paintMode = FILL;
    } else {
      this.paintMode = STROKE;
    }
  }

  /**
   * The originX and originY are set to 0.
   */
  public ShapeElement(Shape shape, AffineTransform transform, Color c, boolean fill, Area clipArea, Rectangle viewport, PdfPage page) {
    super(0,0,c, clipArea, viewport, page);
    this.shape = shape;
    this.transform = new AffineTransform(transform);
    if (fill) {
      this.paintMode = FILL;
    } else {
      this.paintMode = STROKE;
    }
  }

  /**
   * Write the shape path transformed by this shape element's transform, filled or stroked.
   */
  public String writeContent(PageContent page, PdfContext context, int objectNumber) {
    String operator = "S";
    if (this.paintMode == FILL) {
      operator = "f";
    }
    StringBuffer block = writeStyle(page, context, this.paintMode);
    block.append(pathToContent(context, this.shape.getPathIterator(this.transform), 0, 0, operator));
    return block.toString();
  }
}
