/*
 * Abstract base for batched particle systems driven by touch input: it forwards the emitter, spawn
 * rates, particle cap, texture and buffer manager to the superclass at position (0, 0), and leaves
 * both touch handlers to subclasses.
 */
package com.s6.love.hearts;

import android.view.MotionEvent;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Touch extends BatchedSpriteParticleSystem {

	public Touch(IParticleEmitter pParticleEmitter,
			float pRateMinimum, float pRateMaximum, int pMaximumParticles,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pParticleEmitter, pRateMinimum, pRateMaximum, pMaximumParticles,
				pTextureRegion, pVertexBufferObjectManager);
	}

	abstract public void touch(float x, float y);
	abstract public void touch(MotionEvent e);
	
}
