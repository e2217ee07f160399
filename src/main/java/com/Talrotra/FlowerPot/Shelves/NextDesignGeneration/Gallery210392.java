/*
 * Shows thumbnails of images bundled as assets and lets the user open one in a detail screen, set
 * it as wallpaper, or share it. onCreate sizes the thumbnails from the display, builds the layout
 * manager and PhotoIndexAdapter, registers a wallpaper-change receiver and loads an ad banner;
 * onDestroy unregisters the receiver. Each ThumbnailViewHolder sends taps to openPhotoDetail and
 * builds a context menu whose group ids drive onContextItemSelected. Wallpaper first passes a
 * storage-permission check, then applyWallpaper exports the asset with exportPhoto and hands its
 * MediaStore URI to an attach-data chooser, falling back to WallpaperManager. Sharing points other
 * apps at FileAssetProvider's content URI.
 */
package com.Talrotra.FlowerPot.Shelves.NextDesignGeneration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery210392 extends AndromoActivity implements ItemClickListener {

    /**
     * Static, so it is shared by every instance and can be read from the static nested view
     * holder. It gates the share menu entry and the share case of onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    /**
     * Starts false; while false, no wallpaper menu item is added and applyWallpaper returns at
     * once.
     */
    private static boolean wallpaperEnabled;

    /**
     * -1 means not yet resolved; onCreate fills it from IndexResolver only while it is still -1.
     */
    int selectedIndex = -1;
    private int pendingIndex = -1;
    /**
     * Raised just before a direct WallpaperManager write, so the receiver shows the success toast
     * only for changes this screen started, then clears it.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;

    private int layoutType = 1;


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter adapter;

    /**
     * Registered in onCreate and unregistered in onDestroy; it reacts to a wallpaper change only
     * while wallpaperSetInProgress is set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        String path = getPhotoPath(index);
        if (path == "") {
            return null;
        }

        Uri assetLocation = Uri.parse(path);
        if (assetLocation == null) {
            return null;
        }

        final File destinationFile;

        String lastPathSegment = assetLocation.getLastPathSegment();
        // The extension keeps its dot: for flower.jpg, lastIndexOf finds 6 and substring yields
        // .jpg.
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

        String filename = lastPathSegment;
        // Wallpaper exports are named wallpaper plus the original extension, so repeated exports
        // become wallpaper.jpg, wallpaper1.jpg and so on through buildUniqueFileUri.
        if (isWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                filename = "wallpaper";
            } else {
                filename = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            filename = "image";
            extension = ".jpg";
        }

        File storageDirectory;
        // API 8 and later ask the platform for the public Pictures directory; older releases build
        // the same location by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Iron Flower Pot Shelves");
        } else {
            storageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Iron Flower Pot Shelves");
        }

        if (!storageDirectory.exists()) {
            // mkdirs also creates any missing parent directories.
            storageDirectory.mkdirs();
        }

        String uri = storageDirectory.getAbsolutePath();
        if (uri != null) {
            uri = buildUniqueFileUri(uri, filename, extension);
        }

        // Load the full resolution image from the bundle resource and extract it into the pictures folder on the SD card.
        final Uri destinationFileLocation = uri != null ? Uri.parse(uri) : null;
        if (destinationFileLocation != null) {
            destinationFile = new File(destinationFileLocation.getPath());
        } else {
            destinationFile = null;
        }

        if (destinationFile != null) {
            try {
                // openFd needs the asset stored uncompressed in the package. The scan broadcast
                // makes the copy visible to MediaStore, which applyWallpaper then queries by the
                // file's path.
                copyStream(getResources().getAssets().openFd(path), destinationFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationFileLocation));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so no truncated image is left in the pictures
                // folder.
                destinationFile.delete();
            }
        }

        return destinationFileLocation;

    }

    private static String buildUniqueFileUri(String directoryPath, String filename, String extension) {
        String fullName = filename + extension;
        File checkFile = new File(directoryPath, fullName);
        int n = 0;
        while (checkFile.exists()) {
            n++;
            fullName = filename + n + extension;
            checkFile = new File(directoryPath, fullName);
        }
        return "file://" + directoryPath + File.separator + fullName;
    }

    /**
     * Streams the asset's bytes into destination in 8 KB chunks until read returns -1. Both
     * streams are closed in finally, input first, and any IOException from copying or closing is
     * printed and rethrown so exportPhoto can delete the file.
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            int readBytes;
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            while ((readBytes = in.read(buf)) != -1) {
                out.write(buf, 0, readBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder through the photo_files
     * array, which must list images in the same order as the adapter's photo_index_files array. An
     * empty entry yields an empty string, which callers treat as no file.
     */
    private String getPhotoPath(int index) {
        final String[] gridPhotos = getResources().getStringArray(R.array.Gallery210392_photo_files);
        return !"".equals(gridPhotos[index]) ? ("Gallery210392/gallery_1005690_811309_210392/" + gridPhotos[index]) : "";
    }

    /**
     * On API 9 and later, or when WallpaperCompat reports attach support, the image is exported
     * and offered through an ACTION_ATTACH_DATA chooser so the user picks how to set it. Otherwise
     * the asset stream is written straight to WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachData()) {
            if (wallpaperEnabled) {
                final String path = getPhotoPath(index);
                if (path != "") {
                    final Uri exportedFileLocation = exportPhoto(index, wallpaperEnabled);

                    // The exported file's absolute path is the key for finding its MediaStore row.
                    File file = new File(exportedFileLocation.getPath());
                    String absolutePath = file.getAbsolutePath();

                    ContentResolver cr = getContentResolver();
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    String where = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]{absolutePath};
                    // Looks for the row added by the scan broadcast. If the scan has not finished
                    // yet, no row matches and the file is inserted into MediaStore directly
                    // instead.
                    Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);

                    Uri uriToImage = null;
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int idIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = imageCursor.getInt(idIndex);
                        // Appends the row id to the external images URI to form the item's content
                        // URI.
                        uriToImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        uriToImage = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (imageCursor != null) {
                        imageCursor.close();
                    }

                    if (uriToImage != null) {
                        final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(uriToImage, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the MediaStore URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // With no app able to take the chooser, the system wallpaper picker is
                            // opened if WallpaperCompat finds one; otherwise the wallpaper is set
                            // directly from the asset stream.
                            if (WallpaperCompat.hasWallpaperPicker()) {
                                WallpaperCompat.openWallpaperPicker(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            // Raised before setStream so the
                                            // ACTION_WALLPAPER_CHANGED broadcast that follows
                                            // shows the success toast; on failure it is cleared
                                            // and an error toast is shown instead.
                                            wallpaperSetInProgress = true;
                                            InputStream open = getResources().getAssets().open(path);
                                            WallpaperManager.getInstance(this).setStream(open);
                                            open.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperSetInProgress = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {

                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without attach support, the export step is skipped and the asset stream goes
            // straight to the wallpaper.
            final String path = getPhotoPath(index);
            if (path != "") {
                try {
                    wallpaperSetInProgress = true;
                    InputStream open = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(open);
                    open.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetInProgress = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the detail activity by name at run time, so if the class is not found the tap
     * simply does nothing. CLEAR_TOP drops any screens above an existing detail instance, and
     * index_position tells the detail screen which photo to show.
     */
    @Override
    public final void openPhotoDetail(int index) {
        Class<?> photoDetailClass;

        try {
            photoDetailClass = Class.forName("com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.Gallery210392_Content");
            final Intent intent = new Intent(this, photoDetailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ContentNavigator.open(this, intent);
        } catch(ClassNotFoundException e) {
            // Do nothing
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210392_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    /**
     * Shared by all instances; isParentReachable asks it about this activity, passing the fixed
     * string material.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; -1, the no-position
        // value, is passed to the superclass.
        int index = item.getItemId();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share, while 2 is
        // consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }

                // Stored so that onRequestPermissionsResult, which arrives later in a separate
                // callback, can finish the wallpaper for the same position.
                requestCode = 2;
                selectedItemId = index;

                // Check for WRITE_EXTERNAL_STORAGE permission to save a local file in the pictures directory
                int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Only the positive button requests the permission; cancel or any other
                        // button just closes the dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    default:
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery210392.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                        return;
                                }
                            }
                        };

                        // Show dialog explaining why we're asking for permission to access photos on external storage.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        alertDialog.create().show();
                        // Returns true without applying anything; the wallpaper is set later, if
                        // at all, from onRequestPermissionsResult.
                        break;
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                }

                // If we get here, the WRITE_EXTERNAL_STORAGE permission is granted
                applyWallpaper(index);
                return true;
            case 2:
                break;
            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String path = getPhotoPath(index);
                        if (path != "") {
                            // The URI is FileAssetProvider's authority plus the asset path, so the
                            // receiving app reads the image straight from the assets through
                            // openAssetFile, with no copy to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.provider.FileAssetProvider/" + path));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    } else {
                        shareIntent = null;
                    }

                    // A null intent, meaning no file at this position, falls through to break, and
                    // the method still reports the item as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }
    private int selectedItemId;
    int requestCode;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle); 
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);
        if (selectedIndex == -1) {
            selectedIndex = IndexResolver.resolveIndex(this);
        }
        setToolbarTitle(R.string.Gallery210392_activity_title);
        if ((recyclerView = (RecyclerView) findViewById(R.id.recycler)) != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter screen side, works out how many cells fit across,
            // and rounds the column count up when it does not divide evenly. It then stretches the
            // size so the columns fill the width exactly. For example, width 1000 and height 1920
            // give 333, 1000/333 = 3 but 3.003 > 3, so 4 columns, and the size becomes 1000/4 =
            // 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }


            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);


            // layoutType is fixed at 1, so the grid with columnCount columns is used; 0 or any
            // other value falls back to a single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);

            }


            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is passed as the click listener, so taps in the holders reach
            // openPhotoDetail.
            adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            if(layoutType == 1){

                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner is loaded here and again from onDelayedAdLoad.
        AdBanner.load(this, adContainer, AdPosition.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, linearLayout, AdPosition.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles only request code 2, the wallpaper storage request; on a grant the wallpaper is
     * applied to the position saved in selectedItemId.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaper(selectedItemId);
                }
                break;
            }
            default:
                // Leave other permissions alone for now
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one thumbnail cell per entry of the photo_index_files array; positions match the
     * indices that getPhotoPath and the context menu use.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        Resources resources;
        int photoIndexFilesResId = R.array.Gallery210392_photo_index_files;
        String[] photoFiles;

        private CaptionHelper imageLoader = null;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The tag records which asset the view is waiting for. When loadDrawable returns a
                // drawable right away, it is shown and the tag cleared; otherwise the image is
                // left to ThumbnailLoadCallback, built with the same view and path.
                String path = "Gallery210392/gallery_1005690_811309_210392/" + photoFiles[position];

                ThumbnailLoadCallback imageLoadCallback = new ThumbnailLoadCallback(viewHolder.thumbnail, path);
                viewHolder.thumbnail.setTag(path);
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(path, imageLoadCallback);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // Each cell is inflated without attaching it, and the holder forces its image to a
            // square of thumbnailSize.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbnailSize, listener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener onClickListener) {

                super(itemView);

                clickListener = onClickListener;
                itemView.setOnClickListener(this);
                // The context menu is registered only when wallpaper or share is enabled, so with
                // both off a long press shows nothing.
                if(wallpaperEnabled || shareEnabled){
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition gives the current position, which openPhotoDetail passes
                    // on as index_position.
                    clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id is the adapter position and its group id picks the action;
                // onContextItemSelected reads both back.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery210392.wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery210392.shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
}
