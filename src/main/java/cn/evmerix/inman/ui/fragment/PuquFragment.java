/*
 * Draws a square, screen-wide score of note images, each placed at a computed absolute position,
 * and shows only the first todayCount of them. revealNext and revealPrevious move that count and
 * re-apply the same rule, that index i is visible exactly when i < todayCount. Each view creation
 * also builds a looping MediaPlayer, which is released on detach; togglePlayback pauses or resumes
 * it only after setPlayEnabled(true). onCreateView reads both counts from the argument Bundle, so
 * the arguments must hold them, as newInstance arranges, before the view is built.
 */
package cn.evmerix.inman.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.Yinfu;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PuquFragment extends Fragment {
    /**
     * Pixel width of the display; it sets the square's side and the column spacing used for every
     * note position.
     */
    int screenWidth;
    /**
     * Parallel to yinfuViews: index i of both lists is the same note, because addYinfuView appends
     * views in the order this list is walked.
     */
    List<Yinfu> yinfus;
    List<ImageView> yinfuViews;
    int dayCount;
    /**
     * Number of notes shown, counted from index 0; it may go past the note count, which just
     * leaves all notes visible.
     */
    int todayCount;
    ImageView playButton;
    MediaPlayer player;
    AbsoluteLayout noteLayout;
    int position = 0;
    /**
     * Gate for togglePlayback; until set true, taps on the play button do nothing.
     */
    boolean playEnabled = false;

    /**
     * Raises the count by two, so from 4 the notes at indexes 4 and 5 appear; notes already
     * visible are not animated again.
     */
    public void revealNext() {
        // advance by two notes
        todayCount++;
        todayCount++;
        for (int i = 0; i < yinfus.size(); i++) {
            if (i < todayCount) {
                if (yinfuViews.get(i).getVisibility() == View.GONE) {
                    // The fade-in is set only on views that were GONE, so notes already on screen
                    // don't replay it.
                    yinfuViews.get(i).setAnimation(AnimationUtils.loadAnimation
                            (getActivity(), R.anim.abc_fade_in));
                    yinfuViews.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                yinfuViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lowers the count by one and re-applies visibility without animation; at zero or below every
     * note is hidden.
     */
    public void revealPrevious() {
        todayCount--;
        for (int i = 0; i < yinfus.size(); i++) {
            if (i < todayCount) {
                yinfuViews.get(i).setVisibility(View.VISIBLE);
            } else {
                yinfuViews.get(i).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores "today" as twice the index, so index 3 opens with 6 notes visible; "all_day" is
     * stored as 15.
     */
    public static PuquFragment newInstance(int dayCount, int index) {
        PuquFragment pf = new PuquFragment();
        Bundle args = new Bundle();
        args.putInt("all_day", 15);
        args.putInt("today", 2 * index);
        pf.setArguments(args);
        return pf;
    }

    /**
     * Releasing frees the player's native resources; setting the field to null lets onCreateView's
     * release check skip it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * When enabled, a playing player is paused and the pause icon shown; otherwise start() resumes
     * from where the player stopped and the playing icon is shown.
     */
    public void togglePlayback() {
        if (playEnabled) {
            if (player.isPlaying()) {
                position = player.getCurrentPosition();
                player.pause();
                playButton.setImageResource(R.drawable.phone_pause);
            } else {
                player.start();
                playButton.setImageResource(R.drawable.phone_playing);
            }
        }
    }

    public void showPauseIcon() {
        // playButton is set only in onCreateView, so calls before the view exists are ignored.
        if (playButton == null) {
            return;
        }
        playButton.setImageResource(R.drawable.phone_pause);
    }

    public void showPlayIcon() {
        if (playButton == null) {
            return;
        }
        playButton.setImageResource(R.drawable.phone);
    }

    public void setPlayEnabled(boolean enabled) {
        this.playEnabled = enabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puqu, container, false);
        // Inflating against the container without attaching gives the root layout params from that
        // container, which are then resized below.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(getActivity());
        screenWidth = dm.widthPixels;

        // A player left from an earlier view of this instance is released before a new one
        // replaces the field.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(getActivity(), R.raw.kanong);
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        playButton.setOnClickListener(new PlayClickListener(this));
        player.setLooping(true);

        noteLayout = (AbsoluteLayout) view.findViewById(R.id.abs_yinfu);
        // Width and height both equal the screen width, making the score area square.
        params.width = screenWidth;
        params.height = params.width;
        view.setLayoutParams(params);

        yinfus = new ArrayList<>();
        yinfuViews = new ArrayList<>();
        dayCount = getArguments().getInt("all_day");
        todayCount = getArguments().getInt("today");
        Logger.info("today:" + todayCount);
        // Example: at 1080 px width and density 3, column_wid is 108, 5 dp is 15 px, so n is 93
        // and the k-th note in a row sits at x = 93k.
        int column_wid = screenWidth / 10;
        int drum_wid = screenWidth / 10;
        int n = column_wid - (int) DensityUtils.dpToPx(5, getActivity());
        // First row: y is about one and a half column widths, nudged per note by a few dp.
        yinfus.add(new Yinfu(R.drawable.yinfu_1, n * 1, column_wid + drum_wid / 2));
        yinfus.add(new Yinfu(R.drawable.yinfu_2, n * 2, column_wid + drum_wid / 2 + (int) DensityUtils.dpToPx(5, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_3, n * 3, column_wid + drum_wid / 2 + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_4, n * 4, column_wid + drum_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_5, n * 5, column_wid + drum_wid - (int) DensityUtils.dpToPx(15, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_6, n * 6, column_wid + drum_wid - (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 7, column_wid + drum_wid / 2 - (int) DensityUtils.dpToPx(15, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_8, n * 8, column_wid + drum_wid / 2 - (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_9, n * 9 - (int) DensityUtils.dpToPx(5, getActivity()), column_wid + drum_wid / 2 - (int) DensityUtils.dpToPx(20, getActivity())));

        // Second row, near y = 3 column widths plus 10 dp.
        yinfus.add(new Yinfu(R.drawable.yinfu_4, n * 1, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_6, n * 2, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_3, n * 3, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_8, n * 4, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 5, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_6, n * 6, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 7, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_8, n * 8, 3 * column_wid + (int) DensityUtils.dpToPx(10, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_9, n * 9 - (int) DensityUtils.dpToPx(5, getActivity()), 3 * column_wid - (int) DensityUtils.dpToPx(5, getActivity())));

        // Third row, near y = 5 column widths; x steps skip n * 4.
        yinfus.add(new Yinfu(R.drawable.yinfu_8, n * 1, 5 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 2, 5 * column_wid + (int) DensityUtils.dpToPx(5, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_14, n * 3, 5 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_5, n * 5, 5 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 6, 5 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_8, n * 7, 5 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_9, n * 8 - (int) DensityUtils.dpToPx(5, getActivity()), 5 * column_wid - (int) DensityUtils.dpToPx(20, getActivity())));

        // Fourth row, near y = 7 column widths; 29 notes in all across the four rows.
        yinfus.add(new Yinfu(R.drawable.yinfu_6, n * 1, 7 * column_wid - (int) DensityUtils.dpToPx(20, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_12, n * 2, 7 * column_wid - (int) DensityUtils.dpToPx(15, getActivity())));
        yinfus.add(new Yinfu(R.drawable.yinfu_7, n * 4, 7 * column_wid));
        yinfus.add(new Yinfu(R.drawable.yinfu_9, n * 5, 7 * column_wid - (int) DensityUtils.dpToPx(5, getActivity())));

        // Integer division: 29 notes over dayCount 15 gives 1. A dayCount of 0, or one above 29
        // (which makes averageYinfu 0 before the next division), throws ArithmeticException.
        int averageYinfu = yinfus.size() / dayCount;
        int currentDayCount = yinfus.size() / averageYinfu;

        // Views are created in list order, so yinfuViews index i matches yinfus index i.
        for (int i = 0; i < yinfus.size(); i++) {
            Yinfu yinfu = yinfus.get(i);
            addYinfuView(yinfu.getDrawable_id(), yinfu.getPos_X(), yinfu.getPos_Y());
        }

        // Initial visibility uses the same rule as the reveal methods, without animation.
        for (int i = 0; i < yinfus.size(); i++) {
            if (i < todayCount) {
                yinfuViews.get(i).setVisibility(View.VISIBLE);
            } else {
                yinfuViews.get(i).setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Maps 1 to 14 onto the matching note drawables; any other value yields -1.
     */
    private int getYinfuDrawable(int d) {
        int id = -1;
        switch (d) {
            case 1:
                id = R.drawable.yinfu_1;
                break;
            case 2:
                id = R.drawable.yinfu_2;
                break;
            case 3:
                id = R.drawable.yinfu_3;
                break;
            case 4:
                id = R.drawable.yinfu_4;
                break;
            case 5:
                id = R.drawable.yinfu_5;
                break;
            case 6:
                id = R.drawable.yinfu_6;
                break;
            case 7:
                id = R.drawable.yinfu_7;
                break;
            case 8:
                id = R.drawable.yinfu_8;
                break;
            case 9:
                id = R.drawable.yinfu_9;
                break;
            case 10:
                id = R.drawable.yinfu_10;
                break;
            case 11:
                id = R.drawable.yinfu_11;
                break;
            case 12:
                id = R.drawable.yinfu_12;
                break;
            case 13:
                id = R.drawable.yinfu_13;
                break;
            case 14:
                id = R.drawable.yinfu_14;
                break;
        }
        return id;
    }

    /**
     * The item layout is inflated with no parent, so its wrapper is what is positioned in
     * noteLayout at (x, y) with wrap-content size.
     */
    private void addYinfuView(int drawable, int x, int y) {
        View view = View.inflate(getActivity(), R.layout.abs_item_yinfu, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setImageResource(drawable);

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        params.width = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
        params.height = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        // The inner ImageView, not the wrapper, is stored, so later visibility changes act on the
        // image while the wrapper stays in the layout.
        yinfuViews.add(iv);
        noteLayout.addView(view, params);
    }
}
