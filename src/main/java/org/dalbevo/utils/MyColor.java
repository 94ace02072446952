package org.dalbevo.utils;

import java.awt.Color;

/**
 * The program's own colors.
 */
public class MyColor {

    /**
     * Light green background of a reached price.
     */
    public static final Color myGREENback = new Color(198, 239, 206);

    private MyColor() {
    }
}
