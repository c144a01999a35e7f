/*
 * Writes Books through PdfWriter and reads the result back, both with PDFBox and as raw bytes. The
 * tests check the page count and order, page sizes, document information, the cross-reference
 * table's offsets, the stream filters chosen by the compression option, and the page index passed
 * to each Printable. One test checks how a failing output stream is reported. Each page is built
 * with PdfTestSupport.page and saved with PdfTestSupport.save.
 */
package com.selnorio.pdfgen;

import static com.selnorio.pdfgen.PdfTestSupport.page;
import static com.selnorio.pdfgen.PdfTestSupport.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PdfWriterTest {

    /**
     * Draws the text in Arial 20 pt below the imageable area's top left corner, so the page's text
     * can be extracted and compared.
     */
    private static Printable text(String text) {
        return page((g, pf) -> {
            g.setFont(new Font("Arial", Font.PLAIN, 12));
            g.drawString(text, (int) pf.getImageableX(), (int) pf.getImageableY() + 20);
        });
    }

    @Test
    void savesEachPageInOrderWithItsSizeAndTheDocumentInfo() throws Throwable {
        // Landscape swaps the width and height of the default letter page. The custom paper
        // supplies the 420 by 595 size of the third page.
        PageFormat landscape = new PageFormat();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        Paper a5 = new Paper();
        a5.setSize(420, 595);
        PageFormat small = new PageFormat();
        small.setPaper(a5);
        Book book = new Book();
        book.append(text("first"), new PageFormat());
        book.append(text("second"), landscape);
        book.append(text("third"), small);

        try (PDDocument document = Loader.loadPDF(save(book, true, false))) {
            assertEquals(3, document.getNumberOfPages());
            float[][] sizes = {{612, 792}, {792, 612}, {420, 595}};
            String[] texts = {"first", "second", "third"};
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 0; i < 3; i++) {
                PDPage page = document.getPage(i);
                assertEquals(sizes[i][0], page.getMediaBox().getWidth());
                assertEquals(sizes[i][1], page.getMediaBox().getHeight());
                // Extracts one page at a time, with one-based page numbers, so each text is
                // checked against its own page.
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                assertEquals(texts[i], stripper.getText(document).trim());
            }
            PDDocumentInformation info = document.getDocumentInformation();
            assertEquals("PDF Gen", info.getTitle());
            assertEquals("Sample Vendor PDF Writer", info.getCreator());
            assertEquals("Sample Vendor, Inc. http://www.vendor.example", info.getProducer());
            // The author is taken from the user.name system property. The creation date is only
            // checked for presence, because its value changes with each run.
            assertEquals(System.getProperty("user.name"), info.getAuthor());
            assertNotNull(info.getCOSObject().getString(COSName.CREATION_DATE));
        }
    }

    @Test
    void xrefOffsetsPointAtTheirObjects() throws Throwable {
        // An ARGB image on the second page adds image streams alongside the text page.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Book book = new Book();
        book.append(text("one"), new PageFormat());
        book.append(page((g, pf) -> g.drawImage(image, 10, 10, null)), new PageFormat());
        // ISO-8859-1 maps each byte to exactly one char, so string indices equal byte offsets,
        // even inside compressed streams.
        String pdf = new String(save(book, true, true), StandardCharsets.ISO_8859_1);

        // The startxref value must be the last thing before the final %%EOF.
        Matcher startxref = Pattern.compile("startxref\n(\\d+)\n%%EOF\n$").matcher(pdf);
        assertTrue(startxref.find());
        int xref = Integer.parseInt(startxref.group(1));
        Matcher header = Pattern.compile("xref\n0 (\\d+)\n0000000000 65535 f \n").matcher(pdf);
        // The xref keyword must begin exactly at the offset given by startxref, followed by a
        // single subsection from object 0, whose entry is the free one.
        assertTrue(header.find(xref) && header.start() == xref);
        int size = Integer.parseInt(header.group(1));
        // The trailer's /Size must equal the number of xref entries.
        assertTrue(pdf.contains("/Size " + size + "\n"));
        for (int n = 1; n < size; n++) {
            // Each entry is 20 bytes: a 10-digit offset, then " 00000 n " and a newline. Object
            // 3's entry, for example, starts 40 bytes after the header.
            int entry = header.end() + (n - 1) * 20;
            assertEquals(" 00000 n \n", pdf.substring(entry + 10, entry + 20));
            int offset = Integer.parseInt(pdf.substring(entry, entry + 10));
            // Each offset must land exactly on that object's "n 0 obj" line.
            assertTrue(pdf.startsWith(n + " 0 obj\n", offset), "object " + n);
        }
    }

    @Test
    void compressionChoosesTheFilters() throws Throwable {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (boolean compress : new boolean[] {true, false}) {
            byte[] pdf = save((g, pf) -> {
                g.drawString("squeezed", 100, 100);
                g.drawImage(image, 10, 10, null);
            }, true, compress);
            try (PDDocument document = Loader.loadPDF(pdf)) {
                PDPage page = document.getPage(0);
                // The page's first XObject name refers to the drawn image.
                COSName imageName = page.getResources().getXObjectNames().iterator().next();
                PDStream imageStream = page.getResources().getXObject(imageName).getStream();
                PDStream content = page.getContentStreams().next();
                if (compress) {
                    // Compression gives FlateDecode on both the content stream and the image
                    // stream.
                    assertEquals(List.of(COSName.FLATE_DECODE), content.getFilters());
                    assertEquals(List.of(COSName.FLATE_DECODE), imageStream.getFilters());
                } else {
                    // Without compression the content stream has no filter, and the image is
                    // hex-encoded as ASCIIHexDecode.
                    assertEquals(List.of(), content.getFilters());
                    assertEquals(List.of(COSName.ASCII_HEX_DECODE), imageStream.getFilters());
                }
                // The text stays extractable under either setting.
                assertEquals("squeezed", new PDFTextStripper().getText(document).trim());
            }
        }
    }

    @Test
    void abstractPagesArePrintedWithIndexMinusOne() throws Throwable {
        List<Integer> indices = new ArrayList<>();
        // Records the page index PdfWriter passes to each plain page.
        Printable plain = (g, pf, index) -> {
            indices.add(index);
            return Printable.PAGE_EXISTS;
        };
        Book book = new Book();
        book.append(plain, new PageFormat());
        book.append(new AbstractPage() {
            public int print(Graphics g, PageFormat pf, int index) {
                indices.add(index);
                return Printable.PAGE_EXISTS;
            }
        }, new PageFormat());
        book.append(plain, new PageFormat());
        save(book, true, true);
        // The plain pages sit at Book positions 0 and 2 but receive 1 and 3, their position plus
        // one. The AbstractPage receives -1.
        assertEquals(List.of(1, -1, 3), indices);
    }

    @Test
    void aFailingStreamThrowsPrinterExceptionWithTheResourceMessage() {
        // Every single-byte write fails, so the first output byte aborts the save.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        Book book = new Book();
        book.append(text("lost"), new PageFormat());
        PrinterException e = assertThrows(PrinterException.class,
            () -> new PdfWriter().saveAsPdf(broken, book, new PdfProperties()));
        // The message comes from the resource entry, and the second check pins that entry's text
        // as well.
        assertEquals(AtCommonResource.MESSAGE_RESOURCE.getText("ERROR_WRITING_TO_PDF"), e.getMessage());
        assertEquals("Error writing to the PDF output stream", e.getMessage());
    }
}
