// Stand-in for the engine's texture manager; there is no renderer here.
package org.andengine.opengl.texture;

public class TextureManager {
}
