/*
 * Keeps the document's images in insertion order, at most one of each equal image, so a shared
 * picture is written once.
 */
package com.selnorio.pdfgen.core;

import com.selnorio.pdfgen.content.PdfImage;

import java.io.Serializable;
import java.util.Vector;

public class ContentList implements Serializable {
    
    private Vector items=new Vector();
    
        /**
         * Adds the item to the list if it is not already there.  
         *
         * @param image 
         *
         */
    public PdfImage intern(PdfImage image) {
        // indexOf compares with equals, so an equal image added earlier is returned instead of the
        // argument; callers should keep the returned instance.
        int pos=items.indexOf(image);
        if(pos==-1) {
            items.add(image);
            return image;
        }
        else {
            return (PdfImage)items.elementAt(pos);
        }
    }

    public PdfImage getContent(int pos) {
         return (PdfImage)items.elementAt(pos);
    }

    public int size() {
        return items.size();
    }

}
