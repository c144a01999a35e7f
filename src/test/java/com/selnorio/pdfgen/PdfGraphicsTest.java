/*
 * Checks the graphics that PdfWriter hands each page by writing pages through PdfTestSupport and
 * reading the PDF back with PDFBox. Shapes, transforms, clips and images are checked as pixels on
 * the first page rendered at 144 dpi, with coordinates in points from the top left and 40 levels
 * of slack per channel. Text is checked through PDFBox's text extraction and each page's font
 * resources. Image and font objects are counted in the raw bytes. The helpers runs, fontNames and
 * inkWidth turn the PDF into values a test can compare, and each test builds its own document.
 */
package com.selnorio.pdfgen;

import static com.selnorio.pdfgen.PdfTestSupport.near;
import static com.selnorio.pdfgen.PdfTestSupport.page;
import static com.selnorio.pdfgen.PdfTestSupport.render;
import static com.selnorio.pdfgen.PdfTestSupport.rgb;
import static com.selnorio.pdfgen.PdfTestSupport.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.QuadCurve2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderContext;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.nio.charset.StandardCharsets;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

class PdfGraphicsTest {
    /**
     * Plain 24-bit RGB values with no alpha, because rgb() masks the rendered pixel with 0xffffff
     * before near() compares it.
     */
    private static final int RED = 0xff0000;
    private static final int BLUE = 0x0000ff;
    private static final int GREEN = 0x00ff00;
    private static final int YELLOW = 0xffff00;
    private static final int WHITE = 0xffffff;

    @Test
    void drawsFilledAndStrokedShapesUnderTheTransform() throws Throwable {
        int[] xs = {0, 0, 40};
        int[] ys = {0, 40, 20};
        // A one-element array lets the lambda pass the clip bounds out, since a lambda can only
        // capture effectively final locals.
        Rectangle[] clipBounds = new Rectangle[1];
        // Fonts are substituted and compression is on; only the first page is rendered, at two
        // pixels per point.
        BufferedImage image = render(save((g, pf) -> {
            g.setColor(Color.red);
            g.fillRect(20, 20, 40, 40);
            g.fillOval(70, 20, 40, 40);
            g.fillRoundRect(120, 20, 40, 40, 10, 10);
            // The arc starts at 90 degrees and sweeps 180, covering the left half of the circle
            // centred at 190,40, so the probe at 180,40 falls inside it.
            g.fillArc(170, 20, 40, 40, 90, 180);
            g.fillPolygon(new int[] {220, 220, 260}, new int[] {20, 60, 40}, 3);
            g.setColor(Color.blue);
            // Each stroked shape is probed at y = 100 on its left edge: rect, oval, round rect and
            // arc at x = 20, 70, 120 and 170, the polygon and polyline edges at 220 and 270, and
            // the line at 320.
            g.drawRect(20, 80, 40, 40);
            g.drawOval(70, 80, 40, 40);
            g.drawRoundRect(120, 80, 40, 40, 10, 10);
            g.drawArc(170, 80, 40, 40, 90, 180);
            g.drawPolygon(new int[] {220, 220, 260}, new int[] {80, 120, 100}, 3);
            g.drawPolyline(new int[] {270, 270, 310}, new int[] {80, 120, 100}, 3);
            g.drawLine(320, 80, 320, 120);
            // clearRect fills with the background colour, not the current colour, so the square at
            // 300..320, 20..40 must come out green.
            g.setBackground(Color.green);
            g.clearRect(300, 20, 20, 20);
            // A 10 pt stroke centred on y = 40 covers 35..45, so 44 is inside it and 48 is
            // outside.
            g.setStroke(new BasicStroke(10));
            g.drawLine(350, 40, 450, 40);

            g.setColor(Color.red);
            // The translate composes with the current transform, while the setTransform below
            // replaces it, so the scaled square lands at 200..220 and not 300..420.
            g.translate(100, 200);
            g.fillRect(0, 0, 20, 20);
            g.setTransform(AffineTransform.getScaleInstance(2, 2));
            g.fillRect(100, 100, 10, 10);
            g.setTransform(AffineTransform.getTranslateInstance(300, 200));
            // A quarter turn maps (x, y) to (-y, x), so the 20 by 10 rectangle occupies 290..300
            // by 200..220. The unrotated spot 310,205 must stay white.
            g.rotate(Math.PI / 2);
            g.fillRect(0, 0, 20, 10);
            g.setTransform(AffineTransform.getTranslateInstance(400, 200));
            // shear(1, 0) adds y to x, so at y = 15 the 10 pt wide rectangle spans 415..425
            // instead of 400..410.
            g.shear(1, 0);
            g.fillRect(0, 0, 10, 20);
            g.setTransform(new AffineTransform());
            // The fill covers the region between the curve and its chord at y = 400. At t = 0.5
            // the curve's height is 0.25*400 + 0.5*300 + 0.25*400 = 350, which is why 353 is
            // probed just below the apex.
            g.fill(new QuadCurve2D.Double(100, 400, 200, 300, 300, 400));
            // The transform was reset to identity above, so the clip bounds are in page space. The
            // two clips intersect: (0,0,100,100) and (50,50,100,100) leave (50,50,50,50).
            g.clip(new Rectangle(0, 0, 100, 100));
            g.clipRect(50, 50, 100, 100);
            clipBounds[0] = g.getClipBounds();
        }, true, true));

        // x runs 20, 70, 120, 170 and 220, and each probe sits 10 pt inside the left side of its
        // filled shape at mid-height.
        for (int x = 20; x <= 220; x += 50) {
            assertTrue(near(rgb(image, x + 10, 40), RED), "filled shape at " + x);
        }
        for (int x = 20; x <= 320; x += 50) {
            assertTrue(near(rgb(image, x, 100), BLUE), "stroked shape at " + x);
        }
        // The middle of the stroked rectangle stays white, proving drawRect strokes rather than
        // fills.
        assertTrue(near(rgb(image, 40, 100), WHITE), "a stroked rectangle is not filled");
        assertTrue(near(rgb(image, 310, 30), GREEN), "clearRect");
        assertTrue(near(rgb(image, 400, 44), BLUE), "wide stroke");
        assertTrue(near(rgb(image, 400, 48), WHITE), "wide stroke's edge");
        assertTrue(near(rgb(image, 110, 210), RED), "translate");
        assertTrue(near(rgb(image, 215, 215), RED), "setTransform and scale");
        // 295,215 lies inside the rotated rectangle.
        assertTrue(near(rgb(image, 295, 215), RED), "rotate");
        assertTrue(near(rgb(image, 310, 205), WHITE), "rotate");
        // 420,215 lies inside the sheared rectangle.
        assertTrue(near(rgb(image, 420, 215), RED), "shear");
        assertTrue(near(rgb(image, 405, 215), WHITE), "shear");
        assertTrue(near(rgb(image, 150, 390), RED), "quadratic curve");
        // At x = 150 and 250 (t = 0.25 and 0.75) the curve is at y = 362.5, so the probes at 390
        // and 370 lie inside; 353 lies just under the apex.
        assertTrue(near(rgb(image, 200, 353), RED), "quadratic curve's top");
        assertTrue(near(rgb(image, 250, 370), RED), "quadratic curve");
        assertEquals(new Rectangle(50, 50, 50, 50), clipBounds[0], "clip and clipRect on a fresh graphics");
    }

    /** Collects each text run with the baseline position of its first glyph, in points from the top left. */
    private static List<String> runs(PDDocument document, int page) throws Exception {
        List<String> runs = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            // PDFTextStripper calls this once per run of text. The first glyph's
            // direction-adjusted position is measured from the top left, so it matches
            // drawString's coordinates, and it is rounded to whole points.
            protected void writeString(String text, List<TextPosition> positions) {
                TextPosition first = positions.get(0);
                runs.add(text + " " + Math.round(first.getXDirAdj()) + " " + Math.round(first.getYDirAdj()));
            }
        };
        // Page numbers here are one-based, and both bounds restrict the extraction to that single
        // page.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        stripper.getText(document);
        return runs;
    }

    /**
     * Collects the base font names in a page's resources; the set makes the comparison ignore
     * order and duplicates.
     */
    private static Set<String> fontNames(PDPage page) throws Exception {
        Set<String> names = new HashSet<>();
        for (COSName name : page.getResources().getFontNames()) {
            names.add(page.getResources().getFont(name).getName());
        }
        return names;
    }

    @Test
    void writesTextInStandardFontsWhereTheTransformPutsIt() throws Throwable {
        Book book = new Book();
        book.append(page((g, pf) -> {
            // The default PageFormat is letter paper with one-inch margins, so this moves the
            // origin to 72,72.
            g.translate(pf.getImageableX(), pf.getImageableY());
            // No font has been set yet, so this text must come out in the default Times-Roman.
            g.drawString("Before", 10, 20);
            g.setFont(new Font("Arial", Font.PLAIN, 12));
            g.drawString("Hello", 60, 80);
            g.setFont(new Font("Courier New", Font.BOLD, 12));
            g.drawString("Mono", 60, 100);
            // An unknown family falls back to Times in the requested style, here Times-Italic.
            g.setFont(new Font("NoSuchFamily", Font.ITALIC, 12));
            g.drawString("Other", 60, 120);
        }), new PageFormat());
        book.append(page((g, pf) -> {
            g.setFont(new Font("Courier New", Font.BOLD, 12));
            g.drawString("Again", 100, 100);
            g.translate(0, 100);
            // A 0.01 degree turn moves "Tilted" by well under half a point, so it rounds to
            // 100,300: the translate's 100 plus the y of 200.
            g.rotate(Math.toRadians(0.01));
            g.drawString("Tilted", 100, 200);
        }), new PageFormat());
        // The fonts are substituted so the text can be extracted. Compression is off so the raw
        // bytes can be searched for font objects.
        byte[] pdf = save(book, true, false);

        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Every position on page one is offset by the 72,72 translate, for example 10,20
            // becomes 82,92.
            assertEquals(List.of("Before 82 92", "Hello 132 152", "Mono 132 172", "Other 132 192"), runs(document, 1));
            assertEquals(List.of("Again 100 100", "Tilted 100 300"), runs(document, 2));
            assertEquals(Set.of("Times-Roman", "Helvetica", "Courier-Bold", "Times-Italic"), fontNames(document.getPage(0)));
            // Page two's resources list Times-Roman alongside the Courier-Bold its text uses.
            assertEquals(Set.of("Times-Roman", "Courier-Bold"), fontNames(document.getPage(1)));
        }
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // The four distinct fonts of both pages each appear once, even though Times-Roman and
        // Courier-Bold serve two pages. Splitting with limit -1 keeps trailing empty pieces, so
        // the number of pieces minus one is the number of occurrences.
        assertEquals(4, text.split("/Type /Font\n", -1).length - 1, "one font object per used font");
    }

    /** The horizontal extent, in points, of the dark pixels between the two heights. */
    private static int inkWidth(BufferedImage image, int top, int bottom) {
        int left = Integer.MAX_VALUE;
        int right = -1;
        // The heights are in points and the rendering has two pixels per point, so both bounds are
        // doubled.
        for (int y = 2 * top; y < 2 * bottom; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only the blue channel is tested. White gives 255, and black text gives 0.
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // Halving converts the pixel span back to points. A band with no dark pixel gives 0.
        return right < 0 ? 0 : (right - left) / 2;
    }

    @Test
    void drawsTextAndAttributedStringsAsOutlines() throws Throwable {
        // Ten 'i' in a monospaced family set only through separate family, weight, posture and
        // size attributes. The FONT attribute of the second string carries all of that in a single
        // Font.
        AttributedString attributes = new AttributedString("iiiiiiiiii");
        attributes.addAttribute(TextAttribute.FAMILY, "Monospaced");
        attributes.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attributes.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        attributes.addAttribute(TextAttribute.SIZE, 20f);
        AttributedString font = new AttributedString("iiiiiiiiii");
        font.addAttribute(TextAttribute.FONT, new Font("Monospaced", Font.PLAIN, 20));
        // With substituteFont false, every string, attributed ones included, must be drawn as
        // glyph outlines.
        byte[] pdf = save((g, pf) -> {
            g.drawString("Default", 100, 100);
            g.setFont(new Font("Arial", Font.PLAIN, 12));
            g.drawString("Arial", 100, 200);
            g.drawString(attributes.getIterator(), 100, 300);
            g.drawString(font.getIterator(), 100, 400);
        }, false, true);

        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Outlines need no font resources and leave no extractable text.
            assertTrue(fontNames(document.getPage(0)).isEmpty());
            assertEquals("", new PDFTextStripper().getText(document).trim());
        }
        BufferedImage image = render(pdf);
        // Each band spans the 10 to 15 pt just above its baseline, where the glyphs' ink is.
        assertTrue(inkWidth(image, 90, 100) > 20, "default font outlines");
        assertTrue(inkWidth(image, 190, 200) > 15, "Arial outlines");
        int attributed = inkWidth(image, 285, 300);
        // Ten narrow proportional 'i' would span far less than 100 pt. The 100 to 130 pt window
        // therefore shows that the monospaced family and the 20 pt size from the attributes
        // reached the outlines.
        assertTrue(attributed > 100 && attributed < 130, "ten monospaced 'i' at 20 pt: " + attributed);
        int fontAttribute = inkWidth(image, 385, 400);
        assertTrue(fontAttribute > 100 && fontAttribute < 130, "the FONT attribute: " + fontAttribute);
    }

    @Test
    void drawsImagesWithTheirMaskAndBackgroundWrittenOnce() throws Throwable {
        // the left half opaque blue, the right half transparent
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = img.createGraphics();
        ig.setColor(Color.blue);
        ig.fillRect(0, 0, 10, 20);
        ig.dispose();
        // The same size as img but fully blue and without alpha, so it needs no mask.
        BufferedImage opaque = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        ig = opaque.createGraphics();
        ig.setColor(Color.blue);
        ig.fillRect(0, 0, 20, 20);
        ig.dispose();
        // Hands back img for every kind of rendering request, so drawRenderableImage must produce
        // the same half-blue square.
        RenderableImage renderable = new RenderableImage() {
            public Vector<RenderableImage> getSources() { return null; }
            public Object getProperty(String name) { return null; }
            public String[] getPropertyNames() { return null; }
            public boolean isDynamic() { return false; }
            public float getWidth() { return 20; }
            public float getHeight() { return 20; }
            public float getMinX() { return 0; }
            public float getMinY() { return 0; }
            public RenderedImage createScaledRendering(int w, int h, RenderingHints hints) { return img; }
            public RenderedImage createDefaultRendering() { return img; }
            public RenderedImage createRendering(RenderContext context) { return img; }
        };
        Book book = new Book();
        book.append(page((g, pf) -> {
            // Every position on this page is shifted by 72,72, so the image drawn at 10,10 covers
            // 82..102.
            g.translate(72, 72);
            g.drawImage(img, 10, 10, null);
            g.drawImage(img, 50, 10, 40, 40, null);
            // The yellow background fills the transparent right half.
            g.drawImage(img, 100, 10, Color.yellow, null);
            g.drawImage(img, 250, 150, 60, 60, Color.yellow, null);
            // The source rectangle is the whole image, mapped onto 82..102 by 172..192.
            g.drawImage(img, 10, 100, 30, 120, 0, 0, 20, 20, null);
            g.drawImage(img, 50, 100, 70, 120, 0, 0, 20, 20, Color.yellow, null);
            // The 20 px opaque image is stretched to the corners 472,82 and 512,122.
            g.drawImage(opaque, 400, 10, 440, 50, 0, 0, 20, 20, null);
            g.drawImage(img, AffineTransform.getTranslateInstance(100, 100), null);
            // The scaling op yields a 40 by 40 copy placed at 222..262 by 172..212.
            g.drawImage(img, new AffineTransformOp(AffineTransform.getScaleInstance(2, 2), AffineTransformOp.TYPE_NEAREST_NEIGHBOR), 150, 100);
            g.drawRenderedImage(img, AffineTransform.getTranslateInstance(300, 300));
            g.drawRenderableImage(renderable, AffineTransform.getTranslateInstance(350, 300));
            // A 0.001 degree turn about 400,400 moves no pixel, so the image must land at 472..492
            // as if the transform were not rotated.
            g.rotate(Math.toRadians(0.001), 400, 400);
            g.drawImage(img, 400, 400, null);
        }), new PageFormat());
        // The second page is never rendered. It only adds further draws of img, which must not add
        // image objects.
        book.append(page((g, pf) -> {
            g.drawImage(img, 10, 10, null);
            g.drawImage(img, 50, 50, null);
        }), new PageFormat());
        byte[] pdf = save(book, true, false);

        BufferedImage image = render(pdf);
        assertTrue(near(rgb(image, 87, 87), BLUE), "drawImage at x, y");
        assertTrue(near(rgb(image, 97, 87), WHITE), "the alpha channel masks");
        assertTrue(near(rgb(image, 132, 102), BLUE), "drawImage scaled");
        assertTrue(near(rgb(image, 152, 102), WHITE), "drawImage scaled, masked");
        assertTrue(near(rgb(image, 177, 87), BLUE), "drawImage with background");
        // The image's transparent half shows the background colour.
        assertTrue(near(rgb(image, 187, 87), YELLOW), "background");
        assertTrue(near(rgb(image, 330, 250), BLUE), "scaled with background");
        assertTrue(near(rgb(image, 370, 250), YELLOW), "scaled background under the transform");
        assertTrue(near(rgb(image, 87, 182), BLUE), "drawImage from a source rectangle");
        assertTrue(near(rgb(image, 127, 182), BLUE), "source rectangle with background");
        assertTrue(near(rgb(image, 137, 182), YELLOW), "source rectangle background");
        // 142.6 pt is pixel 285, one pixel past the destination's right edge at 142 pt, so the
        // background must stop there.
        assertTrue(near(rgb(image, 142.6, 182), WHITE), "source rectangle background's edge");
        // 511.5 pt is pixel 1023, the last column inside the destination that ends at 512 pt.
        assertTrue(near(rgb(image, 511.5, 100), BLUE), "a source rectangle scaled to its corners");
        assertTrue(near(rgb(image, 177, 182), BLUE), "drawImage under an AffineTransform");
        assertTrue(near(rgb(image, 187, 182), WHITE), "drawImage under an AffineTransform, masked");
        assertTrue(near(rgb(image, 237, 192), BLUE), "drawImage through a BufferedImageOp");
        assertTrue(near(rgb(image, 377, 382), BLUE), "drawRenderedImage");
        assertTrue(near(rgb(image, 387, 382), WHITE), "drawRenderedImage, masked");
        assertTrue(near(rgb(image, 427, 382), BLUE), "drawRenderableImage");
        assertTrue(near(rgb(image, 477, 482), BLUE), "drawImage under a slight rotation");
        // Nothing is drawn at 5,5, so blue there would mean an image ignored the transform.
        assertTrue(near(rgb(image, 5, 5), WHITE), "nothing at the page's origin");
        // img, opaque, the filtered copy and the two canvases, each with its mask, however often drawn
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertEquals(10, text.split("/Subtype /Image\n", -1).length - 1);
    }
}
