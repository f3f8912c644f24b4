/*
 * Walks one fixed asset tree and copies each file from a "_2nd_nav" directory whose name contains
 * "@2x~ipad" into the main drawable folder under a rebuilt name. Files that don't match are
 * counted but not copied. Each folder prints how many of its direct files were handled without an
 * exception.
 */
package com.torvatec.motorsport.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static void main(String[] args) {
        final File folder = new File("/Users/devuser/Desktop/BMW/bmw-motorsport-android/BMW_MS_Final_Assets_Version_1");
        listFilesForFolder(folder);

    }

    /**
     * i counts only files directly in this folder, including unmatched ones, and not files in
     * subfolders. The folder must exist, since listFiles returns null otherwise.
     */
    public static void listFilesForFolder(final File folder) {
        int i = 0;
        for (final File fileEntry : folder.listFiles()) {
            if (fileEntry.isDirectory()) {
                listFilesForFolder(fileEntry);
            } else {
                try {
                    configureSecondNavigation(fileEntry);
                    i++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Processed: " + i + " in Folder " + folder.getName());
    }

    public static void processFile(File sourceFile) throws IOException {
    }

    public static void configureSecondNavigation(File sourceFile) throws IOException {
        String filename = "bmw_";
        if (sourceFile.getParent().contains("_2nd_nav")) {
            if (sourceFile.getName().contains("@2x~ipad")) {
                String partialName =   sourceFile.getName().substring(0,sourceFile.getName().indexOf("@2x~ipad"));
                if (partialName.charAt(partialName.length()-1) == '_') {
                    partialName = partialName.substring(0,partialName.length() -1);
                }

                // Taking the last four characters keeps the extension only when it has three
                // letters. "x@2x~ipad.jpeg" would end in "jpeg" with no dot.
                filename += partialName + sourceFile.getName().substring(sourceFile.getName().length() -4,sourceFile.getName().length());
                System.out.println(filename);
                File destFile = new File("/Users/devuser/Desktop/BMW/bmw-motorsport-android/app/src/main/res/drawable-nodpi/" + filename);
                copyFile(sourceFile, destFile);
            }

        }

    }


    /**
     * A missing source or destination directory is printed and not rethrown, so listFilesForFolder
     * still counts that file as handled.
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
                count += destination.transferFrom(origin, count, size - count);
            } while (count < size);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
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
