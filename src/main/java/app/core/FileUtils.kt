/*
 * Static helpers for file work that can fall back to root commands: moving a file's data through
 * /cache and back, copying one file by streams with progress and a root fallback, and writing a
 * ZIP archive of chosen files and directories. createZipArchive expands directories into its
 * source list and reads each file directly or through a copy made with root. If it throws, it may
 * call itself again with a target in the app data folder and then hand the result to copyFile.
 * Progress goes to a ProgressTask, whose future is checked for cancellation between buffers and
 * entries. A few small helpers label weekday views and read or skip XML from a resource parser.
 */
package app.core

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.View
import android.widget.TextView
import ccc71.rm.R
import lib3c.lib3c_root
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class FileUtils {

    companion object {
        @JvmField
        var paused = false

        @JvmField
        var busy = false

        /*
	 * Copy / move / delete file functions
	 */
        @JvmStatic
        fun relocateToCache(
            fileName: String
        ) {
            // Any path whose lowercased form contains this marker is returned from at once, with
            // no change.
            if (fileName.lowercase(Locale.getDefault()).contains("ccc71.at")) {
                return
            }
            val orig = FileFactory.create(fileName)
            // ignore missing files and symlinks
            if (orig.exists() && !orig.isLink() && lib3c_root.getFileState(fileName) == 1) {
                // remount writable
                if (fileName.startsWith("/system")) lib3c_root.remountFileSystem(fileName, true)

                // create dest file name & object
                val destFile = "/cache/" + orig.getName()
                // relocateFile puts the data under /cache with the same base name. The data is
                // copied back only if that relocated copy exists, is not empty, and the root copy
                // to the original path succeeds.
                lib3c_root.relocateFile(fileName, destFile)
                val dest: StorageFile = FileFactory.create(destFile)
                if (dest.exists() && dest.length() != 0L && lib3c_root.copyFile(destFile, fileName)) {
                    // file exists: copy to real location with appropriate file mode & ownership
                    lib3c_root.chmodFile(true, false, "644", fileName)
                    // User and group are both set to the system UID, passed as numeric strings.
                    lib3c_root.chownFile(
                        true,
                        false,
                        Process.SYSTEM_UID.toString(),
                        Process.SYSTEM_UID.toString(),
                        fileName
                    )
                    // The /cache copy is removed only on this success path. If the copy back
                    // fails, it stays in /cache.
                    lib3c_root.removeFile(destFile, false)
                }
                // Mounts the file system read-only again, matching the writable remount done above
                // for /system paths.
                if (fileName.startsWith("/system"))
                    lib3c_root.remountFileSystem(fileName, false)
            }
        }

        /**
         * Copy one file from a source to a target
         *
         * @param source the source file
         * @param target the target file
         * @param task   the progress or null to have a direct feedback
         * @param buffer a buffer to use
         * @return true if file copied
         */
        @JvmStatic
        fun copyFile(
            context: Context,
            source: StorageFile,
            target: StorageFile,
            task: ProgressTask?,
            buffer: ByteArray
        ): Boolean {
            // sourceCopy is a root-made copy of the source in /data/local/tmp, and temporary is an
            // output file written in place of the target. Both are deleted on every return path
            // that follows the stream setup.
            var sourceCopy: StorageFile? = null
            var input: InputStream?
            var output: OutputStream?
            var temporary: StorageFile? = null
            // needsRoot becomes true only when both ends need root and the stream copy could not
            // start or failed. It selects the lib3c_root.copyFile step near the end.
            var needsRoot = false
            Log.w("3c.ui", "Copying file " + source.getCanonicalPath() + " to " + target.getCanonicalPath())
            val name = source.getCanonicalPath()
            // The source is cast to ArchiveFile without a check, so a StorageFile of any other
            // type throws ClassCastException here.
            val sourceFile = source as ArchiveFile
            // Directories are not copied recursively. Only the target directory is created, and
            // true is returned whether or not any creation attempt worked.
            if (sourceFile.isDirectory()) {
                if (!target.exists() && !(target as ArchiveFile).createDirectories()) {
                    Log.w("3c.ui", "Failed to create directories for " + target.getPath())
                    // Creation falls back in order: the file's own createDirectories, then root
                    // mkdir with chmod 777, then a root shell script doing the same on the escaped
                    // path.
                    if (!lib3c_root.makeDirectory(target.getPath()) || !lib3c_root.chmodFile(
                            true,
                            false,
                            "777",
                            target.getPath()
                        )
                    ) {
                        val cmd = RootShell(
                            """mkdir ${SystemHelper.escapeShellArg(target.getPath())}
chmod 777 ${SystemHelper.escapeShellArg(target.getPath())}
""", true
                        )
                        cmd.run(15000)
                    }
                }
                return true
            }

            // get the streams, through temporary copies when root is needed
            input = source.openInputStream()
            // When the source needs root and no stream opens, the source is first copied with root
            // into /data/local/tmp under its own name, and that copy is read instead.
            if (source.needsRoot() && input == null) {
                sourceCopy = FileFactory.create("/data/local/tmp/" + source.getName())
                lib3c_root.copyFile(source.getPath(), sourceCopy.getPath())
                input = sourceCopy.openInputStream()
            }
            output = target.openOutputStream()
            // An output file from StorageLocator.locate is used when no stream opens on the target
            // and either the source needs no root or the source is a DocumentStorageFile. That
            // file is moved onto the target after the copy.
            if ((!source.needsRoot() || sourceFile is DocumentStorageFile) && output == null) {
                temporary = StorageLocator.locate(context, target, target)
                output = temporary.openOutputStream()
            }

            // check something is done
            if (input == null || output == null) {
                // A copy without streams only goes on through root when both the source and the
                // target need root. Otherwise the method fails, closes an opened stream and
                // deletes its temporary files.
                if (!source.needsRoot() || !target.needsRoot()) {
                    try {
                        input?.close()
                        output?.close()
                    } catch (ignored: Exception) {
                    }
                    temporary?.delete()
                    sourceCopy?.delete()
                    return false
                }
                // Both ends need root here, so the stream copy is skipped and the root copy below
                // does the work.
                Log.w(
                    "3c.ui", "Cannot copy without root: " +
                            source.getCanonicalPath() + " with files " + input + " / " + output + " / " + source.needsRoot() + " / " + target.needsRoot()
                )
                needsRoot = true
            } else {
                try {
                    // size is read once before the loop, so progress is measured against the
                    // length at the start.
                    val size = source.length()
                    var done: Long = 0
                    var last: Long = 0
                    while (true) {
                        // Reads up to buffer.size bytes. A result of -1 marks the end: both
                        // streams are closed and the loop exits.
                        val len = input!!.read(buffer, 0, buffer.size)
                        if (len == -1) {
                            try {
                                input.close()
                            } catch (ignored: Exception) {
                            }
                            try {
                                output!!.close()
                            } catch (ignored: Exception) {
                            }
                            break
                        }
                        // Cancellation is checked once per buffer. The partial target and any
                        // copies are deleted, and true is returned.
                        if (task != null && task.future.isCancelled) {
                            // cancelled: drop the partial target
                            input.close()
                            input = null
                            output!!.close()
                            output = null
                            target.delete()
                            temporary?.delete()
                            sourceCopy?.delete()
                            return true
                        }
                        output!!.write(buffer, 0, len)
                        // update if appropriate
                        done += len.toLong()
                        val now = Date().time
                        // Progress is sent when more than 250 ms have passed since the last
                        // update, and also once done reaches size. A small file read in one buffer
                        // therefore still reports its final count.
                        if (last < now - 250 || size <= done) {
                            last = now
                            // Files over 1 MiB report in KB so the values fit an Int. A 5 GiB file
                            // gives max 5242880 with state 3; smaller files report bytes with
                            // state 2.
                            if (size > 1024 * 1024) {
                                // update in KB
                                val max = (size / 1024L).toInt()
                                val progress = (done / 1024L).toInt()

                                // update task
                                if (task != null) {
                                    task.state = 3
                                    task.updateMessage(max, progress, name)
                                }
                            } else {
                                // update in B
                                val max = size.toInt()
                                val progress = done.toInt()

                                // update task
                                if (task != null) {
                                    task.state = 2
                                    task.updateMessage(max, progress, name)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.w(
                        "3c.ui", "Failed to copy: " + source.getCanonicalPath() + " - " +
                                source.needsRoot() + " / " + target.needsRoot(), e
                    )
                    // After a stream error, root is tried only when both ends need root. Otherwise
                    // the copy failed and false is returned, after removing the temporary files.
                    needsRoot = source.needsRoot() && target.needsRoot()
                    // ensure streams are closed
                    try {
                        input?.close()
                    } catch (ignored: Exception) {
                    }
                    try {
                        output?.close()
                    } catch (ignored: Exception) {
                    }
                    if (!needsRoot) {
                        temporary?.delete()
                        sourceCopy?.delete()
                        return false
                    }
                } catch (e: Throwable) {
                    try {
                        input?.close()
                    } catch (ignored: Exception) {
                    }
                    try {
                        output?.close()
                    } catch (ignored: Exception) {
                    }
                    throw e
                }
            }

            // check for cancel
            if (task != null && task.future.isCancelled) {
                temporary?.delete()
                sourceCopy?.delete()
                return true
            }

            // copy with root when the streams could not do it
            if (needsRoot) {
                // The root copy needs rootReady or useRootShell. Without either, the method
                // deletes its copies and fails.
                if (!lib3c_root.rootReady && !lib3c_root.useRootShell) {
                    Log.e("3c.ui", "No root to copy file requiring root (" + source.getRelativePath() + ")")
                    temporary?.delete()
                    sourceCopy?.delete()
                    return false
                }
                // The root copy works on the relative paths of both files.
                lib3c_root.copyFile(source.getRelativePath(), target.getRelativePath())
            }
            sourceCopy?.delete()

            // and move back
            if (temporary != null) {
                Log.w(
                    "3c.ui", "Moving file " + temporary.getCanonicalPath() + " to " +
                            target.getCanonicalPath()
                )
                // The output file is moved onto the target with root. If the move reports failure,
                // it is copied and then removed instead.
                if (!lib3c_root.moveFile(temporary.getPath(), target.getRelativePath())) {
                    lib3c_root.copyFile(temporary.getPath(), target.getRelativePath())
                    lib3c_root.removeFile(temporary.getPath(), false)
                }
            }
            return true
        }

        /**
         * Writes every ZipSource in job.secondary into one ZIP, skipping files matched in
         * job.holder and the archive file itself. The ZIP goes to job.context when that is a
         * stream, otherwise to job.primary. Returns false on cancel or on an error while adding
         * entries. Otherwise it returns the success flag, which a failed stored file clears only
         * if its path lacks "cache/". job.context, job.primary, job.holder and job.secondary are
         * all cast without checks.
         */
        @JvmStatic
        fun createZipArchive(
            context: Context,
            job: ZipJob,
            task: ProgressTask
        ): Boolean {
            // update task
            task.updateMessage(100, 0, "Creating " + (job.primary as ArchiveFile).getName())
            val future = task.future
            if (future.isCancelled) return false
            if (future.isCancelled) return false

            var zipOut: ZipOutputStream? = null
            try {
                try {
                    // open the target, through a temporary file when root is needed
                    var out = job.context as OutputStream?
                    var temporary: StorageFile? = null
                    // With no given stream, the parent directory of job.primary is created if
                    // missing and the file is opened. If that fails and root is ready, a location
                    // from StorageLocator.locateTemporary is written instead and moved at the end.
                    if (out == null) {
                        val primary: StorageFile? = job.primary as ArchiveFile?
                        if (primary != null) {
                            val dir = FileFactory.create(primary.getParentFile().getPath())
                            if (!dir.exists()) {
                                dir.createDirectories()
                            }
                            out = FileFactory.create((job.primary as ArchiveFile).getPath()).openOutputStream()
                            if (out == null && lib3c_root.rootReady) {
                                temporary = StorageLocator.locateTemporary(
                                    context,
                                    FileFactory.create((job.primary as ArchiveFile).getPath())
                                )
                                out = temporary.openOutputStream()
                            }
                        }
                    }

                    // create a new archive
                    val zip = ZipOutputStream(BufferedOutputStream(out, 10240))
                    zipOut = zip
                    // One 1 MiB buffer is reused for every entry.
                    val buffer = ByteArray(1024 * 1024)
                    val excluded = job.holder as ArrayList<StorageFile>
                    val excludedCount = excluded.size
                    val sources = job.secondary as ArrayList<ZipSource>

                    // expand the selected directories
                    var j = 0
                    while (j < sources.size) {
                        val entry = sources[j]
                        val zipEntry = entry.name
                        val target = entry.file
                        val path = target.getPath()
                        val directory = target as ArchiveFile
                        if (directory.isDirectory()) {
                            // Only directories whose relative and real paths match are listed, and
                            // linked child directories are skipped below, so linked directories
                            // are not walked.
                            if (target.getRelativePath() == target.getRealPath()) {
                                val children = directory.listChildren()
                                if (children != null) for (child in children) {
                                    // skip excluded files
                                    if (excludedCount != 0 && excluded.any { child.isSameFile(it) }) continue
                                    val childFile = child as ArchiveFile
                                    if (childFile.isDirectory() || childFile.isFile()) {
                                        // linked directories are not followed
                                        if (childFile.isDirectory() && childFile.getRelativePath() != childFile.getRealPath()) continue
                                        // A named source passes its name down. For entry name
                                        // "docs" and path /sdcard/d, the child /sdcard/d/a.txt
                                        // becomes "docs/a.txt".
                                        if (zipEntry != null) {
                                            val sub: String =
                                                zipEntry + childFile.getPath().substring(path.length)
                                            sources.add(ZipSource(sub, childFile))
                                        } else sources.add(ZipSource(null, childFile))
                                    }
                                }
                            }
                        }
                        j += 1
                    }

                    // add all files to the archive
                    var success = true
                    var temporaryEntry: StorageFile? = null
                    var input: BufferedInputStream? = null
                    try {
                        val count = sources.size
                        var prefixLength: Int
                        if (count != 0) {
                            // Unnamed entries are stored relative to the parent of the first
                            // source. For /sdcard/d the prefix length is 8, so /sdcard/d/a.txt is
                            // stored as "d/a.txt".
                            prefixLength = sources[0].file.getPath().lastIndexOf('/') + 1
                            if (prefixLength == -1) prefixLength = 0
                        } else {
                            prefixLength = 1
                        }
                        for (k in 0 until count) {
                            // Cancellation is checked once per source: the archive is closed, any
                            // pending entry copy is deleted and false is returned.
                            if (future.isCancelled) {
                                try {
                                    zip.close()
                                } catch (ignored: IOException) {
                                }
                                temporaryEntry?.delete()
                                return false
                            }
                            val source = sources[k]
                            val file = source.file
                            // never add the archive to itself
                            if (file.isSameFile(job.primary as ArchiveFile)) continue
                            val archiveFile = file as ArchiveFile
                            val name = source.name
                            // Directory entries get a trailing slash and no data. An error while
                            // adding one is ignored.
                            if (archiveFile.isDirectory()) {
                                try {
                                    val entry = if (name != null) {
                                        if (name.endsWith("/")) ZipEntry(name) else ZipEntry("$name/")
                                    } else {
                                        ZipEntry(file.getPath().substring(prefixLength) + "/")
                                    }
                                    zip.putNextEntry(entry)
                                    zip.closeEntry()
                                } catch (ignored: Exception) {
                                }
                                continue
                            }
                            // Sources that are not regular files, and links, get no entry.
                            if (!archiveFile.isFile()) continue
                            if (archiveFile.isLink()) continue
                            val length = file.length()
                            // Overall progress is the source index k out of count, while
                            // updateMessage in the loop below reports bytes within the current
                            // file.
                            task.updateMessage(100, 0, file.getCanonicalPath())
                            task.updateProgress(count, k)
                            val stream = file.openInputStream()
                            val reader: BufferedInputStream
                            // A file with no readable stream is copied with root to a location
                            // from StorageLocator.locate, owned by the app uid and set to mode 777
                            // so this process can read it.
                            if (stream != null) {
                                reader = BufferedInputStream(stream, 1024 * 1024)
                            } else {
                                // read through a temporary copy made with root
                                var copy: StorageFile = StorageLocator.locate(
                                    context, file,
                                    FileFactory.create((job.primary as ArchiveFile).getPath())
                                )
                                temporaryEntry = copy
                                // Colons and backslashes in the copy path are replaced by
                                // underscores, so a:b\c becomes a_b_c.
                                if (copy.getPath().contains(":") || copy.getPath().contains("\\")) {
                                    copy = FileFactory.create(copy.getPath().replace(":", "_").replace("\\", "_"))
                                    temporaryEntry = copy
                                }
                                if (file.isValid()) {
                                    val tempPath = copy.getRealPath()
                                    val uid = context.applicationInfo.uid
                                    lib3c_root.copyFile(file.getRealPath(), tempPath)
                                    lib3c_root.chownFile(true, false, uid.toString(), uid.toString(), tempPath)
                                    lib3c_root.chmodFile(true, false, "777", tempPath)
                                    // Copies under /data also get restoreFileContext applied.
                                    if (copy.getPath().startsWith("/data")) {
                                        lib3c_root.restoreFileContext(tempPath, false)
                                    }
                                }
                                // When no copy appeared, nothing is read for this source. A file
                                // that is a link with a missing target is only logged; any other
                                // failure also clears success unless the lowercased path contains
                                // "cache/".
                                if (!copy.exists()) {
                                    if (!archiveFile.isDirectory() && !archiveFile.isFile()) {
                                        val entry = if (name != null) {
                                            if (name.endsWith("/")) ZipEntry(name) else ZipEntry("$name/")
                                        } else {
                                            ZipEntry(file.getPath().substring(prefixLength) + "/")
                                        }
                                        try {
                                            zip.putNextEntry(entry)
                                        } catch (ignored: Exception) {
                                        }
                                        zip.closeEntry()
                                    } else if (archiveFile.isFile()) {
                                        if (archiveFile.isLink() && !file.getLinkTarget().exists()) {
                                            Log.w("3c.ui", "File " + copy.getRealPath() + " not stored - invalid link")
                                        } else {
                                            Log.e(
                                                "3c.ui",
                                                "Failed to store " + copy.getRealPath() + " - link " + archiveFile.isLink() +
                                                        " valid " + file.isValid() + " exists " + file.getLinkTarget().exists() +
                                                        " path " + file.getRelativePath() + " temporary path " + copy.getPath()
                                            )
                                            if (!file.getPath().lowercase(Locale.getDefault()).contains("cache/")) {
                                                success = false
                                            }
                                        }
                                    }
                                    continue
                                }
                                reader = BufferedInputStream(copy.openInputStream(), 1024 * 1024)
                            }
                            input = reader
                            // Unnamed files are stored under their path after the prefix, and
                            // named ones under the name as given.
                            val entry = if (name == null) ZipEntry(file.getPath().substring(prefixLength)) else ZipEntry(name)
                            try {
                                zip.putNextEntry(entry)
                                var done: Long = 0
                                while (true) {
                                    // Each chunk read is written straight into the open entry.
                                    // Progress is in KB for files over 1 MiB, as in copyFile.
                                    val read = reader.read(buffer, 0, 1024 * 1024)
                                    if (read == -1) break
                                    done += read.toLong()
                                    zip.write(buffer, 0, read)
                                    if (length > 1024 * 1024L) {
                                        task.state = 3
                                        task.updateMessage((length / 1024L).toInt(), (done / 1024L).toInt(), file.getCanonicalPath())
                                    } else {
                                        task.state = 2
                                        task.updateMessage(length.toInt(), done.toInt(), file.getCanonicalPath())
                                    }
                                }
                                zip.closeEntry()
                            } catch (e: Exception) {
                                Log.e("3c.ui", "Failed to add content file " + entry.name, e)
                            }
                            // The reader and any entry copy are released before the next source is
                            // opened.
                            reader.close()
                            input = null
                            if (temporaryEntry != null) {
                                temporaryEntry.delete()
                                temporaryEntry = null
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("3c.ui", "Failed to add ZIP content ", e)
                        try {
                            input?.close()
                        } catch (ignored: IOException) {
                        }
                        try {
                            zip.close()
                        } catch (ignored: IOException) {
                        }
                        temporaryEntry?.delete()
                        return false
                    } catch (e: Throwable) {
                        try {
                            input?.close()
                        } catch (ignored: IOException) {
                        }
                        try {
                            zip.close()
                        } catch (ignored: IOException) {
                        }
                        temporaryEntry?.delete()
                        throw e
                    }
                    try {
                        zip.close()
                    } catch (ignored: IOException) {
                    }
                    temporaryEntry?.delete()

                    // move the temporary archive to its target
                    if (temporary != null) {
                        if (!(job.primary as ArchiveFile).needsRoot()) {
                            val target = job.primary as ArchiveFile
                            return copyFile(context, temporary, target, null, ByteArray(1024 * 1024))
                        }
                        return lib3c_root.moveFile(temporary.getPath(), (job.primary as ArchiveFile).getPath())
                    }
                    return success
                } catch (e: Exception) {
                    // retry in the application data folder, then copy the archive with root
                    val path = (job.primary as ArchiveFile).getPath()
                    val dataPath = context.applicationInfo.dataDir + "/" + (job.primary as ArchiveFile).getName()
                    // The retry runs only when the target is not already the data-folder path and
                    // root is ready, so the recursive call cannot retry again. For /sdcard/x.zip
                    // it builds <dataDir>/x.zip, copies it with progress to /sdcard/x.zip and
                    // deletes it.
                    if (path != dataPath && lib3c_root.rootReady) {
                        // job.primary is replaced here and keeps its new value after the method
                        // returns.
                        job.primary = FileFactory.create(dataPath)
                        if (createZipArchive(context, job, task)) {
                            val created: StorageFile = FileFactory.create(dataPath)
                            val target = FileFactory.create(path)
                            // true is returned once the recursive call has built the archive,
                            // whatever copyFile returns.
                            copyFile(context, created, target, task, ByteArray(1024 * 1024))
                            created.delete()
                            try {
                                zipOut?.close()
                            } catch (ignored: IOException) {
                            }
                            return true
                        }
                    }
                    Log.e("3c.ui", "Failed to create ZIP content", e)
                    try {
                        zipOut?.close()
                    } catch (ignored: IOException) {
                    }
                    return false
                }
            } catch (e: Throwable) {
                // The outer catch closes the stream, rethrows throwables that are not Exceptions,
                // and turns the rest into false.
                try {
                    zipOut?.close()
                } catch (ignored: IOException) {
                }
                if (e !is Exception) throw e
                Log.e("3c.ui", "Failed to create ZIP file", e)
                return false
            }
        }

        /**
         * Returns at once when dayEntries is null and the type is not required. Otherwise the list
         * is wrapped with ListUtils.wrap: the method returns normally when that yields no element
         * and throws ClassCastException when it yields one.
         */
        @JvmStatic
        fun validateDayFields(calendar: Calendar, calendarType: CalendarType) {
            val list = calendarType.dayEntries
            if (list == null && !calendarType.required) {
                return
            }
            val iterator = ListUtils.wrap(list).iterator
            if (iterator.hasNext()) {
                iterator.next()!!
                throw ClassCastException()
            }
        }

        /**
         * Fills the seven label views, kept in Monday-to-Sunday order, from the day abbreviation
         * array rotated by startMonday. Label i gets texts[(i + startMonday - 1) % 7], so
         * startMonday 1 puts texts[0] on the Monday view and startMonday 2 puts texts[1] there.
         * startMonday must be at least 1, since 0 gives index -1 for i = 0, and the array needs at
         * least seven entries. An iconColor of 0 keeps each label's current text color.
         */
        @JvmStatic
        fun setWeekdayLabels(
            calendarView: View, iconColor: Int, startMonday: Int
        ) {
            // set the weekday labels
            val mondayLabel = calendarView.findViewById<TextView>(R.id.mondayLabel)
            val tuesdayLabel = calendarView.findViewById<TextView>(R.id.tuesdayLabel)
            val wednesdayLabel = calendarView.findViewById<TextView>(R.id.wednesdayLabel)
            val thursdayLabel = calendarView.findViewById<TextView>(R.id.thursdayLabel)
            val fridayLabel = calendarView.findViewById<TextView>(R.id.fridayLabel)
            val saturdayLabel = calendarView.findViewById<TextView>(R.id.saturdayLabel)
            val sundayLabel = calendarView.findViewById<TextView>(R.id.sundayLabel)
            val texts =
                calendarView.context.resources.getStringArray(R.array.material_calendar_day_abbreviations_array)
            val views =
                ArrayList<TextView>(listOf(mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel))
            for (i in 0..6) {
                val label = views[i]
                label.text = texts[(i + startMonday - 1) % 7]
                if (iconColor != 0) label.setTextColor(iconColor)
            }
        }

        /**
         * Searches the current tag's attributes in order, comparing names exactly, and returns the
         * first match's value, or null when none matches.
         */
        @JvmStatic
        fun getAttributeValue(name: String, parser: XmlResourceParser): String? {
            for (i in 0 until parser.attributeCount) {
                if (parser.getAttributeName(i) == name) {
                    return parser.getAttributeValue(i)
                }
            }
            return null
        }

        /**
         * Must be called with the parser on a START_TAG. depth starts at 1 and follows nested
         * start and end tags, so the parser ends on the matching END_TAG. For <a><b/></a> it moves
         * through b's start (2), b's end (1) and a's end (0).
         */
        @JvmStatic
        @Throws(
            IOException::class,
            XmlPullParserException::class
        )
        fun skipSubtree(parser: XmlResourceParser) {
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.START_TAG -> depth++
                }
            }
        }
    }
}
