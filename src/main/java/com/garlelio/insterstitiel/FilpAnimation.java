/*
 * Turns a view half a revolution about the vertical axis through the given centre, and swaps which
 * of the two views is visible at the midpoint, giving a one-second flip between them. The Camera
 * is created in initialize, so applyTransformation runs only after the animation has been started
 * on a view.
 */
package com.garlelio.insterstitiel;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A one second 3-D flip around the vertical axis through (centerX, centerY): fromView turns away
 * and, at half time, toView takes its place and turns in.
 */
public class FilpAnimation extends Animation {

	private final View fromView;
	private final View toView;
	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private Camera camera;

	public FilpAnimation(View fromView, View toView, int centerX, int centerY, boolean forward) {
		this.fromView = fromView;
		this.toView = toView;
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(1000);
		setFillAfter(true);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180 * interpolatedTime;
		// Past halfway the angle runs from -90 back to 0. For example, at 0.75 it is 135 - 180 =
		// -45, so the incoming view turns in face first, not showing its back. When both views are
		// the same, nothing is swapped.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180;
			if (fromView != toView) {
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		}
		if (forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
