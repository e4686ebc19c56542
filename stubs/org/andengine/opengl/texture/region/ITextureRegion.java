// Stand-in for the engine's texture region type: the size of one image in a texture atlas.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
