package org.dalbevo.utils;

import javax.swing.JButton;

/**
 * The program's button: the platform's button, its look set where it is used.
 */
public class MyButton extends JButton {
}
