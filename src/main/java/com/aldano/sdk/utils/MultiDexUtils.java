/*
 * Lists the dex files an installed app runs from, and the classes in its secondary ones, by
 * following the layout of the legacy multidex extraction. The main APK comes first, followed by
 * numbered "<apk>.classes<N>.zip" files under code_cache/secondary-dexes, with the count read from
 * the "multidex.version" preferences. getSourcePaths builds that path list. getExternalDexClasses
 * opens each non-main file and collects its class names. getLoadedExternalDexClasses keeps only
 * the names the app's class loader has already loaded and returns them as resource paths.
 */
package com.aldano.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MultiDexUtils {

    private static final String EXTRACTED_NAME_EXT = ".classes";
    private static final String EXTRACTED_SUFFIX = ".zip";
    private static final String PREFS_FILE = "multidex.version";
    private static final String SECONDARY_FOLDER_NAME = "code_cache" + File.separator + "secondary-dexes";
    private static final String KEY_DEX_NUMBER = "dex.number";

    private SharedPreferences getMultiDexPreferences(Context context) {
        // On API 11 and later, MODE_MULTI_PROCESS makes the file reload values written by another
        // process.
        return context.getSharedPreferences(PREFS_FILE, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * 返回当前应用程序加载的EXTERNAL dex的所有类名
     */
    public List<String> getExternalDexClasses(Context context) throws PackageManager.NameNotFoundException, IOException {
        // Throws when the package cannot be found or any expected secondary file is missing.
        List<String> sourcePaths = this.getSourcePaths(context);

        // A size of 1 means the stored count was absent or 1, so there is no secondary dex and the
        // result is null rather than an empty list.
        if (sourcePaths.size() <= 1)
            return null;

        // The first entry is the APK itself, which getSourcePaths always puts at index 0.
        sourcePaths.remove(0);  // 不需要主DEX类

        List<String> classList = new ArrayList<String>();

        for (String path : sourcePaths) {

            try {
                // Files ending in ".zip" are opened with loadDex, which writes an optimized copy
                // to "<path>.tmp"; other paths are opened directly. Every secondary path from
                // getSourcePaths ends in ".zip".
                DexFile dexFile = path.endsWith(EXTRACTED_SUFFIX)
                        ? DexFile.loadDex(path, path + ".tmp", 0)
                        : new DexFile(path);

                Enumeration<String> classNames = dexFile.entries();

                while (classNames.hasMoreElements())
                    classList.add(classNames.nextElement());
                dexFile.close();
            } catch (IOException e) {
                // A failure on any single file stops the whole listing, and the path is named in
                // the new message.
                throw new IOException("Error at loading dex file '" + path + "'");
            }
        }

        return classList;
    }

    /**
     * 返回应用程序加载的EXTERNAL dex的所有类名
     */
    public List<String> getLoadedExternalDexClasses(Context context) {
        try {
            List<String> externalDexClasses = getExternalDexClasses(context);

            if (externalDexClasses == null || externalDexClasses.isEmpty())
                return null;

            List<String> loadedExternDexClasses = new ArrayList<String>();

            // findLoadedClass is protected, so it is reached through reflection. It reports only
            // classes this loader has already loaded and never loads new ones.
            Method method = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            method.setAccessible(true);
            ClassLoader classLoader = context.getClassLoader();
            for (String classPath : externalDexClasses) {
                Object loadedClass = method.invoke(classLoader, classPath);
                if (loadedClass != null) {
                    // Dots become slashes and ".class" is appended; as a regex, "$" matches the
                    // end of the string. For example, "com.x.Foo$Bar" becomes
                    // "com/x/Foo$Bar.class", and the literal "$" inside the name stays as it is.
                    loadedExternDexClasses.add(classPath.replaceAll("\\.", "/").replaceAll("$", ".class"));
                }
            }
            return loadedExternDexClasses;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a missing dex or a reflection error, gives null, the same
        // result as having no secondary classes.
        return null;
    }

    public List<String> getSourcePaths(Context context) throws PackageManager.NameNotFoundException, IOException {

        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        File sourceApk = new File(applicationInfo.sourceDir);
        File dexDir = new File(applicationInfo.dataDir, SECONDARY_FOLDER_NAME);
        List<String> sourcePaths = new ArrayList<String>();
        sourcePaths.add(applicationInfo.sourceDir); //as the main dex
        final String extractedFilePrefix = sourceApk.getName() + EXTRACTED_NAME_EXT;
        SharedPreferences multiDexPreferences = getMultiDexPreferences(context);
        // Defaults to 1 when the key is absent; the loop then does not run, and the list holds
        // only sourceDir.
        int totalDexNumber = multiDexPreferences.getInt(KEY_DEX_NUMBER, 1);

        for (int secondaryNumber = 2; secondaryNumber <= totalDexNumber; secondaryNumber++) {
            // For example, sourceDir ".../base.apk" with a count of 3 gives
            // "base.apk.classes2.zip" and "base.apk.classes3.zip" in
            // dataDir/code_cache/secondary-dexes.
            String fileName = extractedFilePrefix + secondaryNumber + EXTRACTED_SUFFIX;
            File extractedFile = new File(dexDir, fileName);
            if (extractedFile.isFile()) {
                sourcePaths.add(extractedFile.getAbsolutePath());
            } else {
                // Every numbered file up to the stored count must exist; the first gap aborts with
                // an IOException.
                throw new IOException("Missing extracted secondary dex file '" + extractedFile.getPath() + "'");
            }
        }

        return sourcePaths;
    }
}
