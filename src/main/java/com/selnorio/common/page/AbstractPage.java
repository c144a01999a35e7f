package com.selnorio.common.page;

import java.awt.print.Printable;
import java.io.Serializable;

/**
 A page that prints itself whole: the PDF writer hands it page index -1.
 */
public abstract class AbstractPage implements Printable, Serializable {
}
