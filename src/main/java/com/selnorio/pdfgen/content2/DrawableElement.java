/*
 * Converts Java2D shapes into PDF content-stream text for page elements. Subclasses implement
 * writeContent, and can use pathToContent to turn a PathIterator into m, l, c and h operators and
 * writeStyle to emit clip and color changes. Points are shifted by an offset and their y value is
 * flipped against the page format height, because Java2D y grows downward while PDF y grows
 * upward. writeStyle reads and updates the clip, fill and stroke state held by the PageContent, so
 * for successive elements on one page it emits only what differs from the previous element.
 */
package com.selnorio.pdfgen.content2;

import com.selnorio.pdfgen.content.PageContent;
import com.selnorio.pdfgen.content.PdfPage;
import com.selnorio.pdfgen.core.PdfContext;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.print.PageFormat;
import java.io.Serializable;

public abstract class DrawableElement implements Serializable
{
    /**
     * State values for writeStyle: FILL selects the fill color (rg), and any other value selects
     * the stroke color (RG).
     */
    public static final int FILL = 1;
    public static final int STROKE = 2;
    protected double originX;
    protected double originY;
    protected Area clip;
    protected Color color;
    /**
     * Shared by every instance: at most two decimals, with a period separator whatever the default
     * locale, so 10.0 prints as "10" and 0.456 as "0.46".
     */
    protected static java.text.DecimalFormat format = new java.text.DecimalFormat(
                           "0.##",
                           new java.text.DecimalFormatSymbols(
                                                 java.util.Locale.US));
    protected Rectangle bounds;
    protected PdfPage page;

    public DrawableElement(double originX, double originY, Color color,
                           Area clip, Rectangle bounds, PdfPage page)
    {
           this.page = page;
           this.originX = originX;
           this.originY = originY;
           this.color = color;
           this.clip = clip;
           this.bounds = bounds;
    }

    /**
     * Read from the page's PageFormat on every call; pathToContent calls getPageHeight for each y
     * flip.
     */
    public double getPageWidth()
    {
        return page.getPageFormat().getWidth();
    }

    public double getPageHeight()
    {
        return page.getPageFormat().getHeight();
    }
    
    public PageFormat getPageFormat()
    {
    	return page.getPageFormat();
    }

    /**
     * Rounds through the shared two-decimal pattern, so path coordinates lose any finer precision.
     */
    private String formatNumber(double d)
    {
           return format.format(d);
    }

    /**
     * A matrix entry in full, without the exponent form that PDF numbers
     * do not allow.
     */
    protected static String plainNumber(double d)
    {
           // No rounding, unlike formatNumber: 1.0E-7 becomes "0.00000010" rather than an exponent
           // form.
           return java.math.BigDecimal.valueOf(d).toPlainString();
    }

    /**
     * Converts a path into PDF path operators, shifted by dx/dy and with the
     * y axis flipped to the page's coordinate system, followed by the given
     * painting operator.
     */
    protected String pathToContent(PdfContext pdfContext, PathIterator iterator,
                                   double dx, double dy, String graphicsFunction)
    {
           StringBuffer buffer = new StringBuffer();

           // currentSegment fills up to three coordinate pairs; all three are shifted below,
           // though only the pairs the segment type uses are read.
           double[] v = new double[6];
           boolean closed = false;
           // lastMoveTo keeps the subpath start so a close can return to it, and currentPoint
           // keeps the pen position a quadratic segment needs as its start.
           double[] lastMoveTo = new double[2];
           double[] currentPoint = new double[2];

           while (!iterator.isDone())
           {

                  int segment = iterator.currentSegment(v);

                  // The offset is added in Java2D space before the y flip, so dy = 10 moves a
                  // point 10 units down the page.
                  v[0] += dx;
                  v[1] += dy;

                  v[2] += dx;
                  v[3] += dy;

                  v[4] += dx;
                  v[5] += dy;

                  // After a close, continue from the last move-to point unless
                  // a new move-to follows.
                  if (closed && segment != PathIterator.SEG_MOVETO)
                  {
                         // An explicit m at the subpath start is written before the next drawing
                         // segment after a close.
                         buffer.append(
                                        formatNumber(lastMoveTo[0]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - lastMoveTo[1])
                                               + " m\n");
                  }
                  closed = false;

                  if (segment == PathIterator.SEG_MOVETO)
                  {
                         // y is flipped against the page height: with height 792, the point (50,
                         // 100) is written as "50 692 m".
                         buffer.append(
                                        formatNumber(v[0]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[1])
                                               + " m\n");

                         lastMoveTo[0] = v[0];
                         lastMoveTo[1] = v[1];
                         System.arraycopy(v, 0, currentPoint, 0, 2);
                  }
                  else if (segment == PathIterator.SEG_LINETO)
                  {
                         buffer.append(
                                        formatNumber(v[0]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[1])
                                               + " l\n");
                         System.arraycopy(v, 0, currentPoint, 0, 2);
                  }
                  else if (segment == PathIterator.SEG_CUBICTO)
                  {
                         // A cubic segment supplies both control points and the end point, and all
                         // three are flipped.
                         buffer.append(
                                        formatNumber(v[0]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[1])
                                               + " "
                                               + formatNumber(v[2]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[3])
                                               + " "
                                               + formatNumber(v[4]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[5])
                                               + " c\n");
                         System.arraycopy(v, 4, currentPoint, 0, 2);
                  }
                  else if (segment == PathIterator.SEG_QUADTO)
                  {
                         // the same curve as a cubic: its control points lie two
                         // thirds of the way from each end to the quadratic's one
                         buffer.append(
                                        formatNumber(currentPoint[0] + (v[0] - currentPoint[0]) * 2 / 3) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - (currentPoint[1] + (v[1] - currentPoint[1]) * 2 / 3))
                                               + " "
                                               + formatNumber(v[2] + (v[0] - v[2]) * 2 / 3) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - (v[3] + (v[1] - v[3]) * 2 / 3))
                                               + " "
                                               + formatNumber(v[2]) + " "
                                               + formatNumber(
                                                                   getPageHeight()
                                                                          - v[3])
                                               + " c\n");
                         // The cubic ends at the quadratic's end point. For example, from (0, 0)
                         // with control (30, 60) and end (90, 0), the control points are (20, 40)
                         // and (50, 40).
                         System.arraycopy(v, 2, currentPoint, 0, 2);
                  }
                  else if (segment == PathIterator.SEG_CLOSE)
                  {
                         // Tells the next non-move segment to emit an m at lastMoveTo first.
                         closed = true;
                         buffer.append("h\n");
                         System.arraycopy(lastMoveTo, 0, currentPoint, 0, 2);
                  }
                  iterator.next();
           }

           // The caller's painting operator is appended once, after every subpath, so it paints
           // the whole path.
           buffer.append(graphicsFunction + "\n");

           return buffer.toString();
    }

    protected String pathToContent(PdfContext pdfContext, PathIterator iterator,
                                   String graphicsFunction)
    {
           // Zero offset: the path's own coordinates are used, with only the y flip applied.
           return pathToContent(
                         pdfContext,
                         iterator,
                         0,
                         0,
                         graphicsFunction);
    }

    public abstract String writeContent(PageContent page, PdfContext pdfContext,
                                        int objectNumber);
    /**
     * Returns only the operators for state that differs from what the page has recorded, and
     * records the new state on the page.
     */
    public StringBuffer writeStyle(PageContent page, PdfContext pdfContext,
                                        int state)
    {
        StringBuffer buf = new StringBuffer();
        boolean clippingChanged = false;
        // A null clip differs only when the page has a clip area. Otherwise Area.equals compares
        // the geometry.
        if (clip == null ? page.getClipArea() != null : !clip.equals(page.getClipArea()))
        {
        	// Q restores the last saved graphics state, which drops the current clip, and q saves
        	// it again. This relies on a q already being open in the stream.
        	buf.append("Q\nq\n");
            if (clip != null)
            {
            	page.setClipArea(clip);
            }
            // Forces a color to be emitted below, because Q also reverted the colors to those in
            // effect at the matching q.
            clippingChanged = true;
        }
        if (color != null)
        {
            if (state == FILL)
            {
                if (clippingChanged || !color.equals(page.getFillColor()))
                {
                    // Each component is divided by 255.0, so Color(255, 128, 0) gives "1.0
                    // 0.5019607843137255 0.0 rg".
                    buf.append(
                            color.getRed() / 255.0 + " "
                                    + color.getGreen() /255.0
                                    + " "
                                    + color.getBlue()/255.0
                                    + " rg\n");
                    page.setFillColor(color);
                }
            }
            else
            {
                if(clippingChanged || !color.equals(page.getStrokeColor()))
                {
                    // RG is the stroking counterpart of rg and is tracked separately on the page.
                    buf.append(
                            color.getRed()/255.0  + " "
                                    + color.getGreen()/255.0  + " "
                                    + color.getBlue()/255.0   + " RG\n");
                    page.setStrokeColor(color);
                }
            }
        }
        // Empty when neither clip nor color changed.
        return buf;
    }
}
