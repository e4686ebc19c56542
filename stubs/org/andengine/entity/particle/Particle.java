// Stand-in for the engine's particle: an entity with a velocity, an age and an optional lifetime.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;

public class Particle<T extends Entity> {

	/**
	 * The engine's Particle has no such fields; they exist only in this stub.
	 */
	public boolean valueb1;
	public float valuef1, scater_speed_x, scater_speed_y;

	private final T mEntity;
	private float mVelocityX, mVelocityY, mAge, mExpireTime = -1;
	private boolean mExpired;

	Particle(T pEntity) {
		mEntity = pEntity;
	}

	public T getEntity() {
		return mEntity;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setExpireTime(float pExpireTime) {
		mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return mExpired;
	}

	public void setExpired(boolean pExpired) {
		mExpired = pExpired;
	}

	void onUpdate(float pSecondsElapsed) {
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed,
				mEntity.getY() + mVelocityY * pSecondsElapsed);
		mAge += pSecondsElapsed;
		if (mExpireTime >= 0 && mAge >= mExpireTime) {
			mExpired = true;
		}
	}
}
