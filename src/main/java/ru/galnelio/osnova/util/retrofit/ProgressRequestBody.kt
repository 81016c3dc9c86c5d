/*
 * Streams a file as an upload body in 2048-byte chunks and posts percentage progress to the
 * optional UploadCallbacks on the main thread through a Handler.
 */
package ru.galnelio.osnova.util.retrofit

import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

class ProgressRequestBody(
        private val contentType: MediaType,
        private val file: File,
        private val callbacks: UploadCallbacks? = null) : RequestBody() {

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType {
        return contentType
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(2048)
        val `in` = file.inputStream()
        var uploaded: Long = 0

        // use closes the stream after the loop, even when a read or write throws.
        `in`.use {
            val handler = Handler(Looper.getMainLooper())
            var read = `in`.read(buffer)
            while (read != -1) {
                // Each posted value counts the bytes sent before this chunk: a 4096-byte file
                // posts 0 and then 2048, which the callback sees as 0 and 50 percent.
                handler.post(ProgressUpdater(uploaded, fileLength))
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                read = `in`.read(buffer)
            }
        }
    }

    interface UploadCallbacks {
        fun onProgressChanged(progress: Int)
    }

    companion object

    private inner class ProgressUpdater(private val bytesWritten: Long, private val contentLength: Long) : Runnable {

        override fun run() {
            // The guard skips an empty file, which would otherwise divide by zero.
            if (contentLength > 0) {
                callbacks?.onProgressChanged((100 * bytesWritten / contentLength).toInt())
            }
        }
    }
}
