/*
 * Particle system that emits a stream of small single-color sprites, each living one second.
 * touch(x, y) only records the point and the time, and a custom initializer reads them as each
 * particle spawns: within 300 ms of a touch, new particles start at that point; otherwise they
 * start at the emitter placed far off screen.
 */
package com.s6.love.hearts;

import android.graphics.Color;
import android.view.MotionEvent;

import java.util.Random;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TouchShine extends Touch {

	final long MAXNOTTOUCH = 300L;
	final float SPEED = 50f;

	float x, y;
	long wasTouch;
	Random random = new Random();

	public TouchShine(float particleSize, ITextureRegion particleTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int particleColor) {
		// Spawns 200 to 300 particles per second, with at most 1500 alive.
		super(new PointParticleEmitter(-1000f, -1000f), 200f, 300f, 1500,
				particleTextureRegion, vertexBufferObjectManager);

		float wx = particleSize;
		float wy = particleSize;

		// Since wx equals wy, scale is 0.5 for any nonzero size, so every particle is scaled to
		// 0.25.
		final float scale = wx / wy / 2f;

		// Channels from 0 to 255 are divided by 256, so 255 becomes about 0.996.
		addParticleInitializer(new ColorParticleInitializer<UncoloredSprite>(
				Color.red(particleColor) / 256f,
				Color.green(particleColor) / 256f,
				Color.blue(particleColor) / 256f));

		addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(
				1f));

		addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(
				-20f, 30f, -80f, -70f));

		addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(
				scale * 0.5f, scale * 0.5f));

		addParticleInitializer(new IParticleInitializer() {
			@Override
			public void onInitializeParticle(Particle particle) {
				// wasTouch starts at 0, so before any touch this test is false; after a touch at
				// time T, particles spawned before T + 300 start at the touch point.
				if (System.currentTimeMillis() - wasTouch < MAXNOTTOUCH) {

					((UncoloredSprite) particle.getEntity()).setPosition(x, y);
				}
			}
		});

	}

	@Override
	public void touch(float x, float y) {

		wasTouch = System.currentTimeMillis();
		this.x = x;
		this.y = y;
	}

	/**
	 * Raw motion events are ignored here; only the coordinate overload has an effect.
	 */
	@Override
	public void touch(MotionEvent e) {
	}

}
