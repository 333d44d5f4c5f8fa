package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lib3c.lib3c_root;

/**
 * Text files read whole (read as root when the app cannot read them), and the checks of this
 * installation: installed package, system app, signing certificate.
 */
public final class TextFileReader {

    /**
     * Lines of a text file; an empty array when it cannot be read.
     */
    public static String[] readLines(String path) {
        ArrayList<String> lines = null;
        File file = new File(path);
        if (file.canRead()) {
            lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null)
                    lines.add(line);
            } catch (IOException e) {
                // A read error drops any partial lines, so the root read below is still tried.
                lines = null;
            }
        }
        // Root is used only when the direct read gave nothing and root is ready or the root shell
        // is in use.
        if (lines == null && (lib3c_root.rootReady || lib3c_root.useRootShell))
            lines = lib3c_root.readLines(path, true);
        // Never null: both reads failing gives an empty array.
        return lines != null ? lines.toArray(new String[0]) : new String[0];
    }

    // the whole text, lines joined with \n; null when it cannot be read
    public static String readFile(String path) {
        String[] lines = readLines(path);
        // An existing file that reads as no lines gives "". Only a missing file gives null.
        if (lines.length == 0 && !new File(path).exists())
            return null;
        return String.join("\n", lines);
    }

    /*
     * Installation checks
     */

    // the package manager knows this package
    public static boolean isInstalled(Context context) {
        try {
            // Any exception, including an unknown package, gives false.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    // purchases may be offered: the app is an installed package
    public static boolean isAllowed(Context context) {
        return isInstalled(context);
    }

    // the licence checks can run
    public static boolean isAvailable(Context context) {
        return isInstalled(context);
    }

    public static boolean isSystemApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Either flag counts, so an updated system app is a system app too.
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * SHA-256 (hex) of the first signing certificate of a package; null when it has none or is
     * not installed.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From P on, the signers come from signingInfo; older versions use the signatures
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo != null ? info.signingInfo.getApkContentsSigners() : null;
            } else {
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0)
                return null;
            // The hash is taken over the certificate's encoded bytes. 32 bytes give 64 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Signer certificates of an apk, one chain per signer, from its JAR signature.
     */
    public static X509Certificate[][] getCertificates(String apkPath) throws Exception {
        // true makes JarFile verify the signatures while entries are read.
        try (JarFile jar = new JarFile(apkPath, true)) {
            Certificate[] found = null;
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directories and the signature files under META-INF carry no certificates of
                // their own.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
                    continue;
                // certificates are known only once the entry was read through
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                Certificate[] certificates = entry.getCertificates();
                if (certificates == null)
                    throw new SecurityException("Unsigned entry " + entry.getName());
                if (found == null)
                    found = certificates;
            }
            // An apk holding only directories and META-INF entries gives an empty array.
            if (found == null)
                return new X509Certificate[0][];
            X509Certificate[] chain = new X509Certificate[found.length];
            for (int i = 0; i < found.length; i++)
                chain[i] = (X509Certificate) found[i];
            // The kept certificates are returned as one single row.
            return new X509Certificate[][]{chain};
        }
    }

    // calendar-library helper (date pickers): midnight of the given day
    public static void clearTime(Calendar calendar) {
        // The date is left as it is. HOUR_OF_DAY rather than HOUR also clears afternoon times.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
