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
  public final FragmentActivity ownerActivity;
  public final SupportMailer mailer;

  public SupportReportTask(FragmentActivity fragment, String str, FragmentActivity mailerParent) {
    super(fragment, str, 2131231444);
    this.ownerActivity = mailerParent;
    this.mailer = new SupportMailer(mailerParent);
  }

  @Override
  public final void onPostExecute(Object obj) {
    Void result = (Void) obj;
    super.hide();
    String subject = LogHelper.appendAndBuild(new StringBuilder("Support Request - "), Build.MODEL, "");
    this.mailer.subject = subject;
    this.mailer.recipient = "support@vendor.example";
    this.mailer.setBodyText(this.context.getString(R.string.text_request_support));
  }

  @Override
  public final void doWork() {
      Context context = this.ownerActivity;
    String str = AppUtils.resolveDataDirectory(context);

      HashMap preferences = AppUtils.getPrefs().cache;

      String filePath = LogHelper.concatPath(str, "/support/prefs.txt");
      BufferedOutputStream stream = this.mailer.openFile(filePath);

      // Case-insensitive ordering keeps the preference dump stable; keys differing only in case
      // collapse to one.
      TreeSet<String> keySet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      keySet.addAll(preferences.keySet());
      for (String key : keySet) {
          Object value = preferences.get(key);
          SupportMailer.writeLine(stream, key + " = " + (value != null ? value.toString() : "null") + "\r\n");
      }
      try {
          stream.close();
      } catch (Exception ignored) {
      }

      updateMessage(70, 5, "Adding crash reports");
      Context baseContext = this.context;
      String replays = AppUtils.resolveDataDirectory(baseContext) + "support/crash_reports.txt";
      File reports = new File(replays);
      if (reports.exists()) {
          File renamedReports = new File(LogHelper.concatPath(str, "/support/crash_report.txt"));
          // If renaming fails, the original path is attached so the report is still sent.
          if (reports.renameTo(renamedReports)) {
              this.mailer.attachments.add(renamedReports.getAbsolutePath());
          } else {
              this.mailer.attachments.add(replays);
          }
      }

      filePath = str + "/support/app_info.txt";
      stream = this.mailer.openFile(filePath);
      updateMessage(70, 25, "Adding installation information");
      Context ctxt = this.context;
      boolean systemApp = TextFileReader.isSystemApp(ctxt);
      boolean proApp = ProLicense.isProLicensed(ctxt);
      String appLabel = ".";
      if (systemApp) {
          // The label separates system installs from normal ones in every header line below.
          appLabel = " ";
      }
      Context appContext = this.context;
      String packageName = appContext.getPackageName();
      PackageManager pm = appContext.getPackageManager();
      String appVersion = "unknown";
      try {
          PackageInfo pi = pm.getPackageInfo(packageName, 0);
          // Seeds the version for the body text; on failure it stays "unknown".
          appVersion = pi.versionName;
          StringBuilder sb = new StringBuilder();
          sb.append("App Package: ");
          sb.append(packageName);
          sb.append(appLabel);
          sb.append(" version: ");
          sb.append(pi.versionName);
          sb.append(systemApp ? "" : ", code: " + pi.versionCode);
          sb.append(", ");
          sb.append(proApp ? "pro" : "");
          sb.append("\r\n\r\n");
          SupportMailer.writeLine(stream, sb.toString());
      } catch (Exception ignored) {
          StringBuilder sb2 = new StringBuilder();
          sb2.append("App Package: ");
          sb2.append(packageName);
          sb2.append(appLabel);
          sb2.append("  version: unknown");
          sb2.append("\r\n");
          SupportMailer.writeLine(stream, sb2.toString());
          appVersion = "unknown";
      }
      // Accounts are listed only when the permission is granted, avoiding a SecurityException.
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
      ArrayList<String> productIds = new ArrayList<>(Arrays.asList(ProLicense.getProductIds().getAllIDs()));
      Collections.addAll(productIds, ExtraFeatures.ids);
      for (String id : productIds) {
        // Only enabled features are written, so each printed value is true.
        if (ProLicense.isFeatureEnabled(appContext, id, false)) {
            SupportMailer.writeLine(stream, StringHelpers.builderOf(id, ": ")
                    .append(ProLicense.isFeatureEnabled(appContext, id, false)).append("\r\n").toString());
        }
      }
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder sb4 = new StringBuilder();
      sb4.append("Market (google): ");
      sb4.append(pm.getInstallerPackageName(packageName));
      sb4.append("\r\n\r\n");

      SupportMailer.writeLine(stream, sb4.toString());

      StringBuilder sb5 = new StringBuilder();
      sb5.append("Installed: ");
      sb5.append(appContext.getApplicationInfo().sourceDir);
      sb5.append("\r\n\r\n");
      SupportMailer.writeLine(stream, sb5.toString());

      StringBuilder sb6 = new StringBuilder();
      sb6.append("Please describe your question(s)/comment(s)/issue(s) below (");
      sb6.append(packageName);
      sb6.append(appLabel);
      sb6.append("):");
      sb6.append("version ");
      sb6.append(appVersion);
      sb6.append("\r\n\r\n");
      this.mailer.body.append(sb6.toString());

      StringBuilder sb7 = new StringBuilder();
      sb7.append("Build: ");
      sb7.append(Build.MANUFACTURER);
      sb7.append(" - ");
      sb7.append(Build.MODEL);
      sb7.append(" - ");
      sb7.append(Build.PRODUCT);
      sb7.append(" - ");
      sb7.append(Build.DEVICE);
      sb7.append("\r\n\r\n");
      SupportMailer.writeLine(stream, sb7.toString());

      StringBuilder sb8 = new StringBuilder();
      sb8.append("Library OK: ");
      sb8.append(lib3c_root.isLibraryOk());
      sb8.append(", rooted: ");
      sb8.append(lib3c_root.requestRoot());
      sb8.append(" / ");
      sb8.append(lib3c_root.useRootShell);
      sb8.append(" (");
      sb8.append(lib3c_root.lastError);
      sb8.append(")\r\n\r\n");
      SupportMailer.writeLine(stream, sb8.toString());

      int maxMemory = -1;
      ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
      if (manager != null) {
          maxMemory = manager.getMemoryClass();
      }
      StringBuilder sb9 = new StringBuilder();
      sb9.append("Memory free: ");
      sb9.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().freeMemory()));
      sb9.append(" / ");
      sb9.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().totalMemory()));
      sb9.append("\r\n");
      SupportMailer.writeLine(stream, sb9.toString());

      StringBuilder sb10 = new StringBuilder();
      sb10.append("Memory limits: ");
      sb10.append(DateFormats.formatSize(0, 2, Runtime.getRuntime().maxMemory()));
      sb10.append(" / ");
      // The memory class is in MB; times 1024 gives KB, e.g. 256 gives 262144. When unavailable,
      // -1 gives -1024.
      sb10.append(DateFormats.formatSizeShort(maxMemory * 1024));
      sb10.append("\r\n");
      SupportMailer.writeLine(stream, sb10.toString());

      StringBuilder sb11 = new StringBuilder();
      sb11.append("Screen density: ");
      sb11.append(appContext.getString(2131886263));
      sb11.append("\r\n\r\n");

      SupportMailer.writeLine(stream, sb11.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder sb12 = new StringBuilder();
      sb12.append("Doze white-listed: ");

      PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
      boolean isDozeWhiteListed = false;
      // A missing PowerManager counts as white-listed.
      if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName())) {
          isDozeWhiteListed = true;
      }

      sb12.append(isDozeWhiteListed);
      sb12.append("\r\n");

      SupportMailer.writeLine(stream, sb12.toString());

      StringBuilder sb13 = new StringBuilder();
      sb13.append("Notifications enabled: ");
      NotificationManagerCompat compat = NotificationManagerCompat.from(appContext);
      sb13.append(compat.areNotificationsEnabled());
      sb13.append("\r\n");

      SupportMailer.writeLine(stream, sb13.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder sb14 = new StringBuilder();
      sb14.append("Android: API");
      sb14.append(Build.VERSION.SDK_INT);
      sb14.append(" ABI ");
      sb14.append(Build.CPU_ABI);
      sb14.append("\r\n");

      SupportMailer.writeLine(stream, sb14.toString());

      StringBuilder sb15 = new StringBuilder();
      sb15.append("ROM: ");
      sb15.append(Build.DISPLAY);
      sb15.append(" ");
      sb15.append(Build.FINGERPRINT);
      sb15.append("\r\n\r\n");

      SupportMailer.writeLine(stream, sb15.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder sb16 = new StringBuilder();
      sb16.append("SELinux: ");
      sb16.append(StorageLocator.isSelinuxEnforcing());
      sb16.append(" / ");
      sb16.append(StorageLocator.isSelinuxEnforcing() && lib3c_root.rootReady);
      sb16.append("\r\n");

      SupportMailer.writeLine(stream, sb16.toString());
      SupportMailer.writeLine(stream, "\r\n");

      StringBuilder sb17 = new StringBuilder();
      sb17.append("Arch: ");
      sb17.append(SystemHelper.getCpuArchitecture());
      sb17.append(" (");
      sb17.append(System.getProperty("os.arch"));
      sb17.append(")\r\n");

      SupportMailer.writeLine(stream, sb17.toString());
      SupportMailer.writeLine(stream, "\r\n");

      SupportMailer.writeLine(stream, "Kernel: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\r\n");
      SupportMailer.writeLine(stream, "Kernel version: " + TextFileReader.readFile("/proc/version") + "\r\n\r\n");
      SupportMailer.writeLine(stream, "\r\n");
      try {
          // Flag 4096 requests the requested-permissions list, which may be null.
          String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
          if (permissions != null) {
              for (String permission : permissions) {
                  StringBuilder sb18 = new StringBuilder();
                  sb18.append(permission);
                  sb18.append(": ");
                  sb18.append(appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                  sb18.append("\r\n");

                  SupportMailer.writeLine(stream, sb18.toString());

              }
          }
      } catch (PackageManager.NameNotFoundException e) {
          SupportMailer.writeLine(stream, "Fail to get permissions list\r\n");
      }
      SupportMailer.writeLine(stream, "\r\n");
      for (UriPermission permission : appContext.getContentResolver().getPersistedUriPermissions()) {
          StringBuilder sb19 = new StringBuilder();
          sb19.append("SAF permission: ");
          sb19.append(permission.getUri());
          sb19.append("\r\n");

          SupportMailer.writeLine(stream, sb19.toString());

      }
      SupportMailer.writeLine(stream, "\r\n");

      try {
          stream.close();
      } catch (Exception e) {
      }
      SettingsInterface settings = UiUtils.createSettingsInterface();
      settings.addSupportFiles(context, this.mailer, str, this);

      // The holder's streams are closed and the field cleared before zipping, so the debug data is
      // complete and packed only once.
      ZipJob holder = AppUtils.debugLogJob;
      if (holder != null) {
          holder.closeStreams();
          AppUtils.debugLogJob = null;
          ZipJob job = new ZipJob(FileFactory.createFile(str + "/support/debug.zip"));
          job.addListener(FileFactory.createFile(str + "/support/debug.txt"));

          FileUtils.createZipArchive(context, job, this);

          this.mailer.attachments.add(str + "/support/debug.zip");
      }

      updateMessage(70, 60, "Adding app logcat");
      File f = new File(LogHelper.concatPath(str, "/support/logcat.txt"));
      // Old logcat output is removed first so a failed dump does not attach stale data.
      f.delete();
      RootShell shell2 = new RootShell(StringHelpers.concatThree("logcat -d -v time -f ", str, "/support/logcat.txt"));
      // The dump gets at most 15 seconds; the path is attached even if no file was written.
      shell2.run(15000);
      this.mailer.attachments.add(str + "/support/logcat.txt");
  }
}
