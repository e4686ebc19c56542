// Stand-in for the engine's region factory: reads an asset's real image size and checks that it fits its atlas.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("No asset " + path, e);
		}
		if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.getWidth()
				|| pY + options.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(path + " does not fit its atlas");
		}
		// Unlike the engine, which adds the image to the atlas and keeps its position, this region
		// holds only the image's size.
		return new TextureRegion(options.outWidth, options.outHeight);
	}
}
