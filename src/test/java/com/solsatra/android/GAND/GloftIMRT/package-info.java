// Draws for real, so that tests can read the pixels that the game shows.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.solsatra.android.GAND.GloftIMRT;

import org.robolectric.annotation.GraphicsMode;
