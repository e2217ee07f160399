/*
 * Shows one page of a photo pager. newInstance stores the path, title, caption and caption flag in
 * the arguments. onCreateView fills the views from those arguments and asks CaptionHelper for the
 * photo. setCaptionsVisible lets the host show or hide the caption panel later and writes the flag
 * back into the arguments, so a page the pager recreates starts in the last state.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo screen: the photo, and its title and caption in a panel that shows only
 * while captions are visible. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * The loader is not kept in the arguments, so it is lost when the system recreates the
     * fragment; onCreate refills it.
     */
    private CaptionHelper imageLoader;
    /**
     * Null while no view exists, that is, before onCreateView and after onDestroyView.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, CaptionHelper helper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Set on the instance directly because a CaptionHelper cannot be put into a Bundle.
        fragment.imageLoader = helper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageLoader == null) {
            // A fragment that the pager restores after a rotation has no helper handed to it.
            imageLoader = CaptionHelper.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(getArguments().getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // This runs without animation, after captionPanel is assigned, because setCaptionsVisible
        // returns early while the panel is null.
        setCaptionsVisible(getArguments().getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String path = getArguments().getString(ARG_PATH);
        // The tag records the path the view waits for. ThumbnailLoadCallback applies a drawable
        // only while the tag still matches, then clears it.
        photo.setTag(path);
        ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photo, path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, callback);
        // A cached drawable is returned rather than delivered, so it goes through the same
        // callback to get the same tag check and clearing.
        if (drawable != null) {
            callback.onDrawableLoaded(drawable);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that a later setCaptionsVisible call on a viewless fragment only updates the
        // arguments.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption panel; animate fades it instead of switching at once.
     */
    public void setCaptionsVisible(final boolean visible, boolean animate) {
        // Kept in the arguments, so that a page restored after a rotation keeps it too.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        if (animate) {
            // The panel is made visible before either fade, so a fade-in from GONE can be seen; a
            // fade-out switches to GONE only when the animation ends.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            panel.animate().cancel();
            // Alpha is reset because a cancelled fade may have stopped partway, which would leave
            // a visible panel dimmed.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
