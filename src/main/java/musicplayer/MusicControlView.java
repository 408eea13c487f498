/*
 * Builds the control centre's music card in code as one horizontal row and turns each tap into a
 * call on the listener, tagged with the card's current state. Two flags drive that state:
 * showDefaultPlayer and setPlayerApp switch whether a player is chosen, while setMetadata and
 * reset switch whether a track is known. The owner feeds the card the player app, track metadata
 * and play state from outside; the card only shows what it is given and never asks a player
 * itself.
 */
package musicplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RemoteControlClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

import music.MusicMetadata;

/**
 * The music card of the control centre: player icon, title and artist, previous / play-pause /
 * next buttons and a button that opens the music page. Clicks go to its {@link OnControlListener}
 * with the card's state: column 1 = no player chosen, 2 = a player is chosen but nothing plays
 * through it, 3 = a track is known.
 */
public class MusicControlView extends MusicPlayComponentView {

    /** Clicks on the card; col is the card's state (1, 2 or 3, see the class comment). */
    public interface OnControlListener {
        /**
         * Tap on the left icon, which shows the music note, the player's icon or the album art,
         * depending on which calls came last.
         */
        void onAppIconClick(int col);

        void onNextClick(int col);

        void onPreviousClick(int col);

        void onPlayClick(int col);

        void onInfoClick(int col);

        /**
         * Tap on the arrow button; unlike the other callbacks it passes no state.
         */
        void onExpandClick();
    }

    /**
     * Shows the music note when no player is chosen, the player's icon after setPlayerApp, or the
     * album art once setMetadata supplies one.
     */
    public final ImageView appIcon;
    public final TextView titleText;
    public final TextView artistText;
    public final ImageView previousView;
    /** The play/pause button. */
    public final ImageView playPauseView;
    /** The icon inside the play/pause button (the same view). */
    public final ImageView playIcon;
    public final ImageView nextView;
    public final ImageButton moreButton;

    private OnControlListener controlListener;
    /**
     * Set by setPlayerApp and cleared only by showDefaultPlayer; while false, column() returns 1
     * whatever hasTrack holds.
     */
    private boolean playerChosen;
    /**
     * Set by setMetadata and cleared only by reset.
     */
    private boolean hasTrack;

    public MusicControlView(Context context) {
        this(context, null);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        appIcon = new ImageView(context);
        addView(appIcon, new LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        artistText = new TextView(context);
        artistText.setTextColor(0xB3FFFFFF);
        artistText.setSingleLine(true);
        artistText.setEllipsize(TextUtils.TruncateAt.END);
        artistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(titleText);
        texts.addView(artistText);
        // Width 0 with weight 1 gives the text column whatever the fixed-size icon and buttons
        // leave, so long titles end in an ellipsis and do not push the buttons off.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // button() adds each view to this row as it builds it, so the order of these calls is the
        // left-to-right order of the buttons.
        previousView = button(R.drawable.music_pre, "Previous");
        playPauseView = button(R.drawable.pre_play_play_new, "Play");
        playIcon = playPauseView;
        nextView = button(R.drawable.music_next_icon, "Next");
        moreButton = new ImageButton(context);
        moreButton.setId(R.id.music_control_more_button);
        moreButton.setImageResource(R.drawable.control_center_header_arrow);
        moreButton.setBackgroundColor(Color.TRANSPARENT);
        moreButton.setContentDescription("More");
        addView(moreButton, new LayoutParams(dp(36), dp(36)));

        // The state is worked out at tap time, so it reflects the latest calls; taps do nothing
        // until a listener is set.
        appIcon.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onAppIconClick(column());
        });
        texts.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onInfoClick(column());
        });
        previousView.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onPreviousClick(column());
        });
        playPauseView.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onPlayClick(column());
        });
        nextView.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onNextClick(column());
        });
        moreButton.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onExpandClick();
        });
        // Runs only after every field is assigned, because it writes to appIcon and both text
        // views.
        showDefaultPlayer();
    }

    private ImageView button(int icon, String description) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        view.setContentDescription(description);
        view.setPadding(dp(6), dp(6), dp(6), dp(6));
        addView(view, new LayoutParams(dp(36), dp(36)));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 36 dp at density 2.625 is 94.5, which gives 94.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Maps the two flags to the state code: without a player it is 1 even if a track is known, a
     * player without a track gives 2, and a player with one gives 3.
     */
    private int column() {
        if (!playerChosen) {
            return 1;
        }
        return hasTrack ? 3 : 2;
    }

    public void setControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    /** No player chosen: a music note and an invitation to pick one. */
    public void showDefaultPlayer() {
        playerChosen = false;
        appIcon.setImageResource(R.drawable.ic_av_music_note);
        titleText.setText(R.string.cc_music_choose_player);
        artistText.setText("");
    }

    /** Shows the chosen player's icon and name until a track is known. */
    public void setPlayerApp(ApplicationInfo info) {
        playerChosen = true;
        PackageManager pm = getContext().getPackageManager();
        appIcon.setImageDrawable(info.loadIcon(pm));
        // A known track keeps its title and artist; only the icon switches to the player's.
        if (!hasTrack) {
            titleText.setText(info.loadLabel(pm));
            artistText.setText("");
        }
    }

    /** Forgets the track (the player went away). */
    public void reset() {
        hasTrack = false;
        titleText.setText("");
        artistText.setText("");
        // The play icon is restored, but appIcon and playerChosen are left as they are.
        playPauseView.setImageResource(R.drawable.pre_play_play_new);
    }

    public void setMetadata(MusicMetadata metadata) {
        hasTrack = true;
        // Without album art the previous icon stays.
        if (metadata.getAlbumArt() != null) {
            appIcon.setImageBitmap(metadata.getAlbumArt());
        }
        titleText.setText(metadata.getTitle());
        artistText.setText(metadata.getArtist());
    }

    /** Shows play or pause for a RemoteControlClient play state. */
    public void setPlaybackState(int state) {
        // Playing and buffering both count as playing and show the pause icon; every other state
        // shows play.
        boolean playing = state == RemoteControlClient.PLAYSTATE_PLAYING
                || state == RemoteControlClient.PLAYSTATE_BUFFERING;
        playPauseView.setImageResource(playing ? R.drawable.pre_play_pause_new : R.drawable.pre_play_play_new);
        playPauseView.setContentDescription(playing ? "Pause" : "Play");
    }
}
