package com.selnorio.pdfgen.content2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Counts every byte handed to this stream, whether still buffered or already passed on, so
 * getCount gives the position the next byte will take in the output.
 */
public class CountingOutputStream extends BufferedOutputStream implements
        Serializable
{
    private long count = 0;

    public CountingOutputStream(OutputStream out)
    {
           super(out);
    }

    public CountingOutputStream(OutputStream out, int size)
    {
           super(out, size);
    }

    public long getCount()
    {
           return count;
    }

    public void write(byte b[], int off, int len) throws IOException
    {
           count += len;
           super.write(b, off, len);
    }

    public void write(int b) throws IOException
    {
           ++count;
           super.write(b);
    }

    /**
     * Writes the bytes of the string through write(byte[], int, int) so that
     * the count is kept up to date.
     *
     * @param str the string to write
     * @throws IOException
     */
    public void writeString(String str) throws IOException
    {
           // Let the length of the outputstream handle keeping the count
           // correct.
           byte[] bytes = str.getBytes();
           // getBytes uses the platform default charset, so the count grows by the encoded byte
           // length, which can differ from str.length().
           write(bytes, 0, bytes.length);
    }
}
