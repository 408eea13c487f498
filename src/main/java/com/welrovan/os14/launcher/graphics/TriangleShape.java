package com.welrovan.os14.launcher.graphics;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/**
 * An isosceles triangle filling its bounds, used for the arrows of popups.
 */
public class TriangleShape extends PathShape {
    private final Path mTriangularPath;

    private TriangleShape(Path path, float width, float height) {
        // PathShape scales the path from this width and height to the drawable's bounds.
        super(path, width, height);
        mTriangularPath = path;
    }

    /**
     * A triangle of the given size whose tip points down when isPointingDown is true, and up
     * otherwise.
     */
    public static TriangleShape create(float width, float height, boolean isPointingDown) {
        Path triangularPath = new Path();
        if (isPointingDown) {
            // Base along the top edge, tip at the bottom middle; e.g. 20 x 10 gives (0,0), (20,0),
            // (10,10).
            triangularPath.moveTo(0, 0);
            triangularPath.lineTo(width, 0);
            triangularPath.lineTo(width / 2, height);
        } else {
            triangularPath.moveTo(0, height);
            triangularPath.lineTo(width / 2, 0);
            triangularPath.lineTo(width, height);
        }
        triangularPath.close();
        return new TriangleShape(triangularPath, width, height);
    }

    @Override
    public void getOutline(Outline outline) {
        // A triangle is always convex, so setConvexPath accepts it and shadows follow the
        // triangle, not the bounds.
        outline.setConvexPath(mTriangularPath);
    }
}
