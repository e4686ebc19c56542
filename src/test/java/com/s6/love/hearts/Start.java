/*
 * A single check with no assertions: it builds the real app with native graphics and prints what
 * it made, so it fails only when a step throws. Native graphics mode is what makes drawing the
 * window produce real pixels in the saved image.
 */
package com.s6.love.hearts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host does: the launcher icon opens MaterialG4Wallpapers, whose window is
 * saved to target/launcher.png; the wallpaper picker then starts LiveWallpaperService on a
 * 1080x1920 surface, two seconds of frames run, and the scene is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MaterialG4Wallpapers activity = Robolectric.buildActivity(MaterialG4Wallpapers.class)
				.setup().get();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup, which for the qualifiers above is
		// the 1080x1920 screen.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or opening the stream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Launcher window saved to target/launcher.png");

		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class)
				.create().get();
		android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		// Idling the main looper for two seconds is what lets the wallpaper's frames run and spawn
		// particles.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Entity scene = service.getEngine().getScene();
		System.out.println("Wallpaper scene after 2 s:");
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChildByIndex(i);
			// Children are named by identity with the service's fields, and any other child is
			// reported as a particle layer.
			String name = child == service.spriteBkg_back ? "background"
					: child == service.touchEffect ? "touch shine" : "particle layer";
			// Only particle systems have a live count to print.
			String alive = child instanceof BatchedSpriteParticleSystem ? ", "
					+ ((BatchedSpriteParticleSystem) child).getParticlesAlive()
					+ " live particles" : "";
			System.out.println("  z " + child.getZIndex() + ": " + name + alive);
		}
		// pl1 is null when the layers were never built, which with nothing stored is the default
		// case.
		if (service.pl1 == null) {
			System.out.println("  no particle layers: the Particles setting (PartOnOff) is off");
		}
	}
}
