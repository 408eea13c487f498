package com.tortadex.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import Utils.AppUtils;

/**
 * OpenGL ES 2.0 helpers of the live effects: shader programs and vertex buffers.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";

    private GlUtils() {
    }

    /**
     * Compiles the two shaders and links them into a program; shaderIds receives the vertex and
     * fragment shader handles so they can be deleted later. Returns 0 when a step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource, int[] shaderIds) {
        int vertexShader = AppUtils.compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = AppUtils.compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // Both handles are written before the failure check. This lets the caller delete a shader
        // that compiled even when the other one failed.
        if (shaderIds != null && shaderIds.length >= 2) {
            shaderIds[0] = vertexShader;
            shaderIds[1] = fragmentShader;
        }
        // A 0 handle counts as a failed compile.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program not linked: " + GLES20.glGetProgramInfoLog(program));
            // Only the program is deleted here. The shaders stay with the caller through
            // shaderIds.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** A direct buffer in native byte order holding the values, positioned at 0. */
    public static FloatBuffer createFloatBuffer(float[] values) {
        // Uses 4 bytes per float, and native order so GL reads the values as written. The buffer
        // is direct so GL can read it outside the Java heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewound so the first read starts at values[0].
        buffer.position(0);
        return buffer;
    }
}
