/*
 * Implements Launcher.CustomContentCallbacks, holding only a Launcher field and declaring no
 * methods.
 */
package com.welrovan.os14.launcher;

class Launcher$8 implements Launcher.CustomContentCallbacks {
    Launcher launcher;
}
