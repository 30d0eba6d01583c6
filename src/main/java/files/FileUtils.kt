package files

import android.content.Context
import android.os.Environment
import java.io.File

object FileUtils {
    /** The app's download folder, ending with a separator. */
    fun getDownloadDir(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }
}
