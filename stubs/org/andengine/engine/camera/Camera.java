// Stand-in for the engine's camera: a centre and a size, kept inside its bounds while they are enabled.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {

	private float mCenterX, mCenterY, mWidth, mHeight;
	private boolean mBoundsEnabled, mResizeOnSurfaceSizeChanged;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		moveCenter(pCenterX, pCenterY);
	}

	private void moveCenter(float pCenterX, float pCenterY) {
		mCenterX = inBounds(pCenterX, mBoundsXMin, mBoundsXMax, mWidth);
		mCenterY = inBounds(pCenterY, mBoundsYMin, mBoundsYMax, mHeight);
	}

	private float inBounds(float pCenter, float pMin, float pMax, float pSize) {
		if (!mBoundsEnabled) {
			return pCenter;
		}
		// Bounds narrower than the camera pin the centre to their middle.
		if (pMax - pMin <= pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
		moveCenter(mCenterX, mCenterY);
	}

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		mBoundsXMin = pXMin;
		mBoundsYMin = pYMin;
		mBoundsXMax = pXMax;
		mBoundsYMax = pYMax;
		moveCenter(mCenterX, mCenterY);
	}

	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
		mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	public void setSurfaceSize(int pX, int pY, int pWidth, int pHeight) {
		if (mResizeOnSurfaceSizeChanged) {
			mWidth = pWidth;
			mHeight = pHeight;
		}
	}

	/**
	 * The body is empty, so the HUD passed in is dropped, unlike AndEngine, whose camera keeps the
	 * HUD and updates it each frame.
	 */
	public void setHUD(HUD pHUD) {
	}

	public void onUpdate(float pSecondsElapsed) {
	}
}
