// Stand-in for the engine's initializer that gives each new particle a random velocity within a range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinX, mMaxX, mMinY, mMaxY;

	public VelocityParticleInitializer(float pMinX, float pMaxX, float pMinY, float pMaxY) {
		mMinX = pMinX;
		mMaxX = pMaxX;
		mMinY = pMinY;
		mMaxY = pMaxY;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.setVelocity(mMinX + (float) Math.random() * (mMaxX - mMinX),
				mMinY + (float) Math.random() * (mMaxY - mMinY));
	}
}
