package app.render

import android.content.Context
import app.pagerender.PdfPageRenderer as AssetsRepository

/**
 * Renders the tiles of a zoomed page from the page PDFs of [repository] (see
 * PdfTiledZoomRenderer.requestTileBitmap); destroy releases its PDF renderer.
 */
class TileBitmapCache(context: Context?, val repository: AssetsRepository) :
    PdfRendererBase(context, repository)
