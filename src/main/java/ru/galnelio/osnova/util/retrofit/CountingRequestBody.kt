/*
 * Wraps a request body so that every byte its delegate writes is counted on the way to the real
 * sink, with the running total reported to the Listener after each write.
 */
package ru.galnelio.osnova.util.retrofit

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class CountingRequestBody(private val delegate: RequestBody, private val listener: Listener) : RequestBody() {
    interface Listener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // contentLength() is asked again on each write, and -1 means the delegate's length
            // failed.
            listener.onProgress(bytesWritten, contentLength())
        }
    }

    override fun contentLength(): Long {
        try {
            return delegate.contentLength()
        } catch (e: IOException) {
            return -1
        }
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        delegate.writeTo(bufferedSink)
        // Flush pushes the bytes still held in the buffer through CountingSink; without it the
        // last chunk would be neither counted nor sent.
        bufferedSink.flush()
    }
}
