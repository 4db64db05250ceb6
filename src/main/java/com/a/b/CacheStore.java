/*
 * Caches one image and one HTML page as files in a fixed directory on external storage,
 * overwriting cache.png and cache.html on each save. The private constructor, run once through
 * getInstance, creates that directory; the save and read methods are static and rebuild the path
 * themselves, so a save made before the directory exists fails with a logged
 * FileNotFoundException. getCacheFile and getHtmlCacheFile return null when their file is absent,
 * and clearCache deletes the files directly inside the directory.
 */
package com.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.garlelio.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Singleton class that manage a caching system
 */
public final class CacheStore {

    private static CacheStore instance = null;

    private CacheStore() {
        // mkdirs creates any missing parent folders as well.
        File dirPath = new File(Environment.getExternalStorageDirectory().toString(), "/Android/data/com.garlelio/cache/");
        if (!dirPath.exists()) {
            Log.i("NXM", "directory doesn't exist ");
            dirPath.mkdirs();
        }
        else
            Log.i("NXM", "directory is created !!");
    }

    /**
     * Synchronized so two threads that both pass the null check in getInstance create only one
     * instance; the inner check skips creation once the first has finished.
     */
    private synchronized static void createInstance() {
        if(instance == null) {
            instance = new CacheStore();
        }
    }

    public static CacheStore getInstance()  {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }

    public static void saveBitmap(Bitmap bitmap) {

        File sdCard = Environment.getExternalStorageDirectory();

        File dirPath = new File(sdCard.toString(), "/Android/data/com.garlelio/cache/");
        File dataFile = new File(dirPath.toString(),"cache.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(dataFile);
            // Written as JPEG at full quality; decodeFile in getCacheFile detects the format from
            // the file's bytes, not its name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();


            Log.i("NXM", "file saved !!");

        }
        catch (FileNotFoundException e) {Log.e("NXM","Error file not found !!");e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}

    }

    public static void saveHtml(String html) {
        File sdCard = Environment.getExternalStorageDirectory();

        File dirPath = new File(sdCard.toString(), "/Android/data/com.garlelio/cache/");
        File dataFile = new File(dirPath.toString(),"cache.html");
        FileWriter fOut = null;

        try {

            // FileWriter replaces any existing cache.html and uses the platform default encoding,
            // matching the FileReader used when reading it back.
            fOut = new FileWriter(dataFile);
            fOut.write(html);

            fOut.flush();
            fOut.close();

            Log.i("NXM", "file saved !!");
        }
        catch (FileNotFoundException e) { Log.e("NXM","Error file not found !!");  e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
    }


    public static Bitmap getCacheFile() {
        File sdCard = Environment.getExternalStorageDirectory();

        File dirPath = new File(sdCard.toString(), "/Android/data/com.garlelio/cache/");
        File dataFile = new File(dirPath.toString(),"cache.png");

        if (!dataFile.exists()) { // Check if cached image exist if not ...
            return null;
        }

        Log.e("NXM","file was found in cache");
        // decodeFile returns null when the file cannot be decoded, so a caller gets null both for
        // a missing and for an unreadable image.
        Bitmap cachedImage = BitmapFactory.decodeFile(dataFile.toString());

        return cachedImage;
    }

    public static String getHtmlCacheFile() {
        StringBuffer contents = new StringBuffer("");

        File sdCard = Environment.getExternalStorageDirectory();

        File dirPath = new File(sdCard.toString(), "/Android/data/com.garlelio/cache/");
        File dataFile = new File(dirPath.toString(),"cache.html");

        try {
            //use buffering, reading one line at a time
            //FileReader always assumes default encoding is OK!
            BufferedReader input =  new BufferedReader(new FileReader(dataFile));
            String line = null;
            /*
             * readLine returns the content of a line MINUS the newline,
             * and null only for the END of the stream.
             */
            if(input.ready())
                while (( line = input.readLine()) != null){
                    // Every line, including the last, gets a trailing newline, so lines a and b
                    // yield "a\nb\n".
                    contents.append(line).append('\n');
                }
            input.close();
        }
        catch (IOException e){
            e.printStackTrace();
            Log.e("NXM",e.getMessage());
        }

        // A missing file first makes the FileReader throw FileNotFoundException, which is logged
        // above; this check then returns null instead of the empty buffer.
        if (!dataFile.exists()) { // Check if cached html exist if not ...
            return null;
        }

        Log.e("NXM","file was found in cache");
        return contents.toString();
    }
    
    public static void clearCache(){
    	File sdCard = Environment.getExternalStorageDirectory();

      File dirPath = new File(sdCard.toString(), "/Android/data/com.garlelio/cache/");
      // listFiles returns null when the directory does not exist, which the check below turns into
      // a no-op; delete does not remove a non-empty subdirectory.
      File [] dataFile = dirPath.listFiles();
      
	    if (dataFile != null) {
	        for(File f : dataFile){
	            f.delete();
	        }
	    }
    }
}
