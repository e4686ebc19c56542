package com.s6.love.hearts;

import java.util.Random;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.sprite.UncoloredSprite;

public class RandomColorInitializer implements IParticleInitializer {

	private Random random = new Random();

	int particleColor;

	public RandomColorInitializer(int particleColor) {
		this.particleColor = particleColor;
	}

	@Override
	public void onInitializeParticle(Particle particle) {
		// A particleColor of 0 fixes red at 1f and any other value fixes green; the other two
		// channels are random in [0, 1).
		if (particleColor == 0)
			((UncoloredSprite) particle.getEntity()).setColor(1f,
					random.nextFloat(), random.nextFloat());
		else
			((UncoloredSprite) particle.getEntity()).setColor(random.nextFloat(),
					1f, random.nextFloat());

	}

}
