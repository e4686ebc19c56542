// Stand-in for the engine's OpenGL state; there is no renderer here.
package org.andengine.opengl.util;

public class GLState {
}
