/*
 * Attaches balloon tooltips to components. Three public setters differ only in the side and corner
 * the balloon points from, and all of them pass through one private builder that fixes the
 * balloon's look and timing. The private constructor leaves the class as static helpers only.
 */
package org.dalbevo.utils.balloontip;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

/**
 * Usage tips shown as balloons while the mouse rests on a component.
 */
public class MyBalloonTipFactory {

    private MyBalloonTipFactory() {
    }

    private static void setToolTip(JComponent component, String text, BalloonTip.Orientation orientation,
            BalloonTip.AttachLocation location) {
        // A rounded, light yellow balloon with a gray border, offset 15 by 10 pixels from its
        // attach point and without a close button.
        BalloonTip tip = new BalloonTip(component, new JLabel(text), new RoundedBalloonStyle(5, 5, new Color(255, 255, 225), Color.GRAY),
                orientation, location, 15, 10, false);
        // Turns the balloon into a tooltip: it appears after the mouse rests 500 ms and hides
        // again after 5000 ms.
        ToolTipUtils.balloonToToolTip(tip, 500, 5000);
    }

    public static void setToolTipBottomCenter(JComponent component, String text) {
        // Same orientation as the bottom-left tip; only the attach point moves to the middle of
        // the bottom edge.
        setToolTip(component, text, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.SOUTH);
    }

    public static void setToolTipBottomLeft(JComponent component, String text) {
        setToolTip(component, text, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.SOUTHWEST);
    }

    public static void setToolTipTopLeft(JComponent component, String text) {
        setToolTip(component, text, BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.NORTHWEST);
    }
}
