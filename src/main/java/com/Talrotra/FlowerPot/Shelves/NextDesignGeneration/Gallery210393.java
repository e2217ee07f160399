/*
 * Shows a grid of photo thumbnails read from the app's assets, and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. onCreate sizes the grid from
 * the display and gives IndexAdapter the item size. Each ThumbnailHolder reports taps back to this
 * activity through openPhotoDetail. It also builds the context menu, whose group id picks the
 * action and whose item id carries the adapter position. onContextItemSelected sends those choices
 * to shareImage or, after a storage permission check, to setAsWallpaper, which copies the asset to
 * public storage with exportImage and offers it to a "set as" app. The wallpaperPending flag is
 * shared between legacySetWallpaper and the receiver registered in onCreate, which reports success
 * when the system announces a wallpaper change.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery210393 extends AndromoActivity implements ItemClickListener {
    /**
     * Static so the static nested ThumbnailHolder can read these switches when deciding whether to
     * attach a context menu and which entries to add; setAsWallpaper and onContextItemSelected
     * also check wallpaperEnabled before doing anything.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

    /**
     * Request code used by the rationale dialog's permission request; it is set to 2 so
     * onRequestPermissionsResult recognises the answer.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting on the storage permission, kept so the grant callback
     * sets that same photo as wallpaper.
     */
    private int selectedPosition;

    /**
     * -1 means not yet resolved; onCreate fills it in.
     */
    int selectedIndex = -1;
    private int pendingIndex = -1;
    /**
     * Set just before the wallpaper stream is written and cleared by the receiver or on failure,
     * so only wallpaper changes started here show the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    private int spanCount = 0;

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 0 selects a list and 1 a grid; any other value falls back to a list. Only the grid gets the
     * spacing decoration.
     */
    private int layoutType = 1;
    IndexAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private int itemSize = 0;

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content banner into the same container that onCreate uses.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210393_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // The index is resolved only once per instance, while it still holds its -1 default.
        if (this.selectedIndex == -1) {
            this.selectedIndex = IndexResolver.resolveIndex(this);
        }
        setToolbarTitle(R.string.Gallery210393_activity_title);


        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Start from a third of the smaller screen side, then fit a whole number of
            // columns across the width and stretch the items to fill it.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int size = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // On a 1080x1920 portrait display, size is 360, spanCount is ceil(1080/360)=3 and
            // itemSize is 360. In landscape 1920x1080, size is again 360, spanCount is
            // ceil(5.33)=6 and itemSize is 1920/6=320. Rounding up keeps each item no wider than a
            // third of the short side.
            spanCount = (int) Math.ceil(display.getWidth() / (double) size);
            itemSize = display.getWidth() / spanCount;


            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }


            recyclerView.setLayoutManager(this.layoutManager);
            // The activity itself is the click listener, so taps on a thumbnail come back to
            // openPhotoDetail.
            adapter = new IndexAdapter(this, itemSize, this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ThumbnailHolder stores the adapter position as the item id. -1 is
        // RecyclerView.NO_POSITION, when the holder had no bound position, so such an item goes to
        // the superclass.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // Writing the exported copy to public Pictures needs this permission; when it
                    // is already granted, the wallpaper is set at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system advises explaining the request, a dialog asks first.
                        // Only OK goes on to request the permission; Cancel leaves it unrequested.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String wMsg = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;

                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery210393.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(wMsg)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);
                            builder.create().show();

                            return true;
                        }

                        // Request code 2 here and in permissionRequestCode must match the check in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        return true;
                    }

                    setAsWallpaper(selectedPosition);
                }
                return true;

            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    // A null intent, when the photo has no asset entry, still consumes the menu
                    // item.
                    final Intent intent = shareEnabled ? shareImage(position) : null;
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a first grant result of PERMISSION_GRANTED goes on; a denial, or an empty result
        // from a cancelled request, does nothing further.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }

            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a chooser for an ACTION_SEND of the asset as a JPEG. The stream URI is a content URI
     * whose path after the fixed authority is the asset path, so the receiving app reads the photo
     * through that content provider rather than from storage.
     */
    private Intent shareImage(int position) {
        if (!shareEnabled) {
            return null;
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            String path = "content://com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.provider.FileAssetProvider/" + assetPath;
            Uri uri = Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return Intent.createChooser(intent, getString(R.string.share_using));
        }

        return null;
    }


    /**
     * Copies the photo's asset to a uniquely named file under the public Pictures folder and
     * returns its file URI, or null when the photo has no asset entry. For a wallpaper, the base
     * name becomes "wallpaper" but the asset's extension is kept: rose.jpg becomes wallpaper.jpg,
     * or wallpaper1.jpg if that file exists. Otherwise the asset's own name is the base.
     */
    private Uri exportImage(int position, boolean forWallPaper) {
        final String assetPath = getAssetPath(position);
        if (assetPath == "")
            return null;

        Uri uri = Uri.parse(assetPath);
        if (uri == null)
            return null;

        File target = null;
        String fileName = uri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        Uri dstUri = null;


        if (forWallPaper) {

            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                fileName = "wallpaper";
            }


        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }

        }

        final File dir;
        // From API 8 the shared Pictures directory is requested directly; older releases build the
        // same path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir = new File(rootDir, File.separator + "Iron Flower Pot Shelves");
        }
        else {
            File rootDir = Environment.getExternalStorageDirectory();
            dir = new File(rootDir, "Pictures" + File.separator + "Iron Flower Pot Shelves");
        }

        if (!dir.exists()) {
            // Creates the folder and any missing parents before the first export.
            dir.mkdirs();
        }

        String path = dir.getAbsolutePath();
        if (path != null) {
            path = uniqueFilePath(path, fileName, extension);
        }

        if (path != null) {
            dstUri = Uri.parse(path);
            if (dstUri != null) {
                target = new File(dstUri.getPath());
            }
        }
        try {
            if (target != null) {
                // openFd works only for assets stored uncompressed in the package; for a
                // compressed asset it throws an IOException, which lands in the catch below.
                copyStream(getResources().getAssets().openFd(assetPath), target);
                // The media scanner broadcast makes the new file show up in galleries and gives it
                // a MediaStore row, which setAsWallpaper then queries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                sendBroadcast(intent);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Deletes the partly written file so a failed copy leaves nothing behind.
            target.delete();
        }

        return dstUri;
    }


    private static String uniqueFilePath(String path, String nameBase, String extension) {
        int index = 0;
        String name = nameBase + extension;
        File file = new File(path, name);
        while (file.exists()) {
            index++;
            name = nameBase + index + extension;
            file = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }


    /**
     * Copies the asset's bytes to target through buffered streams in 8192-byte chunks. Both
     * streams are closed in finally even when the copy fails, and any IOException is rethrown to
     * exportImage.
     */
    private static void copyStream(AssetFileDescriptor afd, File target) throws IOException {
        InputStream fis = null;
        OutputStream fos = null;

        // Save image
        try {
            byte[] buffer = new byte[8192];
            fis = new BufferedInputStream(afd.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(target));

            int n;
            while ((n = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps an adapter position to the asset path of the full photo. The position must be a valid
     * index into the Gallery210393_photo_files array; an empty entry returns an empty string,
     * which callers check for before going on.
     */
    private String getAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery210393_photo_files);
        if (!"".equals(files[position])) {
            return "Gallery210393/gallery_1005690_811309_210393/" + files[position];
        } else {
            return "";
        }
    }

    /**
     * Takes one of two routes. Before Gingerbread, when WallpaperCompat.supportsAttachData reports
     * false, it writes the asset straight to the wallpaper. Otherwise it exports a copy, finds or
     * creates its MediaStore entry, and offers it through a "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsAttachData()) {
            legacySetWallpaper(position);
        } else {
            if (wallpaperEnabled) {
                final String assetPath = getAssetPath(position);
                if (assetPath == "")
                    return;

                Uri path = exportImage(position, wallpaperEnabled);
                File image = new File(path.getPath());

                final String filePath = image.getAbsolutePath();
                // Looks up the exported file's MediaStore row by its DATA path to get a content
                // URI that other apps can open.
                final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                Uri uri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (image.exists()) {
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);

                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (uri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the content URI; NEW_TASK is
                    // added on the chooser itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        // No app handles "set as"; fall back to the wallpaper picker or set it directly
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.openWallpaperPicker(this);
                        } else {
                            try {
                                legacySetWallpaper(position);
                            } catch (NullPointerException e) {
                                // don't do anything
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the asset straight to the system wallpaper with WallpaperManager. wallpaperPending is
     * set first, so the WALLPAPER_CHANGED broadcast that follows shows the success toast; an
     * IOException clears the flag and shows a failure toast instead.
     */
    private void legacySetWallpaper(int position) {
        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            try {
                wallpaperPending = true;
                final InputStream data = getResources().getAssets().open(assetPath);
                WallpaperManager.getInstance(this).setStream(data);
                data.close();

                getActivityTitleForAnalytics();
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        Class<?> cls;
        try {
            cls = Class.forName("com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.Gallery210393_Content");

            final Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ContentNavigator.open(this, intent);
        } catch (ClassNotFoundException cnfe) {
            // don't really know why this would happen
        }
    }


    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts that arrive while a change started here is pending show the toast;
            // the flag is then reset so later changes stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Binds thumbnails named by the Gallery210393_photo_index_files array, and the item count is
     * that array's length. Each position is also the index getAssetPath uses into its own array,
     * so the two arrays are read in parallel.
     */
    public static final class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int photoIndexFilesRes = R.array.Gallery210393_photo_index_files;

        private CaptionHelper imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener clickListener;

        public IndexAdapter(Context inflaterContext, int thumbSize, ItemClickListener clickListener) {

            this.inflater = LayoutInflater.from(inflaterContext);

            this.imageLoader = CaptionHelper.getInstance(inflaterContext);
            resources = inflaterContext.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesRes);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


            final ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder == null || holder.thumbnail == null) {
                return;
            }


            // Thumbnails come from the same asset folder as the full photos, named by the
            // index-files array.
            final String thumbPath = "Gallery210393/gallery_1005690_811309_210393/" + photoFiles[position];

            final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.thumbnail, thumbPath);
            // The tag holds the path this view is waiting for, so a late load can be matched
            // against a recycled view. It is cleared when loadDrawable returns a drawable at once.
            holder.thumbnail.setTag(thumbPath);

            // A non-null drawable is shown at once. Otherwise the view keeps its tag, and the load
            // is left to the callback built with the same view and path.
            final BitmapDrawable thumbnail = imageLoader.loadDrawable(thumbPath, callback);
            if (thumbnail != null) {
                holder.thumbnail.setImageDrawable(thumbnail);
                holder.thumbnail.setTag(null);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the square thumbSize computed by the activity, plus its click
            // listener.
            return new ThumbnailHolder(v, thumbSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View thumbView, int thumbSize, ItemClickListener clickListener) {
                super(thumbView);

                this.listener = clickListener;

                thumbView.setOnClickListener(this);

                // No context menu is attached when neither action is enabled, so a long press then
                // opens nothing.
                if (wallpaperEnabled || shareEnabled)
                    thumbView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) thumbView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of thumbSize by thumbSize, the width onCreate computed
                    // so the columns fill the screen.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));  // item dimensions
                }
            }


            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This adapter position is what openPhotoDetail sends on as index_position.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each item's id and the group id names the action;
                // onContextItemSelected reads both back.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
