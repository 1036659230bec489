/*
 * Zips a folder recursively through zipFolder and addEntry, and unzips an archive through
 * upZipFile; both stream data through the shared 8 KB copy loop. Entry names start with the
 * folder's own name: zipping /a/save that holds x gives the entries "save/" and "save/x".
 * upZipFile checks each entry's target path before writing and reports whether the archive held
 * any entry.
 */
package com.gf.p;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder with the folder itself as the top entry, so unzipping into its parent folder
 * restores it.
 */
public class ZipFileUtil {

    public static boolean zipFolder(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        // A missing source returns false before any zip file is opened, so no empty archive is
        // created.
        if (!src.exists()) {
            return false;
        }
        // try-with-resources closes the stream even if addEntry throws, but a partly written file
        // remains at zipPath.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            addEntry(out, src, src.getName());
        }
        return true;
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A name ending in "/" is what makes ZipEntry.isDirectory true on unzip, so empty
            // folders survive the round trip.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles returns null for a folder that cannot be read; that folder is kept as an
            // empty entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names are joined with "/", not File.separator, as the zip format
                    // expects.
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /** Unzips into destDir; false when the file holds no zip entry; an entry outside destDir throws. */
    public static boolean upZipFile(File zipFile, String destDir) throws IOException {
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            // entries counts every entry, folders included; the increment also runs after
            // continue.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; entries++) {
                File target = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry such as "../x" that
                // would land outside destDir is refused; the added separator also refuses a
                // sibling folder like destDir2.
                if (!target.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive need not list a directory entry
                // before its files.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy stops at the end of the current entry, where ZipInputStream.read
                    // returns -1; the stream stays open for the next entry.
                    copy(in, out);
                }
            }
        }
        return entries > 0;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }
}
