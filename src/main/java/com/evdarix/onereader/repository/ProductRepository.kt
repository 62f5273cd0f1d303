package com.evdarix.onereader.repository

import android.net.Uri
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Product
import formatting.PdfNameFormatter
import java.io.InputStream

interface ProductRepository {
    enum class ReleaseMode {
        SINGLE_PDF,
        ONE_PDF_PER_PAGE,
        MULTI_PDF_MULTI_PAGE
    }

    /**
     * Default layout is one PDF per page; override to declare another ReleaseMode.
     */
    fun getMode(): ReleaseMode {
        return ReleaseMode.ONE_PDF_PER_PAGE
    }

    /**
     * Default returns false without consulting getMode(), so overriding one does not change the
     * other.
     */
    fun isSinglePDF(): Boolean {
        return false
    }

    /**
     * ID of the current PDF, used to build the PDF file name
     */
    fun getIssueID(): String? {
        // Null makes getResourcePDFFileName fall back to PdfNameFormatter.
        return null
    }

    /**
     * Provides the pdf at index pageNumber
     */
    fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (InputStream, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )

    fun getResourcePDFFileName(pageNumber: Int): String {
        // With issue ID "abc" and page 3, the name is "abc_3.pdf#", including the trailing '#'.
        getIssueID()?.let {
            return "${it}_$pageNumber.pdf#"
        }
        // Without an issue ID, the name is built by PdfNameFormatter with "file.pdf#" as base.
        return PdfNameFormatter.format(pageNumber, "file.pdf#")
    }

    /**
     * Provide the product object.
     */
    fun getProduct(
        onSuccessListener: (Product) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Provide a list of article
     */
    fun getAllArticles(
        onSuccessListener: (List<IArticle>) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Provide an article using the mid
     */
    fun getArticle(mid: String): IArticle

    /**
     * Provides the thumbnail at index pageNumber
     */
    fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Provides the linkedData resource of a page
     */
    fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )

    /**
     * Provides the boxes of a specified page
     */
    fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (List<Box>, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    )
}
