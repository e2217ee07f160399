/*
 * Shows the bundled photos from the app's assets in a swipeable pager, one PhotoViewerFragment per
 * page, with toolbar and context menus to toggle captions, share a photo or set it as wallpaper.
 * The adapter builds each page from three string-array resources (file names, titles, captions)
 * indexed by page position. It keeps weak references to the fragments it creates so a caption
 * toggle can reach pages that already exist. Sharing copies the asset into private storage and
 * passes a provider URI to a chooser. Setting a wallpaper first asks for storage write access,
 * then either streams the asset to WallpaperManager or saves a gallery copy and offers it through
 * an ACTION_ATTACH_DATA chooser. The captionsVisible flag is shared by the adapter, the page
 * callbacks and the menus, and survives recreation under the "CaptionState" key.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery210392_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Pager adapter that creates pages on demand and lets the fragment manager drop the state of
	 * pages far off screen.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each page position to the last fragment instantiated there. Weak values mean the
		 * map never keeps a removed fragment alive. onOptionsItemSelected reads it to push a
		 * caption change to every live page.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the weak reference for this position once the fragment is removed, so get()
			// on it returns null; the map entry itself stays.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
			if (weakRef != null) {
				weakRef.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the length of the file-name array, and titles and captions are
			// read at the same positions, so those arrays must be at least as long.
			return Gallery210392_Content.this.getResources()
					.getStringArray(R.array.Gallery210392_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = Gallery210392_Content.this.getResources();
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery210392_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery210392_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery210392_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Each page gets its asset path under the gallery folder, e.g. entry "a.jpg"
					// becomes "Gallery210392/gallery_1005690_811309_210392/a.jpg", plus the
					// caption state and caption helper as they are when the page is created.
					return PhotoViewerFragment.newInstance(
							"Gallery210392/gallery_1005690_811309_210392/" + photoFiles[position],
							photoTitles[position],
							photoCaptions[position],
							Gallery210392_Content.this.captionsVisible,
							Gallery210392_Content.this.captionHelper);
				}
			}
			// Reached only when the resources or one of the arrays is null.
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment the manager already holds for this position, or
			// calls getItem to make one; in either case the map is updated to point at the result.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				// The cast holds because getItem only creates PhotoViewerFragment pages.
				PhotoViewerFragment photoFrag = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
				if (weakRef != null) {
					weakRef.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(photoFrag));
			}
			return fragment;
		}
	}

	private static final AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the page named by the "index_position" extra.
	 */
	private boolean restorePosition = true;
	/**
	 * While false, the wallpaper menu entries are never shown and setAsWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	/**
	 * Also decides whether the captions item stays in the options menu.
	 */
	private boolean captionsDefault = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager call. WallpaperReceiver shows its success toast
	 * only while this is true, then resets it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate always overwrites it.
	 */
	private boolean captionsVisible = this.captionsDefault;
	private CaptionHelper captionHelper = null;
	/**
	 * Set to 2 before each request and matched by onRequestPermissionsResult.
	 */
	private int storagePermissionRequestCode;


	private Uri saveImageToGallery(int photoIndex, boolean asWallpaper) {
		Uri outputUri = null;
		String photoPath = getPhotoPath(photoIndex);
		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String fileName = photoUri.getLastPathSegment();
				// The suffix keeps the leading dot, so "rose.png" yields ".png".
				String suffix = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						suffix = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						suffix = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					suffix = ".jpg";
				}
				File tempFile = null;
				File directory;
				// From API 8 Environment supplies the public Pictures directory; older versions
				// build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Iron Flower Pot Shelves");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Iron Flower Pot Shelves");
				}
				if (!directory.exists()) {
					// Creates any missing parent folders as well.
					directory.mkdirs();
				}
				String outPath = directory.getAbsolutePath();
				if (outPath != null) {
					outPath = uniqueFileUrl(outPath, fileName, suffix);
				}
				if (outPath != null) {
					outputUri = Uri.parse(outPath);
					if (outputUri != null) {
						tempFile = new File(outputUri.getPath());
					}
				}
				if (tempFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(photoPath), tempFile);
						// The scan lets the file appear in MediaStore, where setAsWallpaper looks
						// it up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					} catch (IOException e) {
						e.printStackTrace();
						tempFile.delete();
					}
				}
			}
		}
		return outputUri;
	}

	private static String uniqueFileUrl(String baseDirPath, String fileName, String extension) {
		int counter = 0;
		String suggestedName = fileName + extension;
		File file = new File(baseDirPath, suggestedName);

		while (file.exists()) {
			counter++;
			suggestedName = fileName + counter + extension;
			file = new File(baseDirPath, suggestedName);
		}
		return "file://" + baseDirPath + File.separator + suggestedName;
	}

	/**
	 * Sets the wallpaper at once if write access to external storage is already granted. Otherwise
	 * it requests access, first showing an explanation dialog when the system says a rationale is
	 * due. After a grant, onRequestPermissionsResult carries on with the page shown at that time.
	 */
	private void requestStoragePermissionAndSetWallpaper() {
		this.storagePermissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button goes on to the permission request; cancel just
						// closes the dialog.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								break;
							default:
								return;
						}
						ActivityCompat.requestPermissions(Gallery210392_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery210392_Content.this.storagePermissionRequestCode);
					}
				};
				new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
				return;
			}
			// Uses the literal 2, the same value just stored in storagePermissionRequestCode.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			return;
		}
		setAsWallpaper(this.pager.getCurrentItem());
	}

	/**
	 * The range check keeps the adapter from being asked for a page outside 0..count-1, such as
	 * position + 1 past the last page during a swipe. instantiateItem returns the fragment already
	 * held for that position or creates one, so the caption state can be applied to it.
	 */
	private void refreshFragment(int position, boolean showCaptions, boolean refreshSiblings) {
		if (position >= 0 && position < this.pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaptions, refreshSiblings);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both the page being left and the one coming in from the right get the
		// current caption state, so neither shows a stale caption.
		refreshFragment(position, this.captionsVisible, false);
		refreshFragment(position + 1, this.captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		this.pager.currentView = null;
		refreshFragment(position, this.captionsVisible, false);
	}

	// Streams are closed in the finally block; close failures are logged and rethrown.
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File fileOut) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1; a 20,000-byte asset can arrive as 8192,
			// 8192 and 3616 bytes.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(fileOut));
			while (true) {
				int length = in.read(buffer);
				if (length == -1) {
					break;
				}
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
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
	 * Copies the asset into the app's private files directory under the current time in
	 * milliseconds plus the original extension. It returns an ACTION_SEND intent whose stream is a
	 * content URI from the "<package>.provider" authority. Returns null when sharing is off, the
	 * index has no photo, or any step of the copy or URI lookup throws.
	 */
	private Intent createShareIntent(int photoIndex) {
		if (this.shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String photoPath = getPhotoPath(photoIndex);
			if (photoPath != "") {
				String extension = photoPath.substring(photoPath.lastIndexOf("."));
				File tempFile = new File(getFilesDir(), System.currentTimeMillis() + extension);
				try (InputStream in = getAssets().open(photoPath);
					 FileOutputStream out = new FileOutputStream(tempFile)) {
					byte[] buffer = new byte[1024];
					while (true) {
						int length = in.read(buffer, 0, 1024);
						// The loop stops on end of stream (-1) or on a zero-length read.
						if (length <= 0) {
							break;
						}
						out.write(buffer, 0, length);
					}
					Context appContext = getApplicationContext();
					String authority = getPackageName() + ".provider";
					Uri shareUri = FileProviderWrapper.getUriForFile(appContext, authority, tempFile);
					// The read grant lets the receiving app open the content URI without any
					// storage permission of its own.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					return shareIntent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private Intent createShareChooser(int photoIndex) {
		if (this.shareEnabled) {
			Intent intent = createShareIntent(photoIndex);
			if (intent != null) {
				// The share_using string becomes the chooser title; a null intent passes through
				// as null.
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Returns the asset path for an index, or the empty string when the index is outside the array
	 * or its entry is empty. Callers check for that empty result before opening an asset.
	 */
	private String getPhotoPath(int photoIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery210392_photo_files);
		if (photoIndex < 0 || photoIndex >= photoFiles.length || "".equals(photoFiles[photoIndex])) {
			return "";
		}
		return "Gallery210392/gallery_1005690_811309_210392/" + photoFiles[photoIndex];
	}

	/**
	 * Takes one of two routes. Before API 9, on a device where WallpaperCompat reports no
	 * attach-data support, the asset is streamed straight into WallpaperManager. Otherwise a copy
	 * is saved to the gallery, resolved to a MediaStore content URI and offered through an
	 * ACTION_ATTACH_DATA chooser, so the user picks the app that sets it. Does nothing while
	 * wallpaperEnabled is false.
	 */
	private void setAsWallpaper(int photoIndex) {
		Uri uri;
		if (this.wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsAttachData()) {
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "") {
					try {
						// The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
						// that follows can show the success toast. It is lowered on failure so a
						// later unrelated change shows nothing.
						this.wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
						return;
					} catch (IOException e) {
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
				return;
			}
			if (this.wallpaperEnabled) {
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "") {
					Uri outputUri = saveImageToGallery(photoIndex, this.wallpaperEnabled);
					String path = new File(outputUri.getPath()).getAbsolutePath();
					// Looks up the saved file by its absolute path in the DATA column to reuse an
					// existing row. The row ID becomes a URI such as EXTERNAL_CONTENT_URI/42.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
					if (cursor != null && cursor.moveToFirst()) {
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
					} else if (new File(path).exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, path);
						uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else {
						uri = null;
					}
					if (cursor != null) {
						cursor.close();
					}
					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Grants read and write on the URI to whichever app is picked from the
						// chooser.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
							return;
						} catch (ActivityNotFoundException e) {
							// When no activity takes the chooser, the system wallpaper picker is
							// opened if it exists; otherwise the asset is streamed directly, as in
							// the old-device route.
							if (WallpaperCompat.hasWallpaperPicker()) {
								WallpaperCompat.openWallpaperPicker(this);
								return;
							}
							// No activity handles the chooser: set the wallpaper directly.
							try {
								if (photoPath != "") {
									try {
										this.wallpaperPending = true;
										InputStream ins = getResources().getAssets().open(photoPath);
										WallpaperManager.getInstance(this).setStream(ins);
										ins.close();
										getActivityTitleForAnalytics();
										return;
									} catch (IOException e2) {
										this.wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
								return;
							} catch (NullPointerException e2) {
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery210392_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps each of the two unpinned detail styles to its pinned counterpart, e.g. UnpinnedNoImage
	 * becomes PinnedNoImage. Any other style from the superclass is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int detailOverridesResId = super.getDetailOverridesResId();
		if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return detailOverridesResId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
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
		if (index == -1) {
			return super.onContextItemSelected(item);
		}
		// Switches on the group IDs given in onCreateContextMenu: group 1 is wallpaper and group 3
		// is share. Group 2 is consumed with no action, and any other group goes to the
		// superclass.
		switch (item.getGroupId()) {
			case 1:
				if (this.wallpaperEnabled) {
					requestStoragePermissionAndSetWallpaper();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (this.shareEnabled) {
					Intent shareChooser = createShareChooser(index);
					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery210392_activity_title);
		// On recreation the saved caption state wins, with true when the key is absent; a fresh
		// start uses captionsDefault.
		this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsDefault;
		this.captionHelper = CaptionHelper.getInstance(this);
		// Registered here and unregistered in onDestroy, so the receiver listens for the whole
		// life of the activity.
		registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = (PhotoViewPager) findViewById(R.id.pager);
		// A 16dp page margin, e.g. 32px at density 2.0.
		this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(this);
		// A missing extra or -1 leaves the pager on its first page; a valid index is jumped to
		// without animation.
		if (this.restorePosition) {
			int index = -1;
			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				index = arguments.getInt("index_position", -1);
			}
			if (index != -1) {
				this.pager.setCurrentItem(index, false);
			}
		}
		// onDelayedAdLoad repeats this same load into the same layout.
		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group IDs 1 and 3 are the values onContextItemSelected switches on; each item ID is 0.
		if (this.wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The captions item is kept only when captionsDefault is true and the wallpaper item
			// only when wallpaperEnabled is true. Share is added in code instead of from the menu
			// resource.
			if (!this.captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!this.wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (this.shareEnabled) {
			MenuItem addedMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (addedMenu != null) {
				// SHOW_AS_ACTION_ALWAYS keeps share on the toolbar.
				addedMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (addedMenu != null) {
					addedMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					addedMenu.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The shared flag is flipped first, so pages that getItem creates later pick up
				// the new state.
				this.captionsVisible = !this.captionsVisible;
				int currentIndex = this.pager.getCurrentItem();
				refreshFragment(currentIndex, this.captionsVisible, true);
				// Each other page still held in fragmentRefs gets the new state without a sibling
				// refresh; cleared references return null and are skipped.
				for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment fragment = null;
					if (ref != null) {
						fragment = (PhotoViewerFragment) ref.get();
					}
					if (i != currentIndex && fragment != null) {
						fragment.setCaptionsVisible(this.captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				requestStoragePermissionAndSetWallpaper();
				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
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
		// Only request code 2, the storage request, is handled here. The wallpaper is set for the
		// page shown when the result arrives.
		switch (requestCode) {
			case 2:
				// grantResults is empty when the request is cancelled.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(this.pager.getCurrentItem());
					return;
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same "CaptionState" key as onCreate, with true when it is absent.
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
		if (outState != null) {
			// Stored under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", this.captionsVisible);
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
		setContentView(R.layout.photo_main);
	}

	/**
	 * Receives ACTION_WALLPAPER_CHANGED. It shows the success toast only for a change this
	 * activity set directly, then clears the flag so later changes stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery210392_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery210392_Content.this.wallpaperPending = false;
			}
		}
	}
}
