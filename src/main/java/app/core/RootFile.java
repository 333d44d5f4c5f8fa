package app.core;

import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c_root;

/*
 * File IO using full file name (java File does only do basic FS functions, we get the missing part)
 */
public final class RootFile extends ArchiveFile
{
	public File file;

	public RootFile()
	{
	}

	public RootFile(String fileName)
	{
		file = new File(fileName);
	}

	@Override
	public StorageFile getParent2() {
		if (file != null) {
			String pathstr = file.getParent();
			if (pathstr != null) {
				ArchiveFile parent = new RootFile(pathstr);
				if (canonicalPath != null)
					parent.canonicalPath = new File(canonicalPath).getParent();
				return parent;
			}
		}
		return null;
	}

	@Override
	public String getAbsolutePath() {
		if (file!= null && absolutePath == null)
			absolutePath = file.getAbsolutePath();
		return absolutePath;
	}

	@Override
	public String refreshAbsolutePath() {
		if (file!= null)
			return absolutePath = file.getAbsolutePath();
		return null;
	}

	@Override
	public boolean renameTo(ArchiveFile target) {
		// Rename only into a RootFile target that does not exist yet, so an existing file is never
		// overwritten.
		if (!(target instanceof RootFile) || file == null || ((RootFile) target).file == null || ((RootFile)target).exists())
			return false;

		boolean renamed = file.renameTo(((RootFile) target).file);
		// Plain rename fails across mount points or without permission; the root move is judged by
		// the end state, since its return value is not checked.
		if (!renamed && (lib3c_root.rootReady || lib3c_root.useRootShell)) {
			lib3c_root.moveFile(this.getPath(), target.getPath());
			renamed = !this.exists() && target.exists();
		}
		if (!renamed) {
			// Let's see if we can rename as a SAF file instead (in case we can move over the SAF path)
			renamed = new DocumentStorageFile(this).renameTo(target);
			// The SAF result alone is not trusted; the source must be gone and the target present.
			renamed = renamed && !this.exists() && target.exists();
		}
		// On success this object points at the new location, so later calls act on the renamed
		// file; the cached paths of the old location are dropped.
		if (renamed) {
			this.file = ((RootFile) target).file;
			absolutePath = null;
			canonicalPath = null;
		}
		return renamed;
	}

	@Override
	public boolean isLocal() {
		return true;
	}

	@Override
	public String getName()
	{
		if (file != null)
			return file.getName();
		return null;
	}

	@Override
	public String getPath()
	{
		if (file != null)
			return file.getPath();
		return null;
	}

	@Override
	public void getType() {
		if (file != null)
			fileType = lib3c_root.getFileType(file.getPath());
	}

	@Override
	public String getCanonicalPath() {
		if (file != null && canonicalPath == null) {
			boolean useRoot;
			// Root is only worth trying for a file that exists but cannot be read by the app.
			if (!file.exists() || file.canRead())
				useRoot = false;
			else if (file.lastModified() == 0) // lastModified returns 0 (January 1, 1970, 00:00:00 GMT) if the file does not exist or if an I/O error occurs.
				useRoot = false;
			else
				useRoot = (lib3c_root.rootReady || lib3c_root.useRootShell);
			if (!useRoot) {
				try {
					canonicalPath = lib3c_root.resolveRealPath(file.getPath(), false);
					// A null result without root means the path could not be resolved, so the
					// plain path is used as is.
					useRoot = (canonicalPath == null) && (lib3c_root.rootReady || lib3c_root.useRootShell);
					// no root available, fall back to the plain path
					if (canonicalPath == null && !useRoot)
						canonicalPath = file.getPath();
				} catch (Exception e) {
					Log.e("3c.lib", "Failed to get canonical path of " + file.getPath(), e);
					/* Fallback */
					canonicalPath = file.getPath();
					useRoot = (lib3c_root.rootReady || lib3c_root.useRootShell);
				}
			}

			if (useRoot) {
				try {
					// Cleared first so a throwing root lookup leaves null and falls to the plain
					// path below.
					canonicalPath = null;
					canonicalPath = lib3c_root.resolveRealPath(file.getPath(), true);
				}
				catch (Throwable ignored) {
				}
			}

			/* Fallback */
			if (canonicalPath == null)
				canonicalPath = file.getPath();
		}
		return canonicalPath;
	}

	@Override
	public boolean isValid() {
		return file != null;
	}

	@Override
	public OutputStream openOutputStream() {
		if (file != null) {
			try {
				return new FileOutputStream(file, false);
			} catch (Exception e) {
				// The direct write failed, so the same file is looked up or created under the
				// parent's document tree.
				DocumentStorageFile parent = new DocumentStorageFile((RootFile)this.getParent2());
				// try with the same path as document storage
				String fileName = this.getName();
				DocumentFile document = parent.document;
				DocumentFile found;
				DocumentStorageFile entry = null;
				if (document != null && (found = document.findFile(fileName)) != null)
					entry = new DocumentStorageFile(found);
				if (entry != null && entry.isValid()) {
					// existing file, so use it
					return entry.openOutputStream();
				}
				else {
					// file does'nt exist, let's try to create it
					if (parent.isValid()) {
						entry = parent.createFile(this.getName(), this.getMimeType());
						if (entry != null) {
							// created, let's use it
							if (!entry.getName().equals(this.getName())) {
								// uh? a new name !?
								String name = this.getPath();
								name = name.substring(0, name.length() - this.getName().length()) + entry.getName();
								file = new File(name);
							}
							return entry.openOutputStream();
						}
					}
				}
				return null;
			}
		}
		return null;
	}

	@Override
	public InputStream openInputStream() {
		if (file != null) {
			try {
				if (file.canRead())
					return new FileInputStream(file);
			} catch (Exception ignored) {
			}

			// Check SAF
			String path = getPath();
			// System and app data trees and content URIs are skipped for SAF and go straight to
			// the root read.
			if (!path.startsWith("/data/") && !path.startsWith("/system/") && !path.startsWith("/vendor/") && !path.startsWith("content://")) {
				InputStream is = new DocumentStorageFile(this).openInputStream();
				if (is != null)
					return is;
			}
		}

		// Try to read over root, base 64 encoded with line breaks
		if (lib3c_root.rootReady || lib3c_root.useRootShell) {
			// Each output line is decoded alone, so padding may end any line, not only the last.
			ArrayList<String> lines = lib3c_root.runListAsRoot("read_binary " + quoteShellArg(getPath()));
			byte[] buffer = null;
			if (lines != null && lines.size() != 0) {
				ArrayList<byte[]> fullData = new ArrayList<>();
				for (String line : lines) {
					// line contains the base 64 string, here we decode from base64 to binary
					byte[] bytes = line.getBytes();
					int len = bytes.length;
					// Upper bound of decoded bytes: 4 characters give 3 bytes, so a 76-character
					// line gives at most 57.
					int maxSize = len * 3 / 4;
					buffer = new byte[maxSize];
					// decoded values, -2 marks padding, -1 is skipped
					int[] decodeTable = Base64Alphabet.decodeTable;
					int sp = 0;
					int dp = 0;
					int state = 0;
					int b = 0;

					while (sp < len) {
						// If we're on a 4-byte boundary, and at least four bytes
						// remain, try to decode a full group at once.
						if (state == 0) {
							while (sp + 4 <= len) {
								b = decodeTable[bytes[sp] & 0xff] << 18 | decodeTable[bytes[sp + 1] & 0xff] << 12
										| decodeTable[bytes[sp + 2] & 0xff] << 6 | decodeTable[bytes[sp + 3] & 0xff];
								if (b < 0) {
									break;
								}
								buffer[dp + 2] = (byte) b;
								buffer[dp + 1] = (byte) (b >> 8);
								buffer[dp] = (byte) (b >> 16);
								dp += 3;
								sp += 4;
							}
							// If we reached the end, generate the result
							if (sp >= len) {
								break;
							}
						}
						int value = decodeTable[bytes[sp++] & 0xff];

						// state counts the characters held in the current group; 4 and 5 mean
						// padding has been seen and only more '=' or skipped characters may
						// follow.
						switch (state) {
							case 0:
								if (value >= 0) {
									state++;
									b = value;
								} else if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;

							case 1:
								if (value >= 0) {
									state++;
									b = b << 6 | value;
								} else if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;

							case 2:
								if (value >= 0) {
									state++;
									b = b << 6 | value;
								} else if (value == -2) {
									// Two characters plus padding hold 12 bits, of which the top 8
									// are one byte.
									buffer[dp++] = (byte) (b >> 4);
									state = 4;
								} else if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;

							case 3:
								if (value >= 0) {
									b = b << 6 | value;
									buffer[dp + 2] = (byte) b;
									buffer[dp + 1] = (byte) (b >> 8);
									buffer[dp] = (byte) (b >> 16);
									dp += 3;
									state = 0;
								} else if (value == -2) {
									// Three characters plus padding hold 18 bits, giving two
									// bytes.
									buffer[dp + 1] = (byte) (b >> 2);
									buffer[dp] = (byte) (b >> 10);
									dp += 2;
									state = 5;
								} else if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;

							case 4:
								if (value == -2) {
									// There can be multiple '=' padding chars
									state++;
								} else if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;

							case 5:
								if (value != -1) {
									throw new IllegalArgumentException("bad base-64");
								}
								break;
						}
					}
					// A group cut off without padding still yields its full bytes: 2 characters
					// give 1 byte, 3 give 2; one lone character cannot form a byte.
					switch (state) {
						case 1:
						case 4:
							/* Leftover character, which was incomplete. */
							throw new IllegalArgumentException("bad base-64");

						case 2:
							buffer[dp++] = (byte) (b >> 4);
							break;

						case 3:
							buffer[dp++] = (byte) (b >> 10);
							buffer[dp++] = (byte) (b >> 2);
							break;
					}
					// Trimmed so the concatenation below holds no unused tail bytes.
					if (dp != maxSize) {
						byte[] oldBuffer = buffer;
						buffer = new byte[dp];
						System.arraycopy(oldBuffer, 0, buffer, 0, dp);
					}
					fullData.add(buffer);
				}
				// Now, concat all of this
				int fullSize = 0;
				for (byte[] data : fullData) {
					fullSize += data.length;
				}
				buffer = new byte[fullSize];
				fullSize = 0;
				for (byte[] data : fullData) {
					System.arraycopy(data, 0, buffer, fullSize, data.length);
					fullSize += data.length;
				}
			}
			if (buffer != null) {
				return new ByteArrayInputStream(buffer);
			}
		}
		return null;
	}

	/**
	 * Wraps the argument in single quotes and writes each inner quote as '\'' so the shell takes
	 * the path literally.
	 */
	private static String quoteShellArg(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	@Override
	public boolean exists() {
		if (file != null) {
			if (file.exists())
				return true;
			// Retry with root exists
			return lib3c_root.fileExists(getPath());
		}
		return false;
	}

	@Override
	public long length()
	{
		// size of -1 means not yet read; the value is cached after the first call.
		if (file != null && size == -1) {
			size = file.length();
			if (size == 0 && !file.canRead()) {
				// unreadable files report 0, get the size from ls over root
				String result = lib3c_root.findLsEntry(file.getPath());
				if (result != null) {
					String[] parts = result.split(" +");
					try {
						// The fifth column of an ls -l line is the size.
						size = Long.parseLong(parts[4]);
					} catch (Exception e) {
						Log.w("3c.lib", "Failed to get size of " + file.getPath() + " : " + result, e);
					}
				}
			}
		}
		return size;
	}

	@Override
	public StorageFile[] listFiles() {
		if (file != null) {
			ArrayList<StorageFile> fileList = new ArrayList<>();

			String path = getAbsolutePath();

			ArrayList<String> result = lib3c_root.listDirectory(path, lib3c_root.rootReady || lib3c_root.useRootShell);
			if (result != null) {
				int len = result.size();
				if (len >= 1) {
					// Only the first non-empty line is checked for an error message from ls.
					int nb = 0;
					// Skip empty lines If any
					while (result.get(nb).isEmpty() && nb + 1 < len)
						nb++;
					// Nominal invalid access case 1 : Failed
					if (result.get(nb).contains("Failed"))
						return null;
					// Nominal invalid access case 2 : Denied
					if (result.get(nb).contains("Permission denied")) {
						// try over SAF instead
						if (!getPath().equals("/")) {
							DocumentStorageFile storage = new DocumentStorageFile(this);
							if (storage.isValid()) {
								return storage.listFiles();
							}
						}
						return null;
					}
					// Nominal invalid access case 3 : No such file or directory
					if (result.get(nb).contains("No such file or directory"))
						return null;
				}

				len = result.size();
				for (int j = 0; j < len; j ++) {
					String line = result.get(j);
					if (line == null || line.isEmpty())
						continue;

					String linkLoc = null;
					// ls -l response :
					// drwxrwxrwx   3 file_pr file_perms  4096 31-dec-1969 19.01 android: storage
					// ls -l response with security context (continuation) :
					// drwxrwxrwx   5 file_pr file_perms  4096 31-dec-1969 19.00 u:object_r:sdcard_external:s0 storage
					// ls -l response for a link :
					// lrwxrwxrwx 1 root root      9 31-dec-1969 19.00 VIP -> storage/VIP
					// ls -l response for a link with selinux :
					// lrwxrwxrwx 1 root root      9 01-01-1970 08.00 VIP -> storage/VIP
					if (line.charAt(0) == 'l') {
						int idx = line.indexOf(" ->");
						if (idx != -1) {
							linkLoc = line.substring(idx + 4);
							line = line.substring(0, idx);
							// Strips the quotes around the target; targets of two characters or
							// fewer are kept as is.
							if (linkLoc.length() > 2) // skip ""
								linkLoc = linkLoc.substring(1, linkLoc.length() - 1);
						}
					}
					String[] parts = line.split(" +");
					if (parts.length <= 5)
						continue;
					// File name can contain escape characters
					String fName = null;
					// Quoted names are unescaped; an unclosed quote means the name holds a
					// newline, so the next line is joined.
					int start = line.indexOf('"');
					if (start != -1) {
						int end = line.indexOf('"', start + 1);
						if (end != -1) {
							fName = line.substring(start + 1, end);
							fName = SystemHelper.unescapeShellArg(fName);
						}
						else if (j < len - 1) {
							// multi line
							j++;
							line += "\n" + result.get(j);
							end = line.indexOf('"', start + 1);
							if (end != -1) {
								fName = line.substring(start + 1, end);
								fName = SystemHelper.unescapeShellArg(fName);
							}
						}
					}
					if (fName == null) {
						// Without quotes, the name is taken to start at a fixed column 44 of the
						// ls line.
						if (line.length() < 45)
							continue;
						if (line.charAt(44) == ' ')
							fName = line.substring(44 + 1);
						else
							fName = line.substring(44);
					}

					RootFile aFile = new RootFile(StringHelpers.concatThreeStrings(path, "/", fName));
					if (linkLoc != null) {
						if (linkLoc.startsWith("/")) {
							aFile.canonicalPath = linkLoc;
						} else {
							aFile.canonicalPath = StringHelpers.concatThreeStrings(path, "/", linkLoc);
						}
					} else {
						aFile.canonicalPath = aFile.getPath();
					}

					// Not add .
					if (aFile.getName().equals("..") || aFile.getName().equals("."))
						continue;

					char c = line.charAt(0);
					if (c == 'd') {
						aFile.fileType = 2; // directory
					}
					else if (c == 'l') {
						// A link is treated as a directory when it or its target is a directory,
						// or when it cannot be resolved at all.
						if ((!aFile.exists() && aFile.length() == 0) || aFile.isDirectory() || (linkLoc != null && new RootFile(linkLoc).isDirectory()))
							aFile.fileType = 2; // directory
						else
							aFile.fileType = 3; // file
					}
					else if (c == 'c') {
						aFile.fileType = 5; // character device
					}
					else if (c == 'b') {
						aFile.fileType = 4; // block device
					}
					else if (c == 'p') {
						aFile.fileType = 6; // pipe
					}
					else if (c == 's') {
						aFile.fileType = 7; // socket
					} else {
						aFile.fileType = 3; // file
						aFile.size = SystemHelper.parseLongSafe(parts[4]);
					}

					SystemHelper.parseLongSafe(parts[5]);

					fileList.add(aFile);
				}
				return fileList.toArray(new StorageFile[0]);
			}

			// listing failed, let's try SAF
			DocumentStorageFile sfile = new DocumentStorageFile(this);
			return sfile.listFiles();
		}
		return new StorageFile[0];
	}

	@Override
	public StorageFile getCanonicalFile() {
		String ref = getCanonicalPath();
		ArchiveFile file =  FileEntries.fromPath(ref);
		// Set so the canonical file does not resolve its path again.
		file.canonicalPath = ref;
		return file;
	}

	@Override
	public boolean mkdirs(boolean root) {
		if (file != null) {
			if (file.exists() || file.mkdirs())
				return true;
			if (root) {
				lib3c_root.makeDirectory(getPath());
				if (exists())
					return true;
			}
			StorageFile parent = this.getParent2();
			if (parent != null) {
				// Creates a missing parent first, then retries this single directory.
				if (!((RootFile)parent).exists() && ((RootFile)parent).mkdirs(root) && file.mkdir())
					return true;
			}
			// last chance, SAF
			DocumentStorageFile storage = new DocumentStorageFile((RootFile)parent);
			String fileName = this.getName();
			DocumentFile document = storage.document;
			if (document == null)
				return false;
			if (DocumentLookup.findFile(document, fileName) != null)
				return true;
			return (storage.document.createDirectory(fileName) != null);
		}
		return false;
	}
	@Override
	public Uri getUri() {
		if (file != null)
			return DocumentLookup.getFileUri(lib3c_root.getAppContext(), file);
		return null;
	}

	@Override
	public boolean delete()
	{
		if (file != null) {
			boolean ret = file.delete();
			if (!ret && (lib3c_root.rootReady || lib3c_root.useRootShell)) {
				ret = lib3c_root.removeFile(getPath(), false);
				// Success also counts if the file is gone, whatever the root command returned.
				ret = ret || !file.exists();
			}
			if (!ret) {
				// Let's see if we can delete as a SAF file instead
				DocumentStorageFile sfile;
				sfile = new DocumentStorageFile(this);
				ret = sfile.delete();
			}
			return ret;
		}
		return false;
	}
}
