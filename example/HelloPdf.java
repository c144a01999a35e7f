/*
 * Builds a two-page print Book in memory and passes it to PdfWriter, which writes it as a
 * compressed PDF to the file named by the first argument. The first Printable draws text in two
 * fonts, a rectangle, a red oval and a translucent image. The second draws on a landscape page.
 */
import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.pdfgen.PdfWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.FileOutputStream;

/** Writes a two-page PDF: java -cp target/classes example/HelloPdf.java hello.pdf */
public class HelloPdf {
    public static void main(String[] args) throws Throwable {
        // The ARGB type keeps the alpha of 200, so the circle is drawn semi-transparent.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        ig.setColor(new Color(0, 128, 255, 200));
        ig.fillOval(0, 0, 40, 40);
        ig.dispose();

        Printable portrait = (g, pf, index) -> {
            Graphics2D g2 = (Graphics2D) g;
            // Moves the origin to the printable area, so the coordinates below are measured from
            // its corner rather than the paper edge.
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.setFont(new Font("Helvetica", Font.BOLD, 24));
            g2.drawString("Hello, PDF", 50, 50);
            g2.setFont(new Font("Courier New", Font.PLAIN, 12));
            g2.drawString("Written by pdfgen", 50, 80);
            g2.drawRect(40, 20, 300, 80);
            g2.setColor(Color.red);
            g2.fillOval(50, 120, 100, 60);
            g2.drawImage(image, 200, 120, null);
            return Printable.PAGE_EXISTS;
        };
        Printable landscape = (g, pf, index) -> {
            g.setFont(new Font("Times New Roman", Font.ITALIC, 18));
            // This page does not translate the origin, so the imageable offsets are added to each
            // coordinate by hand.
            g.drawString("A landscape page", (int) pf.getImageableX() + 20, (int) pf.getImageableY() + 40);
            return Printable.PAGE_EXISTS;
        };
        PageFormat wide = new PageFormat();
        wide.setOrientation(PageFormat.LANDSCAPE);
        Book book = new Book();
        book.append(portrait, new PageFormat());
        book.append(landscape, wide);

        PdfProperties properties = new PdfProperties();
        properties.useCompression = true;
        properties.substituteFont = true;
        // A missing argument throws ArrayIndexOutOfBoundsException; try-with-resources closes the
        // stream even if saveAsPdf fails.
        try (FileOutputStream out = new FileOutputStream(args[0])) {
            new PdfWriter().saveAsPdf(out, book, properties);
        }
    }
}
