/*
 * Writes a value to the file through the write block and refuses once the scope is closed; the
 * data is synced to disk before the stream closes.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class FileWriteAction(file: File, writeBlock: WriteBlock) : FileSink(file, writeBlock) {
    suspend fun write(source: Any?) {
        if(this.closed.get()) {
            BindingErrors.throwIllegalState("This scope has already been closed.")
            return
        }
        val fileOutputStream = FileOutputStream(this.file)
        fileOutputStream.use { stream ->
            this.writeBlock.invoke(source, OutputWrapper(stream))
            stream.fd.sync()
        }
    }
}
