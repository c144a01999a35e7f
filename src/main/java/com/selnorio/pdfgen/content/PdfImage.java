/*
 * Converts an AWT image into four consecutive PDF objects: an 8-bit RGB image XObject, an indirect
 * object holding its stream length, a 1-bit image mask built from the alpha channel, and the
 * mask's length object. write grabs the pixels once into an ARGB int array and passes the same
 * array to writeRgbData and writeMaskData. Each of these buffers its samples, then either
 * Flate-compresses them or hex-encodes them for /ASCIIHexDecode, and returns the byte count that
 * write stores in the length object. The resource name comes from the object number assigned in
 * write, so write has to run before resourceName is used.
 */
package com.selnorio.pdfgen.content;

import com.selnorio.pdfgen.content2.CountingOutputStream;
import com.selnorio.pdfgen.content2.StreamCompressor;
import com.selnorio.pdfgen.core.PdfContext;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class PdfImage implements Serializable {
    private Image image;
    private int objectNumber;
    private int width;
    private int height;
    private int srcX;
    private int srcY;

    public int getSrcX() {
        return srcX;
    }

    /**
     * Details of how to crop the image.
     */
    public void setSrcX(int i) {
        this.srcX = i;
    }

    public int getSrcY() {
        return srcY;
    }

    public void setSrcY(int i) {
        this.srcY = i;
    }

    public PdfImage(Image image) {
        this(image, 0, 0, image.getWidth(null), image.getHeight(null));
    }

    /**
     * Cropping details are not used.
     */
    public PdfImage(Image image, int srcX, int srcY, int srcWidth, int srcHeight) {
        this.image = image;
        this.objectNumber = 0;
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = srcWidth;
        this.height = srcHeight;
    }

    /**
     * Compare PdfImages based on their embedded images.  Any other object makes the method throw
     * a ClassCastException.
     */
    public boolean equals(Object o) {
    		// Equality follows only the wrapped AWT image, so two wrappers over the same image are
    		// equal even with different sizes or source offsets. PdfPage.addImage relies on this
    		// through Vector.contains to list an image once.
    		if (o instanceof PdfImage)
            return (this.image.equals(((PdfImage) o).image));
          else
        	  throw new ClassCastException();
    }

    public int getHeight() {
        return this.height;
    }

    public String resourceName() {
        // For example, an image written at object 12 is named "Im12"; before write runs it is
        // "Im0".
        return "Im" + this.objectNumber;
    }

    public int getObjectNumber() {
        return this.objectNumber;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Writes the RGB image, its length object, the 1-bit alpha mask and the mask's length object.
     * @return the number of object numbers consumed
     */
    public int write(int objectNumber, PdfContext context, CountingOutputStream stream, boolean compress) throws IOException {
        this.objectNumber = objectNumber;
        int[] pixels = new int[width * height];
        // Pixels are read from the image's top-left corner over width by height in default ARGB
        // form, one int per pixel in row-major order with a scan size of width.
        PixelGrabber pg = new PixelGrabber(this.image, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            throw new IOException("Error getting conversion");
        }
        int objectsWritten = 0;
        int length;
        final String filter;
        if (compress) filter = "/FlateDecode";
        else filter = "/ASCIIHexDecode";

        context.getXref().addEntry(objectNumber, stream.getCount());
        // The dictionary refers ahead to objects not yet written: objectNumber + 1 holds the
        // length and objectNumber + 2 the mask. For example, starting at 12, the image is 12, its
        // length 13, the mask 14 and the mask length 15.
        stream.writeString("" + objectNumber +
                " 0 obj\n" +
                "<<\n" +
                "/Type /XObject\n" +
                "/Subtype /Image\n" +
                "/Mask " + (objectNumber + 2) + " 0 R\n" +
                "/Width " + this.width + "\n" +
                "/Height " + this.height + "\n" +
                "/ColorSpace /DeviceRGB\n" +
                "/BitsPerComponent 8\n" +
                "/Length " + (objectNumber + 1) + " 0 R\n" +
                "/Filter " + filter + "\n" +
                ">>\n" +
                "stream\n");
        objectsWritten++;

        length = writeRgbData(pixels, stream, compress);

        stream.writeString("\nendstream\n" +
                "endobj\n");

        // The length is known only after the data is written, so it goes into its own object
        // instead of a direct /Length value.
        context.getXref().addEntry(objectNumber + objectsWritten, stream.getCount());
        stream.writeString("" + (objectNumber + objectsWritten) +
                " 0 obj\n" +
                "" + length + "\n" +
                "endobj\n");
        objectsWritten++;


        context.getXref().addEntry(objectNumber + objectsWritten, stream.getCount());
        // objectsWritten is 2 here, so the mask's /Length points at objectNumber + 3, the object
        // written right after the mask data.
        stream.writeString("" + (objectNumber + objectsWritten) +
                " 0 obj\n" +
                "<<\n" +
                "/Type /XObject\n" +
                "/Subtype /Image\n" +
                "/ImageMask true\n" +
                "/Width " + this.width + "\n" +
                "/Height " + this.height + "\n" +
                "/ColorSpace /DeviceGray\n" +
                "/BitsPerComponent 1\n" +
                "/Length " + (objectNumber + objectsWritten + 1) + " 0 R\n" +
                "/Filter " + filter + "\n" +
                ">>\n" +
                "stream\n");
        objectsWritten++;

        length = writeMaskData(pixels, stream, compress);

        stream.writeString("\nendstream\n" +
                "endobj\n");

        context.getXref().addEntry(objectNumber + objectsWritten, stream.getCount());
        stream.writeString("" + (objectNumber + objectsWritten) +
                " 0 obj\n" +
                "" + length + "\n" +
                "endobj\n");
        objectsWritten++;

        // Always 4, which tells the caller how many object numbers to skip.
        return objectsWritten;
    }


    /**
     * Writes b as two lowercase hex digits, with a leading zero below 16, e.g. 10 becomes "0a" and
     * 171 becomes "ab". Callers pass only values from 0 to 255.
     */
    private void writeHexByte(int b, ByteArrayOutputStream bstream) throws IOException {
        if (b < 16) {
            bstream.write('0');
            bstream.write(Integer.toHexString(b).charAt(0));
        } else {
            bstream.write(Integer.toHexString(b).getBytes());
        }
    }

    private int writeRgbData(int[] pixels, CountingOutputStream stream, boolean compress) throws IOException {
        int tmp;
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        for (int i = 0; i < (width * height); i++) {
            tmp = ((pixels[i] >> 16) & 0xff);
            if (compress) {
                bstream.write(tmp);
            } else {
                writeHexByte(tmp, bstream);
            }
            tmp = ((pixels[i] >> 8) & 0xff);
            if (compress) {
                bstream.write(tmp);
            } else {
                writeHexByte(tmp, bstream);
            }
            tmp = (pixels[i] & 0xff);
            if (compress) {
                bstream.write(tmp);
            } else {
                writeHexByte(tmp, bstream);
            }
            if (!compress) {
                // In hex mode a newline follows every 20 pixels (120 hex digits). ASCIIHexDecode
                // ignores whitespace.
                if (i % 20 == 19) {
                    bstream.write('\n');
                }
            }
        }

        byte[] bytes;
        if (compress) {
            bytes = StreamCompressor.compress(bstream.toByteArray());
        } else {
            // The '>' is the ASCIIHexDecode end-of-data marker and is counted in the returned
            // length.
            bstream.write('>');
            bytes = bstream.toByteArray();
        }

        stream.write(bytes);

        return bytes.length;
    }

    private int writeMaskData(int[] pixels, CountingOutputStream stream, boolean compress) throws IOException {
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();

        int tmp, current;
        int masked = 0;
        for (int j = 0; j < height; j++) {
            int rowStart = j * width;
            // Each row is packed eight pixels per byte, most significant bit first, and starts on
            // a fresh byte, as PDF requires for 1-bit rows.
            for (int k = 0; k < width; k += 8) {
                tmp = 0;
                for (int l = 0; l < 8; l++) {
                    if ((k + l) < width) {
                        current = pixels[rowStart + k + l];
                        current = ((current >> 24) & 0xff);
                        tmp = tmp << 1;
                        // pixels with an alpha below 128 are masked out
                        if (current < 128) {
                            tmp = tmp | 1;
                        }
                    } else {
                        // At the end of a row, the bits already collected are shifted to the high
                        // end and the rest are zero. For example, with a width of 10, the row's
                        // second byte has pixels 8 and 9 in its top two bits.
                        tmp = tmp << (8 - l);
                        break;
                    }
                }

                if (compress) {
                    bstream.write(tmp);
                } else {
                    writeHexByte(tmp, bstream);
                    masked++;
                    // In hex mode this counts mask bytes and breaks the line every 60 bytes (120
                    // hex digits).
                    if ((masked % 60) == 0) {
                        bstream.write('\n');
                    }
                }
            }
        }

        byte[] bytes;
        if (compress) {
            bytes = StreamCompressor.compress(bstream.toByteArray());
        } else {
            bstream.write('>');
            bytes = bstream.toByteArray();
        }

        stream.write(bytes);

        return bytes.length;
    }
}
