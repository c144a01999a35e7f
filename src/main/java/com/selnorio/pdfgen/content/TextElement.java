/*
 * Writes one string of text in a single font and size as a PDF text object. textOperators produces
 * only the font selection and the show-text operator, which TextBlock also reuses inside its own
 * text object. writeContent adds the style and a text matrix built from the element transform,
 * then moves to the flipped origin.
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.DrawableElement;
import com.selnorio.pdfgen.core.PdfContext;
import com.selnorio.pdfgen.font.FontResource;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.Serializable;

public class TextElement extends DrawableElement implements Serializable {
  protected String text;
  protected FontResource font;
  protected int fontSize;

  protected AffineTransform transform;

  public TextElement(double originX, double originY, String text, FontResource font, int fontSize, Color strokeColor, AffineTransform transform, Area clipArea, Rectangle viewport, PdfPage page) {
    super(originX, originY, strokeColor, clipArea, viewport, page);
    this.font = font;
    this.fontSize = fontSize;
    this.text = text;
    this.transform = new AffineTransform(transform);
  }

  protected String textOperators() {
    StringBuffer block = new StringBuffer("/" + this.font.getName() + " " + this.fontSize + " Tf\n");
    // Inside the PDF literal string, parentheses and backslashes are escaped with a backslash,
    // e.g. a(b) becomes (a\(b\)). A null text gives the empty string ().
    block.append('(');
    if (this.text != null) {
      for (int k = 0; k < this.text.length(); k++) {
          char c = this.text.charAt(k);
          if ((c == '(') || (c == ')') || (c == '\\')) {
              block.append('\\');
          }
          block.append(c);
      }
    }
    block.append(") Tj\n");

    return block.toString();
  }

  /**
   * Write the text using the transform for this TextElement.
   * Note: the y origin is flipped against the page height.
   */
  public String writeContent(PageContent page, PdfContext context, int objectNumber) {
    StringBuffer block = writeStyle(page, context, FILL);
  	// Td's y offset is measured from the bottom of the page, e.g. a page height of 792 and originY
  	// of 100 give 692.
  	block.append(
        "BT\n" +
        plainNumber(transform.getScaleX())+" "+plainNumber(-1.0*transform.getShearY())+" "+plainNumber(-1.0*transform.getShearX())+" "+plainNumber(transform.getScaleY())+" "+plainNumber(transform.getTranslateX() + getPageHeight() * transform.getShearX())+" "+plainNumber(-transform.getTranslateY() - getPageHeight()*(transform.getScaleY()-1.0))+" Tm\n" +
        originX+" "+((getPageHeight()-originY))+" Td\n" +
        textOperators() +
        "ET\n"
    );
    return block.toString();
  }
}
