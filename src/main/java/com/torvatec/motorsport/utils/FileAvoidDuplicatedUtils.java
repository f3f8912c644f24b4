/*
 * Copies image assets from two fixed source trees into the flavor resource folders of an Android
 * project, picking each target drawable directory from substrings of the file's parent path and
 * name. main walks the tablet tree and then the phone tree with listFilesForFolder, which recurses
 * and passes the flavor name down to processNewFiles. processNewFiles builds the destination path
 * from that name. Every copy in the class goes through copyFile. The two remove helpers also
 * delete the source and a same-named file in the phone tree, and count these deletions in the
 * static counters.
 */
package com.torvatec.motorsport.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;

public class FileAvoidDuplicatedUtils {
    /**
     * Both counters start at zero and are raised by one for each matched file in
     * removeDuplicatePartners and removeDuplicateSecondNavigation; nothing in this class reads
     * them.
     */
    public static int nroDeletedTablet;
    public static int nroDeletedPhone;

    /**
     * The tablet tree is processed before the phone tree, so a main/res copy made from both trees
     * ends up holding the phone version.
     */
    public static void main(String[] args) {
        final File TabletFolder = new File("/Users/devuser/Desktop/2016_BMW_Motorsport_Final_Assets/Android_Tablet");
        listFilesForFolder(TabletFolder, "tablet");

        final File PhoneFolder = new File("/Users/devuser/Desktop/2016_BMW_Motorsport_Final_Assets/Android_Phone");
        listFilesForFolder(PhoneFolder, "phone");

        System.out.println("Process Finished!!");
    }

    /**
     * Depth-first walk. The folder must exist and be a directory, because listFiles returns null
     * otherwise. An IOException from one file is printed and the walk goes on with the next entry.
     */
    public static void listFilesForFolder(final File folder, String folderName) {
        int i = 0;
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                listFilesForFolder(fileEntry, folderName);
            } else {
                try {
                    // Names starting with a dot are skipped but still counted in i.
                    if (!fileEntry.getName().startsWith("."))
                        processNewFiles(fileEntry, folderName);
                    i++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first matching branch wins and the tests are case-sensitive. For example, "hero_th.png"
     * under ".../Android_Tablet/Home" with "tablet" matches none of EN, DE, _iPad, _iPhone,
     * _2nd_nav, _ol or _Partner, but it does contain "_th", so it goes to
     * tablet/res/drawable-hdpi. Files under _iPad or _iPhone paths are not copied.
     */
    public static void processNewFiles(File sourceFile, String folderName) throws IOException {
        File destFile;

        // The test covers the whole parent path, so any ancestor directory whose name holds "EN"
        // sends the file to the default nodpi folder. This happens even if the path also contains
        // "_iPad".
        if (sourceFile.getParent().contains("EN")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/" + folderName + "/res/drawable-nodpi/" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getParent().contains("DE")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/" + folderName + "/res/drawable-de-nodpi/" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getParent().contains("_iPad") || sourceFile.getParent().contains("_iPhone")) {
            // discard these paths
        } else if (sourceFile.getParent().contains("_2nd_nav") || sourceFile.getName().contains("_ol") || sourceFile.getName().contains("_Partner")) {
            // copy all to /main/res
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/main/res/drawable-nodpi/" + sourceFile.getName().toLowerCase(Locale.US);
            // This target ignores folderName and lowercases the name, so files of the same name
            // from both trees overwrite one another.
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getName().contains("_th")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/" + folderName + "/res/drawable-hdpi/" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/" + folderName + "/res/drawable-nodpi/" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        }
    }

    /**
     * Directories holding "960" go to the phone flavor and those holding "1280" go to the tablet
     * flavor. Outside those directories, names containing "_cs" go to the tablet flavor. Each copy
     * gets a fixed prefix, and files that match nothing are not copied.
     */
    public static void configureAndroidImages(File sourceFile) throws IOException {
        File destFile;

        if (sourceFile.getParent().contains("android_cs")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/phone/res/drawable-nodpi/bmw_" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getParent().contains("960")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/phone/res/drawable-nodpi/bmw_" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getParent().contains("1280")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/tablet/res/drawable-nodpi/bmw_" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        } else if (sourceFile.getParent().contains("android_cs")) {
            // discard these paths
        } else if (sourceFile.getName().contains("_cs")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/tablet/res/drawable-nodpi/bmw_" + sourceFile.getName();
            destFile = new File(filename);
            copyFile(sourceFile, destFile);
        }
    }

    /**
     * Only copies. Nothing is deleted here.
     */
    public static void removeDuplicateOl(File sourceFile) throws IOException {
        if (sourceFile.getParent().contains("Android_ol")) {
            if (sourceFile.getName().contains("_ol")) {
                String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/main/res/drawable-nodpi/bmw_" + sourceFile.getName();
                File destFile = new File(filename);
                copyFile(sourceFile, destFile);
            }
        }
    }

    /**
     * The copy runs before both deletes, so if copyFile throws, neither file is removed. The match
     * is on lowercase "_partner", while processNewFiles tests "_Partner".
     */
    public static void removeDuplicatePartners(File sourceFile) throws IOException {

        if (sourceFile.getName().contains("_partner")) {
            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/main/res/drawable-nodpi/" + sourceFile.getName();
            File destFile = new File(filename);
            copyFile(sourceFile, destFile);

            sourceFile.delete();
            nroDeletedPhone++;

            final File phoneCopy = new File("/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/phone/res/drawable-nodpi/" + sourceFile.getName());
            phoneCopy.delete();
            nroDeletedTablet++;
        }
    }

    /**
     * This matches "_2nd_nav" in the file name, while processNewFiles tests the parent path.
     */
    public static void removeDuplicateSecondNavigation(File sourceFile) throws IOException {
        if (sourceFile.getName().contains("_2nd_nav")) {

            String filename = "/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/main/res/drawable-nodpi/" + sourceFile.getName();
            File destFile = new File(filename);
            copyFile(sourceFile, destFile);

            sourceFile.delete();
            nroDeletedPhone++;

            final File phoneCopy = new File("/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/phone/res/drawable-nodpi/" + sourceFile.getName());
            phoneCopy.delete();
            nroDeletedTablet++;
        }
    }

    /**
     * The destination is created or truncated. transferFrom may move fewer bytes than requested,
     * so the loop repeats until the size read at the start is reached. An empty source ends after
     * one zero-byte pass. A missing source, or a missing destination directory, is printed and
     * then thrown.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel origin = null;
        FileChannel destination = null;
        try {
            origin = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();

            long count = 0;
            long size = origin.size();
            do {
                // Each pass writes at offset count. For example, with size 10 and a first pass of
                // 6 bytes, the next pass asks for 4 bytes at offset 6.
                count += destination.transferFrom(origin, count, size - count);
            } while (count < size);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (origin != null) {
                origin.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


}
