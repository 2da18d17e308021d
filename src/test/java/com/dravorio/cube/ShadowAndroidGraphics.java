package com.dravorio.cube;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the device's GL under Robolectric, which has no EGL, and for its frame clock. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    /** A fixed frame, as AndroidHarness steps the game. */
    @Implementation
    protected float getDeltaTime() {
        return AndroidHarness.FRAME;
    }
}
