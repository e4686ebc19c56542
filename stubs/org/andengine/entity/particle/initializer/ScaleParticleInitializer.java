// Stand-in for the engine's initializer that gives each new particle a random scale within a range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinScale, mMaxScale;

	public ScaleParticleInitializer(float pMinScale, float pMaxScale) {
		mMinScale = pMinScale;
		mMaxScale = pMaxScale;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.getEntity().setScale(mMinScale + (float) Math.random() * (mMaxScale - mMinScale));
	}
}
