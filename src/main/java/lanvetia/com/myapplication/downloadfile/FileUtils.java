package lanvetia.com.myapplication.downloadfile;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folder and any missing parents. Returns true when the folder exists afterwards,
     * false when it cannot be made or the path is a file.
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
