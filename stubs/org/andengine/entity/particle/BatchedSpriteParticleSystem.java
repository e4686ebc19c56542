// Stand-in for the engine's particle system: spawns, moves, modifies and expires particles each frame step.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * Unlike the engine's class, which draws its particles in one sprite batch, this stub has no
 * drawing code of its own and only updates them.
 */
public class BatchedSpriteParticleSystem extends Entity {

	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final ArrayList<IParticleInitializer<UncoloredSprite>> mInitializers = new ArrayList<IParticleInitializer<UncoloredSprite>>();
	private final ArrayList<IParticleModifier<UncoloredSprite>> mModifiers = new ArrayList<IParticleModifier<UncoloredSprite>>();
	private float mParticlesDue;

	protected final Particle<UncoloredSprite>[] mParticles;
	protected int mParticlesAlive;

	public BatchedSpriteParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum,
			float pRateMaximum, int pMaximumParticles, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(0, 0, pParticleEmitter, pRateMinimum, pRateMaximum, pMaximumParticles,
				pTextureRegion, pVertexBufferObjectManager);
	}

	@SuppressWarnings("unchecked")
	public BatchedSpriteParticleSystem(float pX, float pY, IParticleEmitter pParticleEmitter,
			float pRateMinimum, float pRateMaximum, int pMaximumParticles,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticles = new Particle[pMaximumParticles];
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(IParticleInitializer<UncoloredSprite> pInitializer) {
		mInitializers.add(pInitializer);
	}

	public void addParticleModifier(IParticleModifier<UncoloredSprite> pModifier) {
		mModifiers.add(pModifier);
	}

	public int getParticlesAlive() {
		return mParticlesAlive;
	}

	public Particle<UncoloredSprite> getParticle(int pIndex) {
		return mParticles[pIndex];
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		// The rate is carried over between frames, so a few particles a second still appear.
		mParticlesDue += (mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum))
				* pSecondsElapsed;
		for (; mParticlesDue >= 1; mParticlesDue--) {
			if (mParticlesAlive < mParticles.length) {
				spawnParticle();
			}
		}
		for (int i = mParticlesAlive - 1; i >= 0; i--) {
			Particle<UncoloredSprite> particle = mParticles[i];
			particle.onUpdate(pSecondsElapsed);
			for (int m = 0; m < mModifiers.size() && !particle.isExpired(); m++) {
				mModifiers.get(m).onUpdateParticle(particle);
			}
			if (particle.isExpired()) {
				mParticles[i] = mParticles[--mParticlesAlive];
				mParticles[mParticlesAlive] = null;
			}
		}
	}

	private void spawnParticle() {
		float[] position = new float[2];
		mParticleEmitter.getPositionOffset(position);
		// A new particle and sprite are made for each spawn, and expired ones are cleared to null
		// below, where the engine keeps expired particle objects and reuses them.
		Particle<UncoloredSprite> particle = new Particle<UncoloredSprite>(new UncoloredSprite(
				position[0], position[1], mTextureRegion, mVertexBufferObjectManager));
		for (IParticleInitializer<UncoloredSprite> initializer : mInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for (IParticleModifier<UncoloredSprite> modifier : mModifiers) {
			modifier.onInitializeParticle(particle);
		}
		mParticles[mParticlesAlive++] = particle;
	}
}
