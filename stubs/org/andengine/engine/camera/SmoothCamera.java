// Stand-in for the engine's smooth camera: setCenter glides to its target at most at the maximum velocity.
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {

	private final float mMaxVelocityX, mMaxVelocityY;
	private float mTargetCenterX, mTargetCenterY;

	/**
	 * The zoom change rate is ignored in this stub, which has no zoom, unlike AndEngine's
	 * SmoothCamera.
	 */
	public SmoothCamera(float pX, float pY, float pWidth, float pHeight,
			float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mTargetCenterX = getCenterX();
		mTargetCenterY = getCenterY();
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public float getTargetCenterX() {
		return mTargetCenterX;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		float stepX = mMaxVelocityX * pSecondsElapsed;
		float stepY = mMaxVelocityY * pSecondsElapsed;
		super.setCenter(
				getCenterX() + Math.max(-stepX, Math.min(stepX, mTargetCenterX - getCenterX())),
				getCenterY() + Math.max(-stepY, Math.min(stepY, mTargetCenterY - getCenterY())));
	}
}
