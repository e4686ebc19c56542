/*
 * Particle system that spawns tinted sprites anywhere across the camera's visible rectangle, each
 * moving with a random velocity while its alpha pulses up and down. A modifier runs on every
 * update to advance the pulse, apply any decaying scatter speed and expire sprites that have left
 * the screen by more than their texture size. touch() sets that scatter speed on sprites near a
 * point.
 */
package com.s6.love.hearts;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleLight extends BatchedSpriteParticleSystem {

	final float INC = 0.02f;
	float screenWidth, screenHeight;

	public ParticleLight(int totalParticle, float cameraLeft,
			float cameraRight, float cameraHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int particleColor) {

		// The emitter is centered on the camera rectangle and spans all of it. Rate and cap are
		// totalParticle / 4 in integer division: 100 gives 25 per second with at most 25 alive,
		// and anything below 4 gives 0.
		super(new RectangleParticleEmitter(
				(cameraRight - cameraLeft) / 2 + cameraLeft,
				cameraHeight / 2f, cameraRight - cameraLeft,
				cameraHeight), totalParticle / 4, totalParticle / 4,
				totalParticle / 4, pTextureRegion, pVertexBufferObjectManager);

		screenWidth = cameraRight - cameraLeft;
		screenHeight = cameraHeight;

		addParticleInitializer(new VelocityParticleInitializer<UncoloredSprite>(
				-70f, 70f, -50.0f, 50.0f));
		addParticleInitializer(new RandomColorInitializer(particleColor));

		addParticleModifier(new IParticleModifier<UncoloredSprite>() {

			@Override
			public void onInitializeParticle(
					Particle<UncoloredSprite> particle) {
				// Each sprite starts rising from its current alpha and is drawn at z index 20.
				particle.valueb1 = true;
				particle.valuef1 = particle.getEntity().getAlpha();
				particle.getEntity().setZIndex(20);
			}

			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				final UncoloredSprite sprite = particle.getEntity();
				float sx = sprite.getX();
				float sy = sprite.getY();
				// valueb1 true means rising. valuef1 moves 0.01 per update between 0.25 and 0.7
				// and reverses at each bound; the sprite takes it as its alpha.
				if (particle.valueb1) {
					particle.valuef1 += INC * 0.5f;
					if (particle.valuef1 >= 0.7f) {
						particle.valuef1 = 0.7f;
						particle.valueb1 = false;
					}
				} else {

					particle.valuef1 -= INC * 0.5f;
					if (particle.valuef1 <= 0.25f) {
						particle.valuef1 = 0.25f;
						particle.valueb1 = true;
					}
				}

				// The scatter speed shifts the sprite, then moves 0.04 toward zero on each update
				// and snaps to 0 inside ±0.04. From 3 it takes 75 updates and travels about 3 +
				// 2.96 + … + 0.04 = 114 units.
				if (particle.scater_speed_x != 0) {
					sx += particle.scater_speed_x;

					if (particle.scater_speed_x > 0)
						particle.scater_speed_x -= 2f * INC;

					if (particle.scater_speed_x < 0)
						particle.scater_speed_x += 2f * INC;

					if (particle.scater_speed_x < 2f * INC
							&& particle.scater_speed_x > -2f * INC) {
						particle.scater_speed_x = 0f;
					}
				}

				if (particle.scater_speed_y != 0) {
					sy += particle.scater_speed_y;

					if (particle.scater_speed_y > 0)
						particle.scater_speed_y -= 2f * INC;

					if (particle.scater_speed_y < 0)
						particle.scater_speed_y += 2f * INC;

					if (particle.scater_speed_y < 2f * INC
							&& particle.scater_speed_y > -2f * INC) {
						particle.scater_speed_y = 0f;
					}

				}

				sprite.setAlpha(particle.valuef1);
				sprite.setPosition(sx, sy);
				// A sprite expires only once it is a full texture size beyond an edge: with width
				// 720 and a 32-wide texture, x above 752 or at most -32 expires it.
				if (sx > screenWidth
						+ sprite.getTextureRegion().getWidth()
						|| sx <= 0 - sprite.getTextureRegion().getWidth()
						|| sy > screenHeight
								+ sprite.getTextureRegion().getHeight()
						|| sy <= 0 - sprite.getTextureRegion().getHeight()) {

					particle.setExpired(true);
				}
			}
		});
	}

	public void touch(float x, float y) {
		@SuppressWarnings("unchecked")
		final Particle<UncoloredSprite>[] particles = super.mParticles;
		float scatterSpeed = 3f;

		for (int i = mParticlesAlive - 1; i >= 0; i--) {
			float sx = particles[i].getEntity().getX();
			float sy = particles[i].getEntity().getY();

			float w = particles[i].getEntity().getWidth()
					* particles[i].getEntity().getScaleX();
			float h = particles[i].getEntity().getHeight()
					* particles[i].getEntity().getScaleY();

			// A sprite is hit when the point lies within its scaled width and height of the
			// sprite's position; for example, a 32×32 sprite at (100, 200) is hit by (120, 210),
			// and since 120 ≥ 100 it gets +3.
			if (Math.abs(x - sx) < w && Math.abs(y - sy) < h) {
				if (x >= sx)
					particles[i].scater_speed_x = scatterSpeed;
				else
					particles[i].scater_speed_x = -scatterSpeed;
			}
		}

	}
}
