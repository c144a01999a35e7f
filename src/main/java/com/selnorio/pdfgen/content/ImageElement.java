package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 Represents an image in the page content.
 */
public class ImageElement extends DrawableElement implements Serializable {
  private int imageWidth;
  private int imageHeight;
  private PdfImage image;
  private AffineTransform transform;
  private ShapeElement background;

  /**
   * Copies the transform, so later changes by the caller do not move the image. A non-null color
   * adds a filled rectangle of the image size behind the image. That rectangle carries the origin
   * in its own geometry rather than in the element origin.
   */
  public ImageElement(double originX, double originY, int width, int height, PdfImage image, Color c, AffineTransform transform, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, c, clipArea, viewport, page);
    this.image = image;
    this.imageWidth = width;
    this.imageHeight = height;
    this.transform = new AffineTransform(transform);
    if (c != null) {
      this.background = new ShapeElement(new Rectangle2D.Double(originX, originY, width, height), transform, c, true, clipArea, viewport, page);
    }
  }

  public ImageElement(double originX, double originY, PdfImage image, Color c, AffineTransform transform, Area clipArea, Rectangle viewport, PdfPage page) {
    // Uses the PdfImage's full width and height as the drawn size.
    this(originX, originY, image.getWidth(), image.getHeight(), image, c, transform, clipArea, viewport, page);
  }

  /**
   The image is flipped in the Y, since PDF places 0,0 at the bottom left of the page and of the image.
   */
  public String writeContent(PageContent page, PdfContext context, int objectNumber) {
    StringBuffer block = writeStyle(page, context, FILL);

    //draw background
  	block.append(
        "q\n"
    );
    // The background is drawn after q but before the cm below, so the image matrix does not apply
    // to it.
    if (background != null) {
      block.append(this.background.writeContent(page, context, objectNumber));
    }

    //draw image: flip the page in y, apply the element transform, move to the origin
    //and scale the unit image square to the image size, flipped in y
      AffineTransform current = new AffineTransform(1, 0, 0, -1, 0, getPageHeight());
      current.concatenate(this.transform);
      current.concatenate(new AffineTransform(1, 0, 0, 1, originX, originY));
      // PDF draws an image into the unit square, and these steps apply to a point right to left.
      // First it is scaled to (w, -h) and shifted by h so the top row lands at the top, then moved
      // to the origin, then the element transform, then the page flip. For w=100, h=50, unit (0,1)
      // maps to (0,0) and (0,0) to (0,50).
      current.concatenate(new AffineTransform(imageWidth, 0f, 0f, -1f*imageHeight, 0f, imageHeight));
      block.append(
          plainNumber(current.getScaleX())+" "+plainNumber(current.getShearY())+" "+plainNumber(current.getShearX())+" "+plainNumber(current.getScaleY())+" "+plainNumber(current.getTranslateX())+" "+plainNumber(current.getTranslateY())+" cm\n"
    );
    // Q drops the cm, so later elements draw in page coordinates again. The resource name is only
    // final once PdfImage.write has set the object number.
    block.append(
        "/"+this.image.resourceName()+" Do\n"+
        "Q\n"
    );
    return block.toString();
  }

}
