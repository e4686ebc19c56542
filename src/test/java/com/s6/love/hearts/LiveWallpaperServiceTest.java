/*
 * Drives LiveWallpaperService under Robolectric as the system does: it creates the service, takes
 * an engine, sizes the surface and makes it visible. It then checks the scene that results from
 * the settings in the g4wallpaper file. Each test writes its settings before start() so the scene
 * is built with them. frames() lets the main looper run for a span of time, during which the
 * engine's updates run, and touch() feeds motion events to the wallpaper engine. The checks read
 * the service's public fields and its camera: the background, the four particle layers and the
 * touch shine.
 */
package com.s6.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveWallpaperServiceTest {

	/**
	 * This is the file the settings screen writes, and edits made here reach the running service,
	 * as settingsApplyLive shows.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("g4wallpaper", Context.MODE_PRIVATE);
	private LiveWallpaperService service;
	private WallpaperService.Engine engine;

	/** Starts the wallpaper as the system does, on a 1080x1920 surface, and shows it. */
	private void start() {
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		// 1080x1920 is the whole screen of the qualifiers above, since 360x640 dp at xxhdpi is
		// three pixels per dp.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
	}

	private void frames(long millis) {
		// Moves the paused looper's clock on by millis and runs everything that comes due in that
		// span.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private void touch(int action, float x, float y) {
		// The arguments are down time 0, event time 0, the action, x, y and no meta state.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private SmoothCamera camera() {
		// The cast holds because the engine's camera is a SmoothCamera, and only that class gives
		// the target centre.
		return (SmoothCamera) service.getEngine().getCamera();
	}

	@Test
	public void startBuildsTheSceneSortedByZ() {
		// Particle layers are built only when PartOnOff is stored true; the touch shine is left to
		// its default, which builds it.
		prefs.edit().putBoolean("PartOnOff", true).commit();
		start();
		Entity scene = service.spriteBkg_back.getParent();
		Entity[] expected = { service.spriteBkg_back, service.pl1, service.pl2, service.pl3,
				service.pl4, service.touchEffect };
		// The scene has exactly six children, sorted by z: the background first, then layers 1 to
		// 4, then the touch shine.
		assertEquals(expected.length, scene.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertSame(expected[i], scene.getChildByIndex(i));
		}
		assertEquals(1080, service.spriteBkg_back.getWidth(), 0);
		assertEquals(1920, service.spriteBkg_back.getHeight(), 0);
		// The camera starts centred on the surface, at half of 1080 and half of 1920.
		assertEquals(540, camera().getCenterX(), 0);
		assertEquals(960, camera().getCenterY(), 0);
	}

	@Test
	public void startWithoutParticlesOrTouchShineHasOnlyTheBackground() {
		prefs.edit().putBoolean("TouchOnOffPref", false).commit();
		start();
		// Turned-off parts are not built at all, so their fields stay null rather than holding
		// empty layers.
		assertEquals(1, service.spriteBkg_back.getParent().getChildCount());
		assertNull(service.pl1);
		assertNull(service.touchEffect);
	}

	@Test
	public void particlesSpawnOnScreenTakeTheColourTwinkleAndExpire() {
		// With intensity 100, a second of frames is enough for every layer to have live particles.
		prefs.edit().putBoolean("PartOnOff", true).putInt("intensity", 100)
				.putInt("paricle_color", 0).commit();
		start();
		frames(1000);
		for (ParticleLight layer : new ParticleLight[] { service.pl1, service.pl2, service.pl3,
				service.pl4 }) {
			assertTrue(layer.getParticlesAlive() > 0);
			for (int i = 0; i < layer.getParticlesAlive(); i++) {
				UncoloredSprite sprite = layer.getParticle(i).getEntity();
				float w = sprite.getTextureRegion().getWidth();
				// A particle may sit up to one texture width outside the 1080x1920 screen on
				// either side.
				assertTrue(sprite.getX() > -w && sprite.getX() <= 1080 + w);
				assertTrue(sprite.getY() > -w && sprite.getY() <= 1920 + w);
				assertEquals(1f, sprite.getRed(), 0);
				assertTrue(sprite.getGreen() < 1 && sprite.getBlue() < 1);
				// Twinkling keeps each particle's alpha between 0.25 and 0.7.
				assertTrue(sprite.getAlpha() >= 0.25f && sprite.getAlpha() <= 0.7f);
			}
		}
		// Moving a particle to x 2000, past 1080 plus its width, must end it within one 20 ms
		// frame, so that object is no longer among the live particles.
		Particle<UncoloredSprite> first = service.pl1.getParticle(0);
		first.getEntity().setPosition(2000, 500);
		frames(20);
		for (int i = 0; i < service.pl1.getParticlesAlive(); i++) {
			assertNotSame(first, service.pl1.getParticle(i));
		}
	}

	@Test
	public void touchScattersParticlesWhileScrollIsOnAndShinesAtTheTouchPoint() {
		prefs.edit().putBoolean("PartOnOff", true).commit();
		start();
		// Half a second of frames gives each layer a live particle to place under the finger.
		frames(500);
		// A null event must be ignored without throwing.
		engine.onTouchEvent(null);

		// Layers 1 and 2 take y flipped; their first live particle is under the finger.
		Particle<UncoloredSprite> first = service.pl1.getParticle(0);
		first.getEntity().setPosition(500, 900);
		Particle<UncoloredSprite> second = service.pl2.getParticle(0);
		second.getEntity().setPosition(520, 900);
		touch(MotionEvent.ACTION_DOWN, 510, 1920 - 900);
		// The particle at x 500, left of the touch at 510, gets 3; the one at 520, right of it,
		// gets -3.
		assertEquals(3f, first.scater_speed_x, 0);
		assertEquals(-3f, second.scater_speed_x, 0);

		prefs.edit().putBoolean("scroll", false).commit();
		// The speed is cleared first, so the check below shows that the second touch set nothing
		// with scroll off.
		first.scater_speed_x = 0;
		touch(MotionEvent.ACTION_DOWN, 510, 1920 - 900);
		assertEquals(0f, first.scater_speed_x, 0);

		// The touch shine takes the touch point unflipped, so after one frame some shine particle
		// lies within 5 px of (300, 400).
		touch(MotionEvent.ACTION_DOWN, 300, 400);
		frames(20);
		int atTouch = 0;
		for (int i = 0; i < service.touchEffect.getParticlesAlive(); i++) {
			Sprite sprite = service.touchEffect.getParticle(i).getEntity();
			if (Math.abs(sprite.getX() - 300) < 5 && Math.abs(sprite.getY() - 400) < 5) {
				atTouch++;
			}
		}
		assertTrue(atTouch > 0);
	}

	@Test
	public void swipeAsksTheCameraToMoveAQuarterWidth() {
		start();
		// Each move is measured from the previous event, and no frame runs, so the centre stays
		// 540. A 10 px move sets no target, 100 px left sets 540 + 270, and 110 px right sets 540
		// - 270. 270 is a quarter of the 1080 width.
		touch(MotionEvent.ACTION_DOWN, 600, 500);
		touch(MotionEvent.ACTION_MOVE, 590, 500);
		assertEquals(540, camera().getTargetCenterX(), 0);
		touch(MotionEvent.ACTION_MOVE, 490, 500);
		assertEquals(540 + 270, camera().getTargetCenterX(), 0);
		touch(MotionEvent.ACTION_MOVE, 600, 500);
		assertEquals(540 - 270, camera().getTargetCenterX(), 0);
	}

	@Test
	public void settingsApplyLive() {
		prefs.edit().putBoolean("PartOnOff", true).commit();
		start();
		Sprite background = service.spriteBkg_back;
		// The background choice is stored as a string index.
		prefs.edit().putString("backPref", "3").commit();
		// The swap waits for the engine's update, which alone changes the scene.
		assertSame(background, service.spriteBkg_back);
		assertSame(background, background.getParent().getChildByIndex(0));
		frames(20);
		// After one frame the old background is detached, and the new one takes index 0 of the
		// scene.
		assertNull(background.getParent());
		assertSame(service.spriteBkg_back, service.spriteBkg_back.getParent().getChildByIndex(0));

		ParticleLight layer = service.pl1;
		// A new particle colour replaces the layers on the next frame rather than recolouring the
		// live ones.
		prefs.edit().putInt("paricle_color", 0).commit();
		assertSame(layer, service.pl1);
		frames(20);
		assertNotSame(layer, service.pl1);
		// Half a second lets the new layer spawn particles in the new colour.
		frames(500);
		assertEquals(1f, service.pl1.getParticle(0).getEntity().getRed(), 0);

		// Turning both parts off while the wallpaper runs removes them and nulls their fields on
		// the next frame.
		prefs.edit().putBoolean("PartOnOff", false).putBoolean("TouchOnOffPref", false).commit();
		frames(20);
		assertNull(service.pl1);
		assertNull(service.touchEffect);
		assertEquals(1, service.spriteBkg_back.getParent().getChildCount());
	}

	@Test
	public void newSurfaceSizeRebuildsAndRecentres() {
		prefs.edit().putBoolean("PartOnOff", true).commit();
		start();
		Sprite background = service.spriteBkg_back;
		// The same size again rebuilds nothing, so the background is the same object.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		assertSame(background, service.spriteBkg_back);

		ParticleLight layer = service.pl1;
		// Turning the surface to 1920x1080 rebuilds the scene at once, with no frame, and keeps
		// all six children.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1920, 1080);
		assertEquals(1920, service.spriteBkg_back.getWidth(), 0);
		assertNotSame(layer, service.pl1);
		assertEquals(6, service.spriteBkg_back.getParent().getChildCount());
		// After 100 ms of frames the camera sits at the centre of the new surface, 960 by 540.
		frames(100);
		assertEquals(960, camera().getCenterX(), 0);
		assertEquals(540, camera().getCenterY(), 0);
	}
}
