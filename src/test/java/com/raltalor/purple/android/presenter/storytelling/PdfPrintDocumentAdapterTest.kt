/*
 * Checks PdfPrintDocumentAdapter through the print framework's layout and write callbacks.
 * onLayout must report the document name, an unknown page count and a changed layout. onWrite must
 * copy the whole source file and report ALL_PAGES, report a cancel when the signal is already
 * cancelled, and report a failure when the file is missing. write opens a temporary file
 * write-only, runs onWrite into it and returns the bytes written, while the shared callback
 * appends each outcome to results in order.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Printing an issue PDF through Android's print framework. */
@RunWith(RobolectricTestRunner::class)
class PdfPrintDocumentAdapterTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Holds a page range list for a finished write and the strings "failed" or "cancelled"
     * otherwise, in callback order.
     */
    private val results = mutableListOf<Any>()

    private val writeCallback = object : PrintDocumentAdapter.WriteResultCallback() {
        // Stored as a list, so it compares equal to listOf(...).
        override fun onWriteFinished(pages: Array<out PageRange>) { results.add(pages.toList()) }
        override fun onWriteFailed(error: CharSequence?) { results += "failed" }
        override fun onWriteCancelled() { results += "cancelled" }
    }

    private fun write(adapter: PdfPrintDocumentAdapter, signal: CancellationSignal = CancellationSignal()): ByteArray {
        val target = folder.newFile()
        // The file is read only after use has closed the descriptor; the assertions assume onWrite
        // has finished writing by the time it returns.
        ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // Only page 0 is asked for, yet the whole file is copied and ALL_PAGES is reported.
            adapter.onWrite(arrayOf(PageRange(0, 0)), it, signal, writeCallback)
        }
        return target.readBytes()
    }

    @Test
    fun laysOutAnUnknownPageCountAndCopiesTheWholePdf() {
        // The bytes are not a full PDF; the adapter copies them unchanged, so any content will do.
        val pdf = folder.newFile("issue.pdf").apply { writeBytes("%PDF-1.4 issue".toByteArray()) }
        val adapter = PdfPrintDocumentAdapter("Issue 1", pdf)
        var info: PrintDocumentInfo? = null
        var changed: Boolean? = null
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
        // With null old attributes and null extras, this is a first layout.
        adapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(documentInfo: PrintDocumentInfo, layoutChanged: Boolean) {
                info = documentInfo
                changed = layoutChanged
            }
        }, null)
        assertEquals("Issue 1", info!!.name)
        assertEquals(PrintDocumentInfo.PAGE_COUNT_UNKNOWN, info!!.pageCount)
        // A first layout is reported as changed.
        assertEquals(true, changed)

        assertArrayEquals(pdf.readBytes(), write(adapter))
        assertEquals(listOf(PageRange.ALL_PAGES), results.single())
    }

    @Test
    fun reportsACancelledOrFailedWrite() {
        val pdf = folder.newFile("issue.pdf").apply { writeBytes("%PDF".toByteArray()) }
        // The signal is cancelled before onWrite runs, which gives "cancelled".
        write(PdfPrintDocumentAdapter("Issue 1", pdf), CancellationSignal().apply { cancel() })
        // The source file does not exist, which gives "failed".
        write(PdfPrintDocumentAdapter("Issue 2", folder.root.resolve("missing.pdf")))
        assertEquals(listOf("cancelled", "failed"), results)
    }
}
