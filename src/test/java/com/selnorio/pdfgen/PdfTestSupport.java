package com.selnorio.pdfgen;

import com.selnorio.common.conversion.PdfProperties;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Writes Pageables through PdfWriter as a caller does, and reads the PDF back with PDFBox. */
final class PdfTestSupport {

    /**
     * The body of one page, handed the page's Graphics2D and format.
     */
    interface Drawing {
        void draw(Graphics2D g, PageFormat pf);
    }

    static Printable page(Drawing drawing) {
        // The index is ignored and the page always exists, so each Book entry prints exactly its
        // drawing.
        return (g, pf, index) -> {
            drawing.draw((Graphics2D) g, pf);
            return Printable.PAGE_EXISTS;
        };
    }

    static byte[] save(Book book, boolean substituteFont, boolean useCompression) throws Throwable {
        PdfProperties properties = new PdfProperties();
        properties.substituteFont = substituteFont;
        properties.useCompression = useCompression;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PdfWriter().saveAsPdf(out, book, properties);
        return out.toByteArray();
    }

    /**
     * One page in the default PageFormat.
     */
    static byte[] save(Drawing drawing, boolean substituteFont, boolean useCompression) throws Throwable {
        Book book = new Book();
        book.append(page(drawing), new PageFormat());
        return save(book, substituteFont, useCompression);
    }

    /** Renders the first page at 144 dpi: one PDF point is two pixels. */
    static BufferedImage render(byte[] pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Only page index 0 is rendered; later pages are checked through PDFBox reading, not
            // pixels.
            return new PDFRenderer(document).renderImageWithDPI(0, 144, ImageType.RGB);
        }
    }

    /** The colour at x, y in points from the page's top left corner. */
    static int rgb(BufferedImage image, double x, double y) {
        // Coordinates are doubled and truncated, e.g. 142.6 reads pixel 285; the alpha byte is
        // dropped.
        return image.getRGB((int) (2 * x), (int) (2 * y)) & 0xffffff;
    }

    /** True when the two colours differ by at most 40 in each channel. */
    static boolean near(int rgb, int expected) {
        // Shifts 0, 8 and 16 compare blue, green and red.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((rgb >> shift) & 0xff) - ((expected >> shift) & 0xff)) > 40) {
                return false;
            }
        }
        return true;
    }

    private PdfTestSupport() {
    }
}
