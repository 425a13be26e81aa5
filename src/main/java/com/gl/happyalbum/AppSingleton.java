/*
 * Stateless eager singleton; the private constructor allows only INSTANCE.
 */
package com.gl.happyalbum;

public final class AppSingleton {
    public static final AppSingleton INSTANCE = new AppSingleton();

    private AppSingleton() {
    }
}
