/*
 * Prints an existing PDF file by streaming its bytes, unchanged, to the destination the Android
 * print framework supplies. Layout only reports document info with an unknown page count, because
 * the file is never parsed. Writing copies the whole file and reports all pages, whatever ranges
 * were requested. Cancellation is checked before layout, before copying and after copying.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.os.Bundle
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import mu.KLogging

class PdfPrintDocumentAdapter(private val issueName: String, private val file: File) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle?,
    ) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val builder = PrintDocumentInfo.Builder(issueName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
        // The second argument tells the framework whether the layout changed, which here is true
        // whenever the new print attributes differ from the old ones.
        callback.onLayoutFinished(builder.build(), oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback,
    ) {
        try {
            FileOutputStream(destination.fileDescriptor).use { destinationStream ->
                FileInputStream(file).use { source ->
                    cancellationSignal.throwIfCanceled()
                    source.copyTo(destinationStream)
                }
            }
            cancellationSignal.throwIfCanceled()
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: OperationCanceledException) {
            callback.onWriteCancelled()
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
            logger.error(e) { "Could not write: ${e.localizedMessage}" }
        }
    }

    companion object : KLogging()
}
