/*
 * Draws a still background image behind a live wallpaper, either through OpenGL ES 2.0 or onto a
 * Canvas, with optional motion driven by gravity readings. setItem must run first: it loads the
 * bitmap, picks the render mode and effect type, registers the gravity listener for types 1 to 3,
 * and allocates only the objects its chosen mode needs. onGravityChanged writes rawGravity, which
 * each frame's computeTilt turns into a clamped, smoothed tilt pair that drawGl or drawCanvas
 * converts into a camera move. onSizeChanged supplies the view size and aspect both draw paths
 * use, and release or destroy hand back GL objects, buffers and the listener.
 */
package com.tortadex;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import com.midelor.util.LauncherUtils;
import com.tortadex.gl.GlUtils;
import com.tortadex.gl.Vector3;
import com.tortadex.sensor.GravitySensorHelper;

import java.io.File;
import java.nio.Buffer;
import java.nio.FloatBuffer;

public class BackgroundImageEffect extends LiveEffect
  implements GravitySensorHelper.GravityListener
{
  /**
   * True while this object is registered with sensorManager; registerSensor and unregisterSensor
   * check it so neither acts twice in a row.
   */
  private boolean sensorRegistered;
  /**
   * Last value read from the display in onSizeChanged; onGravityChanged uses it to pick the axis
   * remap.
   */
  private int displayRotation;
  private Camera camera;
  private Context context;
  private Matrix cameraMatrix;
  private Matrix imageMatrix;
  private boolean useGl;
  private Bitmap background;
  private int viewWidth;
  private int viewHeight;
  private int imageWidth;
  private int imageHeight;
  /**
   * Null until the first drawGl creates the texture, and set back to null by release.
   */
  private int[] textureIds;
  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private float[] vertexCoords;
  private float[] texCoordValues;
  private float viewAspect;
  private float imageAspect;
  private BackgroundItem backgroundItem;
  private float rotationAngle = 0.0F;
  private GravitySensorHelper sensorManager;
  /**
   * Latest gravity vector after the rotation remap, as x, y and z.
   */
  private float[] rawGravity;
  /**
   * Tilt per axis as a fraction of 9.8, clamped to the range -1 to 1 before smoothing.
   */
  private float[] tiltInput;
  /**
   * Smoothed tilt that both draw paths read; it keeps its value between frames and is passed to
   * LauncherUtils.lowPassFilter as the first argument each time.
   */
  private float[] tiltSmoothed;
  /**
   * Selects the motion: 1 pans with tilt, 2 tilts the view, 3 adds a continuous spin to type 2 in
   * GL mode but is drawn still on a Canvas, and any other value draws the image still.
   */
  private int effectType = 0;
  private int programId;
  private int positionLocation;
  private int texCoordLocation;
  private float[] projectionMatrix;
  private float[] viewMatrix;
  private float[] mvpMatrix;
  /**
   * Filled by GlUtils.createProgram in initGl and deleted by release.
   */
  private int[] shaderIds = new int[2];
  private int mvpLocation;
  private WindowManager windowManager;
  /**
   * Reused each GL frame for the eye position, so no vector is allocated per draw.
   */
  private Vector3 lookVector = new Vector3();

  public BackgroundImageEffect(Context context)
  {
    this.context = context;
    this.windowManager = ((WindowManager)context.getSystemService("window"));
    this.sensorManager = GravitySensorHelper.getInstance(context);
    this.rawGravity = new float[3];
    this.tiltInput = new float[2];
    this.tiltSmoothed = new float[2];
  }

  private void computeTilt()
  {
    // Gravity is divided by 9.8 and clamped, so 4.9 gives 0.5 and 12.0 gives 1.0.
    this.tiltInput[0] = Math.max(Math.min(this.rawGravity[0] / 9.8F, 1.0F), -1.0F);
    this.tiltInput[1] = Math.max(Math.min(this.rawGravity[1] / 9.8F, 1.0F), -1.0F);
    // The effect's offset, set through LiveEffectController.setOffset, is the third argument;
    // tiltSmoothed, passed first, is what the draw code reads afterwards.
    LauncherUtils.lowPassFilter(this.tiltSmoothed, this.tiltInput, this.offset);
  }

  /**
   * Same steps as computeTilt; the type 1 paths call this one.
   */
  private void computeTiltAlt() {
    this.tiltInput[0] = Math.max(Math.min(this.rawGravity[0] / 9.8F, 1.0F), -1.0F);
    this.tiltInput[1] = Math.max(Math.min(this.rawGravity[1] / 9.8F, 1.0F), -1.0F);
    LauncherUtils.lowPassFilter(this.tiltSmoothed, this.tiltInput, this.offset);
  }

  private void registerSensor() {
    if (this.sensorRegistered) {
      return;
    }

    // Only types 1, 2 and 3 react to tilt, so other types never hold a listener.
    if ((this.effectType != 1) && (this.effectType != 2) && (this.effectType != 3)) {
      return;
    }
    this.sensorManager.register(this);
    this.sensorRegistered = true;
  }

  /**
   * Copies the three values unchanged, for the rotations that need no axis swap.
   */
  private void setGravity(float[] values)
  {
    this.rawGravity[0] = values[0];
    this.rawGravity[1] = values[1];
    this.rawGravity[2] = values[2];
  }

  // Remap the gravity axes to the current display rotation
  @Override
  public void onGravityChanged(float[] values)
  {
    // For rotation 1 the new x is minus the old y and the new y is the old x, for 3 the signs are
    // the other way round, and 0 and 2 copy the values; any other rotation leaves rawGravity as it
    // was.
    switch (this.displayRotation) {
    default:
      break;
    case 0:
      setGravity(values);
      break;
    case 1:
      this.rawGravity[0] = (-values[1]);
      this.rawGravity[1] = values[0];
      this.rawGravity[2] = values[2];
      break;
    case 2:
      setGravity(values);
      break;
    case 3:
      this.rawGravity[0] = values[1];
      this.rawGravity[1] = (-values[0]);
      this.rawGravity[2] = values[2];
    }
  }

  /**
   * In GL mode the texture, both shaders and the program are deleted before destroy, so this must
   * run where the GL context that created them is current.
   */
  @Override
  public void release()
  {
    // Canvas mode holds no GL objects, so it goes straight to destroy.
    if (!this.useGl) {
      destroy();
      return;
    }
    // Nulling textureIds lets a later drawGl build a fresh texture.
    if ((this.textureIds != null) && (this.textureIds.length > 0)) {
      GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
      this.textureIds = null;
    }
    GLES20.glUseProgram(0);
    GLES20.glDeleteShader(this.shaderIds[0]);
    GLES20.glDeleteShader(this.shaderIds[1]);
    GLES20.glDeleteProgram(this.programId);
    destroy();
  }

  /**
   * Draws the background as one textured quad; the texture is made here on first use because that
   * needs a current GL context, which initGl's setup also relies on.
   */
  @Override
  public void drawGl()
  {
    if ((!this.useGl) || (this.background == null)) return;

    if (this.textureIds == null) {
      this.textureIds = new int[1];
      Bitmap bitmap = Bitmap.createBitmap(this.background);
      this.textureIds[0] = LauncherUtils.loadTexture(bitmap, null);
    }

    GLES20.glUseProgram(this.programId);
    GLES20.glEnable(3042);
    GLES20.glBlendFunc(1, 771);
    GLES20.glActiveTexture(33984);
    GLES20.glBindTexture(3553, this.textureIds[0]);
    GLES20.glEnableVertexAttribArray(this.positionLocation);
    GLES20.glEnableVertexAttribArray(this.texCoordLocation);

    if ((this.effectType == 2) || (this.effectType == 3))
    {
      // Types 2 and 3 use a perspective frustum as wide as the view aspect and one unit tall at
      // the near plane, so moving the eye reads as depth.
      android.opengl.Matrix.frustumM(this.projectionMatrix, 0, -this.viewAspect / 2.0F, this.viewAspect / 2.0F, -0.5F, 0.5F, 1.0F, 10.0F);
      computeTilt();

      // The eye moves up to 13 units sideways at full tilt while staying 2 units in front and
      // always looking at the origin; a smoothed tilt of 0.5 on axis 1 puts it at x 6.5.
      float x = this.tiltSmoothed[1] * 10.0F * 1.3F;
      float y = -this.tiltSmoothed[0] * 10.0F * 1.3F;
      this.lookVector.set(x, y, 2.0F);
      android.opengl.Matrix.setLookAtM(this.viewMatrix, 0, this.lookVector.x, this.lookVector.y, this.lookVector.z, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);

      if (this.effectType == 3) {
        // Type 3 spins by offset degrees more each frame and wraps to zero once the angle reaches
        // 3600000, keeping the float from growing without bound.
        this.rotationAngle += this.offset;
        if (this.rotationAngle >= 3600000.0F) {
          this.rotationAngle = 0.0F;
        }
        android.opengl.Matrix.rotateM(this.viewMatrix, 0, this.rotationAngle, 0.0F, 0.0F, 1.0F);
      }
      android.opengl.Matrix.scaleM(this.viewMatrix, 0, 1.2F, 1.2F, 1.0F);
    } else if (this.effectType == 1) {
      android.opengl.Matrix.orthoM(this.projectionMatrix, 0, -this.viewAspect, this.viewAspect, -1.0F, 1.0F, 1.0F, 10.0F);

      computeTiltAlt();
      // Type 1 pans rather than tilts: eye and target shift together by up to 0.2 units, and the
      // 1.4 scale then enlarges the image beyond the orthographic view.
      float x = this.tiltSmoothed[0] * 0.2F;
      float y = this.tiltSmoothed[1] * 0.2F;
      android.opengl.Matrix.setLookAtM(this.viewMatrix, 0, x, y, 2.0F, x, y, 0.0F, 0.0F, 1.0F, 0.0F);
      android.opengl.Matrix.scaleM(this.viewMatrix, 0, 1.4F, 1.4F, 1.0F);
    } else {
      // Other types use a fixed eye at z 1 looking at the origin, giving the unmoved image.
      android.opengl.Matrix.orthoM(this.projectionMatrix, 0, -this.viewAspect, this.viewAspect, -1.0F, 1.0F, 1.0F, 10.0F);
      android.opengl.Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
    }

    // The final matrix is projection times view, in that order.
    android.opengl.Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);

    // Stretch the quad so the image covers the view at its own aspect ratio
    if (this.imageAspect >= this.viewAspect) {
      // When the image is at least as wide for its height as the view, the quad is 2 units tall
      // and wider than the view's 2 times viewAspect, so its sides spill over.
      this.vertexCoords[0] = (-this.imageAspect);      
      this.vertexCoords[1] = 1.0F;
      this.vertexCoords[3] = (-this.imageAspect);
      this.vertexCoords[4] = -1.0F;
      this.vertexCoords[6] = this.imageAspect;
      this.vertexCoords[7] = 1.0F;
      this.vertexCoords[9] = this.imageAspect;
      this.vertexCoords[10] = -1.0F;
    } else {
      // Otherwise it is exactly as wide as the view and taller: a view aspect of 0.5 with an image
      // aspect of 0.25 gives y from -2 to 2. The z values at indices 2, 5, 8 and 11 stay 0 from
      // setItem.
      this.vertexCoords[0] = (-this.viewAspect);
      this.vertexCoords[1] = (this.viewAspect * 1.0F / this.imageAspect);
      this.vertexCoords[3] = (-this.viewAspect);
      this.vertexCoords[4] = (-this.viewAspect * 1.0F / this.imageAspect);
      this.vertexCoords[6] = this.viewAspect;
      this.vertexCoords[7] = (this.viewAspect * 1.0F / this.imageAspect);
      this.vertexCoords[9] = this.viewAspect;
      this.vertexCoords[10] = (-this.viewAspect * 1.0F / this.imageAspect);
    }

    ((Buffer) this.vertexBuffer).position(0);
    // The coordinates are written from position 0 and the buffer is rewound, so the attribute
    // pointer reads all twelve floats from the start.
    this.vertexBuffer.put(this.vertexCoords);
    ((Buffer) this.vertexBuffer).position(0);
    GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
    GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, this.vertexBuffer);
    GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
    // Twelve floats at three per vertex give four vertices.
    GLES20.glDrawArrays(5, 0, this.vertexCoords.length / 3);
    GLES20.glDisableVertexAttribArray(this.positionLocation);
    GLES20.glDisableVertexAttribArray(this.texCoordLocation);
    GLES20.glDisable(3042);
  }

  @Override
  public void drawCanvas(Canvas canvas)
  {
    // Canvas drawing runs only when GL is off and an image was loaded.
    if ((this.useGl) || (this.background == null)) return;

    // This save is paired with the restore at the end, so the camera matrix does not carry over to
    // later drawing on the canvas.
    canvas.save();
    if (this.effectType == 2) {
      this.cameraMatrix.reset();
      this.camera.save();
      computeTilt();
      // Type 2 rotates about x by up to 3 degrees and about y by up to 10 degrees at full tilt.
      this.camera.rotateX(this.tiltSmoothed[1] * 0.3F * 10.0F);
      this.camera.rotateY(this.tiltSmoothed[0] * 10.0F);
      this.camera.getMatrix(this.cameraMatrix);
      this.camera.restore();
      // The pre- and post-translate move the pivot to the view centre so the camera turn happens
      // about the middle, not the top-left corner; the scale uses the same centre.
      this.cameraMatrix.preTranslate(-this.viewWidth / 2.0F, -this.viewHeight / 2.0F);
      this.cameraMatrix.postTranslate(this.viewWidth / 2.0F, this.viewHeight / 2.0F);
      this.cameraMatrix.postScale(1.2F, 1.2F, this.viewWidth / 2.0F, this.viewHeight / 2.0F);
      canvas.concat(this.cameraMatrix);
    } else if (this.effectType == 1) {
      this.cameraMatrix.reset();
      this.camera.save();
      computeTiltAlt();
      // Type 1 shifts by up to a fifth of the view size, for example 108 pixels across a 1080-wide
      // view at a tilt of 0.5.
      this.camera.translate(this.tiltSmoothed[0] * this.viewWidth * 0.2F, this.tiltSmoothed[1] * this.viewHeight * 0.2F, 0.0F);
      this.camera.getMatrix(this.cameraMatrix);
      this.camera.restore();
      this.cameraMatrix.preTranslate(-this.viewWidth / 2.0F, -this.viewHeight / 2.0F);
      this.cameraMatrix.postTranslate(this.viewWidth / 2.0F, this.viewHeight / 2.0F);
      this.cameraMatrix.postScale(1.4F, 1.4F, this.viewWidth / 2.0F, this.viewHeight / 2.0F);
      canvas.concat(this.cameraMatrix);
    }

    int width = this.viewWidth;
    int height = this.viewHeight;
    if (this.background != null) {
      this.imageMatrix.reset();
      int bitmapWidth = this.background.getWidth();
      int bitmapHeight = this.background.getHeight();
      float scale;
      int space;
      // In portrait the image is scaled to fill the height and centred across; otherwise it fills
      // the width and is centred down. A 1000 by 1000 bitmap on a 1080 by 2000 view scales by 2,
      // leaving 1080 minus 2000, or -920, so it moves left 460; space / 2 is integer division.
      if (width < height) {
        scale = (float) height / bitmapHeight;
        this.imageMatrix.setScale(scale, scale);
        space = width - (int)(bitmapWidth * scale);
        this.imageMatrix.postTranslate(space / 2, 0.0F);
      } else {
        scale = (float) width / bitmapWidth;
        this.imageMatrix.setScale(scale, scale);
        space = height - (int)(bitmapHeight * scale);
        this.imageMatrix.postTranslate(0.0F, space / 2);
      }
    }

    // The image matrix is applied on top of any camera matrix already concatenated onto the
    // canvas.
    canvas.drawBitmap(this.background, this.imageMatrix, null);
    canvas.restore();
  }

  @Override
  public void onVisibilityChanged(int visibility)
  {
    // A visibility of 0 removes the listener and 1 adds it; other values change nothing.
    if (visibility == 0) unregisterSensor();
    else if (visibility == 1) registerSensor();
  }

  @Override
  public void onVisible() {
    registerSensor();
  }

  @Override
  public void onInvisible() {
    unregisterSensor();
  }

  @Override
  public void onSizeChanged(int width, int height)
  {
    // The rotation is read on every call, so a flip that keeps the size still remaps the axes.
    if (this.windowManager != null) {
      this.displayRotation = this.windowManager.getDefaultDisplay().getRotation();
    }

    // When the size is unchanged only the rotation is refreshed.
    if ((this.viewHeight == height) && (this.viewWidth == width)) {
      return;
    }

    this.viewWidth = width;
    this.viewHeight = height;
    // For a 1080 by 2160 view this gives 0.5; the GL projection and the quad sizing both use it.
    this.viewAspect = (1.0F * width / height);
  }

  @Override
  public void initGl()
  {
    // Vertex shader: places each vertex by the uMVPMatrix uniform and passes its texture
    // coordinate through.
    String str1 = "uniform mat4 uMVPMatrix;\nattribute vec4 a_Position;\nattribute vec2 a_TexCoords;\nvarying vec2 v_TexCoords;\n\nvoid main(){\n    gl_Position = uMVPMatrix * a_Position;\n    v_TexCoords = a_TexCoords;\n}";

    // Fragment shader: samples the bound texture at the interpolated coordinate with no tint.
    String str2 = "precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec2 v_TexCoords;\nvoid main(){\n    gl_FragColor = texture2D(u_TextureUnit, v_TexCoords);\n}";

    // createProgram writes the shader handles into shaderIds, which release later deletes.
    this.programId = GlUtils.createProgram(str1, str2, this.shaderIds);
    // These locations are looked up by the names declared in the shader strings, so renaming one
    // in a shader needs the same change here.
    this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
    this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
    this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "a_TexCoords");
  }

  /**
   * Drops the context, clears and releases both buffers and removes the gravity listener; GL
   * objects are not touched here, which release handles first.
   */
  @Override
  public void destroy()
  {
    this.context = null;
    if (this.texCoordBuffer != null) {
      ((Buffer) this.texCoordBuffer).clear();
      this.texCoordBuffer = null;
    }
    if (this.vertexBuffer != null) {
      ((Buffer) this.vertexBuffer).clear();
      this.vertexBuffer = null;
    }
    // sensorManager is nulled after unregistering, so a second destroy skips this step.
    if (this.sensorManager != null) {
      unregisterSensor();
      this.sensorManager = null;
    }
  }

  /**
   * Loads the image and fixes render mode and effect type; it must run before drawing because both
   * draw paths need the buffers or matrices made here.
   */
  @Override
  public void setItem(LiveEffectItem item) {
    Bitmap bitmap = null;
    // Clearing first means a failed load leaves background null, and both draw paths then skip
    // drawing.
    this.background = null;
    this.backgroundItem = ((BackgroundItem)item);
    this.useGl = this.backgroundItem.isGlEnabled();
    String imagePath = this.backgroundItem.getImagePath();
    Uri contentUri = this.backgroundItem.getImageUri();

    // A content URI is tried first; any exception during the load is swallowed and the code falls
    // back to the file path.
    if (contentUri != null) {
      try {
        this.background = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), contentUri);
      }
      catch (Exception ignored)
      {
      }
    }
    if (this.background == null) {
      Context appContext = this.context;
      File file = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
      // An existing file is decoded with the display's real size, from getRealSize, passed as the
      // target dimensions.
      if ((file != null) && (file.exists())) {
        WindowManager manager = (WindowManager)appContext.getSystemService("window");
        Point point = new Point();
        manager.getDefaultDisplay().getRealSize(point);
        this.background = LauncherUtils.decodeBitmap(imagePath, point.x, point.y);
      } else {
        // With no file, the system wallpaper is used if it may be read, copied into a mutable
        // ARGB_8888 bitmap.
        if (LauncherUtils.canReadWallpaper(appContext)) {
          Drawable drawable = WallpaperManager.getInstance(appContext).getDrawable();
          if (drawable != null) {
            bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
          }
        }
        this.background = bitmap;
      }
    }
    // The type is set before registerSensor because that method reads it.
    this.effectType = this.backgroundItem.getEffectType();
    registerSensor();

    // If no image loaded, imageAspect keeps any earlier value; drawing is skipped in that case
    // anyway.
    if (this.background != null) {
      this.imageWidth = this.background.getWidth();
      this.imageHeight = this.background.getHeight();
      this.imageAspect = (1.0F * this.imageWidth / this.imageHeight);
    }

    if (this.useGl) {
      // Four corners, top-left, bottom-left, top-right and bottom-right, three floats each; drawGl
      // rewrites the x and y values every frame.
      this.vertexCoords = new float[] { -1.0F, 1.0F, 0.0F, -1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, -1.0F, 0.0F };

      // Texture coordinates in the same corner order, one pair per vertex.
      this.texCoordValues = new float[] { 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F };

      this.projectionMatrix = new float[16];
      this.viewMatrix = new float[16];
      this.mvpMatrix = new float[16];

      this.texCoordBuffer = GlUtils.createFloatBuffer(this.texCoordValues);
      this.vertexBuffer = GlUtils.createFloatBuffer(this.vertexCoords);
    } else {
      // Canvas mode allocates only the Camera and its two matrices.
      this.camera = new Camera();
      this.cameraMatrix = new Matrix();
      this.imageMatrix = new Matrix();
    }
  }

  /**
   * Removes the gravity listener; it does nothing unless registered, so repeated calls have no
   * effect.
   */
  public void unregisterSensor() {
    if (!this.sensorRegistered) return;

    this.sensorManager.unregister(this);
    this.sensorRegistered = false;
  }
}
