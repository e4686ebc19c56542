/*
 * Runs an AndEngine live wallpaper that shows one of 25 background images, with optional particle
 * layers and a touch effect, all set from a private preferences file. The engine calls
 * onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in that order. The
 * first sizes a smoothly gliding camera to the display, the second reads preferences and loads the
 * texture atlases, and the third builds the scene through LoadResources. Horizontal drags that
 * pass a small threshold glide the camera a quarter screen per move event, and each touch is
 * passed on in scene coordinates. Preference changes either swap the background on the update
 * thread or raise static flags that a per-frame handler consumes to rebuild the touch effect or
 * the four particle layers.
 */
package com.s6.love.hearts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;

/**
 * Acts as both the wallpaper service and its own preference listener, so every scene object lives
 * in its fields and is replaced in place rather than recreated with the service.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Static, so the value is shared by every instance of the service in the process; it is reset
	 * to false on resource creation and on each background change.
	 */
	static boolean back_flag = false;
	public final String SHARED_PREFS_NAME = "g4wallpaper";
	/**
	 * Static handle kept from onCreateResources; onSharedPreferenceChanged reads both colours
	 * through it rather than through its argument, so it must be set before the first change
	 * arrives.
	 */
	private static SharedPreferences mPrefs = null;

	/**
	 * The colour and its m_ flag work as a pair: the listener writes the new colour and raises the
	 * flag, and the update handler clears the flag and rebuilds with the colour.
	 */
	public static int pref_particle_color = Color.WHITE;
	/**
	 * Also raised when the intensity or the particle on/off setting changes, because each of these
	 * is applied by the same rebuild of all four layers.
	 */
	public static boolean m_pref_particle_color = false;

	/**
	 * Colour handed to TouchShine; a change is applied only when the update handler sees
	 * m_pref_touch_color.
	 */
	public static int pref_touch_color = Color.WHITE;
	public static boolean m_pref_touch_color = false;

	private SmoothCamera mCamera;

	/**
	 * Attached to the camera in onCreateEngineOptions and pinned back to the origin on each
	 * surface change.
	 */
	HUD mhud = new HUD();

	/**
	 * atlas9_1 holds the full-screen background and is refilled in place on a background change;
	 * atlas1 holds the small touch texture.
	 */
	private BitmapTextureAtlas atlas1, atlas9_1;
	private BitmapTextureAtlas atlas_light1, atlas_light2, atlas_light3,
			atlas_light4;
	ParticleLight pl1, pl2, pl3, pl4;
	TextureRegion backgroundGradientTextureRegion;
	ITextureRegion regionTouchShine;
	ITextureRegion regionSunRay;
	ITextureRegion region_light1, region_light2, region_light3, region_light4;

	/**
	 * Display size in pixels, first taken from DisplayMetrics and then replaced by the GL surface
	 * size whenever that differs.
	 */
	int screenHeight, screenWidth;
	/**
	 * Last touch position in raw screen pixels; _onTouch uses it to measure each drag step.
	 */
	float mTouchX = 0, mTouchY = 0;
	Touch touchEffect;
	/**
	 * Background index from the "backPref" string preference; 0 to 24 select an image and any
	 * other value leaves the previous region in place.
	 */
	int mback = 0;
	boolean touch;
	Sprite spriteBkg_back;
	private Scene mScene;

	/**
	 * Passed as the first argument of each ParticleLight; this default is replaced by the
	 * "intensity" preference (default 20) before any layer is built.
	 */
	int part_Q = 50;
	boolean scroll = true;
	boolean partOnOff = true;

	/**
	 * Creates a SmoothCamera covering the whole display, with a top glide speed of 70 pixels per
	 * second on each axis and a zoom change rate of 5. The camera is centred directly so it does
	 * not glide in from the origin, the HUD is attached, and the options request full screen, a
	 * fixed portrait orientation and a fill policy that stretches the scene to the surface.
	 */
	@SuppressWarnings("static-access")
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera size depends on screenWidth and screenHeight, so they must be read first.
		getScreenWidthHeight();
		mCamera = new SmoothCamera(0, 0, screenWidth, screenHeight, 70, 70, 5);
		mCamera.setCenterDirect(screenWidth / 2, screenHeight / 2);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		mCamera.setHUD(mhud);
		mhud.setPosition(0, 0);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				mCamera);

		engineOptions.getRenderOptions().setDithering(true);
		return engineOptions;
	}

	/**
	 * Registers this service as the preference listener and copies every preference into fields
	 * before loading atlases, because AtlasesLoad picks the background image from mback. A
	 * "backPref" string that is not a number makes Integer.parseInt throw, and that exception
	 * leaves this method before the callback is reached.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception{
		// load preferences
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);

		// With no stored value the default string "23" parses to index 23, which loads back23.jpg.
		mback = Integer.parseInt(mPrefs.getString("backPref", "23"));
		part_Q = mPrefs.getInt("intensity", 20);
		pref_particle_color = mPrefs.getInt("paricle_color", Color.WHITE);
		pref_touch_color = mPrefs.getInt("touch_color", Color.WHITE);
		scroll = mPrefs.getBoolean("scroll", true);
		touch = mPrefs.getBoolean("TouchOnOffPref", true);
		partOnOff = mPrefs.getBoolean("PartOnOff", false);

		back_flag = false;
		// Loads every atlas; AtlasesLoad(true) would unload them instead.
		AtlasesLoad(false);
		// At this point every field already matches the stored values, so the call raises no flag
		// and its background runnable finds mback unchanged; it only aligns the listener with the
		// current state.
		onSharedPreferenceChanged(mPrefs, "");
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Hands each event to the particle layers and the touch effect, then turns horizontal drags
	 * into camera moves. Scene x is raw x plus the camera's left edge: with a width of 1080 and a
	 * camera centre of 810, the left edge is 270, so a touch at x 100 becomes 370. Particle layers
	 * get y flipped against the screen height (400 becomes 1520 on a 1920-pixel screen), while the
	 * touch effect gets the raw y.
	 */
	@Override
	public void _onTouch(MotionEvent event) {

		if (event == null)
			return;

		float cameraMinX = mCamera.getCenterX() - screenWidth / 2;

		// Particle layers respond to touch only while the "scroll" preference is on; the touch
		// effect below ignores it.
		if (pl1 != null && scroll)
			pl1
					.touch(event.getX() + cameraMinX, screenHeight
							- event.getY());
		if (pl2 != null && scroll)
			pl2
					.touch(event.getX() + cameraMinX, screenHeight
							- event.getY());
		if (touchEffect != null)
			touchEffect.touch(event.getX() + cameraMinX, event.getY());

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = event.getX();
			mTouchY = event.getY();
		}

		// The drag is measured against the previous move event, not the first press, so each event
		// moves the camera on its own; a leftward drag gives a negative delta and moves the camera
		// right.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			float xPos = event.getX();
			float yPos = event.getY();
			float deltaX = xPos - mTouchX;

			mTouchX = xPos;
			mTouchY = yPos;

			if (deltaX < 0) {
				// Converts the step to a fraction of the screen width times 5: a 54-pixel step on
				// a 1080-pixel screen gives 0.25.
				smoothMoveCamera(true, -deltaX / screenWidth * 5);
			} else {
				smoothMoveCamera(false, deltaX / screenWidth * 5);
			}

		}
		super._onTouch(event);
	}

	/**
	 * Moves the camera centre a fixed quarter screen width in either direction; the SmoothCamera
	 * then glides to it at its capped speed. Steps under 0.1 are dropped, which, given the factor
	 * of 5 in _onTouch, means a move of under 2% of the width (21.6 pixels on a 1080-pixel screen)
	 * does nothing. True moves the centre right, false moves it left.
	 */
	void smoothMoveCamera(boolean direction, float swipeAmount) {

		if (swipeAmount < 0.1f)
			return;

		float cX = mCamera.getCenterX();
		float cY = mCamera.getCenterY();
		if (direction) {
			// Integer division: a width of 1080 adds 270, and an odd width of 1081 also adds 270.
			cX += screenWidth / 4;
		} else {
			cX -= screenWidth / 4;
		}
		mCamera.setCenter(cX, cY);

	}

	/**
	 * Reads the default display's full pixel size from the window service into screenWidth and
	 * screenHeight.
	 */
	void getScreenWidthHeight() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowService.getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

	}

	/**
	 * With true, unloads each atlas from the GPU, drops its sources and clears its field, skipping
	 * any already cleared. With false, creates and loads the four bubble atlases, the background
	 * atlas and the touch atlas, each holding one image at its top-left corner. Each region is
	 * created before its atlas's load(), so the image is uploaded with that load.
	 */
	void AtlasesLoad(boolean Unload) {

		// Every asset name below is resolved under the assets folder's gfx/ subfolder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		if (Unload) {
			if (atlas9_1 != null) {
				atlas9_1.unload();
				atlas9_1.clearTextureAtlasSources();
				atlas9_1 = null;
			}

			if (atlas_light1 != null) {
				atlas_light1.unload();
				atlas_light1.clearTextureAtlasSources();
				atlas_light1 = null;

			}

			if (atlas_light2 != null) {
				atlas_light2.unload();
				atlas_light2.clearTextureAtlasSources();
				atlas_light2 = null;
			}

			if (atlas_light3 != null) {
				atlas_light3.unload();
				atlas_light3.clearTextureAtlasSources();
				atlas_light3 = null;

			}

			if (atlas_light4 != null) {
				atlas_light4.unload();
				atlas_light4.clearTextureAtlasSources();
				atlas_light4 = null;
			}
			
		} else {

			atlas_light1 = new BitmapTextureAtlas(getTextureManager(), 256,
					256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light1 = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(atlas_light1, this, "bubble3.png", 0, 0);
			atlas_light1.load();

			atlas_light2 = new BitmapTextureAtlas(getTextureManager(), 128,
					128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light2 = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(atlas_light2, this, "bubble1.png", 0, 0);
			atlas_light2.load();

			atlas_light3 = new BitmapTextureAtlas(getTextureManager(), 256,
					256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light3 = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(atlas_light3, this, "bubble2.png", 0, 0);
			atlas_light3.load();

			atlas_light4 = new BitmapTextureAtlas(getTextureManager(), 128,
					128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_light4 = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(atlas_light4, this, "bubble4.png", 0, 0);
			atlas_light4.load();

			// The background atlas is sized for a 1080 by 1920 image, while the sprite that draws
			// the region is later stretched to the screen size.
			atlas9_1 = new BitmapTextureAtlas(getTextureManager(), 1080, 1920,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// Indexes 0 to 14 map to back1 to back15, index 15 maps to back25, and indexes 16 to
			// 24 map to the file with the same number; onSharedPreferenceChanged repeats this
			// table.
			if (mback == 0) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back1.jpg", 0, 0);
			} else if (mback == 1) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back2.jpg", 0, 0);
			} else if (mback == 2) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back3.jpg", 0, 0);
			} else if (mback == 3) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back4.jpg", 0, 0);
			} else if (mback == 4) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back5.jpg", 0, 0);
			} else if (mback == 5) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back6.jpg", 0, 0);
			} else if (mback == 6) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back7.jpg", 0, 0);
			} else if (mback == 7) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back8.jpg", 0, 0);
			} else if (mback == 8) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back9.jpg", 0, 0);
			} else if (mback == 9) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back10.jpg", 0, 0);
			} else if (mback == 10) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back11.jpg", 0, 0);
			} else if (mback == 11) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back12.jpg", 0, 0);
			} else if (mback == 12) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back13.jpg", 0, 0);
			} else if (mback == 13) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back14.jpg", 0, 0);
			} else if (mback == 14) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back15.jpg", 0, 0);
			} else if (mback == 15) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back25.jpg", 0, 0);
			} else if (mback == 16) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back16.jpg", 0, 0);
			} else if (mback == 17) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back17.jpg", 0, 0);
			} else if (mback == 18) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back18.jpg", 0, 0);
			} else if (mback == 19) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back19.jpg", 0, 0);
			} else if (mback == 20) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back20.jpg", 0, 0);
			} else if (mback == 21) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back21.jpg", 0, 0);
			} else if (mback == 22) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back22.jpg", 0, 0);
			} else if (mback == 23) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back23.jpg", 0, 0);
			} else if (mback == 24) {
				backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas9_1, this, "back24.jpg", 0, 0);
			}
			atlas9_1.load();

			atlas1 = new BitmapTextureAtlas(getTextureManager(), 32, 32,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			regionTouchShine = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(atlas1, this, "particle1.png", 0, 0);
			atlas1.load();

		
		}

	}

	/**
	 * With true, detaches and clears the background sprite, the touch effect and the four particle
	 * layers. With false, builds them again from the loaded regions, sized to the current screen.
	 * Regions from AtlasesLoad and a non-null mScene are needed first.
	 */
	void LoadResources(boolean Unload) {

		if (Unload) {
			if (spriteBkg_back != null) {
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
			}

			if (touchEffect != null) {
				touchEffect.detachSelf();
				touchEffect = null;
			}

			if (pl1 != null) {
				pl1.detachSelf();
				pl1 = null;
			}

			if (pl2 != null) {
				pl2.detachSelf();
				pl2 = null;
			}

			if (pl3 != null) {
				pl3.detachSelf();
				pl3 = null;
			}

			if (pl4 != null) {
				pl4.detachSelf();
				pl4 = null;
			}
		
		} else {
			// An exception anywhere below is discarded, and whatever was attached before it stays
			// in the scene.
			try {
				spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight,
						backgroundGradientTextureRegion,
						this.getVertexBufferObjectManager());
				// Z-order is background 20, particles 50 and touch effect 55; it takes effect only
				// after the sortChildren call at the end.
				spriteBkg_back.setZIndex(20);
				mScene.attachChild(spriteBkg_back);

				mCamera.setBoundsEnabled(true);
				// The bounds run from 0 to the sprite's width across, and shrink to the single
				// line screenHeight / 2 from top to bottom.
				mCamera.setBounds(0, screenHeight / 2, spriteBkg_back
						.getWidth(), screenHeight / 2);

				// The four layers differ only in their region; each gets the same count, the
				// background's size and the current particle colour.
				if (partOnOff) {
					pl1 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),
							spriteBkg_back.getHeight(),
							region_light1, this
									.getVertexBufferObjectManager(),
							pref_particle_color);
					pl1.setZIndex(50);
					mScene.attachChild(pl1);

					pl2 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),
							spriteBkg_back.getHeight(),
							region_light2, this
									.getVertexBufferObjectManager(),
							pref_particle_color);
					pl2.setZIndex(50);
					mScene.attachChild(pl2);

					pl3 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),
							spriteBkg_back.getHeight(),
							region_light3, this
									.getVertexBufferObjectManager(),
							pref_particle_color);
					pl3.setZIndex(50);
					mScene.attachChild(pl3);

					pl4 = new ParticleLight(part_Q, 0, spriteBkg_back.getWidth(),
							spriteBkg_back.getHeight(),
							region_light4, this
									.getVertexBufferObjectManager(),
							pref_particle_color);
					pl4.setZIndex(50);
					mScene.attachChild(pl4);
				}
				if (touch) {
					// TouchShine is stored in a field of type Touch, so code outside this branch
					// sees only Touch's interface.
					touchEffect = new TouchShine(screenWidth,
							regionTouchShine, this
									.getVertexBufferObjectManager(),
							pref_touch_color);
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				mScene.sortChildren();

			} catch (Exception x) {

			}

		}
	}

	/**
	 * Registers the per-frame rebuild handler, then creates the scene and fills it with
	 * LoadResources before handing it to the engine. The handler is registered before mScene
	 * exists, but it touches the scene only once a flag has been raised by a preference change.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// rebuilds the touch effect and particles when their preferences changed
		mEngine.registerUpdateHandler(new FPSLogger() {
			// Overrides FPSLogger's onUpdate without calling super, so the class serves only as an
			// update-handler shell and its frame-rate logging does not run. This runs on the
			// update thread, the same thread as the background-swap runnable, so the two never
			// touch the scene at the same time.
			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Each flag is cleared before its rebuild, so a change arriving mid-rebuild raises it
				// again and is picked up on the next update.
				if (m_pref_touch_color) {
					m_pref_touch_color = false;
					if (touchEffect != null) {
						touchEffect.detachSelf();
						touchEffect = null;
					}

					// When the touch preference is off the old effect is only removed, so turning
					// it off takes effect on the next frame.
					if (touch) {
						touchEffect = new TouchShine(screenWidth,
								regionTouchShine, getVertexBufferObjectManager(),
								pref_touch_color);
						touchEffect.setZIndex(55);
						mScene.attachChild(touchEffect);
					}
					// Sorting is needed so the new effect at z 55 is drawn above the particles.
					mScene.sortChildren();
				}

				if (m_pref_particle_color) {
					m_pref_particle_color = false;

					if (pl1 != null) {
						pl1.detachSelf();
						pl1 = null;
					}
					if (pl2 != null) {
						pl2.detachSelf();
						pl2 = null;
					}
					if (pl3 != null) {
						pl3.detachSelf();
						pl3 = null;
					}
					if (pl4 != null) {
						pl4.detachSelf();
						pl4 = null;
					}

					// The rebuild sizes the layers from spriteBkg_back, so the background sprite
					// must exist whenever partOnOff is on and this flag is raised.
					if (partOnOff) {
						pl1 = new ParticleLight(part_Q, 0,
								spriteBkg_back.getWidth(), spriteBkg_back
										.getHeight(), region_light1,
								getVertexBufferObjectManager(),
								pref_particle_color);
						pl1.setZIndex(50);
						mScene.attachChild(pl1);

						pl2 = new ParticleLight(part_Q, 0,
								spriteBkg_back.getWidth(), spriteBkg_back
										.getHeight(), region_light2,
								getVertexBufferObjectManager(),
								pref_particle_color);
						pl2.setZIndex(50);
						mScene.attachChild(pl2);

						pl3 = new ParticleLight(part_Q, 0,
								spriteBkg_back.getWidth(), spriteBkg_back
										.getHeight(), region_light3,
								getVertexBufferObjectManager(),
								pref_particle_color);
						pl3.setZIndex(50);
						mScene.attachChild(pl3);

						pl4 = new ParticleLight(part_Q, 0,
								spriteBkg_back.getWidth(), spriteBkg_back
										.getHeight(), region_light4,
								getVertexBufferObjectManager(),
								pref_particle_color);
						pl4.setZIndex(50);
						mScene.attachChild(pl4);

						 // Only reached when layers were added; when particles are off nothing new
						 // was attached, so no sort is needed.
						 mScene.sortChildren();
					}
				}

			}

			@Override
			public void reset() {
			}
		});

		mScene = new Scene();

		LoadResources(false);

		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	/**
	 * Rebuilds the scene objects only when the surface size differs from the stored size, so a
	 * same-size surface change costs nothing but a recentre. The atlases are kept; only sprites
	 * and layers are recreated at the new size. The camera surface, its centre and the HUD
	 * position are reset on every call.
	 */
	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {

		if (screenWidth != pWidth || screenHeight != pHeight) {

			screenWidth = pWidth;
			screenHeight = pHeight;

			// Detaching before rebuilding keeps a single background, touch effect and set of
			// particle layers in the scene.
			LoadResources(true);

			LoadResources(false);

		}
		mCamera.setSurfaceSize(0, 0, pWidth, pHeight);
		mCamera.setCenter(screenWidth / 2, screenHeight / 2);
		mhud.setPosition(0, 0);
		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}
	
	/**
	 * The scene is already filled in onCreateScene, so this only reports completion.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Rereads every setting whatever key changed, and compares each with its field. The background
	 * swap is posted to the update thread; particle and touch changes only raise flags for the
	 * update handler, and the scroll setting applies at once because _onTouch reads it directly.
	 * The locals part_Q, scroll, touch and partOnOff hide the fields of the same names, which is
	 * why the code below compares them with this.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		int newBack = Integer.parseInt(sharedPreferences.getString("backPref", "23"));

		int part_Q = sharedPreferences.getInt("intensity", 20);

		boolean scroll = sharedPreferences.getBoolean("scroll", true);

		// Load the preference each time it changes.
		boolean touch = sharedPreferences.getBoolean("TouchOnOffPref", true);
		int particle_color = mPrefs.getInt("paricle_color", Color.WHITE);
		int touch_color = mPrefs.getInt("touch_color", Color.WHITE);

		sharedPreferences.getBoolean("LightOnOff", true);
		boolean partOnOff = sharedPreferences.getBoolean("PartOnOff", false);

		// The background is swapped in place on the update thread, so the engine never iterates a
		// half-changed scene: the same 1080x1920 atlas is cleared and reloaded with the new image,
		// so atlas9_1 must already exist from AtlasesLoad.
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// newBack is read on the listener's thread but compared here, so if several
				// changes are posted, each runnable checks against the mback left by the one
				// before.
				if (mback != newBack) {
					mback = newBack;
					back_flag = false;

					if (spriteBkg_back != null) {
						spriteBkg_back.detachSelf();
						spriteBkg_back = null;
					}
					// Clearing the sources before adding the new image means the atlas holds only
					// one background at the top-left corner.
					if (atlas9_1 != null) {
						atlas9_1.clearTextureAtlasSources();
					}

					if (mback == 0) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back1.jpg", 0, 0);
					} else if (mback == 1) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back2.jpg", 0, 0);
					} else if (mback == 2) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back3.jpg", 0, 0);
					} else if (mback == 3) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back4.jpg", 0, 0);
					} else if (mback == 4) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back5.jpg", 0, 0);
					} else if (mback == 5) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back6.jpg", 0, 0);
					} else if (mback == 6) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back7.jpg", 0, 0);
					} else if (mback == 7) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back8.jpg", 0, 0);
					} else if (mback == 8) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back9.jpg", 0, 0);
					} else if (mback == 9) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back10.jpg", 0, 0);
					} else if (mback == 10) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back11.jpg", 0, 0);
					} else if (mback == 11) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back12.jpg", 0, 0);
					} else if (mback == 12) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back13.jpg", 0, 0);
					} else if (mback == 13) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back14.jpg", 0, 0);
					} else if (mback == 14) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back15.jpg", 0, 0);
					} else if (mback == 15) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back25.jpg", 0, 0);
					} else if (mback == 16) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back16.jpg", 0, 0);
					} else if (mback == 17) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back17.jpg", 0, 0);
					} else if (mback == 18) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back18.jpg", 0, 0);
					} else if (mback == 19) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back19.jpg", 0, 0);
					} else if (mback == 20) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back20.jpg", 0, 0);
					} else if (mback == 21) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back21.jpg", 0, 0);
					} else if (mback == 22) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back22.jpg", 0, 0);
					} else if (mback == 23) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back23.jpg", 0, 0);
					} else if (mback == 24) {
						backgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(atlas9_1, LiveWallpaperService.this, "back24.jpg", 0, 0);
					}
					// Reloading the atlas uploads the new image; the new sprite then takes the
					// screen size and z 20, and the sort puts it back below the particles.
					atlas9_1.load();
					
					spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight,
							backgroundGradientTextureRegion, LiveWallpaperService.this
									.getVertexBufferObjectManager());
					spriteBkg_back.setZIndex(20);
					mScene.attachChild(spriteBkg_back);
					mScene.sortChildren();

				}
			}
		});

		// An intensity change and a particle toggle below raise the same particle flag, so several
		// changes in one call still lead to a single rebuild.
		if (pref_particle_color != particle_color) {
			pref_particle_color = particle_color;
			m_pref_particle_color = true;
		}

		if (pref_touch_color != touch_color) {
			pref_touch_color = touch_color;
			m_pref_touch_color = true;
		}

		if (this.part_Q != part_Q) {
			this.part_Q = part_Q;
			m_pref_particle_color = true;
		}

		if (this.partOnOff != partOnOff) {
			this.partOnOff = partOnOff;
			m_pref_particle_color = true;
		}

		if (this.scroll != scroll) {
			this.scroll = scroll;
		}

		// Toggling the touch effect reuses the touch-colour flag, so the update handler removes
		// the old effect and adds a new one only if touch is on.
		if (this.touch != touch) {
			this.touch = touch;
			m_pref_touch_color = true;
		}

	}

}
