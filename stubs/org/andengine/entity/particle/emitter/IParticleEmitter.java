// Stand-in for the engine's particle emitter type: it gives each new particle its position.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	void getPositionOffset(float[] pOffset);
}
