// Stand-in for the engine's emitter that places each particle at a random point of a rectangle.
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter implements IParticleEmitter {

	private final float mCenterX, mCenterY, mWidth, mHeight;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public void getPositionOffset(float[] pOffset) {
		pOffset[0] = mCenterX + ((float) Math.random() - 0.5f) * mWidth;
		pOffset[1] = mCenterY + ((float) Math.random() - 0.5f) * mHeight;
	}
}
