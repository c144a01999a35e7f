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
  // 1 fills the shape, 2 strokes it
  protected int paintMode;
  protected AffineTransform transform;

  public ShapeElement(Shape shape, AffineTransform transform, Color c, boolean b, double originX, double originY, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, c, clipArea, viewport, page);
    this.shape = shape;
    this.transform = new AffineTransform(transform);
    if (b) {
      this.paintMode = 1;
    } else {
      this.paintMode = 2;
    }
  }

  /**
   * The originX and originY are set to 0.
   */
  public ShapeElement(Shape shape, AffineTransform transform, Color c, boolean b, Area clipArea, Rectangle viewport, PdfPage page) {
    super(0,0,c, clipArea, viewport, page);
    this.shape = shape;
    this.transform = new AffineTransform(transform);
    if (b) {
      this.paintMode = 1;
    } else {
      this.paintMode = 2;
    }
  }

  /**
   * Write the shape path transformed by this shape element's transform, filled or stroked.
   */
  public String writeContent(PageContent page, PdfContext context, int pageObjectId) {
    String operator = "S";
    if (this.paintMode == 1) {
      operator = "f";
    }
    double[] m = new double[6];
    transform.getMatrix(m);
    AffineTransform transform2 = this.transform;
    StringBuffer block = writeStyle(page, context, this.paintMode);
    block.append(pathToContent(context, this.shape.getPathIterator(transform2), 0, 0, operator));
    return block.toString();
  }
}
