package com.tortadex.gl;

/**
 * A point or direction in 3D space.
 */
public class Vector3 {
    /**
     * The fields are public and mutable. set overwrites all three in place, so one instance can be
     * reused.
     */
    public float x;
    public float y;
    public float z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
