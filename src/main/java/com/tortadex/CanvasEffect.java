package com.tortadex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tortadex.gl.GlUtils;

import java.nio.FloatBuffer;

/**
 * An effect that keeps its state in plain fields, advances it in step(dt) and paints it in
 * paint(Canvas). On a Canvas host drawCanvas steps and paints; on a GL host drawGl steps, paints
 * into an offscreen bitmap and shows that bitmap as a full-screen texture.
 */
public abstract class CanvasEffect extends LiveEffect {
    /**
     * Passes the corners through as clip coordinates, so a full-screen draw needs no matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * Samples the bitmap as uploaded; its colours are premultiplied, which the blend in drawGl
     * relies on.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    protected int width;
    protected int height;
    /** False while paused or hidden: the state then stands still. */
    protected boolean running = true;
    /**
     * 0 until the first frame, so that frame gets dt 0 rather than the time since the clock's
     * origin.
     */
    private long lastFrameNanos;

    /**
     * The offscreen target for GL drawing, rebuilt whenever the size changes.
     */
    private Bitmap glBitmap;
    private Canvas glCanvas;
    private int program;
    private int textureId;
    /**
     * Kept so release can delete both shaders along with the program.
     */
    private final int[] shaderIds = new int[2];
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /** Advances the state by dt seconds. */
    protected abstract void step(float dt);

    /** Paints the current state; the canvas is width x height. */
    protected abstract void paint(Canvas canvas);

    /** Seconds since the last frame, at most 0.1 (0 for the first frame and while not running). */
    protected float nextFrameTime() {
        long now = System.nanoTime();
        // While not running, dt is 0 but the stamp still moves on, so resuming does not jump.
        // Example: a 16.7 ms frame gives dt of about 0.0167; a 2 s stall is clamped to 0.1.
        float dt = lastFrameNanos == 0 || !running ? 0f : (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;
        return Math.min(dt, 0.1f);
    }

    /** Steps the effect by the time since the last frame (what drawCanvas and drawGl do first). */
    public void advance() {
        step(nextFrameTime());
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        // Without an onSizeChanged call, the size is taken from the canvas on the first draw.
        if (width == 0 || height == 0) {
            onSizeChanged(canvas.getWidth(), canvas.getHeight());
        }
        advance();
        paint(canvas);
    }

    @Override
    public void onResume() {
        running = true;
    }

    @Override
    public void onPause() {
        running = false;
    }

    @Override
    public void onVisible() {
        running = true;
    }

    @Override
    public void onInvisible() {
        running = false;
    }

    @Override
    public void initGl() {
        // a new GL context: textures of an old one are gone
        textureId = 0;
        program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER, shaderIds);
        // A triangle strip in clip space: top-left, bottom-left, top-right, bottom-right.
        vertexBuffer = GlUtils.createFloatBuffer(new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f});
        // t = 0 is the bitmap's first row, its top, so the image is drawn upright without a flip.
        texCoordBuffer = GlUtils.createFloatBuffer(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f});
    }

    @Override
    public void drawGl() {
        // Nothing to draw before initGl, after release, or before a size is known.
        if (program == 0 || width <= 0 || height <= 0) {
            return;
        }
        if (glBitmap == null || glBitmap.getWidth() != width || glBitmap.getHeight() != height) {
            // ARGB_8888 so the texture keeps per-pixel alpha.
            glBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            glCanvas = new Canvas(glBitmap);
        }
        // The bitmap is reused and paint may not cover every pixel, so it is cleared to
        // transparent first.
        glCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        advance();
        paint(glCanvas);
        // Built lazily: initGl resets the id for a new context, and the first draw after that
        // creates the texture.
        if (textureId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Bitmap sizes are rarely powers of two, and OpenGL ES 2.0 samples such textures only
            // with clamp-to-edge wrapping and no mipmaps.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Uploads the whole bitmap again every frame.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, glBitmap, 0);
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colours are already premultiplied, so the source factor is ONE, not
        // SRC_ALPHA.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // The sampler reads texture unit 0.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    @Override
    public void release() {
        // Must run on the GL thread whose context made these ids.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(shaderIds[0]);
            GLES20.glDeleteShader(shaderIds[1]);
            program = 0;
        }
        // The bitmap is freed too; the next drawGl builds a new one.
        destroy();
    }

    @Override
    public void destroy() {
        // A second call finds glBitmap null and does nothing.
        if (glBitmap != null) {
            glBitmap.recycle();
            glBitmap = null;
            glCanvas = null;
        }
    }
}
