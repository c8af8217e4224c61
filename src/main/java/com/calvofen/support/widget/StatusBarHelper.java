package com.calvofen.support.widget;

/**
 * Status bar help for the action bar; the action bar only keeps a reference of this type.
 */
public class StatusBarHelper {
}
