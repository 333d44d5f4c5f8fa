/*
 * Gathers diagnostic data for a support email. Work runs in this order: preferences are written to
 * prefs.txt, any crash report is attached, and app, device, root, memory, power, permission and
 * storage-access details go to app_info.txt. After that, extra support files, a zipped debug log
 * if one is open, and a logcat dump are added. The mailer is the shared state: the work phase adds
 * attachments and opening body text, and the completion phase sets subject, recipient and body
 * text.
 */
package app.core;

import core.AppUtils;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeSet;

import lib3c.lib3c_root;

public final class SupportReportTask extends ProgressTask {
  /**
   * Context used for the data directory, file creation and the permissions lookup.
   */
  public final FragmentActivity ownerActivity;
  /**
   * Built on the owner activity; holds the attachment list and message body that both phases write
   * to.
   */
  public final SupportMailer mailer;

  /**
   * The activity and title go to the base task with a fixed resource id. The second activity
   * becomes the context for gathering and for the mailer.
   */
  public SupportReportTask(FragmentActivity activity, String title, FragmentActivity mailerParent) {
    super(activity, title, 2131231444);
    this.ownerActivity = mailerParent;
    this.mailer = new SupportMailer(mailerParent);
  }

  @Override
  public final void onPostExecute(Object obj) {
    // The progress display is hidden before the mail fields are filled.
    super.hide();
    // Subject is a fixed prefix followed by the device model.
    String subject = LogHelper.appendAndBuild(new StringBuilder("Support Request - "), Build.MODEL, "");
    this.mailer.subject = subject;
    this.mailer.recipient = "support@vendor.example";
    this.mailer.setBodyText(this.context.getString(R.string.text_request_support));
  }

  @Override
  public final void doWork() {
      // Both this owner context and the base task's context are used below.
      Context context = this.ownerActivity;
    String dataDir = AppUtils.resolveDataDirectory(context);

      // The live preference cache is read in place, not copied.
      HashMap preferences = AppUtils.getPrefs().cache;

      String filePath = LogHelper.concatPath(dataDir, "/support/prefs.txt");
      BufferedOutputStream stream = this.mailer.openFile(filePath);

      // Keys sort alphabetically ignoring case, and keys that differ only in case collapse to one
      // line, because the tree set drops a key equal to one already added.
      TreeSet<String> keySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      keySet.addAll(preferences.keySet());
      for (String key : keySet) {
          Object value = preferences.get(key);
          // A null value is written as the text null, so a key font with value 12 gives the line
          // "font = 12" ending in CRLF.
          SupportMailer.writeLine(stream, key + " = " + (value != null ? value.toString() : "null") + "\r\n");
      }
      // A failure while closing is ignored, so prefs.txt may be incomplete without any error.
      try {
          stream.close();
      } catch (Exception ignored) {
      }

      updateMessage(70, 5, "Adding crash reports");
      Context baseContext = this.context;
      // This path is built by plain concatenation; the rename target below uses the path helper.
      String reportsPath = AppUtils.resolveDataDirectory(baseContext) + "support/crash_reports.txt";
      File reports = new File(reportsPath);
      if (reports.exists()) {
          File renamedReports = new File(LogHelper.concatPath(dataDir, "/support/crash_report.txt"));
          // The crash file is renamed and the new name attached. If the rename fails the old path
          // is attached, and with no crash file nothing is attached.
          if (reports.renameTo(renamedReports)) {
              this.mailer.attachments.add(renamedReports.getAbsolutePath());
          } else {
              this.mailer.attachments.add(reportsPath);
          }
      }

      filePath = dataDir + "/support/app_info.txt";
      // The prefs stream is already closed, so the variable is reused for app_info.txt.
      stream = this.mailer.openFile(filePath);
      updateMessage(70, 25, "Adding installation information");
      Context ctxt = this.context;
      boolean systemApp = TextFileReader.isSystemApp(ctxt);
      boolean proApp = ProLicense.isProLicensed(ctxt);
      // The marker after the package name is a dot normally and a space for a system app.
      String appLabel = ".";
      if (systemApp) {
          appLabel = " ";
      }
      Context appContext = this.context;
      String packageName = appContext.getPackageName();
      PackageManager pm = appContext.getPackageManager();
      // The version stays unknown if the package lookup fails; it is reused in the body text
      // below.
      String appVersion = "unknown";
      try {
          PackageInfo pi = pm.getPackageInfo(packageName, 0);
          appVersion = pi.versionName;
          StringBuilder packageLine = new StringBuilder();
          packageLine.append("App Package: ");
          packageLine.append(packageName);
          packageLine.append(appLabel);
          packageLine.append(" version: ");
          packageLine.append(pi.versionName);
          // The version code is left out for a system app.
          packageLine.append(systemApp ? "" : ", code: " + pi.versionCode);
          packageLine.append(", ");
          // A licensed install ends the line with pro; otherwise the line ends at the trailing
          // comma.
          packageLine.append(proApp ? "pro" : "");
          packageLine.append("\r\n\r\n");
          SupportMailer.writeLine(stream, packageLine.toString());
      } catch (Exception ignored) {
          StringBuilder packageLine = new StringBuilder();
          packageLine.append("App Package: ");
          packageLine.append(packageName);
          packageLine.append(appLabel);
          packageLine.append("  version: unknown");
          packageLine.append("\r\n");
          SupportMailer.writeLine(stream, packageLine.toString());
          appVersion = "unknown";
      }
      // Account names are written only when the account permission is granted. Each name is
      // followed by " - ", so two accounts a and b give "a - b - ".
      if (appContext.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS")
              == PackageManager.PERMISSION_GRANTED) {
          StringBuilder accountsBuilder = new StringBuilder();
          AccountManager manager = AccountManager.get(appContext);
          Account[] accounts = manager.getAccountsByType("com.google");
          for (Account account : accounts) {
              accountsBuilder.append(account.name);
              accountsBuilder.append(" - ");
          }
          SupportMailer.writeLine(stream, "Google accounts: " + accountsBuilder + "\r\n\r\n");
      }
      // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the extra
      // feature ids are appended next.
      ArrayList<String> productIds = new ArrayList<>(Arrays.asList(ProLicense.getProductIds().getAllIDs()));
      Collections.addAll(productIds, ExtraFeatures.ids);
      for (String id : productIds) {
        // Only enabled ids are written, and the second call's result is the value printed.
        if (ProLicense.isFeatureEnabled(appContext, id, false)) {
            SupportMailer.writeLine(stream, StringHelpers.builderOf(id, ": ")
                    .append(ProLicense.isFeatureEnabled(appContext, id, false)).append("\r\n").toString());
        }
      }
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder installerLine = new StringBuilder();
      installerLine.append("Market (google): ");
      // A missing installer comes back as null, and StringBuilder writes it as the text null.
      installerLine.append(pm.getInstallerPackageName(packageName));
      installerLine.append("\r\n\r\n");

      SupportMailer.writeLine(stream, installerLine.toString());

      StringBuilder installedLine = new StringBuilder();
      installedLine.append("Installed: ");
      installedLine.append(appContext.getApplicationInfo().sourceDir);
      installedLine.append("\r\n\r\n");
      SupportMailer.writeLine(stream, installedLine.toString());

      // This text goes into the mail body, not the file. For package p and version 1.2 it reads
      // "...below (p.):version 1.2".
      StringBuilder bodyIntro = new StringBuilder();
      bodyIntro.append("Please describe your question(s)/comment(s)/issue(s) below (");
      bodyIntro.append(packageName);
      bodyIntro.append(appLabel);
      bodyIntro.append("):");
      bodyIntro.append("version ");
      bodyIntro.append(appVersion);
      bodyIntro.append("\r\n\r\n");
      this.mailer.body.append(bodyIntro.toString());

      StringBuilder buildLine = new StringBuilder();
      buildLine.append("Build: ");
      buildLine.append(Build.MANUFACTURER);
      buildLine.append(" - ");
      buildLine.append(Build.MODEL);
      buildLine.append(" - ");
      buildLine.append(Build.PRODUCT);
      buildLine.append(" - ");
      buildLine.append(Build.DEVICE);
      buildLine.append("\r\n\r\n");
      SupportMailer.writeLine(stream, buildLine.toString());

      // Records whether the native library loaded, the result of requestRoot, the root-shell flag
      // and the last root error.
      StringBuilder rootLine = new StringBuilder();
      rootLine.append("Library OK: ");
      rootLine.append(lib3c_root.isLibraryOk());
      rootLine.append(", rooted: ");
      rootLine.append(lib3c_root.requestRoot());
      rootLine.append(" / ");
      rootLine.append(lib3c_root.useRootShell);
      rootLine.append(" (");
      rootLine.append(lib3c_root.lastError);
      rootLine.append(")\r\n\r\n");
      SupportMailer.writeLine(stream, rootLine.toString());

      // Stays -1 when no ActivityManager is returned.
      int maxMemory = -1;
      ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
      if (manager != null) {
          maxMemory = manager.getMemoryClass();
      }
      StringBuilder memoryLine = new StringBuilder();
      memoryLine.append("Memory free: ");
      memoryLine.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().freeMemory()));
      memoryLine.append(" / ");
      memoryLine.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().totalMemory()));
      memoryLine.append("\r\n");
      SupportMailer.writeLine(stream, memoryLine.toString());

      StringBuilder memoryLimitsLine = new StringBuilder();
      memoryLimitsLine.append("Memory limits: ");
      memoryLimitsLine.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().maxMemory()));
      memoryLimitsLine.append(" / ");
      // The memory class is in megabytes and is multiplied by 1024, so 256 becomes 262144 and the
      // fallback -1 becomes -1024.
      memoryLimitsLine.append(DateFormats.formatSizeShort(maxMemory * 1024));
      memoryLimitsLine.append("\r\n");
      SupportMailer.writeLine(stream, memoryLimitsLine.toString());

      StringBuilder densityLine = new StringBuilder();
      densityLine.append("Screen density: ");
      densityLine.append(appContext.getString(2131886263));
      densityLine.append("\r\n\r\n");

      SupportMailer.writeLine(stream, densityLine.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder dozeLine = new StringBuilder();
      dozeLine.append("Doze white-listed: ");

      PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
      boolean isDozeWhiteListed = false;
      // A missing PowerManager is reported as white-listed.
      if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName())) {
          isDozeWhiteListed = true;
      }

      dozeLine.append(isDozeWhiteListed);
      dozeLine.append("\r\n");

      SupportMailer.writeLine(stream, dozeLine.toString());

      StringBuilder notificationsLine = new StringBuilder();
      notificationsLine.append("Notifications enabled: ");
      NotificationManagerCompat compat = NotificationManagerCompat.from(appContext);
      notificationsLine.append(compat.areNotificationsEnabled());
      notificationsLine.append("\r\n");

      SupportMailer.writeLine(stream, notificationsLine.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder androidLine = new StringBuilder();
      androidLine.append("Android: API");
      androidLine.append(Build.VERSION.SDK_INT);
      androidLine.append(" ABI ");
      androidLine.append(Build.CPU_ABI);
      androidLine.append("\r\n");

      SupportMailer.writeLine(stream, androidLine.toString());

      StringBuilder romLine = new StringBuilder();
      romLine.append("ROM: ");
      romLine.append(Build.DISPLAY);
      romLine.append(" ");
      romLine.append(Build.FINGERPRINT);
      romLine.append("\r\n\r\n");

      SupportMailer.writeLine(stream, romLine.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder selinuxLine = new StringBuilder();
      selinuxLine.append("SELinux: ");
      selinuxLine.append(StorageLocator.isSelinuxEnforcing());
      selinuxLine.append(" / ");
      // True only when SELinux is enforcing and root is ready.
      selinuxLine.append(StorageLocator.isSelinuxEnforcing() && lib3c_root.rootReady);
      selinuxLine.append("\r\n");

      SupportMailer.writeLine(stream, selinuxLine.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder archLine = new StringBuilder();
      archLine.append("Arch: ");
      archLine.append(SystemHelper.getCpuArchitecture());
      archLine.append(" (");
      archLine.append(System.getProperty("os.arch"));
      archLine.append(")\r\n");

      SupportMailer.writeLine(stream, archLine.toString());
      SupportMailer.writeLine(stream, "\r\n");

      SupportMailer.writeLine(stream, "Kernel: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\r\n");
      // Writes the raw text of /proc/version.
      SupportMailer.writeLine(stream, "Kernel version: " + TextFileReader.readFile("/proc/version") + "\r\n\r\n");
      SupportMailer.writeLine(stream, "\r\n");
      try {
          // GET_PERMISSIONS requests the requested-permissions list, which may be null.
          String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
          if (permissions != null) {
              // One line per requested permission, giving whether it is currently granted.
              for (String permission : permissions) {
                  StringBuilder permissionLine = new StringBuilder();
                  permissionLine.append(permission);
                  permissionLine.append(": ");
                  permissionLine.append(appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                  permissionLine.append("\r\n");

                  SupportMailer.writeLine(stream, permissionLine.toString());

              }
          }
      } catch (PackageManager.NameNotFoundException e) {
          SupportMailer.writeLine(stream, "Fail to get permissions list\r\n");
      }
      SupportMailer.writeLine(stream, "\r\n");
      // One line per persisted storage-access URI grant.
      for (UriPermission permission : appContext.getContentResolver().getPersistedUriPermissions()) {
          StringBuilder safLine = new StringBuilder();
          safLine.append("SAF permission: ");
          safLine.append(permission.getUri());
          safLine.append("\r\n");

          SupportMailer.writeLine(stream, safLine.toString());

      }
      SupportMailer.writeLine(stream, "\r\n");

      // app_info.txt is closed before the extra support files are added, and close errors are
      // ignored.
      try {
          stream.close();
      } catch (Exception e) {
      }
      SettingsInterface settings = UiUtils.createSettingsInterface();
      // The settings interface receives the context, mailer, data directory and this task to add
      // its own support files.
      settings.addSupportFiles(context, this.mailer, dataDir, this);

      ZipJob holder = AppUtils.debugLogJob;
      if (holder != null) {
          // The debug log job's streams are closed before zipping, and the static reference is
          // cleared, so a later report finds no open job and skips this block.
          holder.closeStreams();
          AppUtils.debugLogJob = null;
          // Zips debug.txt into debug.zip, then attaches only the zip.
          ZipJob job = new ZipJob(FileFactory.createFile(dataDir + "/support/debug.zip"));
          job.addListener(FileFactory.createFile(dataDir + "/support/debug.txt"));

          FileUtils.createZipArchive(context, job, this);

          this.mailer.attachments.add(dataDir + "/support/debug.zip");
      }

      updateMessage(70, 60, "Adding app logcat");
      File f = new File(LogHelper.concatPath(dataDir, "/support/logcat.txt"));
      // The old logcat file is removed first so the dump starts fresh.
      f.delete();
      // logcat -d dumps the current buffer with timestamps to the file given by -f and then exits.
      RootShell logcatShell = new RootShell(StringHelpers.concatThree("logcat -d -v time -f ", dataDir, "/support/logcat.txt"));
      logcatShell.run(15000);
      // The logcat path is attached even if the command wrote nothing.
      this.mailer.attachments.add(dataDir + "/support/logcat.txt");
  }
}
