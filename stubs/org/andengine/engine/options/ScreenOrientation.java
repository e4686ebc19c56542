// Stand-in for the engine's screen orientations.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
