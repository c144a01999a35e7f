package com.selnorio.pdfgen.content2;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Vector;

public class XrefTable implements Serializable
{
    private Vector entries = new Vector();

    public XrefTable()
    {
    }

    public void addEntry(int index, long offset)
    {
           entries.addElement(new XrefEntry(index, offset));
    }

    public int size()
    {
           return entries.size();
    }

    /**
     * Returns the byte offset of the "xref" keyword, taken before anything is written.
     */
    public long writeTo(CountingOutputStream output) throws IOException
    {
           long xrefOffset = output.getCount();
           // One subsection starting at object 0. The lines carry no object numbers, so they only
           // match objects 1 to n when the added indexes are exactly 1 to n with no gaps or
           // repeats.
           output.writeString("xref\n0 " + (entries.size() + 1) + "\n");

           // The first line is filled with 0000000000 and generation 65535
           // which indicates the head of the chain of free objects.
           output.writeString("0000000000 65535 f \n");

           // Sort the vector so that the objects are written in ascending index
           // ordering
           Collections.sort(entries);

           // Offsets are padded to ten digits, so 1234 becomes "0000001234". Every entry gets
           // generation 00000.
           DecimalFormat formatter = new DecimalFormat("0000000000");
           for (int n = 0; n < entries.size(); n++)
           {
                  XrefEntry entry = (XrefEntry) entries.elementAt(n);

                  output.writeString(
                                        formatter.format(entry.getOffset())
                                               + " 00000 n \n");
           }
           output.writeString(" \n"); //extra space at the end added
           return xrefOffset;
    }

}
