package org.WelnoVel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
