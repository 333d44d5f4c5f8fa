/*
 * Converts system APKs and framework JARs, as a progress task, either into odexed form or back by
 * integrating classes.dex into them. doWork gathers candidate paths from /system/app,
 * /system/priv-app and /system/framework as the options ask. It then remounts /system read-write
 * and handles each path, adding failures to failedItems. onPostExecute reads that list and the
 * systemMounted flag that doWork leaves behind, and reports through a toast, a dialog, a
 * notification or a mount-failure message.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

public final class OdexTask extends ProgressTask {
	/**
	 * Result of remounting /system read-write in doWork. When false and some item failed,
	 * onPostExecute shows only the mount failure; in odex mode it also ends the loop at the first
	 * failure.
	 */
	public boolean systemMounted;
	/**
	 * Scan targets and modes, all read once at the start of doWork; its fragment supplies the
	 * context for the mount-failure message.
	 */
	public final DeodexConfirmListener options;
	/**
	 * One entry per failed file: the bare file name in odex mode, or the name plus " - " plus the
	 * returned message in integrate mode. ApplicationInfo entries are reported by package name.
	 */
	public final ArrayList failedItems = new ArrayList();

	public OdexTask(final DeodexConfirmListener options, final FragmentActivity activity, final int mResId) {
		super(activity, activity.getString(mResId), R.drawable.ic_action_tool, false, true);
		this.options = options;
	}
	
	@Override
	public final void onPostExecute(final Object result) {
		super.hide();
		// Results are reported when /system was mounted or nothing failed. For example,
		// systemMounted false with 0 failures still reports success, while systemMounted false
		// with 2 failures goes to the mount-failure branch.
		if (systemMounted || failedItems.size() == 0) {
			final Activity ctx = this.activity;
			final Context context = this.context;
			// With the background flag set and the activity still alive, the result goes to a
			// toast or a dialog; otherwise it is posted as a notification built from the
			// application context.
			if (background && ctx != null && (ctx.isFinishing() == false)) {
				final StringBuilder sb = new StringBuilder();
				// Builds one CRLF-terminated line per failed item; this text becomes the dialog
				// message.
				for (int sizi = this.failedItems.size(), i = 0; i < sizi; i++) {
					final Object app = failedItems.get(i);
					if (app instanceof ApplicationInfo) {
						final ApplicationInfo my_app = (ApplicationInfo) app;
						my_app.packageName.equals(context.getApplicationInfo().packageName);
						String label = my_app.packageName;
						sb.append(label);
						sb.append("\r\n"); //$NON-NLS-1$
					} else {
						sb.append(app.toString());
						sb.append("\r\n"); //$NON-NLS-1$
					}
				}

				// An empty text means nothing failed, so a success toast is shown instead of the
				// dialog.
				if (sb.length() == 0) {
					AppUtils.showToast(ctx, R.string.text_op_success);
				} else {
					final AlertBuilder builder = new AlertBuilder(ctx);
					builder.setTitle(R.string.text_partially_failed);
					builder.setMessage(sb);
					builder.setIcon(R.drawable.ic_action_alert);
					builder.setPositiveButton(android.R.string.ok, null);
					// Not cancelable, so only the OK button closes the list of failures.
					builder.setCancelable(false);
					builder.show(false);
				}
			} else {
				for (int sizj = this.failedItems.size(), j = 0; j < sizj; j++) {
					final Object app = failedItems.get(j);
					if (app instanceof ApplicationInfo) {
						final ApplicationInfo my_app = (ApplicationInfo) app;
						my_app.packageName.equals(context.getApplicationInfo().packageName);
					}
				}
				String message;
				// Success text when nothing failed; otherwise the failure count is formatted into
				// text_op_failed_on, for example 3 for three failed files.
				if (this.failedItems.size() == 0) {
					message = context.getString(R.string.text_op_success);
				} else {
					message = context.getString(R.string.text_op_failed_on, this.failedItems.size());
				}
				if (context != null) {
					final int icon = UiUtils.getShortcutIcon(context, this.icon, false);
					final int iconColor = UiUtils.createShortcutsInterface().getShortcutForApps();
					int notificationId;
					// The notification id comes from the title hash, else the message hash, else
					// icon & iconColor. The same title therefore gives the same id, and the new
					// notification replaces the previous one instead of stacking.
					if (title != null) {
						notificationId = title.hashCode();
					} else {
						if (message != null) {
							notificationId = message.hashCode();
						} else {
							notificationId = icon & iconColor;
						}
					}
					// "notification" is the service name behind Context.NOTIFICATION_SERVICE.
					final NotificationManager manager = (NotificationManager) context.getSystemService("notification");
					if (manager != null) {
						final android.app.Notification notif = NotificationHelper.buildNotification(context, title, message, icon, iconColor, 0, false, true);
						manager.notify(notificationId, notif);
					}
				}
			}
			// The reboot hint follows either reporting path, but only when every file succeeded
			// and the activity is still alive.
			if (this.failedItems.size() == 0 && ctx != null && !ctx.isFinishing()) {
				SearchViews.showRebootHint(ctx, R.string.text_all_succeeded_reboot);
			}
		} else if (!systemMounted) {
			final Fragment fragment = this.options.fragment;
			final Context context = fragment.getContext();
			if (context != null) {
				AppUtils.showToast(context, R.string.text_mount_system_fail);
			} else {
				final Context fallbackContext = fragment.getContext();
				if (fallbackContext != null) {
					Toast.makeText(fallbackContext, R.string.text_mount_system_fail, Toast.LENGTH_SHORT).show();
				} else {
					final View view = fragment.getView();
					if (view != null) {
						Snackbar.make(view, R.string.text_mount_system_fail, Snackbar.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public final void doWork() {
		// The application context supplies the cache directory used for temporary APK and odex
		// files in both modes.
		Context mCtx = activity.getApplicationContext();
		final ArrayList<String> appList = new ArrayList<String>();
		boolean addSystemApp = options.scanApps;
		final boolean addPrivApp = options.scanPrivApps;
		final boolean addFramework = options.scanFramework;
		final boolean stripClasses = options.stripClasses;
		final boolean relocate = options.relocate;
		// True builds odex files and may strip dex entries from the APK; false integrates
		// classes.dex back through MiscUtils.
		final boolean odex = options.odexMode;
		
		// Add system apps to the list
		if (addSystemApp) {
			// Accepts both top-level .apk files and .apk files one directory down, inside per-app
			// folders.
			final StorageFile systemAppFolder = FileFactory.create("/system/app"); //$NON-NLS-1$
			final StorageFile[] subItems = systemAppFolder.listFiles();
			for (int sizi = subItems.length, i = 0; i < sizi; i++) {
				ArchiveFile subItem = (ArchiveFile) subItems[i];
				if (subItem.isDirectory()) {
					StorageFile[] subSubItems = subItem.listFiles();
					if (subSubItems != null) {
						for (int sizj = subSubItems.length, j = 0; j < sizj; j++) {
							ArchiveFile subSubItem = (ArchiveFile) subSubItems[j];
							if (subSubItem.isFile() && subSubItem.getName().toLowerCase().endsWith(".apk")) { //$NON-NLS-1$
								// Check if odexed
								String fileName = subSubItem.getPath();
								final StorageFile file = FileFactory.create(MiscUtils.getOdexPath(fileName));
								final boolean canWrite = file.canWrite();

								fileName = subSubItem.getPath();
								// A file is queued when the check on its odex path disagrees with
								// the mode. For example, odex=true with canWrite false adds it,
								// odex=false with canWrite true adds it, and matching states skip
								// it.
								if (!odex && canWrite || odex && !canWrite) {
									appList.add(fileName);
								}
							}
						}
					}
				} else if (subItem.getName().toLowerCase().endsWith(".apk")) { //$NON-NLS-1$
					// Check if odexed
					String fileName = subItem.getPath();
					final StorageFile file = FileFactory.create(MiscUtils.getOdexPath(fileName));
					final boolean canWrite = file.canWrite();

					fileName = subItem.getPath();
					if (!odex && canWrite || odex && !canWrite) {
						appList.add(fileName);
					}
				}
			}
		}

		// Add priv-apps to the list
		if (addPrivApp) {
			// Same selection rules as /system/app, applied to privileged apps.
			final StorageFile systemAppFolder = FileFactory.create("/system/priv-app"); //$NON-NLS-1$
			final StorageFile[] subItems = systemAppFolder.listFiles();
			for (int sizj = subItems.length, j = 0; j < sizj; j++) {
				ArchiveFile subItem = (ArchiveFile) subItems[j];
				if (subItem.isDirectory()) {
					final StorageFile[] subSubItems = subItem.listFiles();
					if (subSubItems != null) {
						for (int sizk = subSubItems.length, k = 0; k < sizk; k++) {
							final ArchiveFile subSubItem = (ArchiveFile) subSubItems[k];
							if (subSubItem.isFile() && subSubItem.getName().toLowerCase().endsWith(".apk")) { //$NON-NLS-1$
								// Check if odexed
								String fileName = subSubItem.getPath();
								final StorageFile file = FileFactory.create(MiscUtils.getOdexPath(fileName));
								final boolean canWrite = file.canWrite();

								fileName = subSubItem.getPath();
								if (!odex && canWrite || odex && !canWrite) {
									appList.add(fileName);
								}
							}
						}
					}
				} else if (subItem.getName().toLowerCase().endsWith(".apk")) { //$NON-NLS-1$
					// Check if odexed
					String fileName = subItem.getPath();
					final StorageFile file = FileFactory.create(MiscUtils.getOdexPath(fileName));
					final boolean canWrite = file.canWrite();

					fileName = subItem.getPath();
					if (!odex && canWrite || odex && !canWrite) {
						appList.add(fileName);
					}
				}
			}
		}

		// Add framework to the list
		if (addFramework) {
			// Only top-level .jar files are considered here; subdirectories are not searched, and
			// names are lowercased with the default locale.
			final StorageFile systemFrameworkFolder = FileFactory.create("/system/framework"); //$NON-NLS-1$
			final StorageFile[] subItems = systemFrameworkFolder.listFiles();
			for (int sizl = subItems.length, l = 0; l < sizl; l++) {
				final StorageFile subItem = subItems[l];
				if (subItem.getName().toLowerCase(Locale.getDefault()).endsWith(".jar")) { //$NON-NLS-1$
					// Check if odexed
					String fileName = subItem.getPath();
					final StorageFile file = FileFactory.create(MiscUtils.getOdexPath(fileName));
					final boolean canWrite = file.canWrite();

					fileName = subItem.getPath();
					if (!odex && canWrite || odex && !canWrite) {
						appList.add(fileName);
					}
				}
			}
		}

		// Integrate all classes.dex in /system
		this.systemMounted = lib3c_root.remountFileSystem("/system", true); //$NON-NLS-1$
		
		for (int sizy = appList.size(), index = 0; index < sizy; index++) {
			// Cancellation is checked before each file, so a cancelled task stops between files
			// rather than inside one.
			if (this.future.isCancelled()) return;
			final String fileName = appList.get(index);
			this.updateMessage(sizy, index, fileName);
			// Relocation to the cache happens only when classes are not being stripped, and only
			// for APKs.
			if (!stripClasses && relocate && fileName.toLowerCase(Locale.getDefault()).endsWith(".apk")) { //$NON-NLS-1$
				FileUtils.relocateToCache(fileName);
			}
			if (odex) {
				boolean odexOK = true;
				/* Check if app has classes.dex */
				ZipArchiveReader archive;
				// The archive is opened only to test for a classes.dex entry and is closed at
				// once.
				archive = new ZipArchiveReader(fileName, true);
				final boolean hasDex = archive.findEntry("classes.dex") != null; //$NON-NLS-1$
				archive.close();

				if (!hasDex) {
					// Without classes.dex, the sibling odex name comes from swapping the last
					// three characters, for example "/system/app/Foo.apk" becomes
					// "/system/app/Foo.odex". The item fails if that file does not pass canWrite.
					final String noextname = fileName.substring(0, fileName.length() - 3);
					final String odexname = noextname + "odex";
					final StorageFile odexFile = FileFactory.create(odexname);
					if (!odexFile.canWrite()) {
						Log.e("3c.odexer", "Cannot odex apk " + fileName + " - no classes.dex");
						odexOK = false;
					}
				} else {
					// A null odex path makes the item fail without any rebuild attempt.
					final String odexPath = MiscUtils.getOdexPath(fileName);
					if (odexPath != null) {
						final StorageFile odexFile = FileFactory.create(odexPath);
						// A rebuild is attempted when the odex path fails canWrite or the file is
						// empty.
						if (!odexFile.canWrite() || odexFile.length() == 0L) {
							boolean recovered;
							final StorageFile oldOptimizedDir = FileFactory.create(odexPath).getParent();
							// The target directory is made writable and set to 755 before anything
							// is copied into it.
							if (!oldOptimizedDir.canWrite()) {
								((ArchiveFile)oldOptimizedDir).makeWritable();
								lib3c_root.chmodFile(true, false, "755", oldOptimizedDir.getPath());
							}
							final String dalvikCacheDir = "/data/dalvik-cache/";
							final String arch = SystemHelper.getCpuArchitecture();
							final String dexFilePath = dalvikCacheDir+arch+"/"+ fileName.replaceAll("/", "@").substring(1) + "@classes.dex";
							final String oldOdexFile = "/data/dalvik-cache/"+SystemHelper.getCpuArchitecture()+"/"+ fileName.replaceAll("/", "@").substring(1) + IconCache.cacheFileSuffix;
							if (FileFactory.create(dexFilePath).canWrite()) {
								/* try to recover from the dalvik cache */
								recovered = lib3c_root.copyFile(dexFilePath, odexPath);
								// Each copy and chmod is ANDed in, so any single failure leaves
								// recovered false.
								recovered &= lib3c_root.chmodFile(true, false, "644", odexPath);
								/* also copy the companion cache file if there is one */
								if (FileFactory.create(oldOdexFile).canWrite()) {
									recovered &= lib3c_root.copyFile(oldOdexFile, odexPath.replace(".odex", "."+IconCache.imageExtension));
									recovered &= lib3c_root.chmodFile(true, false, "644", odexPath.replace(".odex", "."+IconCache.imageExtension));
								}
								// The dalvik-cache entries are deleted only after every recovery
								// step succeeded.
								if (recovered) {
									/* cleanup */
									lib3c_root.removeFile(dexFilePath, false);
									lib3c_root.removeFile(oldOdexFile, false);
								}
							} else {
								recovered = false;
							}
							// Fallback: dex2oat compiles the original path into pkg.odex in the
							// app cache, which is then copied over the odex path with mode 644.
							if (!recovered) {
								/* if that didn't work, recompile the JAR/APK */
								/* copy APK to cache */
								final String srcFileName = mCtx.getCacheDir() + "/pkg.apk";
								lib3c_root.copyFile(fileName, srcFileName);
								final String destinationOdex = mCtx.getCacheDir() + "/pkg.odex";
								// The script's result is not checked; success is decided only by
								// the following copy and chmod.
								lib3c_root.runScript("dex2oat --dex-file="+fileName+" --oat-file="+destinationOdex);
								recovered = lib3c_root.copyFile(destinationOdex, odexPath);
								recovered &= lib3c_root.chmodFile(true, false, "644", odexPath);
								/* also copy the vdex dex2oat writes beside the odex if there is one */
								if (FileFactory.create(destinationOdex.replace(".odex", ".vdex")).canWrite()) {
									recovered &= lib3c_root.copyFile(destinationOdex.replace(".odex", ".vdex"), odexPath.replace(".odex", ".vdex"));
									recovered &= lib3c_root.chmodFile(true, false, "644", odexPath.replace(".odex", ".vdex"));
								}
								// Temporary odex, vdex and APK copies are removed whether or not
								// the copy succeeded.
								lib3c_root.removeFile(destinationOdex, false);
								lib3c_root.removeFile(destinationOdex.replace(".odex", ".vdex"), false);
								lib3c_root.removeFile(srcFileName, false);
							}
							// Partial outputs are deleted so a failed item leaves no half-written
							// odex beside the APK.
							if (!recovered) {
								Log.w("3c.odexer", "Failed to recover odex file!");
								/* remove partial results */
								lib3c_root.removeFile(odexPath, false);
								lib3c_root.removeFile(odexPath.replace(".odex", "."+IconCache.imageExtension), false);
								odexOK = false;
							}
						}
						// Final check for any odex kept or rebuilt: it must pass canWrite and have
						// a nonzero length.
						if (odexOK) {
							final StorageFile builtOdex = FileFactory.create(odexPath);
							if (builtOdex.canWrite()) {
								final long size = builtOdex.length();
								if (size == 0L) {
									Log.w("3c.odexer", "Failed to recover odex file, size mismatch!");
									/* remove partial results */
									lib3c_root.removeFile(odexPath, false);
									lib3c_root.removeFile(odexPath.replace(".odex", IconCache.imageExtension), false);
									odexOK = false;
								}
							} else {
								odexOK = false;
							}
						}
					} else {
						odexOK = false;
					}

					if (!odexOK) {
						Log.e("3c.odexer", "Failed to create odex file for " + fileName);
					}

					// Stripping runs only after a good odex exists, since the APK loses its dex
					// code.
					if (odexOK && stripClasses) {
						// Strip classes.dex from the APK
						boolean stripOK = true;
						ZipInputStream is = null;
						ZipOutputStream zos = null;
						try {
							is = new ZipInputStream(new FileInputStream(fileName));
							zos = new ZipOutputStream(new FileOutputStream(mCtx.getCacheDir() + "/pkg.apk"));
							final byte[] buffer = new byte[10240];

							ZipEntry zipEntry;
							while ((zipEntry = is.getNextEntry()) != null) {
								// Every entry named classes*.dex is dropped, for example
								// classes.dex and classes2.dex; all other entries are copied.
								if ((zipEntry.getName().startsWith("classes") && zipEntry.getName().endsWith(".dex"))) {
									// skip dex entries
								} else {
									// the size of the entry recompressed here may differ from the source
									zipEntry.setCompressedSize(-1);
									zos.putNextEntry(zipEntry);
									if (!zipEntry.isDirectory()) {
										int count;
										// Entry data is copied in 10240-byte chunks until the
										// stream reports end of entry.
										while ((count = is.read(buffer, 0, 10240)) != -1) {
											zos.write(buffer, 0, count);
										}
									}
									zos.closeEntry();
								}
							}
							// The streams are closed and set to null here so the finally block
							// does not close them again.
							is.close();
							is = null;

							zos.close();
							zos = null;

							// Mount System
							if (!lib3c_root.remountFileSystem(fileName, true)) {
								Log.e("3c.odexer", "Failed to mount /system RW");
								stripOK = false;
							} else {
								String apkPath = mCtx.getCacheDir() + "/pkg.apk";
								String tmpPath = mCtx.getCacheDir() + "/pkg2.apk";
								StorageFile sourceFile = FileFactory.create(apkPath);
								// When getZacValue reports 1 for the rebuilt APK, setZacValue
								// produces pkg2.apk from it, the first file is deleted, and
								// pkg2.apk becomes the source.
								if (lib3c_root.getZacValue(sourceFile.getPath()) == 1) {
									final StorageFile tmpFile = FileFactory.create(tmpPath);
									lib3c_root.setZacValue(sourceFile.getPath(), tmpFile.getPath());
									lib3c_root.removeFile(sourceFile.getPath(), false);
									sourceFile = tmpFile;
								}
								
								// Copy new APK over
								apkPath = fileName;
								final StorageFile targetFile = FileFactory.create(apkPath);
								final StorageFile parent = targetFile.getParent();
								tmpPath = "/pkg.tmp";
								final StringBuilder sb = new StringBuilder();
								// The copy first lands beside the target as pkg.tmp, for example
								// "/system/app/Foo/pkg.tmp".
								sb.append(parent != null ? parent.getPath() : null).append(tmpPath);
								final StorageFile destinationFile = FileFactory.create(sb.toString());
								lib3c_root.copyFile(sourceFile.getPath(), destinationFile.getPath());

								// The copy counts only if the temp file passes canWrite and has
								// the same length as the source. Otherwise the rebuilt APK is
								// dropped, the path is remounted read-only and stripping fails.
								if (!destinationFile.canWrite() || destinationFile.length() != sourceFile.length()) {
									Log.e("3c.odexer", "Failed to copy new file from " + sourceFile.getCanonicalPath() + " to " + destinationFile.getCanonicalPath());
									lib3c_root.removeFile(sourceFile.getPath(), false);
									lib3c_root.remountFileSystem(fileName, false);
									stripOK = false;
								} else {
									/* remove old first so a failed copy leaves the original in place */
									lib3c_root.removeFile(apkPath, false);
									/* move new apk to old place */
									lib3c_root.moveFile(destinationFile.getPath(), apkPath);
									/* set permissions */
									lib3c_root.chmodFile(true, false, "644", apkPath);
									/* delete temporary apk */
									lib3c_root.removeFile(sourceFile.getPath(), false);

									// Mount System
									lib3c_root.remountFileSystem(fileName, false);
								}
							}
						} catch (final Exception ex) {
							// An exception here is logged and clears stripOK, so the file counts as
							// failed.
							Log.e("3c.odexer", "Failed remove classes.dex from apk " + fileName, ex);
							stripOK = false;
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (final IOException e) {
								}
							}
							if (zos != null) {
								try {
									zos.close();
								} catch (final IOException e) {
								}
							}
						}
						// A strip failure marks the whole item as failed, even though its odex was
						// created.
						if (!stripOK) odexOK = false;
					}
				}
				// In odex mode, a failure while /system is not mounted ends the run at once.
				if (!odexOK) {
					this.failedItems.add(new File(fileName).getName());
					if (!systemMounted) return;
				}
			} else {
				// A null message means success; any other message is recorded with the file name.
				final String message = MiscUtils.integrateClassesDex(mCtx, fileName, stripClasses, relocate);
				boolean success;
				if (message == null) {
					success = true;
				} else {
					success = false;
				}
				if (!success) {
					this.failedItems.add(new File(fileName).getName() + " - " + message);
				}
			}
		}
		// /system is remounted read-only once every queued file has been handled.
		lib3c_root.remountFileSystem("/system", false); //$NON-NLS-1$
	}
}
