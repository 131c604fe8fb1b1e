/*
 * Extends Application without adding any members or startup logic.
 */
package com.nordavia.fortniteskins

import android.app.Application

class MainApplication : Application() {}
