/*
 * An Application subclass that adds no behaviour of its own.
 */
package com.syralix.saxvideoplayer.appcontent.classes;

import android.app.Application;

public class MyAppClass extends Application {}
