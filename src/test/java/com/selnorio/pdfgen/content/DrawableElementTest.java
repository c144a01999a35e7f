/*
 * Builds content elements directly on an A5-sized PdfPage and compares the strings their
 * writeContent produces. A TextBlock holding one TextElement must write the same content as that
 * element alone. An unclipped ShapeElement must end in a path whose y values are flipped against
 * the page height.
 */
package com.selnorio.pdfgen.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.pdfgen.font.FontResource;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.junit.jupiter.api.Test;

/** Elements that PdfGraphics does not create itself, written as a page's content writes them. */
class DrawableElementTest {

    @Test
    void textBlocksAndUnclippedElementsWriteTheirContent() {
        // The page height of 595 is the value the writers subtract y from.
        Paper a5 = new Paper();
        a5.setSize(420, 595);
        PageFormat format = new PageFormat();
        format.setPaper(a5);
        PdfPage page = new PdfPage(format);
        Area clip = new Area(new Rectangle(0, 0, 420, 595));
        AffineTransform shear = AffineTransform.getShearInstance(0.5, 0);

        TextElement text = new TextElement(10, 20, "Hi", new FontResource("Helvetica"), 12, Color.black, shear, clip, null, page);
        TextBlock block = new TextBlock(10, 20, Color.black, shear, clip, null, page);
        block.addText(text);
        // The element and the block share position, colour, shear, clip and page, so their outputs
        // must be identical.
        assertEquals(text.writeContent(new PageContent(clip, Color.white, Color.black), null, 0),
            block.writeContent(new PageContent(clip, Color.white, Color.black), null, 0), "a block's text stands where the text alone does");

        // Identity transform, and nulls where the shaded elements take further arguments, leaving
        // the shape without a clip.
        ShapeElement unclipped = new ShapeElement(new Rectangle(0, 0, 10, 10), new AffineTransform(), Color.red, true, null, null, page);
        String content = unclipped.writeContent(new PageContent(clip, Color.white, Color.black), null, 0);
        // With y flipped against 595, the corners (0,0) and (10,10) become 0 595 and 10 585. The
        // path is closed with h and filled with f. Only the end is compared because other content
        // comes before the path.
        assertTrue(content.endsWith("0 595 m\n10 595 l\n10 585 l\n0 585 l\n0 595 l\nh\nf\n"), content);
    }
}
