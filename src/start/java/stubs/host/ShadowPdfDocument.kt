// Stand-in for the platform's PDF writer (the native backend of android.graphics.pdf.PdfDocument), which the host
// (Robolectric) lacks: each page is drawn on a bitmap through the page's canvas, and the document is written as a
// PDF file with one image a page. Registered in src/test/resources/robolectric.properties; needs native graphics.
package stubs.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.DeflaterOutputStream

@Implements(PdfDocument::class)
class ShadowPdfDocument {

    private class Document {
        val pages = mutableListOf<Bitmap>()
        var current: Bitmap? = null
    }

    @Implementation
    protected fun nativeCreateDocument(): Long = nextHandle.getAndIncrement().also { documents[it] = Document() }

    @Implementation
    protected fun nativeFinishPage(document: Long) {
        val doc = documents[document] ?: return
        doc.current?.let { doc.pages += it }
        doc.current = null
    }

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        write(documents[document]?.pages.orEmpty(), out)
    }

    @Implementation
    protected fun nativeClose(document: Long) {
        documents.remove(document)
    }

    companion object {
        private val documents = ConcurrentHashMap<Long, Document>()
        private val nextHandle = AtomicLong(1)

        /** A raster canvas on a white page bitmap; the document's page canvas takes it over. */
        @JvmStatic
        @Implementation
        fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            documents[document]?.current = bitmap
            return ReflectionHelpers.callStaticMethod(
                Canvas::class.java, "nInitRaster",
                ReflectionHelpers.ClassParameter.from(Long::class.javaPrimitiveType, bitmap.nativeInstance)
            )
        }

        private fun write(pages: List<Bitmap>, out: OutputStream) {
            val pdf = ByteArrayOutputStream()
            val offsets = mutableListOf<Int>()
            fun obj(body: ByteArray) {
                offsets += pdf.size()
                pdf.write("${offsets.size} 0 obj\n".toByteArray())
                pdf.write(body)
                pdf.write("\nendobj\n".toByteArray())
            }
            pdf.write("%PDF-1.4\n".toByteArray())
            val kids = pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
            obj("<< /Type /Catalog /Pages 2 0 R >>".toByteArray())
            obj("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>".toByteArray())
            pages.forEachIndexed { i, page ->
                val w = page.width
                val h = page.height
                val image = 5 + i * 3
                obj(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Contents ${4 + i * 3} 0 R " +
                    "/Resources << /XObject << /Im $image 0 R >> >> >>").toByteArray())
                val content = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
                obj("<< /Length ${content.size} >>\nstream\n".toByteArray() + content + "\nendstream".toByteArray())
                val pixels = IntArray(w * h).also { page.getPixels(it, 0, w, 0, 0, w, h) }
                val rgb = ByteArrayOutputStream()
                DeflaterOutputStream(rgb).use { z -> pixels.forEach { p -> z.write(p shr 16); z.write(p shr 8); z.write(p) } }
                obj(("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB " +
                    "/BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size()} >>\nstream\n").toByteArray() +
                    rgb.toByteArray() + "\nendstream".toByteArray())
            }
            val xref = pdf.size()
            pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
            offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
            pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
            out.write(pdf.toByteArray())
        }
    }
}
