/*
 * Creates a new TileRenderManager on each invoke; its FACTORY instance feeds the lazy shared
 * executor in PdfTiledZoomRenderer.
 */
package tiling

import tile.render.TileRenderManager

class TileExecutorFactory : Function0<TileRenderManager> {

    companion object {
        @JvmField
        val FACTORY = TileExecutorFactory()
    }

    override fun invoke(): TileRenderManager {
        return TileRenderManager()
    }
}
