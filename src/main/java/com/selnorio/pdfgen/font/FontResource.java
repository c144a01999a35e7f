/*
 * Names one PDF base font and carries its output state: the object number assigned when its font
 * dictionary is written, -1 until then, and an embedded flag.
 */
package com.selnorio.pdfgen.font;

import java.io.Serializable;

public class FontResource implements Serializable {
   
    private String name;
    private int objectNumber=-1;
    private boolean embedded=false;

    public FontResource(String name) {
      this.name=name;
    }

    public String getName() {
        return name;
    }
    
    public int getObjectNumber() {
       return objectNumber;
    }

    public boolean isEmbedded() {
      return embedded;
    }

    public void setEmbedded(boolean val) {
     this.embedded=val;
    }

    public void setObjectNumber(int objectNumber) {
      this.objectNumber=objectNumber;
    }
     
    public String toString() {
       return name;
    }
}
