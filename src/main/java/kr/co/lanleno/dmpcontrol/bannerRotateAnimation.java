/*
 * A 3D flip animation: each frame rotates the view about the Y axis and moves it in depth with a
 * Camera, then writes the result into the frame's matrix.
 */
package kr.co.lanleno.dmpcontrol;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its vertical axis through the centre, from one angle to another, moving
 * it back by depthZ as it turns away (reverse) or forward from depthZ as it turns in.
 */
public class bannerRotateAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public bannerRotateAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Created here because applyTransformation uses it on every frame; a new initialize gets a
		// fresh camera.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation tr) {
		Matrix matrix = tr.getMatrix();
		camera.save();
		// Example: with depthZ 300 at t=0.25, reverse gives 75 and forward gives 225.
		camera.translate(0.0F, 0.0F, reverse ? depthZ * t : depthZ * (1.0F - t));
		// The angle is interpolated linearly, so 0 to 90 degrees at t=0.5 gives 45.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
		camera.getMatrix(matrix);
		// Restoring resets the camera, so every frame starts from the untransformed state.
		camera.restore();
		// The camera turns about the origin, so shifting by -centre before and +centre after moves
		// the pivot to (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
