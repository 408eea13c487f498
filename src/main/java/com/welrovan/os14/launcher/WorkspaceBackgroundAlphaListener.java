/*
 * Animator update listener that blends a cell layout's background alpha between a start value and
 * a target value, using the two interpolation weights it receives.
 */
package com.welrovan.os14.launcher;

class WorkspaceBackgroundAlphaListener extends LauncherAnimatorUpdateListener {
    final Workspace owner;
    final CellLayout cellLayout;
    final float currentAlpha;
    final float newBackgroundAlpha;

    WorkspaceBackgroundAlphaListener(Workspace workspace, CellLayout cellLayout, float currentAlphaParam, float newBackgroundAlphaParam) {
        this.owner = workspace;
        this.cellLayout = cellLayout;
        this.currentAlpha = currentAlphaParam;
        this.newBackgroundAlpha = newBackgroundAlphaParam;
    }

    public void onAnimationUpdate(float oldWeight, float newWeight) {
        // The alpha is a weighted sum; with currentAlpha 0.2, a target of 1.0 and weights 0.25 and
        // 0.75, it sets 0.2*0.25 + 1.0*0.75 = 0.8.
        this.cellLayout.setBackgroundAlpha((oldWeight * this.currentAlpha) + (this.newBackgroundAlpha * newWeight));
    }
}
