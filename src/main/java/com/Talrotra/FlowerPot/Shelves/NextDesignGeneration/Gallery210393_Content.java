/*
 * Shows a swipeable gallery of bundled asset photos and lets the user share the current photo, set
 * it as wallpaper, or toggle its caption. Image file names, titles and captions come from three
 * parallel string arrays; PhotoPagerAdapter turns each index into a PhotoViewerFragment. Menu and
 * context-menu choices act on the pager's current item: sharing copies the asset into private
 * storage and offers it through a FileProvider URI, while the wallpaper path checks storage
 * permission, saves a copy to Pictures, registers it with MediaStore and hands it to a "set as"
 * chooser. captionsVisible is shared by the page callbacks, the adapter and the saved instance
 * state, and wallpaperSetPending links the direct wallpaper path to the broadcast receiver.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Talrotra.FlowerPot.Shelves.NextDesignGeneration.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery210393_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener
    {

	/**
	 * Receives notifications that the system wallpaper has been changed.
 	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		/**
		 * Runs for every ACTION_WALLPAPER_CHANGED broadcast but only shows the toast while
		 * setAsWallpaper's direct WallpaperManager path has the flag raised, then lowers it so
		 * later broadcasts stay silent.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	int selectedIndex = -1;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * When true, onCreate opens the page given by the launching intent's "index_position" extra.
	 */
	private boolean restoreIndexFromIntent = true;
	/**
	 * While false, onCreateOptionsMenu removes the wallpaper item, no wallpaper context entry is
	 * added, and setAsWallpaper returns at once.
	 */
	private boolean wallpaperAllowed = false;
	/**
	 * Gates the share action in the options menu, the context menu and createShareIntent.
	 */
	private boolean shareAllowed = true;
	/**
	 * While false, the captions toggle is removed from the options menu, and captions start hidden
	 * unless saved state says otherwise.
	 */
	private boolean captionsAllowed = false;
	/**
	 * One receiver per activity, registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private boolean wallpaperSetPending = false;
	/**
	 * Field initializers run in order, so this copies captionsAllowed's value; onCreate and
	 * onRestoreInstanceState may then overwrite it from the "CaptionState" key.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Assigned in onCreate before the adapter is built, so each fragment created by getItem
	 * receives the helper.
	 */
	private CaptionHelper captionHelper = null;
	/**
	 * Copies the photo asset into the public Pictures directory under a unique file name.
	 * @param photoIndex The index of the photo.
	 * @param isWallpaper if true the save filename uses "wallpaper", otherwise the asset's own name.
	 * @return The expected URI of the image, null if the photo has no asset path.
	 */
	private Uri saveImageToPictures(final int photoIndex, final boolean isWallpaper) {
		String assetPath = this.getPhotoPath(photoIndex);
		if (assetPath != ""){

			Uri finalUri = null;
			// Save the selected image to the Pictures directory.
			// Attempt to keep the same extension/filename as the Asset resource.
			String fileName = null;
			String fileExt = null;

			// The last path segment is the asset's file name, and the extension runs from its last
			// dot; for "…/rose.png" that gives ".png".
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String assetFileName = assetUri.getLastPathSegment();
				fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
				// For wallpaper the saved base name is "wallpaper" with the asset's extension;
				// otherwise the asset's own file name is the base and the extension is appended to
				// it.
				if (isWallpaper == true){
					if (assetFileName != null && !"".equals(assetFileName)){
						fileName = "wallpaper";
						fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
					}else{
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				}else{
					if (assetFileName != null && !"".equals(assetFileName)){
						fileName = assetFileName;
						fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
					}else{
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				// Build the path to pictures
				File directory = null;
				// FROYO and later use the public Pictures directory; older builds build the same
				// location from the external storage root plus "Pictures". Both use the same fixed
				// subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					directory = new File
							(Environment.getExternalStoragePublicDirectory
									(Environment.DIRECTORY_PICTURES),
									File.separator
											+ "Iron Flower Pot Shelves");
				}else{
					directory = new File
							(Environment.getExternalStorageDirectory()
									+ File.separator
									+ "Pictures"
									+ File.separator
									+ "Iron Flower Pot Shelves");
				}

				// Created on the first save; mkdirs also creates any missing parent directories.
				if (!directory.exists()) {
					directory.mkdirs();
				}

				// Build the file path
				String filePath = directory.getAbsolutePath();
				if (filePath!=null)
				{
					filePath = buildUniqueFileUrl(filePath, fileName, fileExt);
				}
				File targetFile = null;

				// Ensure that the absolute filepath is available
				Uri uri = null;
				if (filePath != null){
					uri = Uri.parse(filePath);
					if (uri != null){
						targetFile = new File(uri.getPath());
					}

				}
				// The returned URI is set before the copy runs, so callers receive it whether or
				// not the copy below succeeds.
				finalUri = uri;

				if (targetFile != null){
					AssetFileDescriptor fd;
					try {
						fd  = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, targetFile);
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(uri);
						this.sendBroadcast(mediaScanIntent);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
					}
				}


			}
			return finalUri;
		}else{
			return null;
		}
	}

	private static String buildUniqueFileUrl(String dir, String baseFilename, String ext)
	{
		String result = baseFilename + ext;
		File destFile = new File(dir, result);
		int i = 0;

		while(destFile.exists()) {
			++i;
			result = baseFilename + i + ext;
			destFile = new File(dir, result);
		}

		result = "file://" + dir + File.separator + result;
		return result;
	}

	/**
	 * If storage permission is already granted, the current page is set as wallpaper at once;
	 * otherwise a request is made, and onRequestPermissionsResult calls setAsWallpaper when
	 * request code 2 comes back granted.
	 */
	private void ensureStoragePermission() {
		int permission;
		// Must equal the code 2 that onRequestPermissionsResult checks; the dialog listener reads
		// this field when OK is pressed.
		storageRequestCode = 2;
		permission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// When a rationale is due, the request is only made after the user presses OK; Cancel
			// reaches the switch but matches no case, so the dialog simply closes.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				DialogInterface.OnClickListener dialogHandler = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int button) {
						switch (button) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery210393_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										storageRequestCode);
						}
					}
				};
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, dialogHandler);
				builder.setNegativeButton(android.R.string.cancel, dialogHandler);
				builder.create().show();
			}else{
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}else{
			setAsWallpaper(this.pager.getCurrentItem());
		}
	}

	private int storageRequestCode;

	/**
	 * Changes the state of the Fragment view at the specified index.
	 * @param fragmentIndex -  index of the Fragment to show
	 * @param showCaptions - if true, caption controls are shown.
	 * @param animate - if true, show and hide actions are applied.
	 */
	private final void applyFragmentState(final int fragmentIndex, boolean showCaptions, boolean animate){
		// The bounds check lets onPageScrolled pass position + 1 on the last page without effect.
		// instantiateItem returns the pager's existing fragment for the index or creates one
		// through getItem, and records it in fragmentRefs.
		if ((fragmentIndex >= 0) && ( fragmentIndex < this.pagerAdapter.getCount())){
			PhotoViewerFragment f = (PhotoViewerFragment) (pagerAdapter.instantiateItem(this.pager, fragmentIndex));
			if (f != null){
				f.setCaptionsVisible(showCaptions, animate);
			}
		}
	}

	/**
	 * Copies the asset through an 8 KiB buffer until read returns -1. Both streams are closed in
	 * finally, input first, and exceptions are logged then rethrown so saveImageToPictures can
	 * delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int read;
			while ((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds one PhotoViewerFragment per index and keeps weak references to created fragments by
	 * position, so the caption toggle can reach live pages without keeping destroyed ones in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Entries are cleared rather than removed when a page is destroyed, so a key may map to a
		 * reference whose get() returns null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public final void destroyItem (ViewGroup container, int position, Object object){
			super.destroyItem(container, position, object);
			// Clearing the reference lets the destroyed fragment be collected; the position key
			// stays in the map.
			WeakReference<Fragment> ref = this.fragmentRefs.get(position);
			if (ref != null){
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the length of the file array; the title and caption arrays need at
			// least as many entries, or getItem indexes past their end.
			return (Gallery210393_Content.this.getResources().getStringArray(R.array.Gallery210393_photo_files)).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = Gallery210393_Content.this.getResources();
			if (res == null){
				return null;
			}else{
				String[] photoFiles = res.getStringArray(R.array.Gallery210393_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery210393_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery210393_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null){
					// Uses the same asset folder prefix as getPhotoPath, and passes the caption
					// visibility current at creation time; pages created later pick up any toggle
					// through this value.
					return PhotoViewerFragment.newInstance("Gallery210393/gallery_1005690_811309_210393/"+photoFiles[position],
							photoTitles[position],
							photoCaptions[position],
							Gallery210393_Content.this.captionsVisible,
							Gallery210393_Content.this.captionHelper);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container,int position){

			// The superclass returns the fragment already held for this position or creates one
			// via getItem; any older reference for the position is cleared and replaced with one
			// to this fragment.
			Object obj = super.instantiateItem(container, position);
			if (obj != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = this.fragmentRefs.get(position);
				if (ref != null){
					ref.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	/**
	 * A single static checker is shared by all instances and used only by isParentReachable.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	private Intent createShareIntent(final int photoIndex) {
		if (shareAllowed == false){
			return null;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String imagePath = getPhotoPath(photoIndex);
		if (imagePath != ""){
			// Share the selected image
			String fileExt = imagePath.substring(imagePath.lastIndexOf("."));
			// The copy is named from the current time in milliseconds plus the asset's extension,
			// and is written to the app's private files directory.
			String baseFileName = System.currentTimeMillis() + fileExt;
			File sharedFile = new File(getFilesDir(),baseFileName);
			try (InputStream is = getAssets().open(imagePath);
				 FileOutputStream fos = new FileOutputStream(sharedFile)) {
				int read = 0;
				byte[] bytes = new byte[1024];
				// Copies in 1 KiB chunks and stops when read returns 0 or -1.
				while ((read = is.read(bytes,0,bytes.length)) > 0)
				{
					fos.write(bytes,0,read);
				}
				// The FileProvider authority is the package name plus ".provider", and the
				// read-grant flag lets the receiving app open the private file.
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				return shareIntent;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return null;
	}

	private Intent createShareChooser(final int photoIndex) {
		if (shareAllowed == true){
			Intent shareIntent = createShareIntent(photoIndex);
			if (shareIntent != null){
				// Wraps the share intent in a system chooser titled with share_using; null comes
				// back when sharing is disabled or the intent could not be built.
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}
	/**
	 * Returns the asset path of the photo at the given index, or an empty string.
	 * @param itemPosition - The index of the photo.
	 */

	private String getPhotoPath(int itemPosition){
		String[] photoFiles = getResources().getStringArray(R.array.Gallery210393_photo_files);
		// Out-of-range indexes and empty array entries both yield an empty string, which callers
		// check before using the path.
		if (itemPosition >= 0 && itemPosition < photoFiles.length){
			if (!"".equals(photoFiles[itemPosition])) {
				return "Gallery210393/gallery_1005690_811309_210393/"+photoFiles[itemPosition];
			}
		}
		return "";
	}

	// Attempts to apply the photo as wallpaper and alerts the user if model is incompatible.
	private void setAsWallpaper(final int photoIndex){
		// Check that wallpaper feature enabled and accessible
		if (wallpaperAllowed == false){
			return;
		}

		// GINGERBREAD and later, or devices where the compatibility helper supports attach-data,
		// use the save-and-chooser route; older devices stream the asset straight into
		// WallpaperManager in the else branch.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachData())
		{
			// Save the selected image to the Pictures directory.
			// Attempt to set Wallpaper using the platform provided methods.
			if (wallpaperAllowed == true){
				String assetPath = this.getPhotoPath(photoIndex);
				if (assetPath != "") {
					// First save the image to local storage for use as wallpaper.
					Uri imageUri = saveImageToPictures(photoIndex, wallpaperAllowed);
					File dataFile = new File(imageUri.getPath());
					String dataFilePath = dataFile.getAbsolutePath();

					// Determine if the image URI is registered in the Media Provider and get its Uri
					ContentResolver resolver = getContentResolver();
					Uri contentUri = null;
					Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
							new String[]{dataFilePath}, null);

					// If the image is found, ensure we have correct URI: i.e. if externalContentUri = "content://media/external/images/media"
					// and _ID = 3 then URI = "content://media/external/images/media/3"
					if (cur != null && cur.moveToFirst()) {
						int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						// Otherwise, if the file already exists, save it to MediaStore and set URI
					} else if (dataFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, dataFilePath);
						contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

					if (cur != null) {
						cur.close();
					}

					// Attempt to set the image as wallpaper
					if (contentUri != null) {
						// ACTION_ATTACH_DATA with an image MIME type lets the user pick a "set as"
						// handler; read and write grants go with the content URI.
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(contentUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent optionsIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));

						getActivityTitleForAnalytics();
						try {
							// FLAG_ACTIVITY_NEW_TASK starts the chooser as a new task.
							optionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(optionsIntent);
						}catch (ActivityNotFoundException noAppForWallpaper){
							// When no activity handles the chooser, the compatibility helper's
							// wallpaper picker is opened if available; otherwise the asset is
							// streamed directly into WallpaperManager.
							if (WallpaperCompat.hasWallpaperPicker()) {
								// Let the compatibility helper handle the missing chooser.
								WallpaperCompat.openWallpaperPicker(this);
							}else{
								try {
									if (assetPath != ""){
										try {
											// Raised before setStream so the resulting
											// ACTION_WALLPAPER_CHANGED broadcast finds it true and
											// shows the success toast; an IOException lowers it
											// and shows a failure toast instead.
											wallpaperSetPending = true;
											InputStream is = getResources().getAssets().open(assetPath);
											WallpaperManager wm = WallpaperManager.getInstance(this);
											wm.setStream(is);
											is.close();
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}catch (NullPointerException secondaryAttempt){

								}
							}
						}
					}
				}
			}
		}
		else
		{
			// Apply the asset directly through the WallpaperManager.
			String assetPath = this.getPhotoPath(photoIndex);
			// Same direct WallpaperManager route as the fallback above, used without the
			// MediaStore copy.
			if (assetPath != ""){
				try {
					wallpaperSetPending = true;
					InputStream is = getResources().getAssets().open(assetPath);
					WallpaperManager wm = WallpaperManager.getInstance(this);
					wm.setStream(is);
					is.close();
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Applies the caption state without animation to the page at position and to the next
		// one; the next index is ignored when it is past the end.
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		// Clears the pager's currentView before applying the caption state to that page.
		pager.currentView = null;
		applyFragmentState(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210393_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two Unpinned detail styles to their Pinned counterparts; any other style id is
		// returned unchanged.
		int baseResId = super.getDetailOverridesResId();
		if (baseResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		if (baseResId == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		return baseResId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		// Reads the parent activity class names from the activity_000_classes string array.
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared checker with the "material" variant.
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = this.pager.getCurrentItem();
		if (index != -1){
			// Group ids match onCreateContextMenu: group 1 asks for storage permission before
			// setting the wallpaper, group 3 shares, and group 2 is consumed without any action.
			switch (item.getGroupId()){
				case 1:
					if (wallpaperAllowed == true) {
						ensureStoragePermission();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareAllowed == true){
						Intent shareIntent = createShareChooser(index);
						if (shareIntent != null){
							startActivity(shareIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}else{
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery210393_activity_title);

		// Determine if captions are visible based on saved state.
		captionsVisible = captionsAllowed;
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
        this.captionHelper = CaptionHelper.getInstance(this);
		// Register the custom receiver that listens for system wallpaper changes.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; registering here lets the receiver catch
		// the broadcast from a direct wallpaper set.
		this.registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
		int marginGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		pager.setPageMargin(marginGap);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// Optionally, handle the case when an explicit index was passed into the Intent.
		if (restoreIndexFromIntent == true){
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			int index = -1;
			if (b != null){
				// A missing extra or -1 leaves the pager on its first page; any other value jumps
				// there without animation.
				index = b.getInt("index_position", -1);
			}
			if (index != -1){
				pager.setCurrentItem(index, false);
			}
		} 

		
		/*
		 * Create banner ads
		 */
		final LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		// Loads a banner into contentAdLayout; onDelayedAdLoad repeats the same load.
		AdBanner.load(this, adContainer, AdPosition.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 are the values onContextItemSelected switches on; each entry is added
		// only when its feature is enabled.
		if (wallpaperAllowed == true) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed == true) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Items for disabled features are removed from the inflated menu, and share is added in
		// code as an always-visible action with its icon.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null){
			if (captionsAllowed == false){
				menu.removeItem(R.id.captions);
			}

			if (wallpaperAllowed == false){
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareAllowed == true){
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null){
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null){
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adContainer, AdPosition.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share: {
				int index = this.pager.getCurrentItem();
				Intent shareIntent = createShareChooser(index);
				if (shareIntent != null){
					startActivity(shareIntent);
				}
				return true;
			}
			case R.id.set_as_wallpaper:{
				ensureStoragePermission();

				return true;
			}
			case R.id.captions:{
				// The current page animates its change and all other live fragments reached
				// through fragmentRefs update without animation; pages not yet created take the
				// new value from getItem.
				captionsVisible = !captionsVisible;
				int sourceItemPos = this.pager.getCurrentItem();
				// Walk through the set of items in the ViewPager and set the
				// caption view state to match that of the visible item so that
				// the fragment state matches that populated by the ViewPager.
				applyFragmentState(sourceItemPos, captionsVisible, true);
				for (int fragmentPos = 0; fragmentPos < this.pagerAdapter.getCount(); fragmentPos++){
					PhotoViewerFragment targetFragment;
					WeakReference<Fragment> targetRef = pagerAdapter.fragmentRefs.get(fragmentPos);
					if (targetRef != null){
						targetFragment = (PhotoViewerFragment) targetRef.get();
					}else{
						targetFragment = null;
					}
					if (fragmentPos != sourceItemPos && targetFragment != null){
						targetFragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 2 is handled here. A cancelled request gives empty arrays, which the
		// length check treats as denied, and a denial does nothing.
		if (requestCode == 2){
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				setAsWallpaper(pager.getCurrentItem());

			} else {
				// User was refused access to storage
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			// Restore the Caption state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null){
			// Track whether captions are currently visible
			outState.putBoolean("CaptionState", captionsVisible);
		}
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
	protected void setContentView() {
		// Supplies the photo_main layout, which must contain the pager and contentAdLayout views
		// that onCreate looks up.
		setContentView(R.layout.photo_main);
	}
}
