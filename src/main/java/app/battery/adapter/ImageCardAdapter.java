/*
 * Shows a fixed set of three cards, each with a rounded image, a title, a subtitle and a button
 * label, plus a click hook. The card count comes from imageIds, and titleIds runs parallel to it,
 * with each entry pointing at a string array. Binding decodes and reshapes the card's bitmap,
 * fills the texts from the string array and attaches an ImageRippleListener that reports clicks to
 * listener.
 */
package app.battery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;
import com.inmobi.ads.R;

public class ImageCardAdapter extends RecyclerView.Adapter {
    private Context context;
    ImageItemListener listener;
    private final int[] imageIds = {
            2131230964,
            2131230936,
            2131232370,
    };
    /**
     * Each string array must hold at least three entries: title, subtitle and button text, read by
     * index in onBindViewHolder.
     */
    private final int[] titleIds = {
            2130903042,
            2130903109,
            2130903043,
    };
    private String[] labels;
    /**
     * Read once from a dimension resource and used, in pixels, both as the corner radius and as
     * the right-edge trim.
     */
    private int padding = 0;

    public ImageCardAdapter(Context context) {
        this.context = context;
        this.padding = context.getResources().getDimensionPixelOffset(2131165344);
    }

    /**
     * Has no methods; ImageRippleListener casts the stored listener to ImageItemHandler.
     */
    public interface ImageItemListener {
    }

    public void setListener(ImageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.imageIds.length;
    }

    class ImageCardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        Button startButton;
        RippleView rippleView;

        public ImageCardViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(2131296557);
            this.title = (TextView) itemView.findViewById(2131296559);
            this.subtitle = (TextView) itemView.findViewById(2131296558);
            this.startButton = (Button) itemView.findViewById(R.id.start);
            this.rippleView = (RippleView) itemView.findViewById(2131296556);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageCardViewHolder tempHolder = (ImageCardViewHolder) holder;
        // The resource is decoded again on every bind; nothing is cached between binds.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), this.imageIds[position]);
        // rounds the corners, then trims the right edge by the corner radius
        int radius = this.padding;
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        float cornerRadius = radius;
        // The rounded rectangle is drawn first, so SRC_IN below keeps the image only where that
        // shape has alpha, cutting off the corners.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, null, rect, paint);
        // The decoded source is not used after being drawn into rounded.
        image.recycle();
        // Example: a 400x300 image with radius 16 becomes 384x300, dropping the right-hand rounded
        // corners; width must exceed radius or createBitmap throws IllegalArgumentException.
        Bitmap cropped = Bitmap.createBitmap(rounded, 0, 0, width - radius, height);
        tempHolder.image.setImageBitmap(cropped);
        this.labels = context.getResources().getStringArray(this.titleIds[position]);
        tempHolder.title.setText(this.labels[0]);
        tempHolder.subtitle.setText(this.labels[1]);
        tempHolder.startButton.setText(this.labels[2]);

        tempHolder.rippleView.setOnRippleClickListener(new ImageRippleListener(this, tempHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageCardViewHolder(LayoutInflater
                .from(context).inflate(2131493016, parent, false));
    }
}
