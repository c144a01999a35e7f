package com.selnorio.pdfgen.content2;

import java.io.Serializable;

/**
 * Ordered by object index alone, and the offset plays no part. Two entries with the same index
 * compare as equal.
 */
public class XrefEntry implements Comparable, Serializable
{
    protected long offset;

    protected int index;

    public XrefEntry(int index, long offset)
    {
           this.index = index;
           this.offset = offset;
    }

    /**
     * Compares two XrefEntry objects.
     *
     * @param o
     *                The object to compare
     *
     * @return Returns a negative integer, zero, or a positive integer if this
     *         XrefEntry is less than, equal to, or greater than the specified
     *         XrefEntry.
     *
     * @exception ClassCastException
     *                    if the specified object's type prevents
     *                    it from being compared to this Object.
     */
    public int compareTo(Object o)
    {
           if (o instanceof XrefEntry)
           {
                  XrefEntry xref = (XrefEntry) o;
                  if (getIndex() < xref.getIndex())
                           return -1;
                  else if (getIndex() > xref.getIndex())
                           return 1;
                  else
                           return 0;
           }
           else
           {
                  // Anything that is not an XrefEntry, including null, gets a ClassCastException
                  // rather than a NullPointerException.
                  throw new ClassCastException();
           }
    }

    public long getOffset()
    {
           return offset;
    }

    /**
     * Getter for property index.
     * @return Value of property index.
     */
    public int getIndex()
    {
           return index;
    }

}
